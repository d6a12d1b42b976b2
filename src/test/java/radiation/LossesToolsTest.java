/*
 * These tests open LossesPhoneActivity through PhoneScreen at positions 0 to 4: mismatch loss,
 * return loss, cable loss, Pi attenuator and polarisation mismatch. Each fills the fields, presses
 * bBasicCalc and compares the shown text with a figure worked by hand in the comment above it.
 * Radio buttons pick the input mode before its fields are typed, and spinner positions set a
 * field's unit. One screen is reused across modes, so fields typed for an earlier mode stay
 * filled.
 */
package radiation;

import static org.junit.Assert.assertEquals;

import com.welvoza.rfcalculatorpro.Activities.LossesPhoneActivity;
import com.welvoza.rfcalculatorpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.PhoneScreen;

/** The five Losses tools through LossesPhoneActivity, each against a hand-worked figure. */
@RunWith(RobolectricTestRunner.class)
public class LossesToolsTest {
    /**
     * Replaced by each open call, so every test starts from a freshly built activity.
     */
    private PhoneScreen screen;

    private void open(int position) {
        // The position chooses which Losses tool the activity shows.
        screen = new PhoneScreen(LossesPhoneActivity.class, position);
    }

    private String mismatchAnswer() {
        // The name, value and symbol views are joined with single spaces, so the expected strings
        // read as one sentence.
        return screen.text(R.id.tvMLAnsName) + " " + screen.text(R.id.tvMLAnsValue) + " "
                + screen.text(R.id.tvMLAnsSymbol);
    }

    private String returnLossAnswer() {
        return screen.text(R.id.tvRLAnsName) + " " + screen.text(R.id.tvRLAnsValue) + " "
                + screen.text(R.id.tvRLAnsSymbol);
    }

    @Test
    public void mismatchLossModes() {
        open(0);
        // 1 W forward, 100 mW reflected (watt position 9): 10·log10(1 / 0.9) = 0.45757 dB
        screen.click(R.id.radioML0);
        screen.type(R.id.etMLForPow, "1");
        screen.type(R.id.etMLRefPow, "100");
        // Watt spinner position 9 makes the 100 read as 0.1 W, so forward minus reflected is 0.9
        // W.
        screen.select(R.id.spMLRefPow, 9);
        screen.click(R.id.bBasicCalc);
        assertEquals("Mismatch loss = 0.45757 dB", mismatchAnswer());
        // Γ = 0.2: −10·log10(1 − 0.04) = 0.17729 dB
        screen.click(R.id.radioML1);
        screen.type(R.id.etMLRC, "0.2");
        screen.click(R.id.bBasicCalc);
        assertEquals("Mismatch loss = 0.17729 dB", mismatchAnswer());
        // VSWR 3: Γ = 0.5, −10·log10(0.75) = 1.24939 dB
        screen.click(R.id.radioML2);
        screen.type(R.id.etMLVswr, "3");
        screen.click(R.id.bBasicCalc);
        assertEquals("Mismatch loss = 1.24939 dB", mismatchAnswer());
    }

    @Test
    public void returnLossModes() {
        open(1);
        // 100 W forward, 2 W reflected: 10·log10(50) = 16.9897 dB
        screen.click(R.id.radioRL0);
        screen.type(R.id.etRLForPow, "100");
        screen.type(R.id.etRLRefPow, "2");
        screen.click(R.id.bBasicCalc);
        assertEquals("Return loss = 16.9897 dB", returnLossAnswer());
        // 10 V incident, 500 mV reflected (volt position 9): −20·log10(0.05) = 26.0206 dB
        screen.click(R.id.radioRL1);
        screen.type(R.id.etRLIncVolt, "10");
        screen.type(R.id.etRLRefVolt, "500");
        // Volt spinner position 9 makes the 500 read as 0.5 V, so Γ = 0.5 / 10 = 0.05.
        screen.select(R.id.spRLRefVolt, 9);
        screen.click(R.id.bBasicCalc);
        assertEquals("Return loss = 26.0206 dB", returnLossAnswer());
        // Γ = 0.1: −20·log10(0.1) = 20 dB
        screen.click(R.id.radioRL2);
        screen.type(R.id.etRLRC, "0.1");
        screen.click(R.id.bBasicCalc);
        // The answer shows "20" with no trailing zeros.
        assertEquals("Return loss = 20 dB", returnLossAnswer());
        // VSWR 3: −20·log10(0.5) = 6.0206 dB
        screen.click(R.id.radioRL3);
        screen.type(R.id.etRLVswr, "3");
        screen.click(R.id.bBasicCalc);
        assertEquals("Return loss = 6.0206 dB", returnLossAnswer());
    }

    @Test
    public void returnLossEmptyFieldToast() {
        open(1);
        screen.click(R.id.radioRL0);
        screen.type(R.id.etRLForPow, "100");
        // Only the forward power is filled for power mode, so the calculation stops at the empty
        // reflected field.
        screen.click(R.id.bBasicCalc);
        assertEquals("Please enter a value in every field", ShadowToast.getTextOfLatestToast());
        // No answer is written when the toast is shown.
        assertEquals("", screen.text(R.id.tvRLAnsValue));
    }

    @Test
    public void cableLoss() {
        open(2);
        // 6.5 dB/100 m over 40 m: 2.6 dB, so 30 dBm in gives 27.4 dBm out
        screen.type(R.id.etCablePower, "30");
        screen.type(R.id.etCableAtten, "6.5");
        screen.type(R.id.etCableLength, "40");
        screen.click(R.id.bBasicCalc);
        assertEquals("L = 2.6 dB", screen.text(R.id.tvCableAnsLoss));
        assertEquals("Pout = 27.4 dBm", screen.text(R.id.tvCableAnsPower));
    }

    @Test
    public void piAttenuator() {
        open(3);
        // 20 dB, 50 Ω: K = 10, R1 = 50 × 11 / 9 = 61.11 Ω, R2 = 50 × 99 / 20 = 247.5 Ω
        screen.type(R.id.etPiAtten, "20");
        screen.type(R.id.etPiImpedance, "50");
        screen.click(R.id.bBasicCalc);
        assertEquals("R1 = 61.11 Ω", screen.text(R.id.tvPiAnsR1));
        assertEquals("R2 = 247.5 Ω", screen.text(R.id.tvPiAnsR2));
    }

    @Test
    public void polarisationMismatch() {
        open(4);
        // 60°: −20·log10(cos 60°) = −20·log10(0.5) = 6.021 dB
        screen.type(R.id.etPolAngle, "60");
        screen.click(R.id.bBasicCalc);
        // The result is cos² loss in dB, so 60° gives a factor of 0.25, or about 6.02 dB.
        assertEquals("L = 6.021 dB", screen.text(R.id.tvPolAnsValue));
    }
}
