/*
 * Checks the RF Base Station tools of RfBasePhoneActivity in Robolectric, with one PhoneScreen per
 * test at a menu position: 0 is propagation delay, 1 is radio horizon, 2 is downtilt angle or
 * distance, and 3 is downtilt coverage. Where a tool can solve for more than one quantity, a radio
 * button picks it first; then inputs are typed, Calculate is pressed, and the name, value and unit
 * views are read back. Many answers come as a metric and an imperial pair. The coverage test
 * changes only a unit spinner and recomputes, so the earlier inputs are reused.
 */
package rf;

import static org.junit.Assert.assertEquals;

import com.welvoza.rfcalculatorpro.Activities.RfBasePhoneActivity;
import com.welvoza.rfcalculatorpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.PhoneScreen;

/** The RF Base Station tools through RfBasePhoneActivity. */
@RunWith(RobolectricTestRunner.class)
public class RfBaseTest {
    private PhoneScreen screen;

    private void start(int position) {
        screen = new PhoneScreen(RfBasePhoneActivity.class, position);
    }

    @Test
    public void propagationTimeFromDistance() {
        // t = 1000 m / 299792458 m/s = 3.336 µs
        start(0);
        // The mode button comes before typing; it picks which field is the input and what the
        // answer name reads.
        screen.click(R.id.rbPropDelTime);
        screen.type(R.id.etPropDelDistance, "1");
        screen.select(R.id.spPropDelDistance, 1); // km
        screen.click(R.id.bBasicCalc);
        // The name view names the solved quantity, so it follows the radio button: "t = " here and
        // "d = " below.
        assertEquals("t = ", screen.text(R.id.tvPropDelAnsName));
        // 1000 m over 299792458 m/s is 3.336e-6 s, shown as 3.336 with the unit µs.
        assertEquals("3.336 ", screen.text(R.id.tvPropDelAnsValue));
        assertEquals("µs", screen.text(R.id.tvPropDelAnsSymbol));
    }

    @Test
    public void propagationDistanceFromTime() {
        // d = 1 µs · 299792458 m/s = 299.8 m
        start(0);
        screen.click(R.id.rbPropDelDistance);
        screen.type(R.id.etPropDelTime, "1");
        screen.select(R.id.spPropDelTime, 2); // µs
        screen.click(R.id.bBasicCalc);
        assertEquals("d = ", screen.text(R.id.tvPropDelAnsName));
        // 299.792458 m is shown to four significant digits.
        assertEquals("299.8 ", screen.text(R.id.tvPropDelAnsValue));
        assertEquals("m", screen.text(R.id.tvPropDelAnsSymbol));
    }

    @Test
    public void radioHorizon() {
        // d = 4.12·(√100 + √25) = 4.12·15 = 61.8 km = 38.40 mi
        start(1);
        screen.type(R.id.etRadioHorizonHeight1, "100");
        screen.type(R.id.etRadioHorizonHeight2, "25");
        screen.click(R.id.bBasicCalc);
        // Here the value and its unit share one view, unlike in the propagation tool.
        assertEquals("61.8 km", screen.text(R.id.tvRadioHorizonAnsKm));
        // 61.8 km / 1.609344 = 38.40 mi, shown as 38.4 with the trailing zero dropped.
        assertEquals("38.4 mi", screen.text(R.id.tvRadioHorizonAnsMiles));
    }

    @Test
    public void downtiltAngle() {
        // atan((50 m − 0 m) / 0.05 km) = atan(1) = 45°
        start(2);
        screen.click(R.id.rbAntDownTiltAngleAngle);
        screen.type(R.id.etAntDownTiltAngleHTx, "50");
        screen.type(R.id.etAntDownTiltAngleHRx, "0");
        screen.type(R.id.etAntDownTiltAngleDist, "0.05"); // km, the default
        screen.click(R.id.bBasicCalc);
        // atan(1) in degrees is 45, shown with no decimals.
        assertEquals("45 °", screen.text(R.id.tvAntDownTiltAngleValue));
    }

    @Test
    public void downtiltDistance() {
        // d = (50 m − 0 m) / tan 45° = 50 m = 164.0 ft
        start(2);
        screen.click(R.id.rbAntDownTiltAngleDistance);
        screen.type(R.id.etAntDownTiltAngleHTx, "50");
        screen.type(R.id.etAntDownTiltAngleHRx, "0");
        screen.type(R.id.etAntDownTiltAngleAngle, "45");
        screen.click(R.id.bBasicCalc);
        assertEquals("50", screen.text(R.id.tvAntDownTiltAngleValue));
        assertEquals("m", screen.text(R.id.tvAntDownTiltAngleSymbol));
        // 50 m / 0.3048 = 164.04 ft, shown as 164.
        assertEquals("164", screen.text(R.id.tvAntDownTiltAngleValue2));
        assertEquals("ft", screen.text(R.id.tvAntDownTiltAngleSymbol2));
    }

    @Test
    public void downtiltCoverage() {
        // 30 m mast, 10° tilt, 10° beamwidth: inner = 30/tan 15° = 112.0 m (367.3 ft),
        // outer = 30/tan 5° = 342.9 m (1125 ft)
        start(3);
        screen.type(R.id.etAntDownTiltCoverageAntHeight, "30");
        screen.type(R.id.etAntDownTiltCoverageAngle, "10");
        screen.type(R.id.etAntDownTiltCoverageBW, "10");
        screen.click(R.id.bBasicCalc);
        // The inner edge uses the tilt plus half the beamwidth (10 + 5 = 15°), and the outer edge
        // uses the tilt minus half (5°); 30/tan 15° = 111.96 m, shown as 112.
        assertEquals("112", screen.text(R.id.tvAntDownTiltCoverageInnerMetricValue));
        assertEquals("m", screen.text(R.id.tvAntDownTiltCoverageInnerMetricSymbol));
        // 111.96 m / 0.3048 = 367.3 ft.
        assertEquals("367.3", screen.text(R.id.tvAntDownTiltCoverageInnerImpValue));
        assertEquals("342.9", screen.text(R.id.tvAntDownTiltCoverageOuterMetricValue));
        // 342.9 m / 0.3048 = 1125 ft.
        assertEquals("1125", screen.text(R.id.tvAntDownTiltCoverageOuterImpValue));
        assertEquals("ft", screen.text(R.id.tvAntDownTiltCoverageOuterImpSymbol));

        // A 30 ft mast is 9.144 m: inner = 9.144/tan 15° = 34.13 m (112.0 ft)
        screen.select(R.id.spAntDownTiltCoverageAntHeight, 1); // ft
        // Only the height unit changed, and the three fields keep their values, so this
        // recomputation tests the unit conversion alone.
        screen.click(R.id.bBasicCalc);
        assertEquals("34.13", screen.text(R.id.tvAntDownTiltCoverageInnerMetricValue));
        // A 30 ft mast instead of a 30 m one scales every distance by 0.3048, which is why 112 now
        // shows up in feet.
        assertEquals("112", screen.text(R.id.tvAntDownTiltCoverageInnerImpValue));
    }
}
