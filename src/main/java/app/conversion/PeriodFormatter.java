/*
 * Picks the first unit step at which the magnitude times 1000^step reaches 1, stopping at ps, and
 * formats that scaled number with FrequencyFormatter.format.
 */
package app.conversion;

/**
 * A time in seconds shown in s, ms, µs, ns or ps, whichever keeps the number at 1 or more.
 */
public class PeriodFormatter {
    private static final String[] UNITS = {"s", "ms", "µs", "ns", "ps"};

    private final String value;
    private final String unit;

    public PeriodFormatter(double seconds) {
        int step = 0;
        // 2.5e-6 s stays below 1 at s and ms and gives 2.5 at µs. Zero, and anything of 1 s or
        // more, stays in s.
        while (step < UNITS.length - 1 && seconds != 0 && Math.abs(seconds) * Math.pow(1000, step) < 1) {
            step++;
        }
        this.unit = UNITS[step];
        this.value = FrequencyFormatter.format(seconds * Math.pow(1000, step));
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
