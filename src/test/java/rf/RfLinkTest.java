/*
 * Checks the RF Link tools of RfLinkPhoneActivity in Robolectric, with one PhoneScreen per test:
 * position 0 is the Fresnel zone tool in four modes, 1 is the link budget and 2 is free-space path
 * loss. The fresnel helper applies the same inputs to every mode, so the first zone, the maximum
 * radius and the 60 percent figure can be compared on one set of numbers. Each mode writes a name,
 * a metric value with its position, and an imperial pair. The link budget test then retypes one
 * field and recomputes.
 */
package rf;

import static org.junit.Assert.assertEquals;

import com.welvoza.rfcalculatorpro.Activities.RfLinkPhoneActivity;
import com.welvoza.rfcalculatorpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.PhoneScreen;

/** The RF Link tools through RfLinkPhoneActivity. */
@RunWith(RobolectricTestRunner.class)
public class RfLinkTest {
    private PhoneScreen screen;

    private void start(int position) {
        screen = new PhoneScreen(RfLinkPhoneActivity.class, position);
    }

    /** Picks a Fresnel mode and enters 2.4 GHz over a 1000 m link (obstacle at 500 m). */
    private void fresnel(int mode) {
        // The mode is clicked before the fields are typed, so the tool reads its inputs in that
        // mode.
        start(0);
        screen.click(mode);
        screen.type(R.id.etFresnelZoneFrequency, "2.4");
        // Index 5 is GHz here, while other spinners in these tests use index 3 for GHz, so each
        // spinner has its own list.
        screen.select(R.id.spFresnelZoneFrequency, 5); // GHz
        // Both distances stay in the default unit, metres, as the " @ 500 m" answers show.
        screen.type(R.id.etFresnelZoneLinkDist, "1000");
        screen.type(R.id.etFresnelZoneObstDist, "500");
        screen.click(R.id.bBasicCalc);
    }

    @Test
    public void fresnelFirstZoneAtObstacle() {
        // r = sqrt(c·d1·(D−d1)/(D·f)) = sqrt(299792458·500·500 / (1000·2.4e9)) = 5.588 m = 18.33 ft
        fresnel(R.id.rbFresnelZoneFZ);
        assertEquals("F1 = ", screen.text(R.id.tvFresnelZoneAnsMetricName));
        // 5.588 m is shown to two decimals, with the unit inside the value view.
        assertEquals("5.59 m", screen.text(R.id.tvFresnelZoneAnsMetricValue));
        assertEquals(" @ 500 m", screen.text(R.id.tvFresnelZoneAnsMetricSymbol));
        assertEquals("18.33 ft", screen.text(R.id.tvFresnelZoneAnsImpValue));
        // The obstacle position is converted too: 500 m / 0.3048 = 1640.42 ft.
        assertEquals(" @ 1640.42 ft", screen.text(R.id.tvFresnelZoneAnsImpSymbol));
    }

    @Test
    public void fresnelMaxRadiusAtMidPath() {
        // r = sqrt(c·D/(4f)) = sqrt(299792458·1000 / 9.6e9) = 5.588 m at D/2 = 500 m
        fresnel(R.id.rbFresnelZoneMaxR);
        assertEquals("r = ", screen.text(R.id.tvFresnelZoneAnsMetricName));
        // With d1 = D/2 the first-zone formula becomes this one, so the radius matches the one
        // found at the obstacle.
        assertEquals("5.59 m", screen.text(R.id.tvFresnelZoneAnsMetricValue));
        assertEquals(" @ 500 m", screen.text(R.id.tvFresnelZoneAnsMetricSymbol));
    }

    @Test
    public void fresnelSixtyPercent() {
        // 0.6 · 5.588 m = 3.353 m = 11.00 ft
        fresnel(R.id.rbFresnelZone60Perc);
        assertEquals("3.35 m", screen.text(R.id.tvFresnelZoneAnsMetricValue));
        // 3.353 m / 0.3048 = 11.00 ft, shown as 11.
        assertEquals("11 ft", screen.text(R.id.tvFresnelZoneAnsImpValue));
    }

    @Test
    public void fresnelEarthCurve() {
        // H = 1000·D²/68032 with D = 50 km: 2 500 000 / 68032 = 36.75 m at 25 km (15.53 mi)
        start(0);
        // This mode needs only the link distance; no frequency or obstacle is typed.
        screen.click(R.id.rbFresnelZoneEarthCurve);
        screen.type(R.id.etFresnelZoneLinkDist, "50");
        screen.select(R.id.spFresnelZoneLinkDist, 1); // km
        screen.click(R.id.bBasicCalc);
        assertEquals("H = ", screen.text(R.id.tvFresnelZoneAnsMetricName));
        assertEquals("36.75 m", screen.text(R.id.tvFresnelZoneAnsMetricValue));
        assertEquals(" @ 25 km", screen.text(R.id.tvFresnelZoneAnsMetricSymbol));
        // The midpoint, 25 km / 1.609344, gives 15.53 mi.
        assertEquals(" @ 15.53 mi.", screen.text(R.id.tvFresnelZoneAnsImpSymbol));
    }

    @Test
    public void linkBudget() {
        // EIRP = 30 dBm − 5 dB/100 m · 20 m + 10 dBi = 39 dBm;
        // FSPL = 20·log10(4π · 10 km · 2.4 GHz / c) = 120.052 dB (entered as 2 400 000 kHz);
        // Prx = 39 − 120.052 + 10 = −71.052 dBm; margin over −100 dBm = 28.948 dB
        start(1);
        screen.type(R.id.etTxPowerOut, "30");
        // At 5 dB per 100 m, the 20 m feeder costs 1 dB.
        screen.type(R.id.etTxFeederLoss, "5");
        screen.type(R.id.etTxFeederLength, "20");
        screen.type(R.id.etTxAntGain, "10");
        screen.type(R.id.etPathDist, "10");
        screen.select(R.id.spPathDist, 1); // km
        // 2.4 GHz is typed as 2 400 000 with the kHz unit, so the unit conversion is part of what
        // the expected loss checks.
        screen.type(R.id.etRssiFrequency, "2400000");
        screen.select(R.id.spRssiFrequency, 1); // kHz
        screen.type(R.id.etRxAntGain, "10");
        screen.type(R.id.etRxSensitivity, "-100");
        screen.click(R.id.bBasicCalc);
        // The received level keeps three decimals, and its unit sits in its own view.
        assertEquals("-71.052", screen.text(R.id.tvRssiAnsValue));
        assertEquals(" dBm", screen.text(R.id.tvRssiAnsSymbol));
        assertEquals("28.948", screen.text(R.id.tvRssiAnsFMValue));
        // The path loss appears on the link picture label as one text with its unit.
        assertEquals("120.052 dB", screen.text(R.id.tvLinkBudgetPicPath));

        // A lone sign is no sensitivity: the margin row is blanked rather than the app stopped
        screen.type(R.id.etRxSensitivity, "-");
        screen.click(R.id.bBasicCalc);
        // The margin view is empty after a lone "-" is typed as the sensitivity.
        assertEquals("", screen.text(R.id.tvRssiAnsFMValue));
    }

    @Test
    public void freeSpacePathLoss() {
        // 20·log10(4π · 1000 m · 2.4e9 Hz / 299792458) = 100.05 dB
        start(2);
        screen.type(R.id.etFsplFrequency, "2.4");
        screen.select(R.id.spFsplFrequency, 3); // GHz
        screen.type(R.id.etFsplDistance, "1"); // km, the default
        screen.click(R.id.bBasicCalc);
        // 100.05 dB is shown to four significant digits as 100.1.
        assertEquals("100.1 dB", screen.text(R.id.tvFsplAnsValue));
    }
}
