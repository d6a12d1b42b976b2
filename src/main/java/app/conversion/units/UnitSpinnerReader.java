/*
 * Turns the selected spinner text into a power-of-ten multiplier by finding its first character in
 * a prefix string whose positions line up with FACTORS.
 */
package app.conversion.units;

import android.widget.Spinner;

/**
 * Reads the factor of the unit selected in a spinner from the SI prefix that starts its entry,
 * so "kHz" gives 1e3, "mW" gives 1e-3 and "W" gives 1.
 */
public class UnitSpinnerReader {
    private static final String PREFIXES = "yzafpnuµmkMGTPEZY";
    /**
     * Indexes match PREFIXES one to one, so "u" and "µ" both give 1e-6.
     */
    private static final double[] FACTORS = {1e-24, 1e-21, 1e-18, 1e-15, 1e-12, 1e-9, 1e-6, 1e-6, 1e-3,
            1e3, 1e6, 1e9, 1e12, 1e15, 1e18, 1e21, 1e24};

    private final Spinner spinner;

    public UnitSpinnerReader(Spinner spinner) {
        this.spinner = spinner;
    }

    public double getMultiplier() {
        String unit = spinner.getSelectedItem().toString().trim();
        // A lone letter is a base unit (m, V, W), never a prefix.
        int index = unit.length() > 1 ? PREFIXES.indexOf(unit.charAt(0)) : -1;
        // A first letter missing from PREFIXES, as in "Hz" or "dBm", gives 1. "GHz" finds G at
        // index 11 and gives 1e9.
        return index < 0 ? 1 : FACTORS[index];
    }
}
