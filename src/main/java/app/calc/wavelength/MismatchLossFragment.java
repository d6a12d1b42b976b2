/*
 * Computes mismatch loss in dB in one of three modes, chosen by a radio group: from forward and
 * reflected power, from a reflection coefficient, or from VSWR. onCreateView inflates the layout
 * and calls initViews, which binds every widget and reads a shared preference that picks between
 * the device soft keyboard and an on-screen keypad. Choosing a radio button shows the mode's
 * fields and clears the old values. The calc button, or the keypad's calc key, runs solve, which
 * writes the result into the answer row and highlights it. With the keypad, onTouch stops the soft
 * keyboard from opening and onClick types key text into whichever field has focus.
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

public class MismatchLossFragment extends Fragment implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener, View.OnTouchListener {
	private TextView enterValuesLabel, answerName, answerValue, answerUnit,
			forwardPowerLabel, reflectedPowerLabel, vswrLabel,
			reflectionCoefLabel;
	private RadioButton forPowRadio, VSWRRadio, RCRadio;
	private EditText forwardPowerInput, reflectedPowerInput, VSWRInput, returnCoefInput;
	private Spinner forwardPowerUnitSpinner, reflectedPowerUnitSpinner;
	private TableLayout keyboard;
	private TableRow answerRow;
	private Button calcButton, clearButton;
	/**
	 * Scratch strings that solve fills each time it writes an answer; the message strings are
	 * loaded once in initViews.
	 */
	private String result, answerString, answerSymbol, enterAllFieldsMsg,
			enterValueMsg, VSWRLabelMsg, mismatchLossMsg,
			enterValuesMsg;
	/**
	 * Last computed loss in dB, overwritten by every successful solve.
	 */
	private double calculatedDb;
	private DecimalFormat df;
	/**
	 * The field that keypad keys edit; it is set in onClick from whichever input currently has
	 * focus and keeps its last value when none does.
	 */
	private EditText inputTxt;
	/**
	 * Read once in initViews and never changed afterwards, so switching the preference takes
	 * effect only when the view is recreated.
	 */
	private boolean useDeviceKeyboard;
	private Context context;
	private View view;
	/**
	 * Background resource ids for the answer row: hlRow marks a fresh result, and clearedRow, set
	 * to 0, removes the background.
	 */
	private int hlRow, clearedRow;

	/**
	 * Runs whenever the radio selection changes; every known mode first clears all inputs and the
	 * answer, so values never carry over between modes.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		enterValuesLabel.setVisibility(View.VISIBLE);
		switch (checkedId) {
		case R.id.radioML0:
			clearFields();
			forwardPowerLabel.setVisibility(View.VISIBLE);
			reflectedPowerLabel.setVisibility(View.VISIBLE);
			vswrLabel.setVisibility(View.GONE);
			reflectionCoefLabel.setVisibility(View.GONE);
			enterValuesLabel.setText(enterValuesMsg);
			forwardPowerInput.setVisibility(View.VISIBLE);
			reflectedPowerInput.setVisibility(View.VISIBLE);
			VSWRInput.setVisibility(View.GONE);
			returnCoefInput.setVisibility(View.GONE);
			forwardPowerUnitSpinner.setVisibility(View.VISIBLE);
			reflectedPowerUnitSpinner.setVisibility(View.VISIBLE);
			break;
		case R.id.radioML1:
			clearFields();
			forwardPowerLabel.setVisibility(View.GONE);
			reflectedPowerLabel.setVisibility(View.GONE);
			vswrLabel.setVisibility(View.GONE);
			reflectionCoefLabel.setVisibility(View.VISIBLE);
			enterValuesLabel.setText(VSWRLabelMsg);
			forwardPowerInput.setVisibility(View.GONE);
			reflectedPowerInput.setVisibility(View.GONE);
			VSWRInput.setVisibility(View.GONE);
			returnCoefInput.setVisibility(View.VISIBLE);
			forwardPowerUnitSpinner.setVisibility(View.GONE);
			reflectedPowerUnitSpinner.setVisibility(View.GONE);
			break;
		case R.id.radioML2:
			clearFields();
			forwardPowerLabel.setVisibility(View.GONE);
			reflectedPowerLabel.setVisibility(View.GONE);
			vswrLabel.setVisibility(View.VISIBLE);
			reflectionCoefLabel.setVisibility(View.GONE);
			enterValuesLabel.setText(VSWRLabelMsg);
			forwardPowerInput.setVisibility(View.GONE);
			reflectedPowerInput.setVisibility(View.GONE);
			VSWRInput.setVisibility(View.VISIBLE);
			returnCoefInput.setVisibility(View.GONE);
			forwardPowerUnitSpinner.setVisibility(View.GONE);
			reflectedPowerUnitSpinner.setVisibility(View.GONE);
			break;
		// An unknown id returns before the keyboard block below, leaving the visibility of the
		// keypad and buttons unchanged.
		default:
			return;
		}

		// Exactly one input path is shown: the soft keyboard with the calc and clear buttons, or
		// the keypad, which has its own calc and clear keys.
		if (useDeviceKeyboard) {
			keyboard.setVisibility(View.GONE);
			calcButton.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
		}
		if (!useDeviceKeyboard) {
			keyboard.setVisibility(View.VISIBLE);
			calcButton.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Resets every input field and both unit spinners, then blanks and un-highlights the answer
	 * row; it is also used after invalid input so that no stale result stays on screen.
	 */
	private void clearFields() {
		forwardPowerInput.setText("");
		reflectedPowerInput.setText("");
		VSWRInput.setText("");
		returnCoefInput.setText("");
		// Index 8 matches the default selection that initViews gives both spinners.
		forwardPowerUnitSpinner.setSelection(8);
		reflectedPowerUnitSpinner.setSelection(8);
		answerName.setText("");
		answerValue.setText("");
		answerUnit.setText("");
		answerRow.setBackgroundResource(clearedRow);
	}

	private void highlightSolution() {
		answerRow.setBackgroundResource(hlRow);
	}

	/**
	 * Only one radio button in the group can be checked, so at most one of the three branches
	 * runs; if none is checked, nothing happens.
	 */
	private void solve() {
		try {
			if (forPowRadio.isChecked()) {
				double netP, frwdP, rp;
				// Each power is scaled by the multiplier of its own selected unit, so the two
				// readings may use different units and still be subtracted and divided on a common
				// scale.
				UnitSpinnerReader forPowConverter = new UnitSpinnerReader(
						forwardPowerUnitSpinner);
				double forPowUnit = forPowConverter.getMultiplier();
				UnitSpinnerReader refPowConverter = new UnitSpinnerReader(
						reflectedPowerUnitSpinner);
				double refPowUnit = refPowConverter.getMultiplier();
				// An empty or non-numeric field makes parseDouble throw a NumberFormatException,
				// which the catch at the end turns into a toast instead of a result.
				frwdP = Double.parseDouble(forwardPowerInput.getText()
						.toString()) * forPowUnit;
				rp = Double.parseDouble(reflectedPowerInput.getText()
						.toString()) * refPowUnit;
				netP = frwdP - rp;

				if (rp < frwdP) {
					// Net power is forward minus reflected, so the loss is 10·log10(Pfwd / (Pfwd −
					// Prefl)). For example, 100 W forward and 10 W reflected give 10·log10(100/90)
					// ≈ 0.45757 dB. Reflected power must stay below forward power, else the net
					// power is zero or negative.
					calculatedDb = 10 * (Math.log10((frwdP / netP)));
					result = df.format(calculatedDb);
					answerString = mismatchLossMsg + " =";
					answerName.setText(answerString);
					answerValue.setText(result);
					answerSymbol = "dB";
					answerUnit.setText(answerSymbol);
					highlightSolution();
				} else {
					clearFields();
					Toast.makeText(
							context,
							getString(R.string.reflected_power) + " < "
									+ getString(R.string.forward_power),
							Toast.LENGTH_LONG).show();
				}
			}
			// The coefficient is taken as a plain number with no unit, and must lie within 0 to 1
			// inclusive.
			if (RCRadio.isChecked()) {
				double rc = Double.parseDouble(returnCoefInput.getText()
						.toString());
				if (rc >= 0 && rc <= 1) {
					// For example, a coefficient of 0.5 gives 1 − 0.25 = 0.75, and −10·log10(0.75)
					// ≈ 1.24939 dB; a coefficient of 0 gives 0 dB.
					calculatedDb = -10 * Math.log10(1 - Math.pow(rc, 2));
					result = df.format(calculatedDb);
					answerString = mismatchLossMsg + " =";
					answerName.setText(answerString);
					answerValue.setText(result);
					answerSymbol = "dB";
					answerUnit.setText(answerSymbol);
					highlightSolution();
				} else {
					clearFields();
					Toast.makeText(
							context,
							getString(R.string.reflection_coefficient)
									+ " " + 0 + " - " + 1,
							Toast.LENGTH_LONG).show();
				}
			}

			if (VSWRRadio.isChecked()) {
				double VSWR = Double.parseDouble(VSWRInput.getText().toString());
				if (VSWR >= 1) {
					// This converts VSWR to a reflection coefficient and then uses the same
					// formula as the coefficient mode. For example, VSWR 1.5 gives Γ = 0.5/2.5 =
					// 0.2, which is ≈ 0.17729 dB, and a matched VSWR of 1 gives 0 dB.
					double rc = (VSWR - 1) / (VSWR + 1);
					calculatedDb = -10 * Math.log10(1 - Math.pow(rc, 2));
					result = df.format(calculatedDb);
					answerString = mismatchLossMsg + " =";
					answerName.setText(answerString);
					answerValue.setText(result);
					answerSymbol = "dB";
					answerUnit.setText(answerSymbol);
					highlightSolution();
				} else {
					clearFields();
					Toast.makeText(
							context,
							getString(R.string.vswr)
									+ " ≥ " + 1,
							Toast.LENGTH_LONG).show();
				}
			}
		} catch (NumberFormatException nfe) {
			// power mode needs both fields, the other modes a single value
			Toast.makeText(context.getApplicationContext(),
					forPowRadio.isChecked() ? enterAllFieldsMsg : enterValueMsg,
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Needs the view field to be set already, so it must run after inflation, as onCreateView
	 * does.
	 */
	private void initViews() {

		context = getContext();
		SharedPreferences sharedPref = getContext().getSharedPreferences(
				"sharedPrefs", Context.MODE_PRIVATE);
		// If the preference was never stored, this defaults to true, which selects the device soft
		// keyboard.
		useDeviceKeyboard = sharedPref.getBoolean("useDeviceKeyboard", true);

		// Textview's
		forwardPowerLabel = (TextView) view.findViewById(R.id.tvMLForPow);
		reflectedPowerLabel = (TextView) view.findViewById(R.id.tvMLRefPow);
		vswrLabel = (TextView) view.findViewById(R.id.tvMLVswr);
		reflectionCoefLabel = (TextView) view.findViewById(R.id.tvMLRC);
		enterValuesLabel = (TextView) view.findViewById(R.id.tvMLEnterValues);
		answerName = (TextView) view.findViewById(R.id.tvMLAnsName);
		answerValue = (TextView) view.findViewById(R.id.tvMLAnsValue);
		answerUnit = (TextView) view.findViewById(R.id.tvMLAnsSymbol);
		// Radio buttons
		RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.radioGroupML);
		radioGroup.setOnCheckedChangeListener(this);
		forPowRadio = (RadioButton) view.findViewById(R.id.radioML0);
		RCRadio = (RadioButton) view.findViewById(R.id.radioML1);
		VSWRRadio = (RadioButton) view.findViewById(R.id.radioML2);
		// EditText
		forwardPowerInput = (EditText) view.findViewById(R.id.etMLForPow);
		reflectedPowerInput = (EditText) view.findViewById(R.id.etMLRefPow);
		VSWRInput = (EditText) view.findViewById(R.id.etMLVswr);
		returnCoefInput = (EditText) view.findViewById(R.id.etMLRC);

		// Touch listeners are attached only in keypad mode; in soft-keyboard mode the fields take
		// touches and typing normally.
		if (!useDeviceKeyboard) {
			forwardPowerInput.setOnTouchListener(this);
			reflectedPowerInput.setOnTouchListener(this);
			VSWRInput.setOnTouchListener(this);
			returnCoefInput.setOnTouchListener(this);
		}
		// Spinner
		forwardPowerUnitSpinner = (Spinner) view.findViewById(R.id.spMLForPow);
		reflectedPowerUnitSpinner = (Spinner) view.findViewById(R.id.spMLRefPow);

		// Both spinners get their own adapter built from the same unit array, so their positions
		// are independent but their unit lists are identical.
		ArrayAdapter<CharSequence> forwardPowerAdapter = new ArrayAdapter<CharSequence>(
				context, R.layout.spinner_text_item,
				getResources().getStringArray(R.array.watt));
		forwardPowerAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		// Apply the adapter to the spinner
		forwardPowerUnitSpinner.setAdapter(forwardPowerAdapter);

		ArrayAdapter<CharSequence> reflectedPowerAdapter = new ArrayAdapter<CharSequence>(
				context, R.layout.spinner_text_item,
				getResources().getStringArray(R.array.watt));
		reflectedPowerAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		// Apply the adapter to the spinner
		reflectedPowerUnitSpinner.setAdapter(reflectedPowerAdapter);

		// Sets both spinners to the same start index that clearFields restores.
		forwardPowerUnitSpinner.setSelection(8);
		reflectedPowerUnitSpinner.setSelection(8);
		// Buttons
		calcButton = (Button) view.findViewById(R.id.bBasicCalc);
		clearButton = (Button) view.findViewById(R.id.bBasicClear);
		Button nskbCalcButton = (Button) view.findViewById(R.id.bNSKBCalc);
		Button nskbClearButton = (Button) view.findViewById(R.id.bNSKBClear);

		Button nskb0 = (Button) view.findViewById(R.id.bNSKB0);
		Button nskb1 = (Button) view.findViewById(R.id.bNSKB1);
		Button nskb2 = (Button) view.findViewById(R.id.bNSKB2);
		Button nskb3 = (Button) view.findViewById(R.id.bNSKB3);
		Button nskb4 = (Button) view.findViewById(R.id.bNSKB4);
		Button nskb5 = (Button) view.findViewById(R.id.bNSKB5);
		Button nskb6 = (Button) view.findViewById(R.id.bNSKB6);
		Button nskb7 = (Button) view.findViewById(R.id.bNSKB7);
		Button nskb8 = (Button) view.findViewById(R.id.bNSKB8);
		Button nskb9 = (Button) view.findViewById(R.id.bNSKB9);
		Button nskbDot = (Button) view.findViewById(R.id.bNSKBDot);
		Button nskbBc = (Button) view.findViewById(R.id.bNSKBBack);
		Button nskbPm = (Button) view.findViewById(R.id.bNSKBSign);

		calcButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		nskbCalcButton.setOnClickListener(this);
		nskbClearButton.setOnClickListener(this);

		nskb0.setOnClickListener(this);
		nskb1.setOnClickListener(this);
		nskb2.setOnClickListener(this);
		nskb3.setOnClickListener(this);
		nskb4.setOnClickListener(this);
		nskb5.setOnClickListener(this);
		nskb6.setOnClickListener(this);
		nskb7.setOnClickListener(this);
		nskb8.setOnClickListener(this);
		nskb9.setOnClickListener(this);
		nskbDot.setOnClickListener(this);
		nskbBc.setOnClickListener(this);
		nskbPm.setOnClickListener(this);

		// Shows at most five decimal places and drops trailing zeros; for example, 0.1772877 is
		// shown as "0.17729" and 3.0 as "3".
		df = new DecimalFormat("##.#####");
		// Messages
		enterAllFieldsMsg = getString(R.string.enter_all_fields);
		enterValueMsg = getString(R.string.enter_value);
		mismatchLossMsg = getString(R.string.mismatch_loss);
		VSWRLabelMsg = getString(R.string.enter_value_col);
		enterValuesMsg = getString(R.string.enter_values);

		keyboard = (TableLayout) view
				.findViewById(R.id.numberSignedKeyboard);
		// The keypad stays hidden until a mode is chosen, when onCheckedChanged shows it if keypad
		// mode is on.
		keyboard.setVisibility(View.GONE);
		answerRow = (TableRow) view.findViewById(R.id.trAnsML);
		hlRow = R.drawable.apptheme_textfield_activated_holo_dark;
		clearedRow = 0;

	}

	/**
	 * One listener handles both the basic calc and clear buttons and every keypad key; which
	 * branch runs depends on useDeviceKeyboard.
	 */
	@Override
	public void onClick(View v) {
		// In soft-keyboard mode only the basic calc and clear buttons are handled; each calc
		// branch runs solve, which itself checks the mode again.
		if (useDeviceKeyboard) {
			int id = v.getId();
			switch (id) {
			case R.id.bBasicCalc:
				if (forPowRadio.isChecked())
					solve();
				if (RCRadio.isChecked())
					solve();
				if (VSWRRadio.isChecked())
					solve();
				break;
			case R.id.bBasicClear:
				clearFields();
				break;

			}
		}

		// Every view registered here is a Button, so the cast is valid; any exception in this
		// block, including one from an unset inputTxt, ends in the select-a-value toast.
		if (!useDeviceKeyboard) {
			try {
				String str = ((Button) v).getText().toString();

				// Only one view holds focus at a time, so at most one of these checks assigns
				// inputTxt.
				if (VSWRInput.hasFocus()) {
					inputTxt = VSWRInput;
				}
				if (forwardPowerInput.hasFocus()) {
					inputTxt = forwardPowerInput;
				}
				if (returnCoefInput.hasFocus()) {
					inputTxt = returnCoefInput;
				}
				if (reflectedPowerInput.hasFocus()) {
					inputTxt = reflectedPowerInput;
				}

				Editable editable = inputTxt.getText();
				// A key whose text is a digit or a dot is appended at the end of the field,
				// whatever the cursor position; a second dot is refused with a short toast, and
				// other keys go on to the id switch below.
				if ("0123456789.".contains(str)) {
					// disallow two decimals '.'
					if (str.equals(".") && editable.toString().contains(".")) {
						Toast.makeText(context, "'.'", Toast.LENGTH_SHORT)
								.show();
					}
					// append the value into the editText
					else if ("0123456789.".contains(str)) {

						inputTxt.append(str);
					}

				}

				// Keypad calc and clear work like the basic buttons; the back and sign keys edit
				// the focused field.
				int id = v.getId();
				switch (id) {
				case R.id.bNSKBCalc:
					if (forPowRadio.isChecked())
						solve();
					if (RCRadio.isChecked())
						solve();
					if (VSWRRadio.isChecked())
						solve();
					break;
				case R.id.bNSKBClear:
					clearFields();
					break;

				// Deletes the one character before the cursor; if the cursor is at the start, or
				// there is no selection, nothing is deleted.
				case R.id.bNSKBBack:
					final int start = inputTxt.getSelectionStart(); // cursor
																	// position
					if (editable != null && start > 0)
						editable.delete(start - 1, start);
					break;

				// Toggles a leading minus sign, so "12" becomes "-12" and then "12" again; an
				// empty field and a field holding exactly "0" stay unchanged, and the cursor then
				// moves to the end.
				case R.id.bNSKBSign:
					String text = inputTxt.getText().toString();
					int n = text.length();
					if (n > 0) {
						try {
							if (!(text.equals("0"))) {
								if (text.charAt(0) == '-') {
									inputTxt.setText(text.subSequence(1, n));
								} else {
									text = "-" + text;
									inputTxt.setText(text);
								}
								inputTxt.setSelection(inputTxt.length());
							}

						} catch (IndexOutOfBoundsException e) {
							Toast.makeText(context, "Error", Toast.LENGTH_SHORT)
									.show();
						}
					}
					break;

				}
			} catch (Exception e) {
				Toast.makeText(context,
						getString(R.string.select_known_value),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Registered only in keypad mode; it lets the tapped field take focus and handle the touch
	 * while the soft keyboard stays closed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent motionevent) {

		// Calls performClick so that accessibility services still see a click, since this listener
		// consumes the touch.
		v.performClick();
		int inType = 0; // backup the input type, get current input type of
						// EditText
		switch (v.getId()) {
		case R.id.etMLForPow:
			inType = forwardPowerInput.getInputType(); // backup the input type
			// While the input type is TYPE_NULL, the field's own touch handling does not open the
			// soft keyboard; the saved type is restored right after.
			forwardPowerInput.setInputType(InputType.TYPE_NULL); // Disable default
																	// soft input
			forwardPowerInput.onTouchEvent(motionevent); // let the field handle
															// the touch
			forwardPowerInput.setInputType(inType); // restore input type
			forwardPowerInput.requestFocus(); // another time requestFocus
												// for cursor
			forwardPowerInput.setSelection(forwardPowerInput.getText()
					.length());
			// Returning true consumes the event, so the field does not handle this touch a second
			// time with its normal input type.
			return true;
		case R.id.etMLRC:
			inType = returnCoefInput.getInputType(); // backup the input type
			returnCoefInput.setInputType(InputType.TYPE_NULL); // Disable default
																// soft input
			returnCoefInput.onTouchEvent(motionevent); // let the field handle
														// the touch
			returnCoefInput.setInputType(inType); // restore input type
			returnCoefInput.requestFocus(); // another time requestFocus for
											// cursor
			returnCoefInput.setSelection(returnCoefInput.getText().length());
			return true;
		case R.id.etMLRefPow:
			inType = reflectedPowerInput.getInputType(); // backup the input type
			reflectedPowerInput.setInputType(InputType.TYPE_NULL); // Disable
																	// default
																	// soft input
			reflectedPowerInput.onTouchEvent(motionevent); // let the field
															// handle the touch
			reflectedPowerInput.setInputType(inType); // restore input type
			reflectedPowerInput.requestFocus(); // another time requestFocus
												// for cursor
			reflectedPowerInput.setSelection(reflectedPowerInput.getText()
					.length());
			return true;
		case R.id.etMLVswr:
			inType = VSWRInput.getInputType(); // backup the input type
			VSWRInput.setInputType(InputType.TYPE_NULL); // Disable default
															// soft input
			VSWRInput.onTouchEvent(motionevent); // let the field handle the
													// touch
			VSWRInput.setInputType(inType); // restore input type
			VSWRInput.requestFocus(); // another time requestFocus for
										// cursor
			VSWRInput.setSelection(VSWRInput.getText().length());
			return true;

		default:
			// Touches on any other view are consumed as well.
			return true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view field must be assigned before initViews runs, because every lookup there goes
		// through it.
		view = inflater.inflate(R.layout.missmatch_loss, container, false);
		initViews();
		return view;
	}

}
