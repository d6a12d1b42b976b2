/*
 * Runs an Android screen that converts between frequency, a chosen fraction of a wavelength, and
 * period, using the speed of light divided by the square root of a relative permittivity. One
 * radio group picks which of calcWavelength, calcFrequency or calcPeriod runs. Picking a mode
 * calls showFractionMode or showPeriodMode, which rebuild what is visible and wipe the inputs.
 * Picking a fraction in the second group calls showInputsForSelection and recomputes. Input comes
 * either from the device keyboard with basic Calc and Clear buttons, or from an on-screen keypad
 * driven by onClick and onTouch; a shared-preferences flag read once in bindViews decides which.
 * Each calculation reads the unit spinners and selected fraction into fields at call time, formats
 * the result through a formatter object and highlights the answer rows.
 */
package app.calc.wavelength;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welvoza.rfcalculatorpro.R;

import app.conversion.FrequencyFormatter;
import app.conversion.PeriodFormatter;
import app.conversion.units.UnitSpinnerReader;
import results.CoverageResult;

/**
 * Acts as the listener for its own buttons, both radio groups and the three keypad-driven text
 * fields, so each callback branches on the view id or checked id.
 */
public class WavelengthFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener {

    /**
     * Background resource for idle answer rows; bindViews sets it to 0, and
     * setBackgroundResource(0) removes the row background.
     */
    private int defaultBackground;

    /**
     * Drawable resource that marks answer rows holding a fresh result.
     */
    private int activeBackground;

    private View rootView;

    private Context context;

    /**
     * Multiplier from the frequency unit spinner, refreshed at the start of each wavelength or
     * period calculation.
     */
    private double frequencyUnitScale;

    private UnitSpinnerReader frequencyUnits;

    /**
     * Last parsed frequency; calcPeriod stores it already multiplied by the unit scale, while
     * calcWavelength stores the raw entry.
     */
    private double frequencyValue;

    /**
     * Holds the parsed entry in calcFrequency but the computed result in calcWavelength.
     */
    private double wavelengthValue;

    /**
     * Factor from the wavelength spinner that multiplies the numerator in calcFrequency; it starts
     * at 0, and updateLengthUnit leaves it unchanged for positions outside 0 to 6.
     */
    private double lengthUnitScale;

    /**
     * Fraction of a full wave from the second radio group or the custom field; it keeps its
     * previous value while no fraction button is checked.
     */
    private double waveFraction;

    private double permittivityValue;

    private String wavelengthSymbol;

    /**
     * Mode-heading text for each fixed fraction, loaded from resources in bindViews and shown by
     * onCheckedChanged.
     */
    private String fullWaveLabel;

    private String threeQuarterWaveLabel;

    private String fiveEighthsWaveLabel;

    private String quarterWaveLabel;

    private String halfWaveLabel;

    /**
     * Short fraction names that updateFractionScale copies into fractionSymbol as answer-name
     * prefixes.
     */
    private String halfLabel;

    private String quarterLabel;

    private String fiveEighthsLabel;

    private String threeQuarterLabel;

    /**
     * Prefix placed before the wavelength symbol in the answer name: empty for a full wave, and
     * the raw custom text for a custom fraction.
     */
    private String fractionSymbol;

    private String calculateLabel;

    private EditText frequencyInput;

    /**
     * Keypad target, taken from whichever of the three keypad fields has focus; it keeps the last
     * target when none does and is null until one first gains focus.
     */
    private EditText focusedInput;

    private EditText wavelengthInput;

    private EditText customWavelengthInput;

    private EditText permittivityInput;

    private RadioButton calcFrequencyButton;

    private RadioButton calcWavelengthButton;

    private RadioButton calcPeriodButton;

    private RadioButton fullWaveButton;

    private RadioButton threeQuarterButton;

    private RadioButton fiveEighthsButton;

    private RadioButton quarterButton;

    private RadioButton halfButton;

    private RadioButton customWavelengthButton;

    private RadioGroup wavelengthRadioGroup;

    private TextView calcLabel;

    private TextView enterValuesLabel;

    private TextView frequencyLabel;

    private String frequencyLabelText;

    private TextView wavelengthLabel;

    private String wavelengthLabelText;

    private TextView permittivityLabel;

    private TextView permittivitySymbolLabel;

    private TextView ansNameLabel;

    private TextView ansValueLabel;

    private TextView ansSymbolLabel;

    private TextView ansImpNameLabel;

    private TextView ansImpValueLabel;

    private TextView ansImpSymbolLabel;

    private Spinner frequencySpinner;

    private Spinner wavelengthSpinner;

    private Button basicCalcButton;

    private Button basicClearButton;

    /**
     * Read once in bindViews, defaulting to true; it decides which onClick branch runs, whether
     * touch listeners are attached and which button set is shown.
     */
    private boolean useDeviceKeyboard;

    private TableRow ansRow;

    private TableRow ansImpRow;

    private TextView customWavelengthLabel;

    private TextView modeLabel;

    private TextView customSymbolLabel;

    private TableLayout numberKeyboard;

    /**
     * Speed of light in metres per second, the numerator of both the wavelength and frequency
     * formulas.
     */
    private double speedOfLight = 2.99792458E8;

    /**
     * Toast text shown when a calculation cannot parse its inputs.
     */
    private String enterValueMessage;

    /**
     * Attached only to the three keypad fields, and only when the on-screen keypad is in use. The
     * touch still reaches the field, so it moves its cursor and takes focus, and the saved input
     * type is restored straight after. Returning true consumes the event, so the field's default
     * touch handling does not run a second time.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The touch is consumed here, so performClick is called explicitly to keep click-based and
        // accessibility behaviour.
        view.performClick();
        // Pass the touch on with the input type cleared so the soft keyboard stays hidden
        switch (view.getId()) {
            case R.id.etWaveFreq:
                int savedInputType = frequencyInput.getInputType();
                frequencyInput.setInputType(InputType.TYPE_NULL);
                frequencyInput.onTouchEvent(event);
                frequencyInput.setInputType(savedInputType);
                frequencyInput.requestFocus();
                // The cursor is forced to the end because keypad digits are appended, not inserted
                // at the cursor.
                frequencyInput.setSelection(frequencyInput.getText().length());
                break;

            case R.id.etWavelengthWavelength:
                savedInputType = wavelengthInput.getInputType();
                wavelengthInput.setInputType(InputType.TYPE_NULL);
                wavelengthInput.onTouchEvent(event);
                wavelengthInput.setInputType(savedInputType);
                wavelengthInput.requestFocus();
                wavelengthInput.setSelection(wavelengthInput.getText().length());
                break;

            case R.id.etWavelengthCustom:
                savedInputType = customWavelengthInput.getInputType();
                customWavelengthInput.setInputType(InputType.TYPE_NULL);
                customWavelengthInput.onTouchEvent(event);
                customWavelengthInput.setInputType(savedInputType);
                customWavelengthInput.requestFocus();
                customWavelengthInput.setSelection(customWavelengthInput.getText().length());
                break;
        }
        return (true);
    }

    /**
     * Switches between the two input layouts: keypad visible with the basic buttons hidden, or the
     * reverse. hideBasicButtons hides all three instead, for the stage where no input is shown.
     */
    private void updateKeyboardVisibility() {
        if (useDeviceKeyboard) {
            numberKeyboard.setVisibility(View.GONE);
            basicCalcButton.setVisibility(View.VISIBLE);
            basicClearButton.setVisibility(View.VISIBLE);
        }
        if (!useDeviceKeyboard) {
            numberKeyboard.setVisibility(View.VISIBLE);
            basicCalcButton.setVisibility(View.GONE);
            basicClearButton.setVisibility(View.GONE);
        }
    }

    /**
     * With the device keyboard only the basic Calc and Clear ids are handled, and other ids do
     * nothing. With the keypad, every button first passes the digit-and-dot check, then the id
     * switch handles Calc, Clear, Back and Sign; digit ids match no case. Any exception in keypad
     * handling, including focusedInput still being null because no keypad field has had focus,
     * shows the select-known-value toast.
     */
    @Override
    public void onClick(View view) {
        if (useDeviceKeyboard) {
            switch (view.getId()) {
                // Runs the calculation for whichever mode button is checked; with none checked
                // nothing is computed.
                case R.id.bBasicCalc:
                    if (calcWavelengthButton.isChecked()) {
                        calcWavelength();
                    }
                    if (calcFrequencyButton.isChecked()) {
                        calcFrequency();
                    }
                    if (calcPeriodButton.isChecked()) {
                        calcPeriod();
                    }
                    break;
                case R.id.bBasicClear:
                    clearInputs();
                    break;
            }
        }
        if (!useDeviceKeyboard) {
            try {
                Button btn = (Button) view;
                String btnText = btn.getText().toString();
                // If none of the three fields has focus, focusedInput keeps the target it had on
                // the last press.
                if (frequencyInput.hasFocus()) {
                    focusedInput = frequencyInput;
                }
                if (wavelengthInput.hasFocus()) {
                    focusedInput = wavelengthInput;
                }
                if (customWavelengthInput.hasFocus()) {
                    focusedInput = customWavelengthInput;
                }
                Editable editable = focusedInput.getText();
                // Membership is a substring test on the button label, so a label such as "7" or
                // "." counts as numeric input.
                String numInput = "0123456789.";
                int start = focusedInput.getSelectionStart();
                if (numInput.contains(btnText)) {
                    // A second decimal point is refused with a short toast instead of being
                    // appended, e.g. "3.1" stays as it is when '.' is pressed.
                    if (btnText.equals(".") && editable.toString().contains(".")) {
                        Toast.makeText(context, "'.'", Toast.LENGTH_SHORT).show();
                    } else {
                        if (numInput.contains(btnText)) {
                            // Digits always go to the end of the text, whatever the cursor
                            // position.
                            focusedInput.append(btnText);
                        }
                    }
                }
                switch (view.getId()) {
                    case R.id.bNSKBCalc:
                        if (calcWavelengthButton.isChecked()) {
                            calcWavelength();
                        }
                        if (calcFrequencyButton.isChecked()) {
                            calcFrequency();
                        }
                        if (calcPeriodButton.isChecked()) {
                            calcPeriod();
                        }
                        break;
                    case R.id.bNSKBClear:
                        clearInputs();
                        break;
                    case R.id.bNSKBBack:
                        // Backspace removes the character just before the selection start, so
                        // unlike digit entry it follows the cursor; at position 0 it does nothing.
                        if (editable != null && start > 0) {
                            editable.delete(start - 1, start);
                        }
                        break;
                    case R.id.bNSKBSign:
                        String currentInput = focusedInput.getText().toString();
                        int currentLength = currentInput.length();
                        if (currentLength > 0) {
                            try {
                                // Sign toggling skips empty text and a lone "0"; otherwise it
                                // strips or adds a leading minus, e.g. "12" becomes "-12" and
                                // back, then moves the cursor to the end.
                                if (!currentInput.equals("0")) {
                                    if (currentInput.charAt(0) == '-') {
                                        currentInput = currentInput.subSequence(1, currentLength).toString();
                                        focusedInput.setText(currentInput);
                                    } else {
                                        currentInput = "-" + currentInput;
                                        focusedInput.setText(currentInput);
                                    }
                                    focusedInput.setSelection(focusedInput.length());
                                }
                            } catch (IndexOutOfBoundsException e) {
                                Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                Toast.makeText(context, getString(R.string.select_known_value), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Both radio groups report here, so calculation-mode ids and fraction ids share one switch.
     * Mode ids rebuild the layout through showFractionMode or showPeriodMode, and both clear all
     * inputs. Fraction ids update the heading, reveal the inputs for the current mode and
     * recalculate when the needed field already has text.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbWavelengthCalcWavelength:
                calcLabel.setText(calculateLabel + ": " + wavelengthLabelText + " (" + wavelengthSymbol + ")");
                showFractionMode();
                break;

            case R.id.rbWavelengthFull:
                modeLabel.setText(wavelengthLabelText + ": " + fullWaveLabel);
                showInputsForSelection();
                customWavelengthLabel.setVisibility(View.GONE);
                customWavelengthInput.setVisibility(View.GONE);
                customSymbolLabel.setVisibility(View.GONE);
                calculateIfFilled();
                break;

            case R.id.rbWavelengthThreeQuarter:
                modeLabel.setText(wavelengthLabelText + ": " + threeQuarterWaveLabel);
                showInputsForSelection();
                customWavelengthLabel.setVisibility(View.GONE);
                customWavelengthInput.setVisibility(View.GONE);
                customSymbolLabel.setVisibility(View.GONE);
                calculateIfFilled();
                break;

            case R.id.rbWavelengthFiveEights:
                modeLabel.setText(wavelengthLabelText + ": " + fiveEighthsWaveLabel);
                showInputsForSelection();
                customWavelengthLabel.setVisibility(View.GONE);
                customWavelengthInput.setVisibility(View.GONE);
                customSymbolLabel.setVisibility(View.GONE);
                calculateIfFilled();
                break;

            case R.id.rbWavelengthQuarter:
                modeLabel.setText(wavelengthLabelText + ": " + quarterWaveLabel);
                showInputsForSelection();
                customWavelengthLabel.setVisibility(View.GONE);
                customWavelengthInput.setVisibility(View.GONE);
                customSymbolLabel.setVisibility(View.GONE);
                calculateIfFilled();
                break;

            case R.id.rbWavelengthHalf:
                modeLabel.setText(wavelengthLabelText + ": " + halfWaveLabel);
                showInputsForSelection();
                customWavelengthLabel.setVisibility(View.GONE);
                customWavelengthInput.setVisibility(View.GONE);
                customSymbolLabel.setVisibility(View.GONE);
                calculateIfFilled();
                break;

            // Unlike the fixed fractions this case does not recalculate, and it also shows the
            // custom fraction field so a value can be typed before calculating.
            case R.id.rbWavelengthCustom:
                modeLabel.setText(wavelengthLabelText + ": " + getString(R.string.custom));
                showInputsForSelection();
                customWavelengthLabel.setVisibility(View.VISIBLE);
                customWavelengthInput.setVisibility(View.VISIBLE);
                customSymbolLabel.setVisibility(View.VISIBLE);
                break;

            case R.id.rbWavelengthCalcFreq:
                calcLabel.setText(calculateLabel + ": " + frequencyLabelText);
                showFractionMode();
                break;

            // Period mode hides the fraction group and moves focus to the frequency field, the
            // only input it reads.
            case R.id.rbWavelengthCalcPeriod:
                calcLabel.setText(calculateLabel + ": " + "Period (T)");
                showPeriodMode();
                frequencyInput.requestFocus();
                break;
        }
    }

    /**
     * Recomputes after a fraction change only when the mode's source field is non-empty, so
     * switching fractions before typing shows no error toast. There is no period branch because
     * period mode hides the fraction buttons.
     */
    private void calculateIfFilled() {
        if ((calcWavelengthButton.isChecked()) && (!frequencyInput.getText().toString().equals(""))) {
            calcWavelength();
        }
        if ((calcFrequencyButton.isChecked()) && (!wavelengthInput.getText().toString().equals(""))) {
            calcFrequency();
        }
    }

    /**
     * Lays out period mode: only the frequency field and its spinner are shown, then the keypad or
     * basic buttons are restored and all inputs and highlights are reset.
     */
    private void showPeriodMode() {
        modeLabel.setVisibility(View.GONE);
        fullWaveButton.setVisibility(View.GONE);
        threeQuarterButton.setVisibility(View.GONE);
        fiveEighthsButton.setVisibility(View.GONE);
        quarterButton.setVisibility(View.GONE);
        halfButton.setVisibility(View.GONE);
        customWavelengthButton.setVisibility(View.GONE);
        customWavelengthLabel.setVisibility(View.GONE);
        customWavelengthInput.setVisibility(View.GONE);
        customSymbolLabel.setVisibility(View.GONE);
        enterValuesLabel.setVisibility(View.VISIBLE);
        frequencyLabel.setVisibility(View.VISIBLE);
        frequencyInput.setVisibility(View.VISIBLE);
        frequencySpinner.setVisibility(View.VISIBLE);
        wavelengthLabel.setVisibility(View.GONE);
        wavelengthInput.setVisibility(View.GONE);
        wavelengthSpinner.setVisibility(View.GONE);
        permittivityLabel.setVisibility(View.GONE);
        permittivityInput.setVisibility(View.GONE);
        permittivitySymbolLabel.setVisibility(View.GONE);
        updateKeyboardVisibility();
        clearInputs();
        ansRow.setBackgroundResource(defaultBackground);
        ansImpRow.setBackgroundResource(defaultBackground);
    }

    /**
     * Shows and focuses the source field for the current mode, so keypad input lands there:
     * frequency in wavelength mode, wavelength in frequency mode. Permittivity is shown in both
     * fraction-based modes, and the input buttons return through updateKeyboardVisibility.
     */
    private void showInputsForSelection() {
        if (calcFrequencyButton.isChecked()) {
            frequencyLabel.setVisibility(View.GONE);
            frequencyInput.setVisibility(View.GONE);
            frequencySpinner.setVisibility(View.GONE);
            wavelengthLabel.setVisibility(View.VISIBLE);
            wavelengthInput.setVisibility(View.VISIBLE);
            wavelengthInput.requestFocus();
            wavelengthSpinner.setVisibility(View.VISIBLE);
        }
        if (calcWavelengthButton.isChecked()) {
            frequencyLabel.setVisibility(View.VISIBLE);
            frequencyInput.setVisibility(View.VISIBLE);
            frequencyInput.requestFocus();
            frequencySpinner.setVisibility(View.VISIBLE);
            wavelengthLabel.setVisibility(View.GONE);
            wavelengthInput.setVisibility(View.GONE);
            wavelengthSpinner.setVisibility(View.GONE);
        }
        enterValuesLabel.setVisibility(View.VISIBLE);
        permittivityLabel.setVisibility(View.VISIBLE);
        permittivityInput.setVisibility(View.VISIBLE);
        permittivitySymbolLabel.setVisibility(View.VISIBLE);
        updateKeyboardVisibility();
    }

    /**
     * Resets to the fraction-choice stage of wavelength or frequency mode. Only the fraction
     * buttons stay visible, and every input and action button is hidden until a fraction is
     * picked, which goes through onCheckedChanged to showInputsForSelection.
     */
    private void showFractionMode() {
        modeLabel.setVisibility(View.VISIBLE);
        modeLabel.setText(wavelengthLabelText);
        fullWaveButton.setVisibility(View.VISIBLE);
        threeQuarterButton.setVisibility(View.VISIBLE);
        fiveEighthsButton.setVisibility(View.VISIBLE);
        quarterButton.setVisibility(View.VISIBLE);
        halfButton.setVisibility(View.VISIBLE);
        customWavelengthButton.setVisibility(View.VISIBLE);
        customWavelengthLabel.setVisibility(View.GONE);
        customWavelengthInput.setVisibility(View.GONE);
        customSymbolLabel.setVisibility(View.GONE);
        enterValuesLabel.setVisibility(View.GONE);
        frequencyLabel.setVisibility(View.GONE);
        frequencyInput.setVisibility(View.GONE);
        frequencySpinner.setVisibility(View.GONE);
        wavelengthLabel.setVisibility(View.GONE);
        wavelengthInput.setVisibility(View.GONE);
        wavelengthSpinner.setVisibility(View.GONE);
        permittivityLabel.setVisibility(View.GONE);
        permittivityInput.setVisibility(View.GONE);
        permittivitySymbolLabel.setVisibility(View.GONE);
        hideBasicButtons();
        // The listener is detached around clearCheck so clearing the fraction group does not
        // dispatch back into onCheckedChanged in the middle of this reset.
        wavelengthRadioGroup.setOnCheckedChangeListener(null);
        wavelengthRadioGroup.clearCheck();
        wavelengthRadioGroup.setOnCheckedChangeListener(this);
        clearInputs();
        ansRow.setBackgroundResource(defaultBackground);
        ansImpRow.setBackgroundResource(defaultBackground);
    }

    /**
     * Maps the wavelength spinner position to a fixed factor, so the mapping depends on the item
     * order of the wavelength_array resource. Position 2 gives 1, the default that clearInputs and
     * bindViews select.
     */
    private void updateLengthUnit() {
        if (wavelengthSpinner.getSelectedItemPosition() == 0) {
            lengthUnitScale = Math.pow(10, 3);
        }
        if (wavelengthSpinner.getSelectedItemPosition() == 1) {
            lengthUnitScale = Math.pow(10, 2);
        }
        if (wavelengthSpinner.getSelectedItemPosition() == 2) {
            lengthUnitScale = 1;
        }
        if (wavelengthSpinner.getSelectedItemPosition() == 3) {
            lengthUnitScale = Math.pow(10, -3);
        }
        if (wavelengthSpinner.getSelectedItemPosition() == 4) {
            lengthUnitScale = 39.37007874015748;
        }
        if (wavelengthSpinner.getSelectedItemPosition() == 5) {
            lengthUnitScale = 3.280839895013123;
        }
        if (wavelengthSpinner.getSelectedItemPosition() == 6) {
            lengthUnitScale = 0.000621371192237334;
        }
    }

    /**
     * Reads the checked fraction button into waveFraction and fractionSymbol. For custom, any
     * parseable number is used, e.g. "0.8" gives 0.8 with symbol "0.8". Text that Double.valueOf
     * rejects, including an empty field, is replaced with "1" and treated as a full wave.
     */
    private void updateFractionScale() {
        if (fullWaveButton.isChecked()) {
            waveFraction = 1;
            fractionSymbol = "";
        }
        if (threeQuarterButton.isChecked()) {
            waveFraction = 0.75;
            fractionSymbol = threeQuarterLabel;
        }
        if (fiveEighthsButton.isChecked()) {
            waveFraction = 0.625;
            fractionSymbol = fiveEighthsLabel;
        }
        if (quarterButton.isChecked()) {
            waveFraction = 0.25;
            fractionSymbol = quarterLabel;
        }
        if (halfButton.isChecked()) {
            waveFraction = 0.5;
            fractionSymbol = halfLabel;
        }
        if (customWavelengthButton.isChecked()) {
            try {
                waveFraction = Double.valueOf(customWavelengthInput.getText().toString());
                fractionSymbol = customWavelengthInput.getText().toString();
            } catch (Exception e) {
                customWavelengthInput.setText("1");
                waveFraction = 1;
                fractionSymbol = "";
            }
        }
    }

    /**
     * Returns the inputs to their starting state: empty text, permittivity 1 so the square-root
     * term is neutral, both spinners at position 2 and un-highlighted answer rows.
     */
    private void clearInputs() {
        ansNameLabel.setText("");
        ansImpNameLabel.setText("");
        ansValueLabel.setText("");
        ansImpValueLabel.setText("");
        ansSymbolLabel.setText("");
        ansImpSymbolLabel.setText("");
        frequencyInput.setText("");
        customWavelengthInput.setText("");
        wavelengthInput.setText("");
        permittivityInput.setText("1");
        frequencySpinner.setSelection(2);
        wavelengthSpinner.setSelection(2);
        ansRow.setBackgroundResource(defaultBackground);
        ansImpRow.setBackgroundResource(defaultBackground);
    }

    /**
     * Computes f = c × fraction × scale / (λ × √εr) from the wavelength field. Example: spinner
     * position 2 (scale 1), full wave, λ of 3 and εr of 1 give 2.99792458e8 / 3 ≈ 99930819 before
     * formatting. An empty entry clears the answer row; then parseDouble fails, and the catch
     * shows the enter-value toast.
     */
    private void calcFrequency() {
        updateLengthUnit();
        updateFractionScale();
        try {
            if (wavelengthInput.getText().toString().equals("")) {
                ansRow.setBackgroundResource(defaultBackground);
                ansNameLabel.setText("");
                ansValueLabel.setText("");
                ansSymbolLabel.setText("");
            }
            wavelengthValue = Double.parseDouble(wavelengthInput.getText().toString());
            permittivityValue = Double.parseDouble(permittivityInput.getText().toString());
            // Permittivity enters through its square root, so εr of 4 halves the result.
            frequencyValue = speedOfLight * waveFraction * lengthUnitScale / (wavelengthValue * Math.sqrt(permittivityValue));
            FrequencyFormatter formatter = new FrequencyFormatter(frequencyValue);
            ansNameLabel.setText(("f ="));
            String formattedValue = formatter.getValue();
            // The trailing space keeps a gap before the unit text in the next label.
            formattedValue = formattedValue + " ";
            ansValueLabel.setText(formattedValue);
            String formattedSymbol = formatter.getPrefix();
            // The formatter supplies only the prefix; the Hz unit is appended here.
            formattedSymbol = formattedSymbol + "Hz";
            ansSymbolLabel.setText(formattedSymbol);
            // Only the first answer row carries a frequency result, so only it is lit.
            highlightAnsRow();
        } catch (NumberFormatException nfe) {
            Toast.makeText(requireActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Computes λ = c / (f × multiplier × √εr) × fraction and fills two rows from CoverageResult's
     * metric and imperial getters. Example: entry 100, a spinner multiplier of 1e6, εr of 1 and a
     * quarter wave give 2.99792458e8 / 1e8 × 0.25 ≈ 0.7495 before formatting. The length spinner
     * is not read here; the output units come from the formatter.
     */
    private void calcWavelength() {
        try {
            updateFractionScale();
            // A new reader is built on every call so the multiplier follows the spinner's current
            // selection.
            frequencyUnits = new UnitSpinnerReader(frequencySpinner);
            frequencyUnitScale = frequencyUnits.getMultiplier();
            // An empty frequency clears both answer rows; then parseDouble fails, and the catch
            // shows the toast.
            if (frequencyInput.getText().toString().equals("")) {
                ansRow.setBackgroundResource(defaultBackground);
                ansNameLabel.setText("");
                ansImpNameLabel.setText("");
                ansValueLabel.setText("");
                ansImpValueLabel.setText("");
                ansSymbolLabel.setText("");
                ansImpSymbolLabel.setText("");
            }
            frequencyValue = Double.parseDouble(frequencyInput.getText().toString());
            permittivityValue = Double.parseDouble(permittivityInput.getText().toString());
            wavelengthValue = speedOfLight / (frequencyValue * frequencyUnitScale * Math.sqrt(permittivityValue)) * waveFraction;
            CoverageResult formatter = new CoverageResult(wavelengthValue);
            ansNameLabel.setText(fractionSymbol + wavelengthSymbol + " =");
            ansValueLabel.setText(formatter.getMetricValue());
            ansSymbolLabel.setText(formatter.getMetricSymbol());
            ansImpNameLabel.setText(fractionSymbol + wavelengthSymbol + " = ");
            ansImpValueLabel.setText(formatter.getImperialValue());
            ansImpSymbolLabel.setText(formatter.getImperialSymbol());
            highlightAnsRows();
        } catch (NumberFormatException nfe) {
            Toast.makeText(requireActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Lights both rows, since wavelength results fill both.
     */
    private void highlightAnsRows() {
        ansRow.setBackgroundResource(activeBackground);
        ansImpRow.setBackgroundResource(activeBackground);
    }

    /**
     * Single-row highlight for frequency and period results.
     */
    private void highlightAnsRow() {
        ansRow.setBackgroundResource(activeBackground);
    }

    /**
     * Used by showFractionMode so no input controls appear before a fraction is chosen;
     * updateKeyboardVisibility brings the right set back.
     */
    private void hideBasicButtons() {
        numberKeyboard.setVisibility(View.GONE);
        basicCalcButton.setVisibility(View.GONE);
        basicClearButton.setVisibility(View.GONE);
    }

    /**
     * Computes T = 1 / (entry × multiplier). Example: 50 with a multiplier of 1 gives 0.02, which
     * PeriodFormatter turns into a value and a unit. This catch takes any Exception, so an empty
     * or bad entry shows the same enter-value toast.
     */
    private void calcPeriod() {
        try {
            frequencyUnits = new UnitSpinnerReader(frequencySpinner);
            frequencyUnitScale = frequencyUnits.getMultiplier();

            if (frequencyInput.getText().toString().equals("")) {
                ansRow.setBackgroundResource(defaultBackground);
                ansNameLabel.setText("");
                ansValueLabel.setText("");
                ansSymbolLabel.setText("");
            }
            // frequencyValue is stored already scaled here, unlike in calcWavelength.
            frequencyValue = Double.parseDouble(frequencyInput.getText().toString()) * frequencyUnitScale;
            double periodValue = 1 / frequencyValue;
            PeriodFormatter formatter = new PeriodFormatter(periodValue);
            ansNameLabel.setText(("T ="));
            ansValueLabel.setText(formatter.getValue());
            ansSymbolLabel.setText(formatter.getUnit());
            highlightAnsRow();
        } catch (Exception e) {
            Toast.makeText(requireActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Must run after rootView is inflated. It looks up every view, loads strings once, sets
     * adapters and listeners, and reads the keyboard preference. useDeviceKeyboard is read before
     * touch listeners are attached depending on it, and each adapter is set before its spinner is
     * moved to position 2.
     */
    private void bindViews() {

        // Field initialisation
        context = requireActivity();
        SharedPreferences prefs = requireActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // The default of true selects the device keyboard until the preference says otherwise.
        useDeviceKeyboard = prefs.getBoolean("useDeviceKeyboard", true);
        // Insert calc image
        ImageView calcImage = (ImageView) rootView.findViewById(R.id.ivWavelength);
        calcImage.setImageResource(R.drawable.wavelength);
        // Get the text and labels
        calcLabel = (TextView) rootView.findViewById(R.id.tvWavelengthCalculate);
        modeLabel = (TextView) rootView.findViewById(R.id.tvWaveMeasure);
        customWavelengthLabel = (TextView) rootView.findViewById(R.id.tvWavelengthCustom);
        customSymbolLabel = (TextView) rootView.findViewById(R.id.tvWavelengthCustomSymbol);
        frequencyLabel = (TextView) rootView.findViewById(R.id.tvWaveFreq);
        wavelengthLabel = (TextView) rootView.findViewById(R.id.tvWavelengthWavelength);
        permittivityLabel = (TextView) rootView.findViewById(R.id.tvWavelengthEr);
        permittivitySymbolLabel = (TextView) rootView.findViewById(R.id.tvWavelengthErSymbol);
        enterValuesLabel = (TextView) rootView.findViewById(R.id.tvWavelengthEnterValues);
        ansNameLabel = (TextView) rootView.findViewById(R.id.tvWavelengthAnsName);
        ansImpNameLabel = (TextView) rootView.findViewById(R.id.tvWavelengthAnsImpName);
        ansValueLabel = (TextView) rootView.findViewById(R.id.tvWavelengthAnsValue);
        ansImpValueLabel = (TextView) rootView.findViewById(R.id.tvWavelengthAnsImpValue);
        ansSymbolLabel = (TextView) rootView.findViewById(R.id.tvWavelengthAnsSymbol);
        ansImpSymbolLabel = (TextView) rootView.findViewById(R.id.tvWavelengthAnsImpSymbol);
        // Setup Radio buttons
        RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.rgWavelengthCalc);
        wavelengthRadioGroup = (RadioGroup) rootView.findViewById(R.id.rgWavelengthWavelength);
        // Both groups share onCheckedChanged, which tells them apart by the checked id.
        radioGroup.setOnCheckedChangeListener(this);
        wavelengthRadioGroup.setOnCheckedChangeListener(this);
        calcFrequencyButton = (RadioButton) rootView.findViewById(R.id.rbWavelengthCalcFreq);
        calcWavelengthButton = (RadioButton) rootView.findViewById(R.id.rbWavelengthCalcWavelength);
        calcPeriodButton = (RadioButton) rootView.findViewById(R.id.rbWavelengthCalcPeriod);
        fullWaveButton = (RadioButton) rootView.findViewById(R.id.rbWavelengthFull);
        threeQuarterButton = (RadioButton) rootView.findViewById(R.id.rbWavelengthThreeQuarter);
        fiveEighthsButton = (RadioButton) rootView.findViewById(R.id.rbWavelengthFiveEights);
        quarterButton = (RadioButton) rootView.findViewById(R.id.rbWavelengthQuarter);
        halfButton = (RadioButton) rootView.findViewById(R.id.rbWavelengthHalf);
        customWavelengthButton = (RadioButton) rootView.findViewById(R.id.rbWavelengthCustom);
        // Setup spinners
        frequencySpinner = (Spinner) rootView.findViewById(R.id.spWaveFreq);
        wavelengthSpinner = (Spinner) rootView.findViewById(R.id.spWaveWavelength);
        // Get the text fields
        customWavelengthInput = (EditText) rootView.findViewById(R.id.etWavelengthCustom);
        frequencyInput = (EditText) rootView.findViewById(R.id.etWaveFreq);
        wavelengthInput = (EditText) rootView.findViewById(R.id.etWavelengthWavelength);
        permittivityInput = (EditText) rootView.findViewById(R.id.etWavelengthEr);
        // Set EditText ontouch listeners
        if (!useDeviceKeyboard) {
            // Permittivity gets no touch listener, so focusedInput only ever names one of these
            // three fields.
            customWavelengthInput.setOnTouchListener(this);
            frequencyInput.setOnTouchListener(this);
            wavelengthInput.setOnTouchListener(this);
        }
        // Get strings from res
        enterValueMessage = getString(R.string.enter_value);
        wavelengthLabelText = getString(R.string.wavelength);
        wavelengthSymbol = getString(R.string.wavelength_symbol);
        fullWaveLabel = getString(R.string.full_wave);
        threeQuarterWaveLabel = getString(R.string.three_quarter_wave);
        fiveEighthsWaveLabel = getString(R.string.five_eight_wave);
        quarterWaveLabel = getString(R.string.quarter_wave);
        halfWaveLabel = getString(R.string.half_wave);
        halfLabel = getString(R.string.half);
        quarterLabel = getString(R.string.quarter);
        fiveEighthsLabel = getString(R.string.five_eight);
        threeQuarterLabel = getString(R.string.three_quarter);
        calculateLabel = getString(R.string.calculate);
        frequencyLabelText = getString(R.string.frequency_f);
        // The wavelength mode button is labelled here from the wavelength word and symbol
        // resources.
        calcWavelengthButton.setText(wavelengthLabelText + " " + "(" + wavelengthSymbol + ")");
        // Setup spinner adapters
        ArrayAdapter<String> frequencySpinnerAdapter = new ArrayAdapter<String>(context, R.layout.spinner_text_item, getResources().getStringArray(
                R.array.frequency_short));
        frequencySpinnerAdapter.setDropDownViewResource(R.layout.spinner_list_item);
        frequencySpinner.setAdapter(frequencySpinnerAdapter);
        ArrayAdapter<String> wavelengthSpinnerAdapter = new ArrayAdapter<String>(context, R.layout.spinner_text_item, getResources().getStringArray(
                R.array.wavelength_array));
        wavelengthSpinnerAdapter.setDropDownViewResource(R.layout.spinner_list_item);
        wavelengthSpinner.setAdapter(wavelengthSpinnerAdapter);
        // Position 2 matches the default that clearInputs restores.
        frequencySpinner.setSelection(2);
        wavelengthSpinner.setSelection(2);
        basicCalcButton = (Button) rootView.findViewById(R.id.bBasicCalc);
        basicClearButton = (Button) rootView.findViewById(R.id.bBasicClear);
        Button nskbCalcButton = (Button) rootView.findViewById(R.id.bNSKBCalc);
        Button nskbClearButton = (Button) rootView.findViewById(R.id.bNSKBClear);
        Button nskbZeroButton = (Button) rootView.findViewById(R.id.bNSKB0);
        Button nskbOneButton = (Button) rootView.findViewById(R.id.bNSKB1);
        Button nskbTwoButton = (Button) rootView.findViewById(R.id.bNSKB2);
        Button nskbThreeButton = (Button) rootView.findViewById(R.id.bNSKB3);
        Button nskbFourButton = (Button) rootView.findViewById(R.id.bNSKB4);
        Button nskbFiveButton = (Button) rootView.findViewById(R.id.bNSKB5);
        Button nskbSixButton = (Button) rootView.findViewById(R.id.bNSKB6);
        Button nskbSevenButton = (Button) rootView.findViewById(R.id.bNSKB7);
        Button nskbEightButton = (Button) rootView.findViewById(R.id.bNSKB8);
        Button nskbNineButton = (Button) rootView.findViewById(R.id.bNSKB9);
        Button nskbDotButton = (Button) rootView.findViewById(R.id.bNSKBDot);
        Button nskbBackButton = (Button) rootView.findViewById(R.id.bNSKBBack);
        Button nskbSignButton = (Button) rootView.findViewById(R.id.bNSKBSign);
        basicCalcButton.setOnClickListener(this);
        basicClearButton.setOnClickListener(this);
        nskbCalcButton.setOnClickListener(this);
        nskbClearButton.setOnClickListener(this);
        nskbZeroButton.setOnClickListener(this);
        nskbOneButton.setOnClickListener(this);
        nskbTwoButton.setOnClickListener(this);
        nskbThreeButton.setOnClickListener(this);
        nskbFourButton.setOnClickListener(this);
        nskbFiveButton.setOnClickListener(this);
        nskbSixButton.setOnClickListener(this);
        nskbSevenButton.setOnClickListener(this);
        nskbEightButton.setOnClickListener(this);
        nskbNineButton.setOnClickListener(this);
        nskbDotButton.setOnClickListener(this);
        nskbBackButton.setOnClickListener(this);
        nskbSignButton.setOnClickListener(this);
        ansRow = (TableRow) rootView.findViewById(R.id.trAns);
        ansImpRow = (TableRow) rootView.findViewById(R.id.trAnsImp);
        // Answer rows switch between this drawable and no background at all.
        activeBackground = R.drawable.apptheme_textfield_activated_holo_dark;
        defaultBackground = 0;
        numberKeyboard = (TableLayout) rootView.findViewById(R.id.numberSignedKeyboard);
        // The keypad starts hidden even when it is the chosen input method; it appears once a
        // fraction or period mode calls updateKeyboardVisibility.
        numberKeyboard.setVisibility(View.GONE);
    }

    /**
     * rootView must be assigned before bindViews runs, since every lookup there goes through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.wavelength, container, false);
        // Register ui elements and set listeners
        bindViews();
        return rootView;
    }
}
