package rf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvoza.rfcalculatorpro.Activities.RadarPhoneActivity;
import com.welvoza.rfcalculatorpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Radar tools through RadarPhoneActivity, with the keypad path and the empty-field toast. */
@RunWith(RobolectricTestRunner.class)
public class RadarTest {
    private Activity a;

    private void start(int position) {
        a = Robolectric.buildActivity(RadarPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RadarPhoneActivity.class)
                        .putExtra("position", position)).setup().get();
        ShadowLooper.idleMainLooper();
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

    private void press(int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Touches a field, as the keypad mode expects, then types on the keypad. */
    private void keypad(int field, int... keys) {
        long now = SystemClock.uptimeMillis();
        a.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        for (int key : keys) {
            press(key);
        }
    }

    @Test
    public void maxRange() {
        // Rmax = (Pt·σ·c²·G² / ((4π)³·f²·Smin))^¼ with 1 MW, 1 m², G = 1000, 1 GHz, 1 mW:
        // (1e6 · 8.988e16 · 1e6 / (1984.4 · 1e18 · 1e-3))^¼ = (4.529e10)^¼ = 461.3 m
        start(0);
        type(R.id.etRadarMaxRangeTxPower, "1");
        unit(R.id.spRadarMaxRangeTxPower, 1); // MW
        type(R.id.etRadarMaxRangeTxAntGain, "1000");
        type(R.id.etRadarMaxRangeFreq, "1");
        unit(R.id.spRadarMaxRangeFreq, 3); // GHz
        type(R.id.etRadarMaxRangeArea, "1");
        type(R.id.etRadarMaxRangeMinSig, "1");
        unit(R.id.spRadarMaxRangeMinSig, 1); // mW
        press(R.id.bBasicCalc);
        assertEquals("461.3 ", text(R.id.tvRadarMaxRangeAnsValue));
        assertEquals("m", text(R.id.tvRadarMaxRangeAnsSymbol));
    }

    @Test
    public void maxRangeEmptyFieldToasts() {
        start(0);
        type(R.id.etRadarMaxRangeTxPower, "1");
        press(R.id.bBasicCalc);
        assertEquals(a.getString(R.string.enter_all_fields), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.tvRadarMaxRangeAnsValue));
    }

    @Test
    public void powerDensity() {
        // Pd = P·G/(4πR²) = 1 kW · 10 (10 dBi) / (4π · (1 km)²) = 7.958e-4 W/m²
        start(1);
        type(R.id.etPowerDensityTxPower, "1");
        unit(R.id.spPowerDensityTxPower, 2); // kW
        type(R.id.etPowerDensityTxAntGain, "10");
        unit(R.id.spPowerDensityTxAntGain, 1); // dBi
        type(R.id.etPowerDensityRange, "1"); // km, the default
        press(R.id.bBasicCalc);
        assertEquals("795.8 ", text(R.id.tvPowerDensityAnsValue));
        assertEquals("µW/m²", text(R.id.tvPowerDensityAnsSymbol));
    }

    @Test
    public void powerDensityOnKeypad() {
        // 1000 W with linear gain 10 at 1 km: the same 7.958e-4 W/m², typed on the keypad
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("useDeviceKeyboard", false).commit();
        start(1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.numberSignedKeyboard).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.bBasicCalc).getVisibility());
        keypad(R.id.etPowerDensityTxPower, R.id.bNSKB1, R.id.bNSKB0, R.id.bNSKB0, R.id.bNSKB0);
        keypad(R.id.etPowerDensityTxAntGain, R.id.bNSKB1, R.id.bNSKB2, R.id.bNSKBBack, R.id.bNSKB0);
        keypad(R.id.etPowerDensityRange, R.id.bNSKB1);
        assertEquals("1000", text(R.id.etPowerDensityTxPower));
        assertEquals("10", text(R.id.etPowerDensityTxAntGain));
        press(R.id.bNSKBCalc);
        assertEquals("795.8 ", text(R.id.tvPowerDensityAnsValue));
    }
}
