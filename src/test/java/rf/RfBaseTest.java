package rf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvoza.rfcalculatorpro.Activities.RfBasePhoneActivity;
import com.welvoza.rfcalculatorpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The RF Base Station tools through RfBasePhoneActivity. */
@RunWith(RobolectricTestRunner.class)
public class RfBaseTest {
    private Activity a;

    private void start(int position) {
        a = Robolectric.buildActivity(RfBasePhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RfBasePhoneActivity.class)
                        .putExtra("position", position)).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private void mode(int id) {
        ((RadioButton) a.findViewById(id)).performClick();
    }

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void unit(int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void calculate() {
        a.findViewById(R.id.bBasicCalc).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void propagationTimeFromDistance() {
        // t = 1000 m / 299792458 m/s = 3.336 µs
        start(0);
        mode(R.id.rbPropDelTime);
        type(R.id.etPropDelDistance, "1");
        unit(R.id.spPropDelDistance, 1); // km
        calculate();
        assertEquals("t = ", text(R.id.tvPropDelAnsName));
        assertEquals("3.336 ", text(R.id.tvPropDelAnsValue));
        assertEquals("µs", text(R.id.tvPropDelAnsSymbol));
    }

    @Test
    public void propagationDistanceFromTime() {
        // d = 1 µs · 299792458 m/s = 299.8 m
        start(0);
        mode(R.id.rbPropDelDistance);
        type(R.id.etPropDelTime, "1");
        unit(R.id.spPropDelTime, 2); // µs
        calculate();
        assertEquals("d = ", text(R.id.tvPropDelAnsName));
        assertEquals("299.8 ", text(R.id.tvPropDelAnsValue));
        assertEquals("m", text(R.id.tvPropDelAnsSymbol));
    }

    @Test
    public void radioHorizon() {
        // d = 4.12·(√100 + √25) = 4.12·15 = 61.8 km = 38.40 mi
        start(1);
        type(R.id.etRadioHorizonHeight1, "100");
        type(R.id.etRadioHorizonHeight2, "25");
        calculate();
        assertEquals("61.8 km", text(R.id.tvRadioHorizonAnsKm));
        assertEquals("38.4 mi", text(R.id.tvRadioHorizonAnsMiles));
    }

    @Test
    public void downtiltAngle() {
        // atan((50 m − 0 m) / 0.05 km) = atan(1) = 45°
        start(2);
        mode(R.id.rbAntDownTiltAngleAngle);
        type(R.id.etAntDownTiltAngleHTx, "50");
        type(R.id.etAntDownTiltAngleHRx, "0");
        type(R.id.etAntDownTiltAngleDist, "0.05"); // km, the default
        calculate();
        assertEquals("45 °", text(R.id.tvAntDownTiltAngleValue));
    }

    @Test
    public void downtiltDistance() {
        // d = (50 m − 0 m) / tan 45° = 50 m = 164.0 ft
        start(2);
        mode(R.id.rbAntDownTiltAngleDistance);
        type(R.id.etAntDownTiltAngleHTx, "50");
        type(R.id.etAntDownTiltAngleHRx, "0");
        type(R.id.etAntDownTiltAngleAngle, "45");
        calculate();
        assertEquals("50", text(R.id.tvAntDownTiltAngleValue));
        assertEquals("m", text(R.id.tvAntDownTiltAngleSymbol));
        assertEquals("164", text(R.id.tvAntDownTiltAngleValue2));
        assertEquals("ft", text(R.id.tvAntDownTiltAngleSymbol2));
    }

    @Test
    public void downtiltCoverage() {
        // 30 m mast, 10° tilt, 10° beamwidth: inner = 30/tan 15° = 112.0 m (367.3 ft),
        // outer = 30/tan 5° = 342.9 m (1125 ft)
        start(3);
        type(R.id.etAntDownTiltCoverageAntHeight, "30");
        type(R.id.etAntDownTiltCoverageAngle, "10");
        type(R.id.etAntDownTiltCoverageBW, "10");
        calculate();
        assertEquals("112", text(R.id.tvAntDownTiltCoverageInnerMetricValue));
        assertEquals("m", text(R.id.tvAntDownTiltCoverageInnerMetricSymbol));
        assertEquals("367.3", text(R.id.tvAntDownTiltCoverageInnerImpValue));
        assertEquals("342.9", text(R.id.tvAntDownTiltCoverageOuterMetricValue));
        assertEquals("1125", text(R.id.tvAntDownTiltCoverageOuterImpValue));
        assertEquals("ft", text(R.id.tvAntDownTiltCoverageOuterImpSymbol));
    }
}
