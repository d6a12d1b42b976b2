package app.conversion;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welvoza.rfcalculatorpro.R;

import java.text.DecimalFormat;

import app.conversion.units.UnitSpinnerReader;

/**
 * Power conversion screen converting between dBm, dBW and watts.
 */
public class PowerConversionFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, View.OnTouchListener {

    /** Parent group for the selected source-unit radio buttons. */
    private RadioGroup fromGroup;
    /** Parent group for the selected target-unit radio buttons. */
    private RadioGroup toGroup;
    /** Radio button that selects dBm as the source unit. */
    private RadioButton fromDbmButton;
    /** Radio button that selects watts as the source unit. */
    private RadioButton fromWattButton;
    /** Radio button that selects dBW as the source unit. */
    private RadioButton fromDbwButton;
    /** Radio button that selects watts as the target unit. */
    private RadioButton toWattButton;
    /** Radio button that selects dBm as the target unit. */
    private RadioButton toDbmButton;
    /** Radio button that selects dBW as the target unit. */
    private RadioButton toDbwButton;
    /** Label showing the selected conversion path. */
    private TextView selectionText;
    /** Label asking the user to choose the target unit. */
    private TextView toLabel;
    /** Label prompting for the known value after a target unit is selected. */
    private TextView knownLabel;
    /** Label showing the source unit beside the entry field. */
    private TextView knownValueLabel;
    /** Label naming the calculated answer. */
    private TextView answerNameView;
    /** Label showing the calculated numeric answer. */
    private TextView answerValueView;
    /** Label showing the answer unit, with its prefix for watt results. */
    private TextView answerSymbolView;
    /** Text field where the source value is entered. */
    private EditText valueInput;
    /** Spinner that selects the input power unit when watts are the source unit. */
    private Spinner wattSpinner;
    /** Context used to create the spinner adapter and show feedback. */
    private Context context;
    /** Decimal formatter used for dBm and dBW output values. */
    private DecimalFormat resultFormat;
    /** Formatter that splits a watt value into a display value and a unit prefix. */
    private FrequencyFormatter wattValue;
    /** Answer row, highlighted after a calculation. */
    private TableRow answerRow;
    /** Factor used to convert the selected watt input back to base watts. */
    private double wattFactor;

    /** Source value entered by the user. */
    private double inputValue;
    /** Numeric result before it is formatted for display. */
    private double resultValue;

    /** App preference controlling whether the device keyboard should be used. */
    private boolean useDeviceKeyboard;
    /** Fragment root view used to look up all controls. */
    private View rootView;
    /** Answer expression: the input value and its unit followed by " =". */
    private String expressionText;
    /** Selected source-unit label copied from the source radio group. */
    private String fromUnit;
    /** Selected target-unit label copied from the target radio group. */
    private String toUnit;
    /** Formatted numeric result displayed in the answer row. */
    private String resultText;
    /** Selection sentence used by the selection label. */
    private String selectionPrefix;
    /** Raw text from the input field. */
    private String inputText;
    /** Watt unit prefix of the result followed by "W". */
    private String resultWithUnit;
    /** Toast message shown when the entered number cannot be parsed. */
    private String invalidInputMessage;

    /** Signed numeric keypad shown when the device keyboard is not used. */
    private TableLayout signedKeyboard;
    /** Helper that converts the selected watt-prefixed spinner text to a watt factor. */
    private UnitSpinnerReader unitFactorHelper;

    /** Background resource highlighting the active calculator answer row. */
    private int activeRowBackground;
    /** Background resource returning the answer row to the inactive state. */
    private int inactiveRowBackground;

    /**
     * Calculate and Clear buttons for the device keyboard mode; they are visible only when that
     * preference is on.
     */
    private Button calcButton;
    private Button clearButton;

    /**
     * Converts the current dBm input to watts, formats the result with a Watts prefix,
     * shows the calculation in the answer row, and highlights that row.
     */
    private void convertDbmToWatt() {
        try {
            inputText = valueInput.getText().toString();

            // An empty or non-numeric entry throws NumberFormatException here, so the toast below
            // appears and the answer row keeps its previous state.
            inputValue = Double.parseDouble(inputText);
            // 30 dBm gives 10^0 = 1 W and 0 dBm gives 10^-3 = 0.001 W.
            resultValue = Math.pow(10, (((inputValue) -30)/10));

            wattValue = new FrequencyFormatter(resultValue);

            // Uses the raw input text, not the parsed double, so the expression shows exactly what
            // was typed, such as "30" rather than "30.0".
            expressionText = inputText + " " +fromUnit + " =";

            answerNameView.setText(expressionText);
            answerValueView.setText(wattValue.getValue());
            // The unit symbol is the formatter's prefix followed by "W", so the value text and the
            // prefix must come from the same formatter.
            resultWithUnit = wattValue.getPrefix() + "W";
            answerSymbolView.setText(resultWithUnit);

            highlightAnswer();

        } catch (NumberFormatException nfe) {

            Toast.makeText(requireActivity().getApplicationContext(), invalidInputMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Converts watts to dBm using P_dBm = 10 * log10(P_W) + 30.
     *
     * <p>The selected watt prefix is converted to base watts, the original input text and
     * selected prefix are shown in the answer expression, and dBm is formatted with at most four decimals.</p>
     */
    private void convertWattToDbm() {
        try {
            // The factor is read at each calculation, so a prefix changed after the value was
            // typed is still applied.
            unitFactorHelper = new UnitSpinnerReader(wattSpinner);
            wattFactor = unitFactorHelper.getMultiplier();

            inputText = valueInput.getText().toString();

            inputValue = Double.parseDouble(inputText);
            // The input is scaled to base watts before the logarithm; a product of 0.001 gives 10
            // * -3 + 30 = 0 dBm. A zero product gives negative infinity and a negative one gives
            // NaN; neither throws NumberFormatException, so no toast appears and the formatted
            // value is shown.
            resultValue = (10 * (Math.log10(inputValue * wattFactor)) + 30);
            resultText = resultFormat.format(resultValue);

            // With watts as the source, the spinner text is shown instead of fromUnit so that the
            // prefix appears in the expression.
            expressionText =  inputText + " " +wattSpinner.getSelectedItem().toString() + " =";

            answerNameView.setText(expressionText);
            answerValueView.setText(resultText);
            // For dB results the target button text is used as the answer symbol, so that button's
            // label must be the unit itself.
            answerSymbolView.setText(toUnit);

            highlightAnswer();

        } catch (NumberFormatException nfe) {

            Toast.makeText(requireActivity().getApplicationContext(), invalidInputMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Converts the current dBW input to watts, formats the result with a Watts prefix,
     * shows the calculation in the answer row, and highlights that row.
     */
    private void convertDbwToWatt() {
        try {
            inputText = valueInput.getText().toString();

            inputValue = Double.parseDouble(inputText);
            // 10 dBW gives 10 W and -30 dBW gives 0.001 W.
            resultValue = Math.pow(10, ((inputValue)/10));

            wattValue = new FrequencyFormatter(resultValue);

            expressionText = inputText + " " +fromUnit + " =";

            answerNameView.setText(expressionText);
            answerValueView.setText(wattValue.getValue());
            resultWithUnit = wattValue.getPrefix() + "W";
            answerSymbolView.setText(resultWithUnit);

            highlightAnswer();

        } catch (NumberFormatException nfe) {

            Toast.makeText(requireActivity().getApplicationContext(), invalidInputMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Converts watts to dBW using P_dBW = 10 * log10(P_W).
     *
     * <p>The selected watt prefix is converted to base watts, the original input text and
     * selected prefix are shown in the answer expression, and dBW is formatted with at most four decimals.</p>
     */
    private void convertWattToDbw() {
        try {
            unitFactorHelper = new UnitSpinnerReader(wattSpinner);
            wattFactor = unitFactorHelper.getMultiplier();

            inputText = valueInput.getText().toString();

            inputValue = Double.parseDouble(inputText);
            // A base-watt product of 1 gives 0 dBW and 0.001 gives -30 dBW; zero and negative
            // products behave as in convertWattToDbm.
            resultValue = (10 * (Math.log10(inputValue * wattFactor)));
            resultText = resultFormat.format(resultValue);

            expressionText = inputText + " " +wattSpinner.getSelectedItem().toString() + " =";

            answerNameView.setText(expressionText);
            answerValueView.setText(resultText);
            answerSymbolView.setText(toUnit);

            highlightAnswer();

        } catch (NumberFormatException nfe) {

            Toast.makeText(requireActivity().getApplicationContext(), invalidInputMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Converts dBW to dBm by adding 30 and formats the result with at most four decimals.
     *
     * <p>The answer expression shows the original dBW input text followed by the selected
     * source unit and the calculated dBm value.</p>
     */
    private void convertDbwToDbm() {
        try {
            inputText = valueInput.getText().toString();

            inputValue = Double.parseDouble(inputText);
            // -30 dBW gives 0 dBm.
            resultValue = (inputValue + 30);
            resultText = resultFormat.format(resultValue);

            expressionText = inputText + " " +fromUnit + " =";

            answerNameView.setText(expressionText);
            answerValueView.setText(resultText);
            answerSymbolView.setText(toUnit);

            highlightAnswer();

        } catch (NumberFormatException nfe) {

            Toast.makeText(requireActivity().getApplicationContext(), invalidInputMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Converts dBm to dBW by subtracting 30 and formats the result with at most four decimals.
     *
     * <p>The answer expression shows the original dBm input text followed by the selected
     * source unit and the calculated dBW value.</p>
     */
    private void convertDbmToDbw() {
        try {
            inputText = valueInput.getText().toString();

            inputValue = Double.parseDouble(inputText);
            // 0 dBm gives -30 dBW.
            resultValue = (inputValue - 30);
            resultText = resultFormat.format(resultValue);

            expressionText = inputText + " " +fromUnit + " =";

            answerNameView.setText(expressionText);
            answerValueView.setText(resultText);
            answerSymbolView.setText(toUnit);

            highlightAnswer();

        } catch (NumberFormatException nfe) {

            Toast.makeText(requireActivity().getApplicationContext(), invalidInputMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the known-source controls after the source and target units have been selected.
     *
     * <p>This clears any previous answer, shows the known value and the watt prefix spinner only
     * when watts were selected as the source unit, and reapplies the current keyboard visibility
     * preference.</p>
     */
    private void showKnownValueInput() {

        knownValueLabel.setVisibility(View.VISIBLE);
        knownLabel.setVisibility(View.VISIBLE);
        valueInput.setVisibility(View.VISIBLE);
        // Focus goes to the entry field so typing or keypad input goes straight into it.
        valueInput.requestFocus();
        // The keypad controls are reapplied here because resetState hid them when the source
        // changed.
        updateKeypadVisibility();
        // A previous answer is cleared because it belonged to the unit pair chosen before.
        answerNameView.setText("");
        answerValueView.setText("");
        answerSymbolView.setText("");
        answerRow.setBackgroundResource(inactiveRowBackground);

        // The prefix spinner is only needed when watts are the source; the dB sources use the raw
        // number.
        if(fromWattButton.isChecked()) {

            wattSpinner.setVisibility(View.VISIBLE);

        } else {

            wattSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Clears value entry, results, and the watt spinner selection from the current state.
     */
    private void clearInput(){

        valueInput.setText("");
        answerNameView.setText("");
        answerValueView.setText("");
        answerSymbolView.setText("");
        answerRow.setBackgroundResource(inactiveRowBackground);
        // Same index as the default set in initViews.
        wattSpinner.setSelection(8);
    }

    /**
     * Resets the power converter to the initial "select target" state.
     *
     * <p>Radio-button listeners are temporarily detached while the target selection is cleared so
     * programmatically clearing the checked radio button does not run visibility logic. The
     * listeners are restored immediately afterward.</p>
     */
    private void resetState() {

        toLabel.setVisibility(View.VISIBLE);
        knownLabel.setVisibility(View.GONE);
        knownValueLabel.setVisibility(View.GONE);
        valueInput.setVisibility(View.GONE);
        wattSpinner.setVisibility(View.GONE);

        // Both keypad modes stay hidden until a new target is selected; showKnownValueInput shows
        // the correct one again.
        hideKeypads();
        clearInput();

        toGroup.setOnCheckedChangeListener(null);
        toGroup.clearCheck();
        toGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Highlights the answer row after a successful calculation.
     */
    private void highlightAnswer() {

        // Reached only after a calculation has finished without an exception, so the highlight
        // marks a fresh result.
        answerRow.setBackgroundResource(activeRowBackground);
    }

    /**
     * Hides all keypad-related controls regardless of the selected keyboard mode.
     */
    private void hideKeypads() {

        signedKeyboard.setVisibility(View.GONE);

        calcButton.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
    }

    /**
     * Finds views, sets click listeners, applies default and selection state, and prepares formatting.
     */
    private void initViews() {

        context = requireActivity();

        SharedPreferences sharedPrefs = requireActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // Read only when the view is created, so a changed preference takes effect only after the
        // view is rebuilt; the device keyboard is used when no value is stored.
        useDeviceKeyboard = sharedPrefs.getBoolean("useDeviceKeyboard", true);

        fromGroup = rootView.findViewById(R.id.rgConPowFrom);
        fromGroup.setOnCheckedChangeListener(this);

        toGroup = rootView.findViewById(R.id.rgConPowTo);
        toGroup.setOnCheckedChangeListener(this);
        
        fromDbmButton = rootView.findViewById(R.id.rbConPowFromDbm);
        fromWattButton = rootView.findViewById(R.id.rbConPowFromWatt);
        fromDbwButton = rootView.findViewById(R.id.rbConPowFromDbw);
        toWattButton = rootView.findViewById(R.id.rbConPowToWatt);
        toDbmButton = rootView.findViewById(R.id.rbConPowToDbm);
        toDbwButton = rootView.findViewById(R.id.rbConPowToDbw);
        selectionText = rootView.findViewById(R.id.tvConPowSelection);
        toLabel = rootView.findViewById(R.id.tvConPowTo);
        knownLabel = rootView.findViewById(R.id.tvConPowEntVal);
        knownValueLabel = rootView.findViewById(R.id.tvConPowKnown);
        answerNameView = rootView.findViewById(R.id.tvConPowAnsName);
        answerValueView = rootView.findViewById(R.id.tvConPowAnsValue);
        answerSymbolView = rootView.findViewById(R.id.tvConPowAnsSymbol);
        
        valueInput = rootView.findViewById(R.id.etConPowKnown);
        // The touch listener that suppresses the soft keyboard is attached only when the custom
        // keypad is in use.
        if (useDeviceKeyboard == false) {
            valueInput.setOnTouchListener(this);
        }
        
        wattSpinner = rootView.findViewById(R.id.spConPowWatt);

        ArrayAdapter<String> wattAdapter = new ArrayAdapter<>(
                context,
                R.layout.spinner_text_item,
                getResources().getStringArray(R.array.watt));

        wattAdapter.setDropDownViewResource(R.layout.spinner_list_item);
        wattSpinner.setAdapter(wattAdapter);
        // This starting index must match the one used in clearInput so that Clear returns the
        // spinner to the same entry.
        wattSpinner.setSelection(8);

        calcButton = rootView.findViewById(R.id.bBasicCalc);
        clearButton = rootView.findViewById(R.id.bBasicClear);

        Button nskbCalcButton = rootView.findViewById(R.id.bNSKBCalc);
        Button nskbClearButton = rootView.findViewById(R.id.bNSKBClear);

        Button zeroButton = rootView.findViewById(R.id.bNSKB0);
        Button oneButton = rootView.findViewById(R.id.bNSKB1);
        Button twoButton = rootView.findViewById(R.id.bNSKB2);
        Button threeButton = rootView.findViewById(R.id.bNSKB3);
        Button fourButton = rootView.findViewById(R.id.bNSKB4);
        Button fiveButton = rootView.findViewById(R.id.bNSKB5);
        Button sixButton = rootView.findViewById(R.id.bNSKB6);
        Button sevenButton = rootView.findViewById(R.id.bNSKB7);
        Button eightButton = rootView.findViewById(R.id.bNSKB8);
        Button nineButton = rootView.findViewById(R.id.bNSKB9);
        Button dotButton = rootView.findViewById(R.id.bNSKBDot);
        Button backButton = rootView.findViewById(R.id.bNSKBBack);
        Button signButton = rootView.findViewById(R.id.bNSKBSign);

        calcButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        nskbCalcButton.setOnClickListener(this);
        nskbClearButton.setOnClickListener(this);
        zeroButton.setOnClickListener(this);
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
        sevenButton.setOnClickListener(this);
        eightButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);
        dotButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        signButton.setOnClickListener(this);
        
        selectionPrefix = getString(R.string.selection);
        invalidInputMessage = getString(R.string.enter_value);

        // At most four fraction digits and no trailing zeros: 30.0 formats as "30" and 123.45678
        // as "123.4568". The integer digits are not limited, and the pattern requires no integer
        // digit, so 0.25 formats as ".25".
        resultFormat = new DecimalFormat("##.####");

        signedKeyboard = rootView.findViewById(R.id.numberSignedKeyboard);
        // The keypad stays hidden until a target unit has been chosen.
        signedKeyboard.setVisibility(View.GONE);

        answerRow = rootView.findViewById(R.id.trAnsConPow);
        activeRowBackground = R.drawable.apptheme_textfield_activated_holo_dark;
        // A background resource of 0 removes the row's background, which is how the row is shown
        // as inactive.
        inactiveRowBackground = 0;
    }

    /**
     * Shows either the device keyboard actions or the signed numeric keypad.
     */
    private void updateKeypadVisibility() {

        if(useDeviceKeyboard == true) {

            signedKeyboard.setVisibility(View.GONE);

            calcButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);

        }

        if(useDeviceKeyboard == false) {

            signedKeyboard.setVisibility(View.VISIBLE);

            calcButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Stores selected units and advances the UI from target selection to known-value entry.
     *
     * <p>Selecting a target unit also updates the known-value label with the chosen source unit
     * and shows the keyboard controls appropriate for the current preference. Selecting a source
     * unit hides the matching target unit and resets the converter.</p>
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The group's own checked id is read because it is -1 when the group has no selection.
        int radioButtonID = group.getCheckedRadioButtonId();

        if(radioButtonID != -1 && group.equals(fromGroup)){

            // Unit labels are taken from the button text, so the selection sentence, the entry
            // label and the answer expression all follow the layout strings.
            fromUnit = ((RadioButton)rootView.findViewById(radioButtonID)).getText().toString();
            String selection = selectionPrefix + ": " + fromUnit + " -";
            selectionText.setText(selection);
        }

        if(radioButtonID != -1 && group.equals(toGroup)){

            toUnit = ((RadioButton)rootView.findViewById(radioButtonID)).getText().toString();
            String selection = selectionPrefix + ": " + fromUnit + " - " + toUnit;
            selectionText.setText(selection);

            // The entry label names the source unit chosen earlier, so a source must be selected
            // before a target.
            String knownValueLabelText = fromUnit + " =";
            knownValueLabel.setText(knownValueLabelText);
            showKnownValueInput();
        }

        // Only source buttons have cases here; a target selection falls to the default and
        // returns, so resetState never undoes the entry controls that showKnownValueInput has just
        // shown.
        switch(checkedId){

            case R.id.rbConPowFromDbm:

                toDbmButton.setVisibility(View.INVISIBLE);
                toWattButton.setVisibility(View.VISIBLE);
                toDbwButton.setVisibility(View.VISIBLE);

                break;

            case R.id.rbConPowFromWatt:

                toDbmButton.setVisibility(View.VISIBLE);
                toWattButton.setVisibility(View.INVISIBLE);
                toDbwButton.setVisibility(View.VISIBLE);

                break;

            case R.id.rbConPowFromDbw:

                toDbmButton.setVisibility(View.VISIBLE);
                toWattButton.setVisibility(View.VISIBLE);
                toDbwButton.setVisibility(View.INVISIBLE);

                break;

            default:

                return;
        }

        // Runs after a new source is picked, because the old target may now be the hidden
        // same-unit button; clearing the target forces a fresh choice before any value is entered.
        resetState();
    }

    /**
     * Routes button clicks to the correct conversion, clear, or keypad-editing behavior.
     *
     * <p>When the device keyboard is enabled, Calculate and Clear are native button actions. When
     * the custom keypad is enabled, this single click handler also receives numeric keypad button
     * clicks, inserts digits or decimal points into the input, and handles sign toggling.</p>
     */
    @Override
    public void onClick(View v) {

        // Only one of these two blocks runs; the preference is read once in initViews and nowhere
        // else.
        if(useDeviceKeyboard == true) {

            switch (v.getId()) {

                case R.id.bBasicCalc:

                    //for every selected state, run the relevant conversion code

                    if (fromDbmButton.isChecked() && toWattButton.isChecked()) {
                        // At most one of these branches matches, because each group holds one
                        // checked button; there is no branch for a source paired with its own
                        // unit.
                        convertDbmToWatt();
                    }

                    if (fromWattButton.isChecked() && toDbmButton.isChecked()) {
                        convertWattToDbm();
                    }

                    if (fromDbwButton.isChecked() && toWattButton.isChecked()) {
                        convertDbwToWatt();
                    }

                    if (fromWattButton.isChecked() && toDbwButton.isChecked()) {
                        convertWattToDbw();
                    }

                    if (fromDbwButton.isChecked() && toDbmButton.isChecked()) {
                        convertDbwToDbm();
                    }

                    if (fromDbmButton.isChecked() && toDbwButton.isChecked()) {
                        convertDbmToDbw();
                    }

                    break;

                case R.id.bBasicClear:

                    clearInput();

                    break;

                default:

                    break;
            }
        }

        if(useDeviceKeyboard == false) {

            try {
                //used if number keypad is enabled
                int startCursorPos = valueInput.getSelectionStart();

                // Every view registered with this listener in initViews is a Button.
                Button clickedKey = (Button) v;

                String clickedKeyText = clickedKey.getText().toString();

                inputText = valueInput.getText().toString();

                Editable editable = valueInput.getText();

                if ("0123456789.".contains(clickedKeyText)) {

                    // Only one decimal point is allowed; a second one is refused with a short
                    // toast and the text is left unchanged.
                    if (clickedKeyText.equals(".") && editable.toString().contains(".")) {
                        Toast.makeText(context, "'.'", Toast.LENGTH_SHORT).show();
                    } else if ("0123456789.".contains(clickedKeyText)) {
                        // Digits and the decimal point are appended at the end of the text, not at
                        // the cursor position.
                        valueInput.append(clickedKeyText);
                    }
                }

                switch (v.getId()) {

                    case R.id.bNSKBCalc:

                        if (fromDbmButton.isChecked() && toWattButton.isChecked()) {
                            convertDbmToWatt();
                        }

                        if (fromWattButton.isChecked() && toDbmButton.isChecked()) {
                            convertWattToDbm();
                        }

                        if (fromDbwButton.isChecked() && toWattButton.isChecked()) {
                            convertDbwToWatt();
                        }

                        if (fromWattButton.isChecked() && toDbwButton.isChecked()) {
                            convertWattToDbw();
                        }

                        if (fromDbwButton.isChecked() && toDbmButton.isChecked()) {
                            convertDbwToDbm();
                        }

                        if (fromDbmButton.isChecked() && toDbwButton.isChecked()) {
                            convertDbmToDbw();
                        }

                        break;

                    case R.id.bNSKBClear:

                        clearInput();

                        break;

                    case R.id.bNSKBBack:

                        if (editable != null && startCursorPos > 0) {
                            // Deletes the single character before the cursor; at position 0
                            // nothing happens.
                            editable.delete(startCursorPos - 1, startCursorPos);
                        }

                        break;

                    case R.id.bNSKBSign:

                        try {
                            int inputLength = inputText.length();

                            // Empty text and a lone "0" are never given a sign.
                            if (inputLength > 0 && !inputText.equals("0")) {

                                //check for "-"
                                if (!(inputText.charAt(0) == '-')) {

                                    //put a "-" in front of the value
                                    valueInput.setText("-" + inputText);
                                    // The cursor is moved back to the end after the text is
                                    // replaced, so later appends and Back still act on the end of
                                    // the value.
                                    valueInput.setSelection(valueInput.length());

                                } else {

                                    // A leading minus is removed, so "-5" becomes "5"; pressing
                                    // the key again restores it.
                                    valueInput.setText(inputText.subSequence(1, inputLength));
                                    valueInput.setSelection(valueInput.length());
                                }
                            }

                        } catch (IndexOutOfBoundsException iobe) {
                            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                        }

                        break;
                }

            } catch (Exception e) {

                // Any exception raised while handling a keypad key ends here with a long toast;
                // the conversion methods catch their own NumberFormatException before it can reach
                // this point.
                Toast.makeText(context, getString(R.string.select_known_value), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Prevents the custom-keypad field from opening Android's soft keyboard when touched.
     *
     * <p>The event is still passed to the field with input disabled, the original input type is
     * restored, and the cursor is moved to the end of the text.</p>
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int inputType = valueInput.getInputType();

        // The input type is switched off only while the touch is delivered, so the cursor and
        // focus still move but the soft keyboard is not opened; the saved type is put back right
        // after.
        valueInput.setInputType(InputType.TYPE_NULL);
        valueInput.onTouchEvent(event);
        valueInput.setInputType(inputType);
        valueInput.requestFocus();

        // Keypad digits are always appended at the end, so the cursor is kept there to make Back
        // delete the last character typed.
        valueInput.setSelection(valueInput.getText().length());

        // Returning true consumes the touch, so the field does not handle it a second time with
        // its normal input type.
        return true;
    }

    /**
     * Inflates the power conversion layout and wires all controls before returning the root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is not attached to the container here, because the fragment's host adds it
        // after it is returned.
        rootView = inflater.inflate(R.layout.conversion_power, container, false);
        initViews();
        return rootView;
    }
}
