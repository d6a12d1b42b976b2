/*
 * Converts a field-strength value between two units that the user picks from a "from" and a "to"
 * radio group, then shows the result in an answer row. Picking a "from" unit shows only the "to"
 * buttons that have a conversion, clears any earlier entry, and hides the input. Picking a "to"
 * unit shows the input field and a keypad. The calc button runs the one conversion method that
 * matches the checked pair. That method parses the field, computes the result, formats it with df,
 * and fills the three answer views using fromUnitLabel and toUnitLabel, which onCheckedChanged
 * stored. A stored preference, read once when the view is built, chooses between the device
 * keyboard with basic calc/clear buttons and the built-in signed keypad.
 */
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welvoza.rfcalculatorpro.R;

import java.text.DecimalFormat;

/**
 * Acts as its own listener for both radio groups, for all buttons, and for touches on the input
 * field.
 */
public class FieldStrengthFragment extends Fragment implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Inflated layout; every findViewById lookup, including those in onCheckedChanged, goes
	 * through it.
	 */
	private View rootView;
	/**
	 * Built-in keypad, shown only when the device-keyboard preference is false and a "to" unit is
	 * checked.
	 */
	private TableLayout numberSignedKeyboard;
	private EditText knownInput;

	private RadioGroup fromGroup, toGroup;
	/**
	 * One "from" and one "to" button per unit; onClick tests their checked states in pairs to pick
	 * the conversion.
	 */
	private RadioButton fromDbuvMButton, fromVMButton, fromDbmwMButton,
			fromDbuaMButton, fromDbptButton, fromWMButton, toDbuvMButton,
			toVMButton, toDbmwMButton, toDbuaMButton, toDbptButton, toWMButton;
	private Button basicCalcButton, basicClearButton;

	private TextView selectionLabel, toLabel, enteredValueLabel, knownLabel,
			answerNameView, answerValueView, answerSymbolView;

	private Context context;

	private TableRow answerRow;

	/**
	 * Localised strings loaded once in initViews; selectionText prefixes the selection summary and
	 * enterValueText is the toast shown on unparsable input.
	 */
	private String selectionText, enterValueText;

	/**
	 * Last parsed input and computed result; they are overwritten on each calculation and read by
	 * nothing else.
	 */
	private double knownValue, resultValue;
	private String inputText, resultText;
	/**
	 * Radio button captions of the current selection, reused in the summary, the input label, and
	 * the answer row.
	 */
	private String fromUnitLabel, toUnitLabel;
	private String answerName;

	/**
	 * True means the device keyboard plus the basic calc/clear buttons; false means the built-in
	 * keypad with a touch handler on the field.
	 */
	private boolean useDeviceKeyboard;

	private DecimalFormat df;
	/**
	 * Background resources for the answer row: the active one marks a fresh result, and 0 clears
	 * it.
	 */
	private int activeBackgroundResID;
	private int inactiveBackgroundResID;

	// inflate the layout and set up its views
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Not attached to the container here; the fragment framework adds the returned view
		// itself.
		rootView = inflater.inflate(R.layout.conversion_field_strength,
				container, false);
		// Must run after rootView is set, because every lookup and listener in it goes through
		// rootView.
		initViews();
		return rootView;
	}

	/**
	 * Looks up views, registers this fragment as the listener, and loads strings, the formatter,
	 * and the keyboard preference. Every other method relies on these fields being set first.
	 */
	private void initViews() {

		// get reference to parent activity
		context = getActivity();

		// get shared preferences for keyboard status
		SharedPreferences prefs = getActivity().getSharedPreferences(
				"sharedPrefs", Context.MODE_PRIVATE);
		// Defaults to the device keyboard when nothing is stored; the value is read only here, so
		// a change takes effect the next time the view is created.
		useDeviceKeyboard = prefs.getBoolean("useDeviceKeyboard", true);

		// instantiate
		selectionLabel = (TextView) rootView
				.findViewById(R.id.tvConFSSelection);
		toLabel = (TextView) rootView.findViewById(R.id.tvConFSTo);
		enteredValueLabel = (TextView) rootView.findViewById(R.id.tvConFSEntVal);
		knownLabel = (TextView) rootView.findViewById(R.id.tvConFSKnown);
		answerNameView = (TextView) rootView.findViewById(R.id.tvConFSAnsName);
		answerValueView = (TextView) rootView.findViewById(R.id.tvConFSAnsValue);
		answerSymbolView = ((TextView) rootView
				.findViewById(R.id.tvConFSAnsSymbol));
		// With the built-in keypad, the touch handler below replaces the field's normal touch
		// handling.
		knownInput = (EditText) rootView.findViewById(R.id.etConFSKnown);
		// control keyboard use
		if (!useDeviceKeyboard)
			knownInput.setOnTouchListener(this);
		

		fromDbuvMButton = (RadioButton) rootView
				.findViewById(R.id.rbConFSFromDbuvM);
		fromVMButton = (RadioButton) rootView.findViewById(R.id.rbConFSFromVM);
		fromDbmwMButton = (RadioButton) rootView
				.findViewById(R.id.rbConFSFromDbmwM);
		fromDbuaMButton = (RadioButton) rootView
				.findViewById(R.id.rbConFSFromDbuaM);
		fromDbptButton = (RadioButton) rootView
				.findViewById(R.id.rbConFSFromDbpt);
		fromWMButton = (RadioButton) rootView.findViewById(R.id.rbConFSFromWM);

		toDbuvMButton = (RadioButton) rootView
				.findViewById(R.id.rbConFSToDbuvM);
		toVMButton = (RadioButton) rootView.findViewById(R.id.rbConFSToVM);
		toDbmwMButton = (RadioButton) rootView.findViewById(R.id.rbConFSToDbmwM);
		toDbuaMButton = (RadioButton) rootView.findViewById(R.id.rbConFSToDbuaM);
		toDbptButton = (RadioButton) rootView.findViewById(R.id.rbConFSToDbpt);
		toWMButton = (RadioButton) rootView.findViewById(R.id.rbConFSToWM);

		// Both groups share onCheckedChanged, which tells them apart by comparing the group
		// argument.
		fromGroup = (RadioGroup) rootView.findViewById(R.id.rgConFSFrom);
		toGroup = (RadioGroup) rootView.findViewById(R.id.rgConFSTo);
		fromGroup.setOnCheckedChangeListener(this);
		toGroup.setOnCheckedChangeListener(this);

		// implement button listeners
		basicCalcButton = (Button) rootView.findViewById(R.id.bBasicCalc);
		basicClearButton = (Button) rootView.findViewById(R.id.bBasicClear);
		Button numKeypadNSKBCalc = (Button) rootView
				.findViewById(R.id.bNSKBCalc);
		Button numKeypadNSKBClear = (Button) rootView
				.findViewById(R.id.bNSKBClear);
		Button numKeypadNSKB0 = (Button) rootView.findViewById(R.id.bNSKB0);
		Button numKeypadNSKB1 = (Button) rootView.findViewById(R.id.bNSKB1);
		Button numKeypadNSKB2 = (Button) rootView.findViewById(R.id.bNSKB2);
		Button numKeypadNSKB3 = (Button) rootView.findViewById(R.id.bNSKB3);
		Button numKeypadNSKB4 = (Button) rootView.findViewById(R.id.bNSKB4);
		Button numKeypadNSKB5 = (Button) rootView.findViewById(R.id.bNSKB5);
		Button numKeypadNSKB6 = (Button) rootView.findViewById(R.id.bNSKB6);
		Button numKeypadNSKB7 = (Button) rootView.findViewById(R.id.bNSKB7);
		Button numKeypadNSKB8 = (Button) rootView.findViewById(R.id.bNSKB8);
		Button numKeypadNSKB9 = (Button) rootView.findViewById(R.id.bNSKB9);
		Button numKeypadNSKBDot = (Button) rootView.findViewById(R.id.bNSKBDot);
		Button numKeypadNSKBDel = (Button) rootView
				.findViewById(R.id.bNSKBBack);
		Button numKeypadNSKBSign = (Button) rootView
				.findViewById(R.id.bNSKBSign);

		basicCalcButton.setOnClickListener(this);
		basicClearButton.setOnClickListener(this);
		numKeypadNSKBCalc.setOnClickListener(this);
		numKeypadNSKBClear.setOnClickListener(this);
		numKeypadNSKB0.setOnClickListener(this);
		numKeypadNSKB1.setOnClickListener(this);
		numKeypadNSKB2.setOnClickListener(this);
		numKeypadNSKB3.setOnClickListener(this);
		numKeypadNSKB4.setOnClickListener(this);
		numKeypadNSKB5.setOnClickListener(this);
		numKeypadNSKB6.setOnClickListener(this);
		numKeypadNSKB7.setOnClickListener(this);
		numKeypadNSKB8.setOnClickListener(this);
		numKeypadNSKB9.setOnClickListener(this);
		numKeypadNSKBDot.setOnClickListener(this);
		numKeypadNSKBDel.setOnClickListener(this);
		numKeypadNSKBSign.setOnClickListener(this);

		// load strings from strings.xml
		selectionText = getString(R.string.selection);
		enterValueText = getString(R.string.enter_value);

		// format output to at most 4 decimal places
		df = new DecimalFormat("##.####");

		// instantiate number keypad
		numberSignedKeyboard = (TableLayout) rootView
				.findViewById(R.id.numberSignedKeyboard);
		// The keypad starts hidden and appears only through updateKeyboardVisibility once a "to"
		// unit is chosen.
		numberSignedKeyboard.setVisibility(View.GONE);

		answerRow = (TableRow) rootView.findViewById(R.id.trAnsConFS);
		activeBackgroundResID = R.drawable.apptheme_textfield_activated_holo_dark;
		// 0 removes the background
		inactiveBackgroundResID = 0;

	}

	// set from and to units
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Returns -1 when the group has no checked button, which happens right after clearCheck.
		int radioButtonID = group.getCheckedRadioButtonId();

		// A "from" choice shows only the first half of the summary, for example "<selection>: A
		// -", until a "to" unit is picked.
		if (radioButtonID != -1 && group.equals(fromGroup)) {
			RadioButton fromRadioButton = (RadioButton) rootView
					.findViewById(radioButtonID);
			fromUnitLabel = fromRadioButton.getText().toString();
			selectionLabel.setText(selectionText + ": " + fromUnitLabel + " -");
		}

		// A "to" choice completes the summary and reveals the input, clearing any previous answer.
		if (radioButtonID != -1 && group.equals(toGroup)) {
			RadioButton toRadioButton = (RadioButton) rootView
					.findViewById(radioButtonID);
			toUnitLabel = toRadioButton.getText().toString();
			selectionLabel.setText(selectionText + ": " + fromUnitLabel
					+ " - " + toUnitLabel);
			knownLabel.setText(fromUnitLabel + " =");
			showInputState();
		}

		// Only "from" ids match these cases; "to" ids fall through. Each case leaves visible
		// exactly the "to" buttons that onClick has a conversion for, for example DbuvM leaves VM,
		// DbmwM and DbuaM. INVISIBLE rather than GONE keeps the remaining buttons in their places.
		// Each case then resets, so a stale "to" choice cannot pair with the new "from" unit.
		switch (checkedId) {
		case R.id.rbConFSFromDbuvM:
			toDbuvMButton.setVisibility(View.INVISIBLE);
			toVMButton.setVisibility(View.VISIBLE);
			toDbmwMButton.setVisibility(View.VISIBLE);
			toDbuaMButton.setVisibility(View.VISIBLE);
			toDbptButton.setVisibility(View.INVISIBLE);
			toWMButton.setVisibility(View.INVISIBLE);
			resetToSelectionState();
			break;
		case R.id.rbConFSFromVM:
			toDbuvMButton.setVisibility(View.VISIBLE);
			toVMButton.setVisibility(View.INVISIBLE);
			toDbmwMButton.setVisibility(View.INVISIBLE);
			toDbuaMButton.setVisibility(View.INVISIBLE);
			toDbptButton.setVisibility(View.INVISIBLE);
			toWMButton.setVisibility(View.VISIBLE);
			resetToSelectionState();
			break;
		case R.id.rbConFSFromDbmwM:
			toDbuvMButton.setVisibility(View.VISIBLE);
			toVMButton.setVisibility(View.INVISIBLE);
			toDbmwMButton.setVisibility(View.INVISIBLE);
			toDbuaMButton.setVisibility(View.INVISIBLE);
			toDbptButton.setVisibility(View.INVISIBLE);
			toWMButton.setVisibility(View.INVISIBLE);
			resetToSelectionState();
			break;
		case R.id.rbConFSFromDbuaM:
			toDbuvMButton.setVisibility(View.VISIBLE);
			toVMButton.setVisibility(View.INVISIBLE);
			toDbmwMButton.setVisibility(View.INVISIBLE);
			toDbuaMButton.setVisibility(View.INVISIBLE);
			toDbptButton.setVisibility(View.VISIBLE);
			toWMButton.setVisibility(View.INVISIBLE);
			resetToSelectionState();
			break;
		case R.id.rbConFSFromDbpt:
			toDbuvMButton.setVisibility(View.INVISIBLE);
			toVMButton.setVisibility(View.INVISIBLE);
			toDbmwMButton.setVisibility(View.INVISIBLE);
			toDbuaMButton.setVisibility(View.VISIBLE);
			toDbptButton.setVisibility(View.INVISIBLE);
			toWMButton.setVisibility(View.INVISIBLE);
			resetToSelectionState();
			break;
		case R.id.rbConFSFromWM:
			toDbuvMButton.setVisibility(View.INVISIBLE);
			toVMButton.setVisibility(View.VISIBLE);
			toDbmwMButton.setVisibility(View.INVISIBLE);
			toDbuaMButton.setVisibility(View.INVISIBLE);
			toDbptButton.setVisibility(View.INVISIBLE);
			toWMButton.setVisibility(View.INVISIBLE);
			resetToSelectionState();
			break;
		}

	}

	// conversions depending on From and To selections
	@Override
	public void onClick(View view) {

		// Device-keyboard mode only reacts to the two basic buttons; typed text comes straight
		// from the system keyboard.
		if (useDeviceKeyboard) {
			switch (view.getId()) {

			case R.id.bBasicCalc:

				// The ten pairs match the "to" buttons left visible in onCheckedChanged. At most
				// one pair can be checked at a time, so at most one conversion runs, and none runs
				// when no "to" unit is checked.
				if (fromDbuvMButton.isChecked() && toVMButton.isChecked())
					convertDbuvMToVM();
				if (fromDbuvMButton.isChecked() && toDbmwMButton.isChecked())
					convertDbuvMToDbmw();
				if (fromDbuvMButton.isChecked() && toDbuaMButton.isChecked())
					convertDbuvMToDbuaM();
				if (fromVMButton.isChecked() && toDbuvMButton.isChecked())
					convertVMToDbuvM();
				if (fromVMButton.isChecked() && toWMButton.isChecked())
					convertVMToWM();
				if (fromDbmwMButton.isChecked() && toDbuvMButton.isChecked())
					convertDbmwToDbuvM();
				if (fromDbuaMButton.isChecked() && toDbuvMButton.isChecked())
					convertDbuaMToDbuvM();
				if (fromDbuaMButton.isChecked() && toDbptButton.isChecked())
					convertDbuaMToDbpt();
				if (fromDbptButton.isChecked() && toDbuaMButton.isChecked())
					convertDbptToDbuaM();
				if (fromWMButton.isChecked() && toVMButton.isChecked())
					convertWMToVM();
				break;

			case R.id.bBasicClear:
				clearInput();
				break;

			}

		}
		// Keypad mode: digit and dot keys edit the field here, and the remaining keys are
		// dispatched by id below.
		if (!useDeviceKeyboard) {
			try {
				// current caret position
				int caretposition = knownInput.getSelectionStart();

				String inText = ((Button) view).getText().toString();
				// Read before a digit is appended; the sign case below uses this snapshot, which
				// equals the field because the sign key appends nothing.
				inputText = knownInput.getText().toString();
				Editable editable = knownInput.getText();

				// using strings
				String numbers = "0123456789.";

				// Prevent entry of the decimal point more than once
				if (numbers.contains(inText)) {
					// A second '.' is refused with a short toast. Digits are appended at the end
					// of the text, not at the caret.
					if (inText.equals(".")
							&& editable.toString().contains(".")) {
						Toast toast = Toast.makeText(context,
								"'.'", Toast.LENGTH_SHORT);
						toast.show();
					} else if (numbers.contains(inText))
						knownInput.append(inText);
				}

				switch (view.getId()) {

				case R.id.bNSKBCalc:

					// Same pair dispatch as the basic calc button.
					if (fromDbuvMButton.isChecked() && toVMButton.isChecked())
						convertDbuvMToVM();
					if (fromDbuvMButton.isChecked() && toDbmwMButton.isChecked())
						convertDbuvMToDbmw();
					if (fromDbuvMButton.isChecked() && toDbuaMButton.isChecked())
						convertDbuvMToDbuaM();
					if (fromVMButton.isChecked() && toDbuvMButton.isChecked())
						convertVMToDbuvM();
					if (fromVMButton.isChecked() && toWMButton.isChecked())
						convertVMToWM();
					if (fromDbmwMButton.isChecked() && toDbuvMButton.isChecked())
						convertDbmwToDbuvM();
					if (fromDbuaMButton.isChecked() && toDbuvMButton.isChecked())
						convertDbuaMToDbuvM();
					if (fromDbuaMButton.isChecked() && toDbptButton.isChecked())
						convertDbuaMToDbpt();
					if (fromDbptButton.isChecked() && toDbuaMButton.isChecked())
						convertDbptToDbuaM();
					if (fromWMButton.isChecked() && toVMButton.isChecked())
						convertWMToVM();
					break;

				case R.id.bNSKBClear:
					clearInput();
					break;

				case R.id.bNSKBBack:
					// Does nothing when the caret is at the start, so there is no character before
					// it to remove.
					if (editable != null && caretposition > 0)
						editable.delete(caretposition - 1, caretposition);
					break;

				case R.id.bNSKBSign:

					try {
						int len = inputText.length();

						// can only change sign if text field contains some
						// characters
						if (len > 0 && !inputText.equals("0")) {
							if (inputText.charAt(0) == '-') // already has a -
								// separator so need
								// to return number
								// without it
								knownInput.setText(inputText.subSequence(1,
										len));
							else
								// does not contain a - separator, so need to
								// add one
								knownInput.setText("-" + inputText);
							// setText moves the caret to the start, so it is put back at the end
							// for the next append.
							knownInput.setSelection(knownInput.length());
						}
					} catch (IndexOutOfBoundsException e) {
						Toast signErrorToast = Toast.makeText(context,
								"Error",
								Toast.LENGTH_SHORT);
						signErrorToast.show();
					}
					break;

				}

			} catch (Exception e) {
				// Any other failure while handling a key is reported as this toast instead of
				// being thrown to the framework.
				Toast selectValueToast = Toast.makeText(context,
						getString(R.string.select_known_value),
						Toast.LENGTH_LONG);
				selectValueToast.show();
			}
		}
	}

	// force caret to be redirect to last position when pane is touched
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// With the input type set to TYPE_NULL, the field handles the touch (focus, caret) without
		// an input type that would raise the device's soft keyboard. The original type is restored
		// right after, and the caret is moved to the end, where keypad digits are appended.
		// Returning true stops the field's own touch handling from running again.
		int inType = knownInput.getInputType();
		knownInput.setInputType(InputType.TYPE_NULL);
		knownInput.onTouchEvent(event); // Call native handler
		knownInput.setInputType(inType);
		knownInput.requestFocus();
		knownInput.setSelection(knownInput.getText().length());
		return true;
	}

	// ////////////////////////////////////////////////////////////////////////
	// Calculations ////
	// ////////////////////////////////////////////////////////////////////////

	// calculation methods
	// Field strength conversions

	private void convertDbuvMToVM() {

		try {

			// inputText is assigned before parsing, so it already holds the raw text when parsing
			// fails. Empty text, "-" or "." throw NumberFormatException and end in the toast with
			// the answer row unchanged.
			knownValue = Double.parseDouble(inputText = knownInput.getText()
					.toString());
			// Example: 140 gives 10^((140 - 120) / 20) = 10^1 = 10, shown as "10".
			resultValue = Math.pow(10, ((knownValue - 120) / 20));

		} catch (NumberFormatException e) {
			Toast toast = Toast.makeText(getActivity().getApplicationContext(),
					enterValueText, Toast.LENGTH_LONG);
			toast.show();
			return;
		}

		resultText = df.format(resultValue);
		// The raw text is echoed rather than the parsed value, so an entry such as "5." appears
		// exactly as typed.
		answerName = (inputText + " " + fromUnitLabel + " =");
		answerNameView.setText(answerName);
		answerValueView.setText(resultText);
		answerSymbolView.setText(toUnitLabel);
		highlightAnswer();

	}

	/**
	 * Inverse of convertDbuvMToVM. Example: 1 gives 20 * log10(1) + 120 = 120.
	 */
	private void convertVMToDbuvM() {

		try {

			knownValue = Double.parseDouble(inputText = knownInput.getText()
					.toString());
			// An input of 0 makes log10 return negative infinity, and a negative input makes it
			// NaN. Neither throws, so the non-finite value is formatted and shown.
			resultValue = 20 * Math.log10(knownValue) + 120;

		} catch (NumberFormatException e) {
			Toast toast = Toast.makeText(getActivity().getApplicationContext(),
					enterValueText, Toast.LENGTH_LONG);
			toast.show();
			return;
		}

		resultText = df.format(resultValue);
		answerName = (inputText + " " + fromUnitLabel + " =");
		answerNameView.setText(answerName);
		answerValueView.setText(resultText);
		answerSymbolView.setText(toUnitLabel);
		highlightAnswer();

	}

	private void convertVMToWM() {

		try {

			knownValue = Double.parseDouble(inputText = knownInput.getText()
					.toString());
			// Squares the input and divides by 377. Example: 2 gives 4 / 377 ≈ 0.010610, shown as
			// "0.0106".
			resultValue = (Math.pow(knownValue, 2) / 377);

		} catch (NumberFormatException e) {
			Toast toast = Toast.makeText(getActivity().getApplicationContext(),
					enterValueText, Toast.LENGTH_LONG);
			toast.show();
			return;
		}

		resultText = df.format(resultValue);
		answerName = (inputText + " " + fromUnitLabel + " =");
		answerNameView.setText(answerName);
		answerValueView.setText(resultText);
		answerSymbolView.setText(toUnitLabel);
		highlightAnswer();

	}

	private void convertWMToVM() {

		try {

			knownValue = Double.parseDouble(inputText = knownInput.getText()
					.toString());
			// Inverse of convertVMToWM. Example: 1 gives sqrt(377) ≈ 19.41649, shown as "19.4165".
			// A negative input gives NaN without an exception.
			resultValue = Math.sqrt(knownValue * 377);

		} catch (NumberFormatException e) {
			Toast toast = Toast.makeText(getActivity().getApplicationContext(),
					enterValueText, Toast.LENGTH_LONG);
			toast.show();
			return;
		}

		resultText = df.format(resultValue);
		answerName = (inputText + " " + fromUnitLabel + " =");
		answerNameView.setText(answerName);
		answerValueView.setText(resultText);
		answerSymbolView.setText(toUnitLabel);
		highlightAnswer();

	}

	private void convertDbuvMToDbmw() {

		try {

			knownValue = Double.parseDouble(inputText = knownInput.getText()
					.toString());
			// A fixed offset of 115.8. Example: 120 gives 4.2; the tiny floating-point error from
			// the subtraction is hidden by df's four decimal places.
			resultValue = knownValue - 115.8;

		} catch (NumberFormatException e) {
			Toast toast = Toast.makeText(getActivity().getApplicationContext(),
					enterValueText, Toast.LENGTH_LONG);
			toast.show();
			return;
		}

		resultText = df.format(resultValue);
		answerName = (inputText + " " + fromUnitLabel + " =");
		answerNameView.setText(answerName);
		answerValueView.setText(resultText);
		answerSymbolView.setText(toUnitLabel);
		highlightAnswer();

	}

	private void convertDbmwToDbuvM() {

		try {

			knownValue = Double.parseDouble(inputText = knownInput.getText()
					.toString());
			// Inverse of convertDbuvMToDbmw. Example: -20 gives 95.8.
			resultValue = knownValue + 115.8;

		} catch (NumberFormatException e) {
			Toast toast = Toast.makeText(getActivity().getApplicationContext(),
					enterValueText, Toast.LENGTH_LONG);
			toast.show();
			return;
		}

		resultText = df.format(resultValue);
		answerName = (inputText + " " + fromUnitLabel + " =");
		answerNameView.setText(answerName);
		answerValueView.setText(resultText);
		answerSymbolView.setText(toUnitLabel);
		highlightAnswer();

	}

	private void convertDbuvMToDbuaM() {

		try {

			knownValue = Double.parseDouble(inputText = knownInput.getText()
					.toString());
			// A fixed offset of 51.5. Example: 60 gives 8.5.
			resultValue = knownValue - 51.5;

		} catch (NumberFormatException e) {
			Toast toast = Toast.makeText(getActivity().getApplicationContext(),
					enterValueText, Toast.LENGTH_LONG);
			toast.show();
			return;
		}

		resultText = df.format(resultValue);
		answerName = (inputText + " " + fromUnitLabel + " =");
		answerNameView.setText(answerName);
		answerValueView.setText(resultText);
		answerSymbolView.setText(toUnitLabel);
		highlightAnswer();

	}

	private void convertDbuaMToDbpt() {

		try {

			knownValue = Double.parseDouble(inputText = knownInput.getText()
					.toString());
			// Example: 10 gives 12; whole results print without decimals because df has no forced
			// fraction digits.
			resultValue = knownValue + 2;

		} catch (NumberFormatException e) {
			Toast toast = Toast.makeText(getActivity().getApplicationContext(),
					enterValueText, Toast.LENGTH_LONG);
			toast.show();
			return;
		}

		resultText = df.format(resultValue);
		answerName = (inputText + " " + fromUnitLabel + " =");
		answerNameView.setText(answerName);
		answerValueView.setText(resultText);
		answerSymbolView.setText(toUnitLabel);
		highlightAnswer();

	}

	private void convertDbptToDbuaM() {

		try {

			knownValue = Double.parseDouble(inputText = knownInput.getText()
					.toString());
			// Inverse of convertDbuaMToDbpt. Example: 12 gives 10.
			resultValue = knownValue - 2;

		} catch (NumberFormatException e) {
			Toast toast = Toast.makeText(getActivity().getApplicationContext(),
					enterValueText, Toast.LENGTH_LONG);
			toast.show();
			return;
		}

		resultText = df.format(resultValue);
		answerName = (inputText + " " + fromUnitLabel + " =");
		answerNameView.setText(answerName);
		answerValueView.setText(resultText);
		answerSymbolView.setText(toUnitLabel);
		highlightAnswer();

	}

	private void convertDbuaMToDbuvM() {

		try {

			knownValue = Double.parseDouble(inputText = knownInput.getText()
					.toString());
			// Inverse of convertDbuvMToDbuaM. Example: 8.5 gives 60.
			resultValue = knownValue + 51.5;

		} catch (NumberFormatException e) {
			Toast toast = Toast.makeText(getActivity().getApplicationContext(),
					enterValueText, Toast.LENGTH_LONG);
			toast.show();
			return;
		}

		resultText = df.format(resultValue);
		answerName = (inputText + " " + fromUnitLabel + " =");
		answerNameView.setText(answerName);
		answerValueView.setText(resultText);
		answerSymbolView.setText(toUnitLabel);
		highlightAnswer();

	}

	// ////////////////////////////////////////////////////////////////////////
	// Set Views States ////
	// ////////////////////////////////////////////////////////////////////////

	// show views upon selection of toUnitLabel
	private void showInputState() {
		// Runs on each "to" selection; it empties the answer row so a result from the previous
		// pair is not left on screen.
		knownLabel.setVisibility(View.VISIBLE);
		enteredValueLabel.setVisibility(View.VISIBLE);
		knownInput.setVisibility(View.VISIBLE);
		knownInput.requestFocus();
		// Must follow the field becoming visible, so the correct calc/clear controls appear
		// together with it.
		updateKeyboardVisibility(); // show the correct keyboard
		answerNameView.setText("");
		answerValueView.setText("");
		answerSymbolView.setText("");
		answerRow
				.setBackgroundResource(inactiveBackgroundResID);
	}

	// clear controls
	private void clearInput() {
		// Empties the field and the answer and removes the highlight, but keeps both unit
		// selections.
		knownInput.setText("");
		answerNameView.setText("");
		answerValueView.setText("");
		answerSymbolView.setText("");
		answerRow
				.setBackgroundResource(inactiveBackgroundResID);
	}

	// reset the screen back to selection state
	private void resetToSelectionState() {
		// Runs on each "from" selection and hides the input until a "to" unit is checked again.
		toLabel.setVisibility(View.VISIBLE);
		enteredValueLabel.setVisibility(View.GONE);
		knownLabel.setVisibility(View.GONE);
		knownInput.setVisibility(View.GONE);
		hideKeyboards();
		clearInput();
		// The listener is detached while clearing, so clearCheck does not call onCheckedChanged
		// again; it is then reattached so later "to" choices are handled.
		toGroup.setOnCheckedChangeListener(null);
		toGroup.clearCheck();
		toGroup.setOnCheckedChangeListener(FieldStrengthFragment.this);
	}

	private void highlightAnswer() {
		// Set only after a successful calculation; showInputState and clearInput switch it back
		// off.
		answerRow.setBackgroundResource(activeBackgroundResID);
	}

	// hide keypads
	private void hideKeyboards() {
		// Hides both sets of controls, whichever preference is active, while no "to" unit is
		// selected.
		numberSignedKeyboard.setVisibility(View.GONE);
		basicCalcButton.setVisibility(View.GONE);
		basicClearButton.setVisibility(View.GONE);
	}

	// show the keypad matching the keyboard preference
	private void updateKeyboardVisibility() {
		// Exactly one of the two branches applies: the basic buttons for the device keyboard, or
		// the built-in keypad otherwise.
		if (useDeviceKeyboard) {
			numberSignedKeyboard.setVisibility(View.GONE);
			basicCalcButton.setVisibility(View.VISIBLE);
			basicClearButton.setVisibility(View.VISIBLE);
		}
		if (!useDeviceKeyboard) {
			numberSignedKeyboard.setVisibility(View.VISIBLE);
			basicCalcButton.setVisibility(View.GONE);
			basicClearButton.setVisibility(View.GONE);
		}
	}
}
