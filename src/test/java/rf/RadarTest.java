/*
 * Drives the Radar tools of RadarPhoneActivity in Robolectric, with a fresh PhoneScreen per test
 * opened at a menu position: 0 for maximum range and 1 for power density. Each test types values,
 * picks units on the spinners, presses Calculate or the keypad's Calc key, and checks the answer
 * against the formula worked in its comment. The keypad test must call PhoneScreen.useKeypad
 * before start, because the setting applies only to screens started after it.
 */
package rf;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welvoza.rfcalculatorpro.Activities.RadarPhoneActivity;
import com.welvoza.rfcalculatorpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.PhoneScreen;

/** The Radar tools through RadarPhoneActivity, with the keypad path and the empty-field toast. */
@RunWith(RobolectricTestRunner.class)
public class RadarTest {
    /**
     * Set by start in each test, so no screen or state carries from one test to the next.
     */
    private PhoneScreen screen;

    private void start(int position) {
        // The position goes in as the "position" intent extra and picks the tool that the activity
        // shows.
        screen = new PhoneScreen(RadarPhoneActivity.class, position);
    }

    /** Touches a field, as the keypad mode expects, then types on the keypad. */
    private void keypad(int field, int... keys) {
        // The down event uses now for both its down time and its event time, at point (1,1) inside
        // the field, with no meta state.
        long now = SystemClock.uptimeMillis();
        screen.activity.findViewById(field)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // PhoneScreen.click idles the looper after each key, so the field grows one key at a time.
        for (int key : keys) {
            screen.click(key);
        }
    }

    @Test
    public void maxRange() {
        // Rmax = (Pt·σ·c²·G² / ((4π)³·f²·Smin))^¼ with 1 MW, 1 m², G = 1000, 1 GHz, 1 mW:
        // (1e6 · 8.988e16 · 1e6 / (1984.4 · 1e18 · 1e-3))^¼ = (4.529e10)^¼ = 461.3 m
        start(0);
        screen.type(R.id.etRadarMaxRangeTxPower, "1");
        screen.select(R.id.spRadarMaxRangeTxPower, 1); // MW
        screen.type(R.id.etRadarMaxRangeTxAntGain, "1000");
        screen.type(R.id.etRadarMaxRangeFreq, "1");
        screen.select(R.id.spRadarMaxRangeFreq, 3); // GHz
        screen.type(R.id.etRadarMaxRangeArea, "1");
        screen.type(R.id.etRadarMaxRangeMinSig, "1");
        screen.select(R.id.spRadarMaxRangeMinSig, 1); // mW
        screen.click(R.id.bBasicCalc);
        // The value text ends in a space, and the unit sits in its own view, so both views are
        // checked.
        assertEquals("461.3 ", screen.text(R.id.tvRadarMaxRangeAnsValue));
        assertEquals("m", screen.text(R.id.tvRadarMaxRangeAnsSymbol));
    }

    @Test
    public void maxRangeEmptyFieldToasts() {
        start(0);
        // Only the transmit power is filled, so gain, frequency, area and minimum signal stay
        // empty.
        screen.type(R.id.etRadarMaxRangeTxPower, "1");
        screen.click(R.id.bBasicCalc);
        // Compared with the string resource rather than a literal, so the check follows the app's
        // own text.
        assertEquals(screen.activity.getString(R.string.enter_all_fields), ShadowToast.getTextOfLatestToast());
        assertEquals("", screen.text(R.id.tvRadarMaxRangeAnsValue));
    }

    @Test
    public void powerDensity() {
        // Pd = P·G/(4πR²) = 1 kW · 10 (10 dBi) / (4π · (1 km)²) = 7.958e-4 W/m²
        start(1);
        screen.type(R.id.etPowerDensityTxPower, "1");
        screen.select(R.id.spPowerDensityTxPower, 2); // kW
        screen.type(R.id.etPowerDensityTxAntGain, "10");
        screen.select(R.id.spPowerDensityTxAntGain, 1); // dBi
        screen.type(R.id.etPowerDensityRange, "1"); // km, the default
        screen.click(R.id.bBasicCalc);
        // 7.958e-4 W/m² is shown scaled as 795.8 with the unit µW/m².
        assertEquals("795.8 ", screen.text(R.id.tvPowerDensityAnsValue));
        assertEquals("µW/m²", screen.text(R.id.tvPowerDensityAnsSymbol));
    }

    @Test
    public void powerDensityOnKeypad() {
        // 1000 W with linear gain 10 at 1 km: the same 7.958e-4 W/m², typed on the keypad
        PhoneScreen.useKeypad();
        start(1);
        // With the setting off, the signed keypad is shown and Calculate is gone, so bNSKBCalc is
        // the only way to compute.
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.numberSignedKeyboard).getVisibility());
        assertEquals(View.GONE, screen.activity.findViewById(R.id.bBasicCalc).getVisibility());
        keypad(R.id.etPowerDensityTxPower, R.id.bNSKB1, R.id.bNSKB0, R.id.bNSKB0, R.id.bNSKB0);
        // Keys 1, 2, back, 0: the back key removes the 2 and leaves "10".
        keypad(R.id.etPowerDensityTxAntGain, R.id.bNSKB1, R.id.bNSKB2, R.id.bNSKBBack, R.id.bNSKB0);
        keypad(R.id.etPowerDensityRange, R.id.bNSKB1);
        assertEquals("1000", screen.text(R.id.etPowerDensityTxPower));
        assertEquals("10", screen.text(R.id.etPowerDensityTxAntGain));
        screen.click(R.id.bNSKBCalc);
        // The same answer as the typed test, so keypad input reaches the same calculation.
        assertEquals("795.8 ", screen.text(R.id.tvPowerDensityAnsValue));
    }
}
