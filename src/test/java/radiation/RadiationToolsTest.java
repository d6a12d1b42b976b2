package radiation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvoza.rfcalculatorpro.Activities.RadiationPhoneActivity;
import com.welvoza.rfcalculatorpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The five Radiation tools through RadiationPhoneActivity, each against a hand-worked figure. */
@RunWith(RobolectricTestRunner.class)
public class RadiationToolsTest {
    private Activity a;

    private void open(int position) {
        a = Robolectric.buildActivity(RadiationPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RadiationPhoneActivity.class)
                        .putExtra("position", position)).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void select(int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void erpSplitsPowerByVswr() {
        open(0);
        // VSWR 2: reflected ((2-1)/(2+1))² = 11.11 %, forward 88.89 %
        type(R.id.etERPVswr, "2");
        click(R.id.bBasicCalc);
        assertEquals("Forward power % = 88.89 %", text(R.id.tvERPFwdPercName) + text(R.id.tvERPFwdPercValue));
        assertEquals("11.11 %", text(R.id.tvERPRefPercValue));
        assertEquals("", text(R.id.tvERPFwdPowValue));
        // with 100 kW (watt position 7): 88.89 kW forward, 11.11 kW reflected
        type(R.id.etERPPow, "100");
        select(R.id.spERPPow, 7);
        click(R.id.bBasicCalc);
        assertEquals("Forward power = 88.89 kW", text(R.id.tvERPFwdPowName) + text(R.id.tvERPFwdPowValue));
        assertEquals("Reflected power = 11.11 kW", text(R.id.tvERPRefPowName) + text(R.id.tvERPRefPowValue));
    }

    @Test
    public void wavelengthFrequencyAndPeriod() {
        open(1);
        // quarter wave at 100 MHz: 299792458 / 1e8 / 4 = 0.7495 m = 74.95 cm = 2.459 ft
        click(R.id.rbWavelengthCalcWavelength);
        click(R.id.rbWavelengthQuarter);
        type(R.id.etWaveFreq, "100");
        click(R.id.bBasicCalc);
        assertEquals("¼λ = 74.95 cm", text(R.id.tvWavelengthAnsName) + " " + text(R.id.tvWavelengthAnsValue)
                + " " + text(R.id.tvWavelengthAnsSymbol));
        assertEquals("2.459 ft", text(R.id.tvWavelengthAnsImpValue) + " " + text(R.id.tvWavelengthAnsImpSymbol));

        // half wave of 50 cm (wavelength_array position 1): f = c × 0.5 / 0.5 m = 299.8 MHz
        click(R.id.rbWavelengthCalcFreq);
        click(R.id.rbWavelengthHalf);
        type(R.id.etWavelengthWavelength, "50");
        select(R.id.spWaveWavelength, 1);
        click(R.id.bBasicCalc);
        assertEquals("f = 299.8 MHz", text(R.id.tvWavelengthAnsName) + " " + text(R.id.tvWavelengthAnsValue)
                + text(R.id.tvWavelengthAnsSymbol));

        // period of 4 MHz: 1 / 4e6 = 250 ns
        click(R.id.rbWavelengthCalcPeriod);
        type(R.id.etWaveFreq, "4");
        click(R.id.bBasicCalc);
        assertEquals("T = 250 ns", text(R.id.tvWavelengthAnsName) + " " + text(R.id.tvWavelengthAnsValue)
                + " " + text(R.id.tvWavelengthAnsSymbol));
    }

    @Test
    public void effectiveAperture() {
        open(2);
        // 10 dBi at 299.792458 MHz (λ = 1 m): Ae = 10 × 1² / 4π = 0.7958 m²
        type(R.id.etAeGain, "10");
        type(R.id.etAeFreq, "299.792458");
        click(R.id.bBasicCalc);
        assertEquals("Ae = 0.7958 m²", text(R.id.tvAeAnsValue));
    }

    @Test
    public void farFieldDistance() {
        open(3);
        // D = 2 m at 1.5 GHz (λ = 0.19986 m): d = 2 × 4 / 0.19986 = 40.03 m
        type(R.id.etFarFieldSize, "2");
        type(R.id.etFarFieldFreq, "1.5");
        select(R.id.spFarFieldFreq, 3);
        click(R.id.bBasicCalc);
        assertEquals("d = 40.03 m", text(R.id.tvFarFieldAnsValue));
    }

    @Test
    public void fieldStrengthFromPower() {
        open(4);
        // 100 W, 0 dBi, 1 km: E = √(30 × 100 × 1) / 1000 = 0.05477 V/m
        type(R.id.etFsPower, "100");
        type(R.id.etFsGain, "0");
        type(R.id.etFsDistance, "1");
        select(R.id.spFsDistance, 1);
        click(R.id.bBasicCalc);
        assertEquals("E = 54.77 mV/m", text(R.id.tvFsAnsValue));
    }
}
