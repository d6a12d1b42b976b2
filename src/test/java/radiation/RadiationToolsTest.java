/*
 * These tests open RadiationPhoneActivity through PhoneScreen at positions 0 to 4: ERP split,
 * wavelength/frequency/period, effective aperture, far-field distance and field strength. Each
 * types its inputs, picks units by spinner position, presses bBasicCalc and compares the shown
 * text with a hand-worked figure. Some answers join a name view and a value view with no
 * separator, so the name view itself ends in "= ". The result chooses its own unit prefix, as in
 * 0.05477 V/m shown as mV/m.
 */
package radiation;

import static org.junit.Assert.assertEquals;

import com.welvoza.rfcalculatorpro.Activities.RadiationPhoneActivity;
import com.welvoza.rfcalculatorpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.PhoneScreen;

/** The five Radiation tools through RadiationPhoneActivity, each against a hand-worked figure. */
@RunWith(RobolectricTestRunner.class)
public class RadiationToolsTest {
    private PhoneScreen screen;

    private void open(int position) {
        // The position chooses which Radiation tool the activity shows.
        screen = new PhoneScreen(RadiationPhoneActivity.class, position);
    }

    @Test
    public void erpSplitsPowerByVswr() {
        open(0);
        // VSWR 2: reflected ((2-1)/(2+1))² = 11.11 %, forward 88.89 %
        screen.type(R.id.etERPVswr, "2");
        screen.click(R.id.bBasicCalc);
        assertEquals("Forward power % = 88.89 %", screen.text(R.id.tvERPFwdPercName)
                + screen.text(R.id.tvERPFwdPercValue));
        assertEquals("11.11 %", screen.text(R.id.tvERPRefPercValue));
        // With only the VSWR given, the percentages are filled and the power values stay empty.
        assertEquals("", screen.text(R.id.tvERPFwdPowValue));
        // with 100 kW (watt position 7): 88.89 kW forward, 11.11 kW reflected
        screen.type(R.id.etERPPow, "100");
        // The watt spinner at position 7 reads the 100 as kW, and both powers come back in the
        // same unit.
        screen.select(R.id.spERPPow, 7);
        screen.click(R.id.bBasicCalc);
        assertEquals("Forward power = 88.89 kW", screen.text(R.id.tvERPFwdPowName)
                + screen.text(R.id.tvERPFwdPowValue));
        assertEquals("Reflected power = 11.11 kW", screen.text(R.id.tvERPRefPowName)
                + screen.text(R.id.tvERPRefPowValue));
    }

    @Test
    public void wavelengthFrequencyAndPeriod() {
        open(1);
        // quarter wave at 100 MHz: 299792458 / 1e8 / 4 = 0.7495 m = 74.95 cm = 2.459 ft
        screen.click(R.id.rbWavelengthCalcWavelength);
        screen.click(R.id.rbWavelengthQuarter);
        screen.type(R.id.etWaveFreq, "100");
        screen.click(R.id.bBasicCalc);
        assertEquals("¼λ = 74.95 cm", screen.text(R.id.tvWavelengthAnsName) + " "
                + screen.text(R.id.tvWavelengthAnsValue) + " " + screen.text(R.id.tvWavelengthAnsSymbol));
        assertEquals("2.459 ft", screen.text(R.id.tvWavelengthAnsImpValue) + " "
                + screen.text(R.id.tvWavelengthAnsImpSymbol));

        // half wave of 50 cm (wavelength_array position 1): f = c × 0.5 / 0.5 m = 299.8 MHz
        screen.click(R.id.rbWavelengthCalcFreq);
        screen.click(R.id.rbWavelengthHalf);
        screen.type(R.id.etWavelengthWavelength, "50");
        screen.select(R.id.spWaveWavelength, 1);
        screen.click(R.id.bBasicCalc);
        assertEquals("f = 299.8 MHz", screen.text(R.id.tvWavelengthAnsName) + " "
                + screen.text(R.id.tvWavelengthAnsValue) + screen.text(R.id.tvWavelengthAnsSymbol));

        // period of 4 MHz: 1 / 4e6 = 250 ns
        screen.click(R.id.rbWavelengthCalcPeriod);
        // Period mode reads etWaveFreq again; it still has the starting unit, which the expected
        // 250 ns shows to be MHz.
        screen.type(R.id.etWaveFreq, "4");
        screen.click(R.id.bBasicCalc);
        assertEquals("T = 250 ns", screen.text(R.id.tvWavelengthAnsName) + " " + screen.text(R.id.tvWavelengthAnsValue)
                + " " + screen.text(R.id.tvWavelengthAnsSymbol));
    }

    @Test
    public void effectiveAperture() {
        open(2);
        // 10 dBi at 299.792458 MHz (λ = 1 m): Ae = 10 × 1² / 4π = 0.7958 m²
        screen.type(R.id.etAeGain, "10");
        // At 299.792458 MHz, λ = 299792458 / 2.99792458e8 = 1 m exactly, so Ae reduces to G / 4π
        // with G = 10^(10/10) = 10.
        screen.type(R.id.etAeFreq, "299.792458");
        screen.click(R.id.bBasicCalc);
        assertEquals("Ae = 0.7958 m²", screen.text(R.id.tvAeAnsValue));
    }

    @Test
    public void farFieldDistance() {
        open(3);
        // D = 2 m at 1.5 GHz (λ = 0.19986 m): d = 2 × 4 / 0.19986 = 40.03 m
        screen.type(R.id.etFarFieldSize, "2");
        screen.type(R.id.etFarFieldFreq, "1.5");
        screen.select(R.id.spFarFieldFreq, 3);
        screen.click(R.id.bBasicCalc);
        assertEquals("d = 40.03 m", screen.text(R.id.tvFarFieldAnsValue));
    }

    @Test
    public void fieldStrengthFromPower() {
        open(4);
        // 100 W, 0 dBi, 1 km: E = √(30 × 100 × 1) / 1000 = 0.05477 V/m
        screen.type(R.id.etFsPower, "100");
        screen.type(R.id.etFsGain, "0");
        screen.type(R.id.etFsDistance, "1");
        // Spinner position 1 reads the distance as km, and 0 dBi is a gain ratio of 1.
        screen.select(R.id.spFsDistance, 1);
        screen.click(R.id.bBasicCalc);
        assertEquals("E = 54.77 mV/m", screen.text(R.id.tvFsAnsValue));
    }
}
