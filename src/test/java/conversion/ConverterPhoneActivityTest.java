/*
 * Robolectric tests that drive ConverterPhoneActivity page by page through PhoneScreen. Each test
 * opens a page by position, ticks the source and target radio buttons, types a value, optionally
 * picks a spinner unit, presses Calculate and compares the text shown. Positions 0 to 5 are power,
 * voltage, terminated load, field strength, decibel ratio and noise temperature; the last two are
 * ToolFragment subclasses. The expected strings are the rounded figures the screen displays, next
 * to hand-worked sums.
 */
package conversion;

import static org.junit.Assert.assertEquals;

import android.widget.RadioButton;

import com.welvoza.rfcalculatorpro.Activities.ConverterPhoneActivity;
import com.welvoza.rfcalculatorpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.PhoneScreen;

/**
 * The six converter tools through ConverterPhoneActivity: one test per conversion that the radio
 * buttons pick, each against a figure worked by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class ConverterPhoneActivityTest {

    /**
     * Reassigned by each open, so later calls act on the page opened most recently.
     */
    private PhoneScreen screen;

    private void open(int position) {
        screen = new PhoneScreen(ConverterPhoneActivity.class, position);
    }

    /**
     * setChecked fires the radio group's change listener in the same way a user tap does.
     */
    private void check(int id) {
        ((RadioButton) screen.activity.findViewById(id)).setChecked(true);
    }

    /** Picks the two units, enters the value and an optional spinner unit, and calculates. */
    private String convert(int position, int from, int to, int input, String value, int spinner, int unit,
                           int answerValue, int answerSymbol) {
        // The order matters on the terminated page, where choosing the source unit sets the 50 Ω
        // preset that terminated relies on.
        open(position);
        check(from);
        check(to);
        screen.type(input, value);
        // A spinner id of 0 means the page has no unit spinner, as on the field strength page.
        if (spinner != 0) {
            screen.select(spinner, unit);
        }
        screen.click(R.id.bBasicCalc);
        // The value and the symbol live in separate views, so they are joined with one space for
        // comparison.
        return screen.text(answerValue) + " " + screen.text(answerSymbol);
    }

    private String power(int from, int to, String value, int wattUnit) {
        return convert(0, from, to, R.id.etConPowKnown, value, R.id.spConPowWatt, wattUnit,
                R.id.tvConPowAnsValue, R.id.tvConPowAnsSymbol);
    }

    private String voltage(int from, int to, String value, int voltUnit) {
        return convert(1, from, to, R.id.etConVoltKnown, value, R.id.spConVoltVolt, voltUnit,
                R.id.tvConVoltAnsValue, R.id.tvConVoltAnsSymbol);
    }

    /** Z is 50, the RF preset that choosing a source unit sets, in the Z unit picked (7 = kΩ, 8 = Ω). */
    private String terminated(int from, int to, int input, String value, int zUnit) {
        return convert(2, from, to, input, value, R.id.spConTermZ, zUnit, R.id.tvConTermAnsValue,
                R.id.tvConTermAnsSymbol);
    }

    private String field(int from, int to, String value) {
        // Field strength conversions have no unit spinner, so 0 is passed for both the spinner and
        // the unit.
        return convert(3, from, to, R.id.etConFSKnown, value, 0, 0, R.id.tvConFSAnsValue, R.id.tvConFSAnsSymbol);
    }

    // Power conversion (watt spinner: 7 = kW, 8 = W)

    @Test
    public void dbmToWatt() {
        // 10^((30 - 30) / 10) = 1 W
        assertEquals("1 W", power(R.id.rbConPowFromDbm, R.id.rbConPowToWatt, "30", 8));
        // The name line echoes the input with its source unit and an equals sign.
        assertEquals("30 dBm =", screen.text(R.id.tvConPowAnsName));
    }

    @Test
    public void wattToDbm() {
        // 10·log10(2) + 30 = 33.0103 dBm
        assertEquals("33.0103 dBm", power(R.id.rbConPowFromWatt, R.id.rbConPowToDbm, "2", 8));
    }

    @Test
    public void dbwToWatt() {
        // 10^(20 / 10) = 100 W
        assertEquals("100 W", power(R.id.rbConPowFromDbw, R.id.rbConPowToWatt, "20", 8));
    }

    @Test
    public void wattToDbw() {
        // 5 kW: 10·log10(5000) = 36.9897 dBW
        assertEquals("36.9897 dBW", power(R.id.rbConPowFromWatt, R.id.rbConPowToDbw, "5", 7));
        // The echoed input keeps the chosen kW unit, not the 5000 W used in the sum.
        assertEquals("5 kW =", screen.text(R.id.tvConPowAnsName));
    }

    @Test
    public void dbwToDbm() {
        // 7 + 30 = 37 dBm
        assertEquals("37 dBm", power(R.id.rbConPowFromDbw, R.id.rbConPowToDbm, "7", 8));
    }

    @Test
    public void dbmToDbw() {
        // 10 - 30 = -20 dBW
        assertEquals("-20 dBW", power(R.id.rbConPowFromDbm, R.id.rbConPowToDbw, "10", 8));
    }

    // Voltage conversion (volt spinner: 8 = V, 9 = mV); 0 dBu = √0.6 V = 0.7746 V

    @Test
    public void voltToDbuv() {
        // 1 mV: 20·log10(0.001) + 120 = 60 dBµV
        assertEquals("60 dBµV", voltage(R.id.rbConVoltFromVolt, R.id.rbConVoltToDbuv, "1", 9));
    }

    @Test
    public void voltToDbv() {
        // 20·log10(0.5) = -6.0206 dBV
        assertEquals("-6.0206 dBV", voltage(R.id.rbConVoltFromVolt, R.id.rbConVoltToDbv, "0.5", 8));
    }

    @Test
    public void voltToDbu() {
        // 20·log10(1 / 0.774597) = 2.2185 dBu
        assertEquals("2.2185 dBu", voltage(R.id.rbConVoltFromVolt, R.id.rbConVoltToDbu, "1", 8));
    }

    /**
     * The volt target shows its symbol as V rms, and 1.99526 appears rounded to 1.995.
     */
    @Test
    public void dbvToVolt() {
        // 10^(6 / 20) = 1.99526 V
        assertEquals("1.995 V rms", voltage(R.id.rbConVoltFromDbv, R.id.rbConVoltToVolt, "6", 8));
    }

    @Test
    public void dbvToDbuv() {
        // -20 + 120 = 100 dBµV
        assertEquals("100 dBµV", voltage(R.id.rbConVoltFromDbv, R.id.rbConVoltToDbuv, "-20", 8));
    }

    @Test
    public void dbvToDbu() {
        // 1 V is 2.2185 dBu
        assertEquals("2.2185 dBu", voltage(R.id.rbConVoltFromDbv, R.id.rbConVoltToDbu, "0", 8));
    }

    @Test
    public void dbuvToVolt() {
        // 10^((60 - 120) / 20) = 1 mV
        assertEquals("1 mV rms", voltage(R.id.rbConVoltFromDbuv, R.id.rbConVoltToVolt, "60", 8));
    }

    @Test
    public void dbuvToDbv() {
        // 100 - 120 = -20 dBV
        assertEquals("-20 dBV", voltage(R.id.rbConVoltFromDbuv, R.id.rbConVoltToDbv, "100", 8));
    }

    @Test
    public void dbuvToDbu() {
        // 120 dBµV = 1 V = 2.2185 dBu
        assertEquals("2.2185 dBu", voltage(R.id.rbConVoltFromDbuv, R.id.rbConVoltToDbu, "120", 8));
    }

    /**
     * Below 1 V the answer switches to mV, so 0.7746 V appears as 774.6 mV rms.
     */
    @Test
    public void dbuToVolt() {
        // 0 dBu = 0.7746 V = 774.6 mV
        assertEquals("774.6 mV rms", voltage(R.id.rbConVoltFromDbu, R.id.rbConVoltToVolt, "0", 8));
    }

    @Test
    public void dbuToDbv() {
        // 20·log10(0.774597) = -2.2185 dBV
        assertEquals("-2.2185 dBV", voltage(R.id.rbConVoltFromDbu, R.id.rbConVoltToDbv, "0", 8));
    }

    @Test
    public void dbuToDbuv() {
        // -2.2185 + 120 = 117.7815 dBµV
        assertEquals("117.7815 dBµV", voltage(R.id.rbConVoltFromDbu, R.id.rbConVoltToDbuv, "0", 8));
    }

    // Terminated load conversion; 10·log10(50) = 16.9897, 10·log10(50000) = 46.9897,
    // 20·log10(50000) = 93.9794

    @Test
    public void dbmToVoltAcross50Ohm() {
        // √(0.001 W × 50 Ω) = 0.22361 V
        assertEquals("223.6 mV", terminated(R.id.rbConTermFromDbm, R.id.rbConTermToVolt, R.id.etConTermDbm, "0", 8));
        // The Z line reports the impedance used, here the 50 Ω preset left in place.
        assertEquals("@ 50 Ω", screen.text(R.id.tvConTermAnsZValue));
    }

    @Test
    public void voltToDbm() {
        // 10·log10(1000 / 50) + 20·log10(1) = 13.0103 dBm
        assertEquals("13.0103 dBm", terminated(R.id.rbConTermFromVolt, R.id.rbConTermToDbm, R.id.etConTermVolt, "1", 8));
    }

    /**
     * Here Z is typed as 1 and the spinner is set to kΩ, overriding the preset, and the Z line
     * echoes 1 kΩ.
     */
    @Test
    public void dbmToDbuvAcrossOneKiloOhm() {
        // Z = 1 kΩ (spinner 7): 0 + 10·log10(1000) + 90 = 120 dBµV
        open(2);
        check(R.id.rbConTermFromDbm);
        check(R.id.rbConTermToDbuv);
        screen.type(R.id.etConTermDbm, "0");
        screen.type(R.id.etConTermZ, "1");
        screen.select(R.id.spConTermZ, 7);
        screen.click(R.id.bBasicCalc);
        assertEquals("120 dBµV", screen.text(R.id.tvConTermAnsValue) + " " + screen.text(R.id.tvConTermAnsSymbol));
        assertEquals("@ 1 kΩ", screen.text(R.id.tvConTermAnsZValue));
    }

    /**
     * Spinner 7 turns the 50 preset into 50 kΩ, and the next three tests use the same value.
     */
    @Test
    public void dbuvToDbmAcross50KiloOhm() {
        // 100 - 46.9897 - 90 = -36.9897 dBm
        assertEquals("-36.9897 dBm", terminated(R.id.rbConTermFromDbuv, R.id.rbConTermToDbm, R.id.etConTermDbuv, "100", 7));
    }

    @Test
    public void dbmToDbuaAcross50KiloOhm() {
        // 0 - 46.9897 + 90 = 43.0103 dBµA
        assertEquals("43.0103 dBµA", terminated(R.id.rbConTermFromDbm, R.id.rbConTermToDbua, R.id.etConTermDbm, "0", 7));
    }

    @Test
    public void dbuaToDbmAcross50KiloOhm() {
        // 80 + 46.9897 - 90 = 36.9897 dBm
        assertEquals("36.9897 dBm", terminated(R.id.rbConTermFromDbua, R.id.rbConTermToDbm, R.id.etConTermDbua, "80", 7));
    }

    @Test
    public void dbuaToDbuvAcross50KiloOhm() {
        // 73 + 93.9794 = 166.9794 dBµV
        assertEquals("166.9794 dBµV", terminated(R.id.rbConTermFromDbua, R.id.rbConTermToDbuv, R.id.etConTermDbua, "73", 7));
    }

    /**
     * The TV preset radio sets Z to 75 Ω. Later only the Z spinner changes and Calculate is
     * pressed again, so the same page recalculates with 75 kΩ.
     */
    @Test
    public void dbuvToDbuaAcrossTvPreset() {
        // Z = 75 Ω: 100 - 20·log10(75) = 100 - 37.5012 = 62.4988 dBµA
        open(2);
        check(R.id.rbConTermFromDbuv);
        check(R.id.rbConTermToDbua);
        check(R.id.rbConTermPreTV);
        screen.type(R.id.etConTermDbuv, "100");
        screen.click(R.id.bBasicCalc);
        assertEquals("62.4988", screen.text(R.id.tvConTermAnsValue));
        assertEquals("@ 75 Ω", screen.text(R.id.tvConTermAnsZValue));

        // Z = 75 kΩ: 100 - 20·log10(75000) = 2.4988 dBµA
        screen.select(R.id.spConTermZ, 7);
        screen.click(R.id.bBasicCalc);
        assertEquals("2.4988", screen.text(R.id.tvConTermAnsValue));
    }

    // Field strength conversion; 377 Ω free space

    @Test
    public void dbuvPerMetreToVoltPerMetre() {
        // 10^((120 - 120) / 20) = 1 V/m
        assertEquals("1 V/m", field(R.id.rbConFSFromDbuvM, R.id.rbConFSToVM, "120"));
    }

    /**
     * These field tests rest on fixed offsets: 115.8 dB between dBµV/m and dBmW/m², 51.5 dB
     * between dBµV/m and dBµA/m, and 2 dB between dBµA/m and dBpT.
     */
    @Test
    public void dbuvPerMetreToDbmwPerSquareMetre() {
        // 120 - 115.8 = 4.2
        assertEquals("4.2 dBmW/m²", field(R.id.rbConFSFromDbuvM, R.id.rbConFSToDbmwM, "120"));
    }

    @Test
    public void dbuvPerMetreToDbuaPerMetre() {
        // 100 - 51.5 = 48.5
        assertEquals("48.5 dBµA/m", field(R.id.rbConFSFromDbuvM, R.id.rbConFSToDbuaM, "100"));
    }

    @Test
    public void voltPerMetreToDbuvPerMetre() {
        // 20·log10(0.001) + 120 = 60
        assertEquals("60 dBµV/m", field(R.id.rbConFSFromVM, R.id.rbConFSToDbuvM, "0.001"));
    }

    /**
     * Power density divides E² by the 377 Ω free-space impedance, and 0.26525 shows as 0.2653.
     */
    @Test
    public void voltPerMetreToWattPerSquareMetre() {
        // 10² / 377 = 0.26525
        assertEquals("0.2653 W/m²", field(R.id.rbConFSFromVM, R.id.rbConFSToWM, "10"));
    }

    @Test
    public void dbmwPerSquareMetreToDbuvPerMetre() {
        // 0 + 115.8 = 115.8
        assertEquals("115.8 dBµV/m", field(R.id.rbConFSFromDbmwM, R.id.rbConFSToDbuvM, "0"));
    }

    @Test
    public void dbuaPerMetreToDbuvPerMetre() {
        // 0 + 51.5 = 51.5
        assertEquals("51.5 dBµV/m", field(R.id.rbConFSFromDbuaM, R.id.rbConFSToDbuvM, "0"));
    }

    @Test
    public void dbuaPerMetreToDbpt() {
        // 10 + 2 = 12
        assertEquals("12 dBpT", field(R.id.rbConFSFromDbuaM, R.id.rbConFSToDbpt, "10"));
    }

    @Test
    public void dbptToDbuaPerMetre() {
        // 10 - 2 = 8
        assertEquals("8 dBµA/m", field(R.id.rbConFSFromDbpt, R.id.rbConFSToDbuaM, "10"));
    }

    /**
     * The reverse takes √(S × 377), so 1 W/m² gives 19.4165 V/m.
     */
    @Test
    public void wattPerSquareMetreToVoltPerMetre() {
        // √(1 × 377) = 19.41649
        assertEquals("19.4165 V/m", field(R.id.rbConFSFromWM, R.id.rbConFSToVM, "1"));
    }

    // The two new tools

    @Test
    public void decibelToRatios() {
        // 10^(15 / 10) = 31.62, 10^(15 / 20) = 5.623
        open(4);
        // Position 4 is ConverterFifthFragment, which needs only the dB entry and no radio
        // buttons.
        screen.type(R.id.etConvDbRatioDb, "15");
        screen.click(R.id.bBasicCalc);
        assertEquals("31.62", screen.text(R.id.tvConvDbRatioPower));
        assertEquals("5.623", screen.text(R.id.tvConvDbRatioVoltage));
    }

    @Test
    public void noiseFigureToTemperature() {
        // 290 × (10^(3 / 10) - 1) = 290 × 0.99526 = 288.6 K
        open(5);
        // Position 5 is ConverterSixthFragment, whose answer view holds the bare number without K.
        screen.type(R.id.etConvNoiseFigure, "3");
        screen.click(R.id.bBasicCalc);
        assertEquals("288.6", screen.text(R.id.tvConvNoiseTemp));
    }

    // Toasts and the on-screen keypad

    @Test
    public void emptyFieldsShowToasts() {
        // The power page and the noise page report an empty field with different toasts:
        // enter_value here, and enter_all_fields from ToolFragment's catch below.
        open(0);
        check(R.id.rbConPowFromDbm);
        check(R.id.rbConPowToWatt);
        screen.click(R.id.bBasicCalc);
        assertEquals(screen.activity.getString(R.string.enter_value), ShadowToast.getTextOfLatestToast());

        // ToolFragment's read throws on the empty noise figure, so runCalculation shows its toast.
        open(5);
        screen.click(R.id.bBasicCalc);
        assertEquals(screen.activity.getString(R.string.enter_all_fields), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keypadEntersAndCalculates() {
        // useKeypad is called before open because the keyboard choice is read when the page's view
        // is built.
        PhoneScreen.useKeypad();
        // 20 dBW = 10^(20 / 10) = 100 W
        open(0);
        check(R.id.rbConPowFromDbw);
        check(R.id.rbConPowToWatt);
        // Keys 2 then 0 type 20 into the input, and the keypad's own Calculate key replaces
        // bBasicCalc.
        screen.click(R.id.bNSKB2);
        screen.click(R.id.bNSKB0);
        screen.click(R.id.bNSKBCalc);
        assertEquals("100 W", screen.text(R.id.tvConPowAnsValue) + " " + screen.text(R.id.tvConPowAnsSymbol));
    }
}
