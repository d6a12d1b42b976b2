/*
 * Converts a signed length in metres into two display pairs, a metric and an imperial value, each
 * with its unit symbol. The constructor picks both units once, from the magnitude, and formats the
 * numbers with FrequencyFormatter.format; the getters only hand back the four stored strings.
 */
package results;

import app.conversion.FrequencyFormatter;

/**
 * A length in metres shown in metric (km, m, cm, mm) and in imperial (mi, ft, in) units.
 */
public class CoverageResult {
    private final String metricValue;
    private final String metricSymbol;
    private final String imperialValue;
    private final String imperialSymbol;

    public CoverageResult(double metres) {
        // Units are chosen on the absolute value, so a negative length gets the same unit as its
        // positive twin and keeps its sign. The thresholds are inclusive, so exactly 1000 m shows
        // as km.
        double size = Math.abs(metres);
        if (size >= 1000) {
            metricSymbol = "km";
            metricValue = FrequencyFormatter.format(metres / 1000);
        } else if (size >= 1) {
            metricSymbol = "m";
            metricValue = FrequencyFormatter.format(metres);
        } else if (size >= 0.01) {
            metricSymbol = "cm";
            metricValue = FrequencyFormatter.format(metres * 100);
        } else {
            metricSymbol = "mm";
            metricValue = FrequencyFormatter.format(metres * 1000);
        }
        // Example: 1500 m is below 1609.344, so the imperial side becomes 1500 / 0.3048 = 4921.26
        // ft while the metric side is 1.5 km; zero falls through to mm and in.
        if (size >= 1609.344) {
            imperialSymbol = "mi";
            imperialValue = FrequencyFormatter.format(metres / 1609.344);
        } else if (size >= 0.3048) {
            imperialSymbol = "ft";
            imperialValue = FrequencyFormatter.format(metres / 0.3048);
        } else {
            imperialSymbol = "in";
            imperialValue = FrequencyFormatter.format(metres / 0.0254);
        }
    }

    public String getMetricValue() {
        return metricValue;
    }

    public String getMetricSymbol() {
        return metricSymbol;
    }

    public String getImperialValue() {
        return imperialValue;
    }

    public String getImperialSymbol() {
        return imperialSymbol;
    }
}
