/*
 * Scales a double by whole powers of 1000 to pick one of eleven SI prefixes, femto to peta, and
 * renders the scaled number with the static format, which PeriodFormatter also uses. Both strings
 * are fixed at construction.
 */
package app.conversion;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * A value scaled to the SI prefix that keeps it between 1 and 1000, shown to four significant
 * digits: 2.4e9 gives "2.4" and "G".
 */
public class FrequencyFormatter {
    private static final String[] PREFIXES = {"f", "p", "n", "µ", "m", "", "k", "M", "G", "T", "P"};

    private final String value;
    private final String prefix;

    public FrequencyFormatter(double value) {
        int step = 0;
        if (value != 0 && !Double.isNaN(value) && !Double.isInfinite(value)) {
            // Floor of log10 over 3 counts the thousands: 4.7e-7 gives log10 -6.33, divided by 3
            // -2.11, so step -3, index 2 "n" and value 470.
            step = (int) Math.floor(Math.log10(Math.abs(value)) / 3);
            // Clamped to the table ends, so 1e20 stays at "P" with the value 100000.
            step = Math.max(-5, Math.min(5, step));
        }
        this.prefix = PREFIXES[step + 5];
        this.value = format(value / Math.pow(1000, step));
    }

    public static String format(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        // The BigDecimal holds the double's exact binary value before rounding to four digits.
        // toPlainString keeps 2400, which strips to 2.4E+3, free of an exponent.
        return new BigDecimal(value).round(new MathContext(4)).stripTrailingZeros().toPlainString();
    }

    public String getValue() {
        return value;
    }

    public String getPrefix() {
        return prefix;
    }
}
