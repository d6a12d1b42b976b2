/*
 * Converts a signal level entered on screen between volts, dBV, dBuV and dBu and shows the result
 * in an answer row. The user picks a source unit in one radio group and a target unit in another,
 * and the target choice reveals the entry field and a keypad. The keypad is either the device
 * keyboard with Calculate and Clear buttons or an on-screen signed numeric keypad, chosen once
 * from shared preferences. Calculate dispatches on the checked pair of radio buttons to one of
 * twelve conversion methods. Each method parses the entry, goes through volts or a fixed dB
 * offset, and writes the label, value and symbol into the answer row.
 */
package app.conversion;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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
 * Serves as the listener for both radio groups, every keypad button and touches on the entry
 * field, so all UI events land in this one class. The fields below are shared across those
 * callbacks.
 */
public class VoltageConversionFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,
                                                                  View.OnClickListener, View.OnTouchListener {

    /**
     * Inflated in onCreateView; every findViewById in initViews and onCheckedChanged goes through
     * it, so it must be set before initViews runs.
     */
    private View rootView;
    /**
     * fromGroup picks the source unit and toGroup the target; onCheckedChanged tells them apart
     * with equals() against these references.
     */
    private RadioGroup fromGroup;
    private RadioGroup toGroup;
    private RadioButton fromVoltRadio;
    private RadioButton fromDbuvRadio;
    private RadioButton fromDbvRadio;
    private RadioButton toVoltRadio;
    private RadioButton toDbvRadio;
    private RadioButton toDbuvRadio;
    private RadioButton fromDbuRadio;
    private RadioButton toDbuRadio;
    private TextView selectionText;
    private TextView toLabel;
    private TextView enteredValueLabel;
    private TextView knownLabel;
    private TextView answerNameText;
    private TextView answerValueText;
    private TextView answerSymbolText;
    private EditText valueInput;
    private DecimalFormat decimalFormat;
    private Context context;
    /**
     * Localised strings loaded in initViews: the prefix for the selection summary and the toast
     * shown when the entry cannot be parsed.
     */
    private String selectionPrefix;
    private String enterValuePrompt;
    /**
     * Copied from the checked radio buttons' text in onCheckedChanged; fromUnit labels the entry
     * and the answer, and toUnit is the answer symbol for every dB target.
     */
    private String fromUnit;
    private String toUnit;
    /**
     * Scratch strings overwritten on each calculation; nothing in them is read back by a later
     * call.
     */
    private String enteredValue;
    private String displayExpression;
    private String formattedAnswer;
    private String rmsText;
    private TableRow answerRow;

    /**
     * Scratch numbers for the conversions; each method assigns what it reads before reading it, so
     * no value carries over from an earlier calculation.
     */
    private double voltsValue;
    private double dbuvValue;
    private double dbvValue;
    private double dbuValue;
    /**
     * Read from the unit spinner only by the volts-source conversions, which multiply the entered
     * number by it before taking the logarithm.
     */
    private double unitMultiplier;
    /**
     * Both are passed to setBackgroundResource on the answer row: one is a drawable that
     * highlights a fresh answer, the other removes the highlight.
     */
    private int normalBackground;
    private int activatedBackground;
    /**
     * Read once in initViews; it decides which keypad is shown and which branch of onClick handles
     * button presses.
     */
    private boolean useDeviceKeyboard;
    private Button basicCalcButton;
    private Button basicClearButton;

    /**
     * Built fresh for every volts result; only its getValue() and getPrefix() are used, for the
     * displayed number and the unit prefix.
     */
    private FrequencyFormatter voltageResult;
    private UnitSpinnerReader unitScale;
    /**
     * Shown only when volts is the source; its selected item supplies the multiplier and the unit
     * text in the answer label.
     */
    private Spinner voltUnitSpinner;
    // The NSKB layouts //
    private TableLayout signedKeyboard;

    /**
     * Example: 0 dBu gives sqrt(0.6) ≈ 0.7746 V, and 20·log10(0.7746) + 120 ≈ 117.7815, which is
     * displayed as "117.7815".
     */
    private void convertDbuToDbuv() {

        try {
            // Get the dbu value from the soft keyboard //
            enteredValue = valueInput.getText().toString();
            dbuValue = Double.parseDouble(enteredValue);
            // dBu is referenced to sqrt(0.6) V, the voltage that gives 1 mW into 600 ohms, so
            // volts = 0.7746 · 10^(dBu/20).
            voltsValue = Math.sqrt(0.6) * Math.pow(10,dbuValue /20);
            dbuvValue = 20 * Math.log10(voltsValue) + 120;

            // The "##.####" pattern prints every integer digit and at most four fraction digits,
            // with no trailing zeros.
            formattedAnswer = decimalFormat.format(dbuvValue);
            displayExpression  = enteredValue + " " + fromUnit + " =";
            answerNameText.setText(displayExpression);
            answerValueText.setText(formattedAnswer);
            answerSymbolText.setText(toUnit);
            highlightAnswer();

        } catch (NumberFormatException e) {

            // Reached when the entry is empty or is not a number, such as a lone "-" or "."; the
            // answer row keeps its previous contents.
            Toast.makeText(requireActivity().getApplicationContext(), enterValuePrompt, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Goes through volts rather than adding a constant, so 0 dBu → 0.7746 V → 20·log10(0.7746) ≈
     * -2.2185 dBV.
     */
    private void convertDbuToDbv() {

        try {
            // Get the dbu value from the soft keyboard //
            enteredValue = valueInput.getText().toString();
            dbuValue = Double.parseDouble(enteredValue);
            voltsValue = Math.sqrt(0.6) * Math.pow(10,dbuValue /20);
            dbvValue = 20 * Math.log10(voltsValue);

            formattedAnswer = decimalFormat.format(dbvValue);
            displayExpression  = enteredValue + " " + fromUnit + " =";
            answerNameText.setText(displayExpression);
            answerValueText.setText(formattedAnswer);
            answerSymbolText.setText(toUnit);
            highlightAnswer();

        } catch (NumberFormatException e) {

            Toast.makeText(requireActivity().getApplicationContext(), enterValuePrompt, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Example: 20 dBu gives 0.7746 · 10 ≈ 7.746 V, and FrequencyFormatter then chooses how that
     * number and its prefix are shown.
     */
    private void convertDbuToVolts() {

        try {
            // Get the dbu value from the soft keyboard //
            enteredValue = valueInput.getText().toString();
            dbuValue = Double.parseDouble(enteredValue);
            voltsValue = Math.sqrt(0.6) * Math.pow(10,dbuValue /20);

            // FrequencyFormatter supplies the displayed value and a prefix; "V rms" is appended to that
            // prefix to form the symbol.
            voltageResult = new FrequencyFormatter(voltsValue);

            displayExpression  = enteredValue + " " + fromUnit + " =";
            answerNameText.setText(displayExpression);
            answerValueText.setText(voltageResult.getValue());
            // The symbol is the formatter's prefix followed by "V rms", so the unit shown always
            // matches the scale of the displayed number.
            rmsText  = voltageResult.getPrefix() + "V rms";
            answerSymbolText.setText(rmsText);
            highlightAnswer();

        } catch (NumberFormatException e) {

            Toast.makeText(requireActivity().getApplicationContext(), enterValuePrompt, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Example: 120 dBuV is 10^0 = 1 V, and 20·log10(1 / 0.7746) ≈ 2.2185 dBu.
     */
    private void convertDbuvToDbu() {

        try {
            // Get the dbuv value from the soft keyboard //
            enteredValue = valueInput.getText().toString();
            dbuvValue = Double.parseDouble(enteredValue);
            // dBuV counts from 1 µV, which is 120 dB below 1 V, so 120 is removed before undoing
            // the 20·log10.
            voltsValue = Math.pow(10,(dbuvValue -120)/20);
            dbuValue = 20 * Math.log10(voltsValue / Math.sqrt(0.6));

            formattedAnswer = decimalFormat.format(dbuValue);
            displayExpression  = enteredValue + " " + fromUnit + " =";
            answerNameText.setText(displayExpression);
            answerValueText.setText(formattedAnswer);
            answerSymbolText.setText(toUnit);
            highlightAnswer();

        } catch (NumberFormatException e) {

            Toast.makeText(requireActivity().getApplicationContext(), enterValuePrompt, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Only a 120 dB offset separates the two scales, so no volts step is needed; 60 dBuV becomes
     * -60 dBV.
     */
    private void convertDbuvToDbv() {

        try {
            // Get the dbuv value from the soft keyboard //
            enteredValue = valueInput.getText().toString();
            dbuvValue = Double.parseDouble(enteredValue);
            dbvValue = dbuvValue - 120;

            formattedAnswer = decimalFormat.format(dbvValue);
            displayExpression  = enteredValue + " " + fromUnit + " =";
            answerNameText.setText(displayExpression);
            answerValueText.setText(formattedAnswer);
            answerSymbolText.setText(toUnit);
            highlightAnswer();

        } catch (NumberFormatException e) {

            Toast.makeText(requireActivity().getApplicationContext(), enterValuePrompt, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Example: 0 dBuV gives 10^(-6) V, one microvolt, which is handed to FrequencyFormatter for
     * display.
     */
    private void convertDbuvToVolts() {
        try {

            // Get the dbuv value from the soft keyboard //
            enteredValue = valueInput.getText().toString();
            dbuvValue = Double.parseDouble(enteredValue);
            voltsValue = Math.pow(10,(dbuvValue -120)/20);

            voltageResult = new FrequencyFormatter(voltsValue);

            displayExpression  = enteredValue + " " + fromUnit + " =";
            answerNameText.setText(displayExpression);
            answerValueText.setText(voltageResult.getValue());
            rmsText  = voltageResult.getPrefix() + "V rms";
            answerSymbolText.setText(rmsText);
            highlightAnswer();

        } catch (NumberFormatException e) {

            Toast.makeText(requireActivity().getApplicationContext(), enterValuePrompt, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Example: 0 dBV is 1 V, which is 20·log10(1 / 0.7746) ≈ 2.2185 dBu.
     */
    private void convertDbvToDbu() {

        try {

            // Get the dbv value from the soft keyboard //
            enteredValue = valueInput.getText().toString();
            dbvValue = Double.parseDouble(enteredValue);
            voltsValue = Math.pow(10,dbvValue/20);
            dbuValue = 20 * Math.log10(voltsValue / Math.sqrt(0.6));

            formattedAnswer = decimalFormat.format(dbuValue);
            displayExpression  = enteredValue + " " + fromUnit + " =";
            answerNameText.setText(displayExpression);
            answerValueText.setText(formattedAnswer);
            answerSymbolText.setText(toUnit);
            highlightAnswer();

        } catch (NumberFormatException e) {

            Toast.makeText(requireActivity().getApplicationContext(), enterValuePrompt, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * The reverse of the dBuV-to-dBV offset: -60 dBV becomes 60 dBuV.
     */
    private void convertDbvToDbuv() {

        try {

            // Get the dbv value from the soft keyboard //
            enteredValue = valueInput.getText().toString();
            dbvValue = Double.parseDouble(enteredValue);
            dbuvValue = dbvValue + 120;

            formattedAnswer = decimalFormat.format(dbuvValue);
            displayExpression  = enteredValue + " " + fromUnit + " =";
            answerNameText.setText(displayExpression);
            answerValueText.setText(formattedAnswer);
            answerSymbolText.setText(toUnit);
            highlightAnswer();

        } catch (NumberFormatException e) {

            Toast.makeText(requireActivity().getApplicationContext(), enterValuePrompt, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Example: 6 dBV gives 10^(0.3) ≈ 1.995 V.
     */
    private void convertDbvToVolts() {

        try {

            // Get the dbv value from the soft keyboard //
            enteredValue = valueInput.getText().toString();
            dbvValue = Double.parseDouble(enteredValue);
            voltsValue = Math.pow(10,dbvValue/20);

            voltageResult = new FrequencyFormatter(voltsValue);

            displayExpression  = enteredValue + " " + fromUnit + " =";
            answerNameText.setText(displayExpression);
            answerValueText.setText(voltageResult.getValue());
            rmsText = voltageResult.getPrefix() + "V rms";
            answerSymbolText.setText(rmsText);
            highlightAnswer();

        } catch (NumberFormatException e) {

            Toast.makeText(requireActivity().getApplicationContext(), enterValuePrompt, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * The entry is scaled to volts by the spinner's multiplier first; with 100 entered and a
     * multiplier of 0.001 it is 0.1 V, giving 20·log10(0.1 / 0.7746) ≈ -17.7815 dBu.
     */
    private void convertVoltsToDbu() {

        try {

            // Get the voltage value from the soft keyboard //
            // Get the units of measure from the spinner //
            unitScale = new UnitSpinnerReader(voltUnitSpinner);
            // A new reader is made on each call, so the multiplier always follows the spinner's
            // current selection.
            unitMultiplier = unitScale.getMultiplier();
            enteredValue = valueInput.getText().toString();
            voltsValue = Double.parseDouble(enteredValue);
            // An entry of zero yields negative infinity and a negative entry yields NaN; neither
            // throws, so the catch below does not apply to them.
            dbuValue = 20 * Math.log10(voltsValue * unitMultiplier / Math.sqrt(0.6));

            formattedAnswer = decimalFormat.format(dbuValue);
            // The label uses the spinner's unit text rather than fromUnit, so it shows the scale
            // the user actually entered.
            displayExpression  = enteredValue + " " + voltUnitSpinner.getSelectedItem().toString() + " =";
            answerNameText.setText(displayExpression);
            answerValueText.setText(formattedAnswer);
            answerSymbolText.setText(toUnit);
            highlightAnswer();

        } catch (NumberFormatException e) {

            Toast.makeText(requireActivity().getApplicationContext(), enterValuePrompt, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Same scaling as the dBu case, then +120: 0.1 V gives 20·log10(0.1) + 120 = 100 dBuV.
     */
    private void convertVoltsToDbuv() {

        try {

            // Get the voltage value from the soft keyboard //
            // Get the units of measure from the spinner //
            unitScale = new UnitSpinnerReader(voltUnitSpinner);
            unitMultiplier = unitScale.getMultiplier();
            enteredValue = valueInput.getText().toString();
            voltsValue = Double.parseDouble(enteredValue);
            dbuvValue = 20 * Math.log10(voltsValue * unitMultiplier) + 120;

            formattedAnswer = decimalFormat.format(dbuvValue);
            displayExpression  = enteredValue + " " + voltUnitSpinner.getSelectedItem().toString() + " =";
            answerNameText.setText(displayExpression);
            answerValueText.setText(formattedAnswer);
            answerSymbolText.setText(toUnit);
            highlightAnswer();

        } catch (NumberFormatException e) {

            Toast.makeText(requireActivity().getApplicationContext(), enterValuePrompt, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Same scaling without an offset: 0.1 V gives -20 dBV.
     */
    private void convertVoltsToDbv() {

        try {

            // Get the voltage value from the soft keyboard //
            // Get the units of measure from the spinner //
            unitScale = new UnitSpinnerReader(voltUnitSpinner);
            unitMultiplier = unitScale.getMultiplier();
            enteredValue = valueInput.getText().toString();
            voltsValue = Double.parseDouble(enteredValue);
            dbvValue = 20 * Math.log10(voltsValue * unitMultiplier);

            formattedAnswer = decimalFormat.format(dbvValue);
            displayExpression  = enteredValue + " " + voltUnitSpinner.getSelectedItem().toString() + " =";
            answerNameText.setText(displayExpression);
            answerValueText.setText(formattedAnswer);
            answerSymbolText.setText(toUnit);
            highlightAnswer();

        } catch (NumberFormatException e) {

            Toast.makeText(requireActivity().getApplicationContext(), enterValuePrompt, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Called once a target unit is checked: it reveals the entry, clears any stale answer and
     * shows the keypad that matches the preference.
     */
    private void showValueEntry() {

        // Show the entry value group //
        knownLabel.setVisibility(View.VISIBLE);
        enteredValueLabel.setVisibility(View.VISIBLE);

        valueInput.setVisibility(View.VISIBLE);
        // Focus goes to the entry so that keypad presses and the cursor position read in onClick
        // apply to it.
        valueInput.requestFocus();
        updateKeyboardVisibility();

        // The previous answer and its highlight are cleared here, so a result never stays next to
        // a new unit pair.
        answerNameText.setText("");
        answerValueText.setText("");
        answerSymbolText.setText("");
        answerRow.setBackgroundResource(normalBackground);

        // The unit spinner only matters for the volts-source conversions, so it is hidden for
        // every dB source.
        if (fromVoltRadio.isChecked()) {
            voltUnitSpinner.setVisibility(View.VISIBLE);
        } else {
            voltUnitSpinner.setVisibility(View.GONE);
        }
    }
    /**
     * Clears the entry and the answer and puts the spinner back to the same index that initViews
     * selects.
     */
    private void clearEntry() {

        valueInput.setText("");
        answerNameText.setText("");
        answerValueText.setText("");
        answerSymbolText.setText("");
        answerRow.setBackgroundResource(normalBackground);
        voltUnitSpinner.setSelection(8);
    }
    /**
     * Called when the source unit changes: it hides the entry and the keypads and unchecks the
     * target, so the user must pick a target again.
     */
    private void resetSelection() {

        enteredValueLabel.setVisibility(View.GONE);
        toLabel.setVisibility(View.VISIBLE);
        knownLabel.setVisibility(View.GONE);
        valueInput.setVisibility(View.GONE);
        voltUnitSpinner.setVisibility(View.GONE);
        hideKeyboardButtons();
        clearEntry();
        // The listener is detached so that clearCheck does not call back into onCheckedChanged
        // while the target group is being cleared; it is attached again afterwards.
        toGroup.setOnCheckedChangeListener(null);
        toGroup.clearCheck();
        toGroup.setOnCheckedChangeListener(this);

    }
    /**
     * Marks the answer row as holding a fresh result; showValueEntry and clearEntry remove the
     * mark.
     */
    private void highlightAnswer() {
        // Highlight the Answer text //
        answerRow.setBackgroundResource(activatedBackground);
    }
    /**
     * Hides both keypads; updateKeyboardVisibility shows the correct one again later.
     */
    private void hideKeyboardButtons() {
        signedKeyboard.setVisibility(View.GONE);
        basicCalcButton.setVisibility(View.GONE);
        basicClearButton.setVisibility(View.GONE);
    }
    /**
     * Finds every view, wires the listeners, loads strings and sets the defaults; it must run
     * after rootView is inflated.
     */
    private void initViews() {

        // Kept for building toasts and the spinner adapter in later callbacks.
        context = requireActivity();

        // Fetch any previously saved preference settings or return the application defaults //
        SharedPreferences settings = requireActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // Missing preferences default to the device keyboard; a changed setting takes effect only
        // when this view is created again.
        useDeviceKeyboard = settings.getBoolean("useDeviceKeyboard",true);

        fromGroup = rootView.findViewById(R.id.rgConVoltFrom);
        fromGroup.setOnCheckedChangeListener(this);
        toGroup = rootView.findViewById(R.id.rgConVoltTo);
        toGroup.setOnCheckedChangeListener(this);
        fromVoltRadio = rootView.findViewById(R.id.rbConVoltFromVolt);
        fromDbuvRadio = rootView.findViewById(R.id.rbConVoltFromDbuv);
        fromDbuRadio = rootView.findViewById(R.id.rbConVoltFromDbu);
        fromDbvRadio = rootView.findViewById(R.id.rbConVoltFromDbv);
        toVoltRadio = rootView.findViewById(R.id.rbConVoltToVolt);
        toDbvRadio = rootView.findViewById(R.id.rbConVoltToDbv);
        toDbuvRadio = rootView.findViewById(R.id.rbConVoltToDbuv);
        toDbuRadio = rootView.findViewById(R.id.rbConVoltToDbu);

        selectionText = rootView.findViewById(R.id.tvConVoltSelection);
        toLabel = rootView.findViewById(R.id.tvConVoltTo);
        enteredValueLabel = rootView.findViewById(R.id.tvConVoltEntVal);
        knownLabel = rootView.findViewById(R.id.tvConVoltKnown);

        answerNameText = rootView.findViewById(R.id.tvConVoltAnsName);
        answerValueText = rootView.findViewById(R.id.tvConVoltAnsValue);
        answerSymbolText = rootView.findViewById(R.id.tvConVoltAnsSymbol);

        // Determine if the user wants to use the Device keyboard or the Numeric Signed keyboard for input //
        valueInput = rootView.findViewById(R.id.etConVoltKnown);
        // The touch handler is installed only for the signed keypad, where it stops the device
        // keyboard from taking over the field.
        if (!useDeviceKeyboard) {
            valueInput.setOnTouchListener(this);
        }

        voltUnitSpinner = rootView.findViewById(R.id.spConVoltVolt);
        // The spinner lists the string array R.array.volt, using separate layouts for the closed
        // item and the drop-down rows.
        ArrayAdapter voltUnitAdapter = new ArrayAdapter<>(context, R.layout.spinner_text_item, getResources().getStringArray(R.array.volt));
        voltUnitAdapter.setDropDownViewResource(R.layout.spinner_list_item);
        voltUnitSpinner.setAdapter(voltUnitAdapter);
        // The same index is restored in clearEntry, so the default unit after a Clear matches the
        // initial one.
        voltUnitSpinner.setSelection(8);

        basicCalcButton = rootView.findViewById(R.id.bBasicCalc);
        basicClearButton = rootView.findViewById(R.id.bBasicClear);
        Button nskbCalcButton = rootView.findViewById(R.id.bNSKBCalc);
        Button nskbClearButton = rootView.findViewById(R.id.bNSKBClear);
        Button nskb0Button = rootView.findViewById(R.id.bNSKB0);
        Button nskb1Button = rootView.findViewById(R.id.bNSKB1);
        Button nskb2Button = rootView.findViewById(R.id.bNSKB2);
        Button nskb3Button = rootView.findViewById(R.id.bNSKB3);
        Button nskb4Button = rootView.findViewById(R.id.bNSKB4);
        Button nskb5Button = rootView.findViewById(R.id.bNSKB5);
        Button nskb6Button = rootView.findViewById(R.id.bNSKB6);
        Button nskb7Button = rootView.findViewById(R.id.bNSKB7);
        Button nskb8Button = rootView.findViewById(R.id.bNSKB8);
        Button nskb9Button = rootView.findViewById(R.id.bNSKB9);
        Button nskbDotButton = rootView.findViewById(R.id.bNSKBDot);
        Button nskbBackButton = rootView.findViewById(R.id.bNSKBBack);
        Button nskbSignButton = rootView.findViewById(R.id.bNSKBSign);

        // Every button, from both keypads, goes to onClick, which chooses the handling from the
        // keyboard preference.
        basicCalcButton.setOnClickListener(this);
        basicClearButton.setOnClickListener(this);
        nskbCalcButton.setOnClickListener(this);
        nskbClearButton.setOnClickListener(this);
        nskb0Button.setOnClickListener(this);
        nskb1Button.setOnClickListener(this);
        nskb2Button.setOnClickListener(this);
        nskb3Button.setOnClickListener(this);
        nskb4Button.setOnClickListener(this);
        nskb5Button.setOnClickListener(this);
        nskb6Button.setOnClickListener(this);
        nskb7Button.setOnClickListener(this);
        nskb8Button.setOnClickListener(this);
        nskb9Button.setOnClickListener(this);
        nskbDotButton.setOnClickListener(this);
        nskbBackButton.setOnClickListener(this);
        nskbSignButton.setOnClickListener(this);

        // Fetch the multiple language strings //
        selectionPrefix = getString(R.string.selection);
        enterValuePrompt = getString(R.string.enter_value);

        // Shared by all dB results; for example 117.78151 is shown as "117.7815".
        decimalFormat = new DecimalFormat("##.####");

        // Implement the Number Signed Keyboard //
        signedKeyboard = rootView.findViewById(R.id.numberSignedKeyboard);
        // Hidden until a target unit is chosen, when updateKeyboardVisibility decides which keypad
        // to show.
        signedKeyboard.setVisibility(View.GONE);

        answerRow = rootView.findViewById(R.id.trAnsConVolt);

        // normalBackground is 0, which setBackgroundResource treats as no background, so clearing
        // removes the highlight drawable.
        activatedBackground = R.drawable.apptheme_textfield_activated_holo_dark;
        normalBackground = Color.TRANSPARENT;
    }
    /**
     * The two branches cannot both run, so exactly one keypad is visible afterwards.
     */
    private void updateKeyboardVisibility() {
        if (useDeviceKeyboard) {
            signedKeyboard.setVisibility(View.GONE);
            basicCalcButton.setVisibility(View.VISIBLE);
            basicClearButton.setVisibility(View.VISIBLE);
        }
        if (!useDeviceKeyboard) {
            signedKeyboard.setVisibility(View.VISIBLE);
            basicCalcButton.setVisibility(View.GONE);
            basicClearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Handles both groups: the group reference decides which label to update, and checkedId
     * decides whether the target list must be reset.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // -1 means nothing is checked, as after clearCheck; the label updates below are skipped
        // then.
        int selected = group.getCheckedRadioButtonId();

        // FROM field selected //
        if((selected != -1) && group.equals(fromGroup)) {
            // The source unit's text is stored for the labels, and the summary shows it with an
            // empty target slot.
            RadioButton selectedFromRadio = rootView.findViewById(selected);
            fromUnit = selectedFromRadio.getText().toString();
            selectionText.setText(selectionPrefix + ": " + fromUnit  + " -");
        }
        // TO field selected //
        if((selected != -1) && group.equals(toGroup)) {
            // fromUnit must already be set from the source group, because it is used here in the
            // summary and the entry label.
            RadioButton selectedToRadio = rootView.findViewById(selected);
            toUnit = selectedToRadio.getText().toString();
            selectionText.setText(selectionPrefix + ": " + fromUnit  + " - " + toUnit);
            knownLabel.setText(fromUnit + " =");
            // Choosing a target is the step that reveals the entry field and keypad.
            showValueEntry();
        }

        // Only source ids match a case here; target ids fall through with no effect. Each source
        // hides its own unit among the targets, so no same-unit pair can be checked.
        switch (checkedId) {
            case R.id.rbConVoltFromVolt:
                // INVISIBLE rather than GONE keeps the remaining target buttons in their places.
                toVoltRadio.setVisibility(View.INVISIBLE);
                toDbvRadio.setVisibility(View.VISIBLE);
                toDbuvRadio.setVisibility(View.VISIBLE);
                toDbuRadio.setVisibility(View.VISIBLE);
                resetSelection();
                break;
            case R.id.rbConVoltFromDbv:
                toVoltRadio.setVisibility(View.VISIBLE);
                toDbvRadio.setVisibility(View.INVISIBLE);
                toDbuvRadio.setVisibility(View.VISIBLE);
                toDbuRadio.setVisibility(View.VISIBLE);
                resetSelection();
                break;
            case R.id.rbConVoltFromDbuv:
                toVoltRadio.setVisibility(View.VISIBLE);
                toDbvRadio.setVisibility(View.VISIBLE);
                toDbuvRadio.setVisibility(View.INVISIBLE);
                toDbuRadio.setVisibility(View.VISIBLE);
                resetSelection();
                break;
            case R.id.rbConVoltFromDbu:
                toVoltRadio.setVisibility(View.VISIBLE);
                toDbvRadio.setVisibility(View.VISIBLE);
                toDbuvRadio.setVisibility(View.VISIBLE);
                toDbuRadio.setVisibility(View.INVISIBLE);
                resetSelection();
                break;
        }
    }

    /**
     * Handles presses from both keypads; the preference picks which branch runs, and the other
     * branch does nothing.
     */
    @Override
    public void onClick(View view) {

        // Basic device keyboard actions //

        if (useDeviceKeyboard) {
            // With the device keyboard only the basic Calculate and Clear buttons have any effect
            // here.
            switch (view.getId()) {
                case R.id.bBasicCalc:  // CALCULATE
                    // Each group allows one checked button, so at most one of these twelve pairs
                    // matches; with no target checked, none runs.
                    if (fromVoltRadio.isChecked() && toDbuvRadio.isChecked()) {
                        convertVoltsToDbuv();
                    }
                    if (fromVoltRadio.isChecked() && toDbvRadio.isChecked()) {
                        convertVoltsToDbv();
                    }
                    if (fromVoltRadio.isChecked() && toDbuRadio.isChecked()) {
                        convertVoltsToDbu();
                    }
                    if (fromDbvRadio.isChecked() && toVoltRadio.isChecked()) {
                        convertDbvToVolts();
                    }
                    if (fromDbvRadio.isChecked() && toDbuvRadio.isChecked()) {
                        convertDbvToDbuv();
                    }
                    if (fromDbvRadio.isChecked() && toDbuRadio.isChecked()) {
                        convertDbvToDbu();
                    }
                    if (fromDbuvRadio.isChecked() && toVoltRadio.isChecked()) {
                        convertDbuvToVolts();
                    }
                    if (fromDbuvRadio.isChecked() && toDbvRadio.isChecked()) {
                        convertDbuvToDbv();
                    }
                    if (fromDbuvRadio.isChecked() && toDbuRadio.isChecked()) {
                        convertDbuvToDbu();
                    }
                    if (fromDbuRadio.isChecked() && toVoltRadio.isChecked()) {
                        convertDbuToVolts();
                    }
                    if (fromDbuRadio.isChecked() && toDbvRadio.isChecked()) {
                        convertDbuToDbv();
                    }
                    if (fromDbuRadio.isChecked() && toDbuvRadio.isChecked()) {
                        convertDbuToDbuv();
                    }
                    break;
                // Clear empties the entry and the answer but keeps both unit choices.
                case R.id.bBasicClear:  // CLEAR
                    clearEntry();
                    break;
                default:
                    break;
            }
        }



        // Numeric Signed Keyboard actions //

        if (!useDeviceKeyboard) {
            // On the signed keypad, digit and dot buttons add text, and the buttons with their own
            // ids calculate, clear, delete or toggle the sign.
            try {
                // # -- get the current cursor position of the text entry //
                int position = valueInput.getSelectionStart();
                String buttonInput = ((Button) view).getText().toString();
                String entryText = valueInput.getText().toString();
                Editable text = valueInput.getText();

                // # -- manage a single use of the '.' character //
                if ("0123456789.".contains(buttonInput)) {
                    // Only one decimal point is allowed: a second "." shows a short toast and is
                    // ignored, so "3.5" stays "3.5".
                    if (buttonInput.equals(".") && (text.toString().contains("."))) {
                        Toast.makeText(context, "'.'", Toast.LENGTH_SHORT).show();
                    } else {
                        if ("0123456789.".contains(buttonInput)) {
                            // Characters are always appended at the end of the text, whatever the
                            // cursor position; onTouch keeps the cursor at the end.
                            valueInput.append(buttonInput);
                        }
                    }
                }

                // Digit and dot buttons match no case below and fall to default once their text
                // has been added.
                switch (view.getId()) {

                    // The same pair dispatch as the device-keyboard branch; at most one conversion
                    // runs.
                    case R.id.bNSKBCalc:  // CALCULATE
                        if (fromVoltRadio.isChecked() && toDbuvRadio.isChecked()) {
                            convertVoltsToDbuv();
                        }
                        if (fromVoltRadio.isChecked() && toDbvRadio.isChecked()) {
                            convertVoltsToDbv();
                        }
                        if (fromVoltRadio.isChecked() && toDbuRadio.isChecked()) {
                            convertVoltsToDbu();
                        }
                        if (fromDbvRadio.isChecked() && toVoltRadio.isChecked()) {
                            convertDbvToVolts();
                        }
                        if (fromDbvRadio.isChecked() && toDbuvRadio.isChecked()) {
                            convertDbvToDbuv();
                        }
                        if (fromDbvRadio.isChecked() && toDbuRadio.isChecked()) {
                            convertDbvToDbu();
                        }
                        if (fromDbuvRadio.isChecked() && toVoltRadio.isChecked()) {
                            convertDbuvToVolts();
                        }
                        if (fromDbuvRadio.isChecked() && toDbvRadio.isChecked()) {
                            convertDbuvToDbv();
                        }
                        if (fromDbuvRadio.isChecked() && toDbuRadio.isChecked()) {
                            convertDbuvToDbu();
                        }
                        if (fromDbuRadio.isChecked() && toVoltRadio.isChecked()) {
                            convertDbuToVolts();
                        }
                        if (fromDbuRadio.isChecked() && toDbvRadio.isChecked()) {
                            convertDbuToDbv();
                        }
                        if (fromDbuRadio.isChecked() && toDbuvRadio.isChecked()) {
                            convertDbuToDbuv();
                        }
                        break;

                    case R.id.bNSKBClear:  // CLEAR
                        clearEntry();
                        break;

                    case R.id.bNSKBBack:
                        // Deletes the character just before the cursor; with the cursor at the
                        // start nothing is removed.
                        if (text != null && position > 0) {
                            text.delete(position - 1, position);
                        }
                        break;

                    case R.id.bNSKBSign:
                        // Toggles a leading minus: "12" becomes "-12" and "-12" becomes "12"; an
                        // empty entry and a lone "0" are left unchanged.
                        int entryLength = entryText.length();
                        if (entryLength > 0) {
                            try {
                                if (!(entryText.equals("0"))) {
                                    if (entryText.charAt(0) == '-') {
                                        valueInput.setText(entryText.subSequence(1, entryLength));
                                        // The text is replaced, which resets the cursor, so it is
                                        // moved back to the end to keep later appends in order.
                                        valueInput.setSelection(valueInput.length());
                                    } else {
                                        valueInput.setText("-" + entryText);
                                        valueInput.setSelection(valueInput.length());
                                    }
                                }
                            } catch (IndexOutOfBoundsException e) {
                                Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                // Any other exception raised while handling a key is reported with the
                // select-known-value message instead of propagating.
                Toast.makeText(context, getString(R.string.select_known_value), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Installed only for the signed keypad. The field handles the touch for focus and cursor
     * without the device keyboard appearing.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        int initialInputType = valueInput.getInputType();

        // With the input type at TYPE_NULL during onTouchEvent the field does not ask for the
        // device keyboard; the saved type is then restored.
        valueInput.setInputType(InputType.TYPE_NULL);
        valueInput.onTouchEvent(event);
        valueInput.setInputType(initialInputType);
        valueInput.requestFocus();
        // The cursor is forced to the end because keypad digits are always appended there.
        valueInput.setSelection(valueInput.getText().length());

        // Returning true consumes the touch, so no further default handling opens a keyboard.
        return true;
    }

    @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container, since the fragment manager attaches the
        // returned view; rootView must be set before initViews uses it.
        rootView = inflater.inflate(R.layout.conversion_voltage, container, false);

        initViews();

        return rootView;
    }
}
