package radiation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvoza.rfcalculatorpro.Activities.LossesPhoneActivity;
import com.welvoza.rfcalculatorpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The five Losses tools through LossesPhoneActivity, each against a hand-worked figure. */
@RunWith(RobolectricTestRunner.class)
public class LossesToolsTest {
    private Activity a;

    private void open(int position) {
        a = Robolectric.buildActivity(LossesPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LossesPhoneActivity.class)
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

    private String mismatchAnswer() {
        return text(R.id.tvMLAnsName) + " " + text(R.id.tvMLAnsValue) + " " + text(R.id.tvMLAnsSymbol);
    }

    private String returnLossAnswer() {
        return text(R.id.tvRLAnsName) + " " + text(R.id.tvRLAnsValue) + " " + text(R.id.tvRLAnsSymbol);
    }

    @Test
    public void mismatchLossModes() {
        open(0);
        // 1 W forward, 100 mW reflected (watt position 9): 10·log10(1 / 0.9) = 0.45757 dB
        click(R.id.radioML0);
        type(R.id.etMLForPow, "1");
        type(R.id.etMLRefPow, "100");
        select(R.id.spMLRefPow, 9);
        click(R.id.bBasicCalc);
        assertEquals("Mismatch loss = 0.45757 dB", mismatchAnswer());
        // Γ = 0.2: −10·log10(1 − 0.04) = 0.17729 dB
        click(R.id.radioML1);
        type(R.id.etMLRC, "0.2");
        click(R.id.bBasicCalc);
        assertEquals("Mismatch loss = 0.17729 dB", mismatchAnswer());
        // VSWR 3: Γ = 0.5, −10·log10(0.75) = 1.24939 dB
        click(R.id.radioML2);
        type(R.id.etMLVswr, "3");
        click(R.id.bBasicCalc);
        assertEquals("Mismatch loss = 1.24939 dB", mismatchAnswer());
    }

    @Test
    public void returnLossModes() {
        open(1);
        // 100 W forward, 2 W reflected: 10·log10(50) = 16.9897 dB
        click(R.id.radioRL0);
        type(R.id.etRLForPow, "100");
        type(R.id.etRLRefPow, "2");
        click(R.id.bBasicCalc);
        assertEquals("Return loss = 16.9897 dB", returnLossAnswer());
        // 10 V incident, 500 mV reflected (volt position 9): −20·log10(0.05) = 26.0206 dB
        click(R.id.radioRL1);
        type(R.id.etRLIncVolt, "10");
        type(R.id.etRLRefVolt, "500");
        select(R.id.spRLRefVolt, 9);
        click(R.id.bBasicCalc);
        assertEquals("Return loss = 26.0206 dB", returnLossAnswer());
        // Γ = 0.1: −20·log10(0.1) = 20 dB
        click(R.id.radioRL2);
        type(R.id.etRLRC, "0.1");
        click(R.id.bBasicCalc);
        assertEquals("Return loss = 20 dB", returnLossAnswer());
        // VSWR 3: −20·log10(0.5) = 6.0206 dB
        click(R.id.radioRL3);
        type(R.id.etRLVswr, "3");
        click(R.id.bBasicCalc);
        assertEquals("Return loss = 6.0206 dB", returnLossAnswer());
    }

    @Test
    public void returnLossEmptyFieldToast() {
        open(1);
        click(R.id.radioRL0);
        type(R.id.etRLForPow, "100");
        click(R.id.bBasicCalc);
        assertEquals("Please enter a value in every field", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.tvRLAnsValue));
    }

    @Test
    public void cableLoss() {
        open(2);
        // 6.5 dB/100 m over 40 m: 2.6 dB, so 30 dBm in gives 27.4 dBm out
        type(R.id.etCablePower, "30");
        type(R.id.etCableAtten, "6.5");
        type(R.id.etCableLength, "40");
        click(R.id.bBasicCalc);
        assertEquals("L = 2.6 dB", text(R.id.tvCableAnsLoss));
        assertEquals("Pout = 27.4 dBm", text(R.id.tvCableAnsPower));
    }

    @Test
    public void piAttenuator() {
        open(3);
        // 20 dB, 50 Ω: K = 10, R1 = 50 × 11 / 9 = 61.11 Ω, R2 = 50 × 99 / 20 = 247.5 Ω
        type(R.id.etPiAtten, "20");
        type(R.id.etPiImpedance, "50");
        click(R.id.bBasicCalc);
        assertEquals("R1 = 61.11 Ω", text(R.id.tvPiAnsR1));
        assertEquals("R2 = 247.5 Ω", text(R.id.tvPiAnsR2));
    }

    @Test
    public void polarisationMismatch() {
        open(4);
        // 60°: −20·log10(cos 60°) = −20·log10(0.5) = 6.021 dB
        type(R.id.etPolAngle, "60");
        click(R.id.bBasicCalc);
        assertEquals("L = 6.021 dB", text(R.id.tvPolAnsValue));
    }
}
