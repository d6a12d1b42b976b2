/*
 * Lets the user pick a source and a target unit, type a level and an impedance, and shows the
 * converted level next to the impedance it was computed at. onCheckedChanged drives the layout:
 * choosing a source limits which targets are offered and resets every input, and choosing a target
 * reveals the matching entry field, the impedance field and the calculate controls. A calculate
 * click tests the checked radio pair and calls at most one of eight convert methods. Each convert
 * method parses the fields, overwrites shared numeric fields and fills the answer views. A
 * preference read once in bindViews chooses between the system keyboard with Calculate/Clear
 * buttons and an in-app keypad fed through onClick and onTouch.
 */
package app.conversion;

import android.annotation.SuppressLint;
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

import java.text.DecimalFormat;

import com.welvoza.rfcalculatorpro.R;

import app.conversion.units.UnitSpinnerReader;

// Converts between dBm, dBuV, dBuA and volts across a terminating impedance
public class ConversionTermFragment extends Fragment implements android.view.View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, View.OnTouchListener {	
	/**
	 * Activity captured in bindViews and used for toasts and spinner adapters.
	 */
	private Context context;
	/**
	 * Read once from the "sharedPrefs" preference in bindViews, defaulting to true. True means the
	 * system keyboard plus the Calculate/Clear buttons; false means the in-app keypad and the
	 * touch listener that keeps the soft keyboard closed. A changed setting only takes effect the
	 * next time the view is created.
	 */
	private boolean useDeviceKeyboard;
	private View rootView;
	private RadioGroup fromGroup, toGroup, preImpedanceGroup;
	/**
	 * fromTermName and toTermName hold the labels of the checked radio buttons, set in
	 * onCheckedChanged and printed by the convert methods as the units in the answer. The *Text
	 * fields keep the raw typed strings, so the answer echoes exactly what was entered rather than
	 * the parsed number.
	 */
	private String fromTermName, toTermName, ansNameText, selectionPrefix,
	ansZText, enterAllFieldsMessage, zText, dbmText, dbuvText, 
	dbuaText, resultText;
	/**
	 * Working values overwritten by every conversion; nothing in them carries over between
	 * calculations. zValue holds the impedance already multiplied by its unit factor in every
	 * convert method except convertDbmToVolt, which keeps the factor separately in ohmValue.
	 */
	private double voltValue, dbmValue, dbuvValue, dbuaValue, zValue, ohmValue;
	private DecimalFormat decimalFormat;
	private RadioButton fromVoltButton, fromDbuaButton, fromDbmButton, fromDbuvButton,
	toDbuaButton, toDbmButton, toDbuvButton, toVoltButton, preRfButton;
	private TextView ansNameView, ansValueView, ansSymbolView, ansZValueView, 
	selectionLabel, toTitleLabel, entryValueLabel, dbmLabel,
	dbmSymbolLabel, voltLabel, dbuvLabel, dbuvSymbolLabel, 
	dbuaLabel, dbuaSymbolLabel, zLabel;
	/**
	 * The field the in-app keypad writes into, picked again on each key press from whichever input
	 * has focus. It stays null until some input has had focus, and otherwise keeps the last field
	 * found.
	 */
	private EditText voltInput, dbmInput, zInput, dbuaInput, dbuvInput, focusedInput;	
	private Button calcButton, clearButton;
	private Spinner zUnitSpinner, voltUnitSpinner;
	private TableRow ansRow, ansZRow;
	private TableLayout numberKeyboard;
	/**
	 * Drawable ids put on the two answer rows; a resource id of 0 passed to setBackgroundResource
	 * removes the background.
	 */
	private int textFieldBackground, noBackground;
	/**
	 * Rebuilt for each conversion from whichever unit spinner is being read, so it holds no state
	 * between calls.
	 */
	private UnitSpinnerReader unitReader;
	
	/**
	 * Inflates without attaching, since the fragment attaches the returned view itself, and wires
	 * every view and listener before the view is shown.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		rootView = inflater.inflate(R.layout.conversion_terminated, container,
				false);
		
		bindViews();		
			
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		// System keyboard path: only the two plain button ids are acted on here. Because each
		// RadioGroup holds at most one check and the eight pairs are distinct, at most one convert
		// method runs. None runs while the target group is cleared.
		if (useDeviceKeyboard){
			switch (v.getId()) {
			case R.id.bBasicCalc:// Calculate Result 
				if (fromDbmButton.isChecked()&& toVoltButton.isChecked()){
					convertDbmToVolt();
				}
				if (fromVoltButton.isChecked()&& toDbmButton.isChecked()){
					convertVoltToDbm();
				}
				if (fromDbmButton.isChecked()&& toDbuvButton.isChecked()){
					convertDbmToDbuv();
				}
				if (fromDbuvButton.isChecked()&& toDbmButton.isChecked()){
					convertDbuvToDbm();
				}
				if (fromDbmButton.isChecked()&& toDbuaButton.isChecked()){
					convertDbmToDbua();
				}
				if (fromDbuaButton.isChecked()&& toDbmButton.isChecked()){
					convertDbuaToDbm();
				}
				if (fromDbuaButton.isChecked()&& toDbuvButton.isChecked()){
					convertDbuaToDbuv();
				}
				if (fromDbuvButton.isChecked()&& toDbuaButton.isChecked()){
					convertDbuvToDbua();
				}
				break;			
			case R.id.bBasicClear:// Clear All
				clearAll();
				break;
			}
		}
		
		// Keypad path: any exception inside lands in the select_known_value toast instead of
		// crashing. One example is focusedInput still being null because no input had focus yet.
		if (!useDeviceKeyboard){
			try {
				String inputValue = ((Button) v).getText().toString();

				// Only one view can hold focus, so the order of these checks does not matter. If
				// none has focus, focusedInput keeps the previous field.
				if (dbmInput.hasFocus()) {
					focusedInput = dbmInput;
				}
				if (dbuaInput.hasFocus()) {
					focusedInput = dbuaInput;
				}
				if (dbuvInput.hasFocus()) {
					focusedInput = dbuvInput;
				}
				if (voltInput.hasFocus()) {
					focusedInput = voltInput;
				}
				if (zInput.hasFocus()) {
					focusedInput = zInput;
				}
				Editable focusedText = focusedInput.getText();

				// String.contains tests for a substring, so a digit or dot key with a
				// one-character label matches. A second '.' is refused with a short toast, so a
				// field keeps at most one decimal point: "12" plus "." gives "12.", but "12.5"
				// plus "." is refused.
				if (("0123456789.").contains(inputValue)) {// Entering Numbers
					// from
					// Number
					// Only
					// Keyboard
					if (inputValue.equals(".")&& focusedText.toString().contains(".")) {													
						Toast.makeText(context, "'.'", Toast.LENGTH_SHORT).show();
					} else {
						if (("0123456789.").contains(inputValue)) {
							focusedInput.append(inputValue);
						}
					}
				}
				switch (v.getId()) {

				case R.id.bNSKBBack:// Delete Last Character
					// Deletes the character before the cursor, not necessarily the last one.
					// onTouch moves the cursor to the end, so after a tap this removes the last
					// character. At position 0, nothing is deleted.
					int currentPosition = focusedInput.getSelectionStart();// Get
					// Cursors
					// Position
					if (focusedText != null && currentPosition > 0) {
						focusedText.delete(currentPosition - 1, currentPosition);

					}
					break;

				// Toggles a leading minus. For example, "3.2" becomes "-3.2" and "-3.2" becomes
				// "3.2". An empty field is left alone.
				case R.id.bNSKBSign:// +/-

					String inputText = focusedInput.getText().toString();
					int inputLength = inputText.length();// Number of Characters in Input
					if (inputLength > 0) {

						try {
							// A plain "0" is not given a sign; the break leaves the switch without
							// changing the text.
							if (inputText.equals("0")) {
								break;// Enter value before changing sign
							}
							if (inputText.charAt(0) == '-') {
								focusedInput.setText(inputText.subSequence(1, inputLength));
							} else {
								inputText = "-" + inputText;
								focusedInput.setText(inputText);
							}
							// setText resets the cursor, so it is moved back to the end for the
							// next keypad digit to append there.
							focusedInput.setSelection(focusedInput.length()); // Cursor to end					
						} catch (IndexOutOfBoundsException e) {
							Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
						}
					}
					break;

				// Same pair dispatch as the system keyboard path, run from the keypad's own
				// calculate key.
				case R.id.bNSKBCalc:// Calculate Result
					if (fromDbmButton.isChecked()&& toVoltButton.isChecked()){
						convertDbmToVolt();
					}
					if (fromVoltButton.isChecked()&& toDbmButton.isChecked()){
						convertVoltToDbm();
					}
					if (fromDbmButton.isChecked()&& toDbuvButton.isChecked()){
						convertDbmToDbuv();
					}
					if (fromDbuvButton.isChecked()&& toDbmButton.isChecked()){
						convertDbuvToDbm();
					}
					if (fromDbmButton.isChecked()&& toDbuaButton.isChecked()){
						convertDbmToDbua();
					}
					if (fromDbuaButton.isChecked()&& toDbmButton.isChecked()){
						convertDbuaToDbm();
					}
					if (fromDbuaButton.isChecked()&& toDbuvButton.isChecked()){
						convertDbuaToDbuv();
					}
					if (fromDbuvButton.isChecked()&& toDbuaButton.isChecked()){
						convertDbuvToDbua();
					}
					break;			
				// Resets fields, answer and spinners through clearAll; the chosen source and
				// target units stay checked.
				case R.id.bNSKBClear:// Clear All
					clearAll();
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
	 * Attached only to the five input fields, and only when the in-app keypad is in use.
	 */
	@SuppressLint({ "ClickableViewAccessibility", "InlinedApi" })
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// performClick keeps click handling and accessibility semantics alive, because the touch
		// is consumed below instead of reaching the default handler.
		v.performClick();
		int inType;
		switch (v.getId()) {
		// Setting the input type to TYPE_NULL lets the EditText process the touch (focus and
		// cursor) without the soft keyboard opening. Restoring the saved type afterwards keeps the
		// field's numeric configuration. The cursor is then forced to the end so keypad digits and
		// Back act on the end of the text.
		case R.id.etConTermVolt:
			inType = voltInput.getInputType(); // backup the input type
			voltInput.setInputType(InputType.TYPE_NULL); // disable soft input
			voltInput.onTouchEvent(event); // call native handler
			voltInput.setInputType(inType); // restore input type
			voltInput.requestFocus();
			voltInput.setSelection(voltInput.getText().length());
			return true; // consume touch event
		case R.id.etConTermDbua:
			inType = dbuaInput.getInputType(); // backup the input type
			dbuaInput.setInputType(InputType.TYPE_NULL); // disable soft input
			dbuaInput.onTouchEvent(event); // call native handler
			dbuaInput.setInputType(inType); // restore input type
			dbuaInput.requestFocus();
			dbuaInput.setSelection(dbuaInput.getText().length());
			return true; // consume touch event
		case R.id.etConTermDbm:
			inType = dbmInput.getInputType(); // backup the input type
			dbmInput.setInputType(InputType.TYPE_NULL); // disable soft input
			dbmInput.onTouchEvent(event); // call native handler
			dbmInput.setInputType(inType); // restore input type
			dbmInput.requestFocus();
			dbmInput.setSelection(dbmInput.getText().length());
			return true; // consume touch event
		case R.id.etConTermDbuv:
			inType = dbuvInput.getInputType(); // backup the input type
			dbuvInput.setInputType(InputType.TYPE_NULL); // disable soft input
			dbuvInput.onTouchEvent(event); // call native handler
			dbuvInput.setInputType(inType); // restore input type
			dbuvInput.requestFocus();
			dbuvInput.setSelection(dbuvInput.getText().length());
			return true; // consume touch event
		case R.id.etConTermZ:
			inType = zInput.getInputType(); // backup the input type
			zInput.setInputType(InputType.TYPE_NULL); // disable soft input
			zInput.onTouchEvent(event); // call native handler
			zInput.setInputType(inType); // restore input type
			zInput.requestFocus();
			zInput.setSelection(zInput.getText().length());
			return true; // consume touch event
		// Consumes the event as well; the listener is attached only to the five inputs handled
		// above.
		default:
			return true;
		}
	}

	/**
	 * Requires rootView to be inflated first. Preferences are read before the inputs are found
	 * because the keyboard choice decides whether the touch listener is attached.
	 */
	private void bindViews(){
		context = getActivity();
		SharedPreferences settings = getActivity().getSharedPreferences(
				"sharedPrefs", Context.MODE_PRIVATE);

		useDeviceKeyboard = settings.getBoolean("useDeviceKeyboard", true);

		// All three groups report to the same onCheckedChanged, which tells them apart by group
		// identity and by checked id.
		fromGroup = (RadioGroup) rootView
				.findViewById(R.id.rgConTermFrom);
		fromGroup.setOnCheckedChangeListener(this);
		toGroup = (RadioGroup) rootView
				.findViewById(R.id.rgConTermTo);
		toGroup.setOnCheckedChangeListener(this);
		preImpedanceGroup = (RadioGroup) rootView
				.findViewById(R.id.rgConTermPreImpedance);
		preImpedanceGroup.setOnCheckedChangeListener(this);

		fromVoltButton = (RadioButton) rootView
				.findViewById(R.id.rbConTermFromVolt);
		fromDbmButton = (RadioButton) rootView
				.findViewById(R.id.rbConTermFromDbm);
		fromDbuvButton = (RadioButton) rootView
				.findViewById(R.id.rbConTermFromDbuv);
		fromDbuaButton = (RadioButton) rootView
				.findViewById(R.id.rbConTermFromDbua);
		toDbuaButton = (RadioButton) rootView
				.findViewById(R.id.rbConTermToDbua);
		toDbmButton = (RadioButton) rootView
				.findViewById(R.id.rbConTermToDbm);
		toDbuvButton = (RadioButton) rootView
				.findViewById(R.id.rbConTermToDbuv);
		toVoltButton = (RadioButton) rootView
				.findViewById(R.id.rbConTermToVolt);
		preRfButton = (RadioButton) rootView
				.findViewById(R.id.rbConTermPreRF);
		selectionLabel = (TextView) rootView
				.findViewById(R.id.tvConTermSelection);
		toTitleLabel = (TextView) rootView
				.findViewById(R.id.tvConTermTo);
		entryValueLabel = (TextView) rootView
				.findViewById(R.id.tvConTermEntVal);
		dbmLabel = (TextView) rootView
				.findViewById(R.id.tvConTermDbm);
		dbmSymbolLabel = (TextView) rootView
				.findViewById(R.id.tvConTermDbmSym);
		voltLabel = (TextView) rootView
				.findViewById(R.id.tvConTermVolt);
		dbuvLabel = (TextView) rootView
				.findViewById(R.id.tvConTermDbuv);
		dbuvSymbolLabel = (TextView) rootView
				.findViewById(R.id.tvConTermDbuvSym);
		dbuaLabel = (TextView) rootView
				.findViewById(R.id.tvConTermDbua);
		dbuaSymbolLabel = (TextView) rootView
				.findViewById(R.id.tvConTermDbuaSym);
		zLabel = (TextView) rootView
				.findViewById(R.id.tvConTermZ);

		ansNameView = (TextView) rootView
				.findViewById(R.id.tvConTermAnsName);
		ansValueView = (TextView) rootView
				.findViewById(R.id.tvConTermAnsValue);
		ansSymbolView = (TextView) rootView
				.findViewById(R.id.tvConTermAnsSymbol);
		ansZValueView = (TextView) rootView
				.findViewById(R.id.tvConTermAnsZValue);

		dbmInput = (EditText) rootView.findViewById(R.id.etConTermDbm);
		voltInput = (EditText) rootView.findViewById(R.id.etConTermVolt);
		zInput = (EditText) rootView.findViewById(R.id.etConTermZ);	
		dbuaInput = (EditText) rootView.findViewById(R.id.etConTermDbua);
		dbuvInput = (EditText) rootView.findViewById(R.id.etConTermDbuv);
		// In-app keypad: keep the soft keyboard from opening on touch
		if (!useDeviceKeyboard){
			dbmInput.setOnTouchListener(this);
			voltInput.setOnTouchListener(this);
			zInput.setOnTouchListener(this);	
			dbuaInput.setOnTouchListener(this);
			dbuvInput.setOnTouchListener(this);
		}
		voltUnitSpinner = (Spinner) rootView
				.findViewById(R.id.spConTermVolt);
		zUnitSpinner = (Spinner) rootView
				.findViewById(R.id.spConTermZ);

		// The volt and impedance spinners list R.array.volt and R.array.ohm. The selected item
		// text is also printed in the answer, and UnitSpinnerReader turns the selection into a
		// multiplier applied to the typed number.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				context, R.layout.spinner_text_item, getResources()
				.getStringArray(R.array.volt));
		adapter.setDropDownViewResource(R.layout.spinner_list_item);
		voltUnitSpinner.setAdapter(adapter);

		ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(
				context, R.layout.spinner_text_item, getResources()
				.getStringArray(R.array.ohm));
		unitAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		zUnitSpinner.setAdapter(unitAdapter);
		// Set default selection
		voltUnitSpinner.setSelection(8);
		zUnitSpinner.setSelection(8);

		// One onClick serves the plain buttons and the keypad. Digit and dot keys are recognised
		// by their label text; all other keys are recognised by id.
		calcButton = (Button) rootView.findViewById(R.id.bBasicCalc);
		clearButton = (Button) rootView.findViewById(R.id.bBasicClear);
		Button nskbCalcButton = (Button) rootView.findViewById(R.id.bNSKBCalc);
		Button nskbClearButton = (Button) rootView.findViewById(R.id.bNSKBClear);
		Button numButton0 = (Button) rootView.findViewById(R.id.bNSKB0);
		Button numButton1 = (Button) rootView.findViewById(R.id.bNSKB1);
		Button numButton2 = (Button) rootView.findViewById(R.id.bNSKB2);
		Button numButton3 = (Button) rootView.findViewById(R.id.bNSKB3);
		Button numButton4 = (Button) rootView.findViewById(R.id.bNSKB4);
		Button numButton5 = (Button) rootView.findViewById(R.id.bNSKB5);
		Button numButton6 = (Button) rootView.findViewById(R.id.bNSKB6);
		Button numButton7 = (Button) rootView.findViewById(R.id.bNSKB7);
		Button numButton8 = (Button) rootView.findViewById(R.id.bNSKB8);
		Button numButton9 = (Button) rootView.findViewById(R.id.bNSKB9);
		Button dotButton = (Button) rootView.findViewById(R.id.bNSKBDot);
		Button backButton = (Button) rootView.findViewById(R.id.bNSKBBack);
		Button signButton = (Button) rootView.findViewById(R.id.bNSKBSign);
		calcButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		nskbCalcButton.setOnClickListener(this);
		nskbClearButton.setOnClickListener(this);
		numButton0.setOnClickListener(this);
		numButton1.setOnClickListener(this);
		numButton2.setOnClickListener(this);
		numButton3.setOnClickListener(this);
		numButton4.setOnClickListener(this);
		numButton5.setOnClickListener(this);
		numButton6.setOnClickListener(this);
		numButton7.setOnClickListener(this);
		numButton8.setOnClickListener(this);
		numButton9.setOnClickListener(this);
		dotButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		signButton.setOnClickListener(this);

		selectionPrefix = getString(R.string.selection);
		enterAllFieldsMessage = getString(R.string.enter_all_fields);

		// Rounds to at most four decimals and drops trailing zeros; integer digits are never cut.
		// For example, 106.98970004 prints as "106.9897" and 73.0 as "73".
		decimalFormat = new DecimalFormat("##.####");

		// number keyboard
		numberKeyboard = (TableLayout) rootView.findViewById(R.id.numberSignedKeyboard);
		// Starts hidden. updateKeyboardVisibility reveals it once a target unit has been picked.
		numberKeyboard.setVisibility(View.GONE);

		ansRow = (TableRow) rootView.findViewById(R.id.trAnsConTerm);
		ansZRow = (TableRow) rootView.findViewById(R.id.trAnsConTermZ);

		// Background applied by highlightResult; noBackground undoes it in clearResults and
		// clearAll.
		textFieldBackground = R.drawable.apptheme_textfield_activated_holo_dark;
		noBackground = 0;
	}
	
	/**
	 * Converts dBm to volts. Watts = 10^(dBm/10)/1000 and V = sqrt(W·R). For example, 0 dBm at 50
	 * Ω gives 1/1000·50 = 0.05, and its square root is 0.2236 V. Empty or non-numeric fields throw
	 * NumberFormatException and show the toast. A negative impedance gives NaN, because only parse
	 * failures are caught.
	 */
	private void convertDbmToVolt(){
		try {
			unitReader = new UnitSpinnerReader(zUnitSpinner);
			ohmValue = unitReader.getMultiplier();
			zText = zInput.getText().toString();
			dbmText = dbmInput.getText().toString();
			zValue = Double.parseDouble(zText);
			dbmValue = Double.parseDouble(dbmText);
			voltValue = Math.sqrt(Math.pow(10, dbmValue / 10) / 1000
					* (zValue * ohmValue));
			// FrequencyFormatter splits the volts into a display value and a prefix placed before
			// "V". The other methods use decimalFormat and toTermName instead.
			FrequencyFormatter voltageResult = new FrequencyFormatter(voltValue);
			ansNameText = dbmText + " " + fromTermName + " =";
			ansNameView.setText(ansNameText);
			ansValueView.setText(voltageResult.getValue());
			ansSymbolView.setText(voltageResult.getPrefix() + "V");
			
			highlightResult();
			// Shows the impedance as typed, with the selected unit label, not the scaled ohm value
			// used in the formula.
			ansZText = "@ " + zText + " " + zUnitSpinner.getSelectedItem();
			ansZValueView.setText(ansZText);
			
		} catch (NumberFormatException nfe) {
			Toast.makeText(getActivity().getApplicationContext(),
					enterAllFieldsMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Converts volts to dBm with dBm = 10·log10(1000/R) + 20·log10(V), the log form of 1000·V²/R
	 * milliwatts. For example, 1 V across 50 Ω gives 10·log10(20) = 13.0103 plus 0, so 13.0103
	 * dBm. Zero volts yields negative infinity and zero ohms positive infinity, since only parse
	 * failures are caught.
	 */
	private void convertVoltToDbm() {
		try {
			unitReader = new UnitSpinnerReader(zUnitSpinner);
			ohmValue = unitReader.getMultiplier();
			// unitReader is reused for the volt spinner, so the impedance multiplier must be read
			// into ohmValue before this line replaces the reader.
			unitReader = new UnitSpinnerReader(voltUnitSpinner);			
			double voltUnitValue = unitReader.getMultiplier();
			zText = zInput.getText().toString();			
			String voltText = voltInput.getText().toString();
			zValue = Double.parseDouble(zText);
			voltValue = Double.parseDouble(voltText);
			dbmValue = 10 * Math.log10(1000 / (zValue * ohmValue)) + 20 * Math.log10(voltValue * voltUnitValue);

			resultText = decimalFormat.format(dbmValue);
			// Unlike the dBm-based methods, the source unit shown is the volt spinner's item
			// rather than fromTermName, so any prefix the user chose appears.
			ansNameText = voltText + " " + voltUnitSpinner.getSelectedItem().toString() + " =";
			ansNameView.setText(ansNameText);
			ansValueView.setText(resultText);
			ansSymbolView.setText(toTermName);
			
			highlightResult();
			ansZText = "@ " + zText + " " + zUnitSpinner.getSelectedItem();
			ansZValueView.setText(ansZText);
		} catch (NumberFormatException nfe) {
			Toast.makeText(getActivity().getApplicationContext(),
					enterAllFieldsMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Converts dBm to dBuV with dBuV = dBm + 10·log10(R) + 90, from V² = P·R with offsets for
	 * milliwatts to watts and volts to microvolts. For example, 0 dBm at 50 Ω gives 0 + 16.9897 +
	 * 90 = 106.9897 dBuV.
	 */
	private void convertDbmToDbuv(){
		try {
			zText = zInput.getText().toString();
			dbmText = dbmInput.getText().toString();
			zValue = Double.parseDouble(zText) * new UnitSpinnerReader(zUnitSpinner).getMultiplier();
			dbmValue = Double.parseDouble(dbmText);
			dbuvValue = dbmValue + 10 * Math.log10(zValue) + 90;
			
			resultText = decimalFormat.format(dbuvValue);
			ansNameText = dbmText + " " + fromTermName + " =";
			ansNameView.setText(ansNameText);
			ansValueView.setText(resultText);
			ansSymbolView.setText(toTermName);
			
			highlightResult();
			ansZText = "@ " + zText + " " + zUnitSpinner.getSelectedItem();
			ansZValueView.setText(ansZText);			
		} catch (NumberFormatException nfe) {
			Toast.makeText(getActivity().getApplicationContext(),
					enterAllFieldsMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Inverse of convertDbmToDbuv. For example, 106.9897 dBuV at 50 Ω gives 106.9897 − 16.9897 −
	 * 90 = 0 dBm.
	 */
	private void convertDbuvToDbm(){
		try {
			zText = zInput.getText().toString();
			dbuvText = dbuvInput.getText().toString();
			zValue = Double.parseDouble(zText) * new UnitSpinnerReader(zUnitSpinner).getMultiplier();
			dbuvValue = Double.parseDouble(dbuvText);
			dbmValue = dbuvValue - 10 * Math.log10(zValue) - 90;
			
			resultText = decimalFormat.format(dbmValue);
			ansNameText = dbuvText + " " + fromTermName + " =";
			ansNameView.setText(ansNameText);
			ansValueView.setText(resultText);
			ansSymbolView.setText(toTermName);
			
			highlightResult();
			ansZText = "@ " + zText + " " + zUnitSpinner.getSelectedItem();
			ansZValueView.setText(ansZText);			
		} catch (NumberFormatException nfe) {
			Toast.makeText(getActivity().getApplicationContext(),
					enterAllFieldsMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Converts dBm to dBuA with dBuA = dBm − 10·log10(R) + 90, because I² = P/R. For example, 0
	 * dBm at 50 Ω gives 90 − 16.9897 = 73.0103 dBuA.
	 */
	private void convertDbmToDbua(){
		try {
			zText = zInput.getText().toString();
			dbmText = dbmInput.getText().toString();
			zValue = Double.parseDouble(zText) * new UnitSpinnerReader(zUnitSpinner).getMultiplier();
			dbmValue = Double.parseDouble(dbmText);
			dbuaValue = dbmValue - 10 * Math.log10(zValue) + 90;
			
			resultText = decimalFormat.format(dbuaValue);
			ansNameText = dbmText + " " + fromTermName + " =";
			ansNameView.setText(ansNameText);
			ansValueView.setText(resultText);
			ansSymbolView.setText(toTermName);
			
			highlightResult();
			ansZText = "@ " + zText + " " + zUnitSpinner.getSelectedItem();
			ansZValueView.setText(ansZText);				
		} catch (NumberFormatException nfe) {
			Toast.makeText(getActivity().getApplicationContext(),
					enterAllFieldsMessage, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Inverse of convertDbmToDbua. For example, 73.0103 dBuA at 50 Ω gives 73.0103 + 16.9897 − 90
	 * = 0 dBm.
	 */
	private void convertDbuaToDbm(){
		try {
			zText = zInput.getText().toString();
			dbuaText = dbuaInput.getText().toString();
			zValue = Double.parseDouble(zText) * new UnitSpinnerReader(zUnitSpinner).getMultiplier();
			dbuaValue = Double.parseDouble(dbuaText);
			dbmValue = dbuaValue + 10 * Math.log10(zValue) - 90;
			
			resultText = decimalFormat.format(dbmValue);
			ansNameText = dbuaText + " " + fromTermName + " =";
			ansNameView.setText(ansNameText);
			ansValueView.setText(resultText);
			ansSymbolView.setText(toTermName);
			
			highlightResult();
			ansZText = "@ " + zText + " " + zUnitSpinner.getSelectedItem();
			ansZValueView.setText(ansZText);				
		} catch (NumberFormatException nfe) {
			Toast.makeText(getActivity().getApplicationContext(),
					enterAllFieldsMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * V = I·R, so dBuV = dBuA + 20·log10(R). For example, 73.0103 + 33.9794 = 106.9897 dBuV at 50
	 * Ω, which agrees with the two dBm conversions for 0 dBm.
	 */
	private void convertDbuaToDbuv(){
		try {
			zText = zInput.getText().toString();
			dbuaText = dbuaInput.getText().toString();
			zValue = Double.parseDouble(zText) * new UnitSpinnerReader(zUnitSpinner).getMultiplier();
			dbuaValue = Double.parseDouble(dbuaText);
			dbuvValue = dbuaValue + 20 * Math.log10(zValue);
			
			resultText = decimalFormat.format(dbuvValue);
			ansNameText = dbuaText + " " + fromTermName + " =";
			ansNameView.setText(ansNameText);
			ansValueView.setText(resultText);
			ansSymbolView.setText(toTermName);
			
			highlightResult();
			ansZText = "@ " + zText + " " + zUnitSpinner.getSelectedItem();
			ansZValueView.setText(ansZText);			
		} catch (NumberFormatException nfe) {
			Toast.makeText(getActivity().getApplicationContext(),
					enterAllFieldsMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Inverse of convertDbuaToDbuv: subtract 20·log10(R). At 1 Ω the two values are equal, and at
	 * 50 Ω, 106.9897 dBuV gives 73.0103 dBuA.
	 */
	private void convertDbuvToDbua(){
		try {
			zText = zInput.getText().toString();
			dbuvText = dbuvInput.getText().toString();
			zValue = Double.parseDouble(zText) * new UnitSpinnerReader(zUnitSpinner).getMultiplier();
			dbuvValue = Double.parseDouble(dbuvText);
			dbuaValue = dbuvValue - 20 * Math.log10(zValue);
			
			resultText = decimalFormat.format(dbuaValue);
			ansNameText = dbuvText + " " + fromTermName + " =";
			ansNameView.setText(ansNameText);
			ansValueView.setText(resultText);
			ansSymbolView.setText(toTermName);
			
			highlightResult();
			ansZText = "@ " + zText + " " + zUnitSpinner.getSelectedItem();
			ansZValueView.setText(ansZText);			
		} catch (NumberFormatException nfe) {
			Toast.makeText(getActivity().getApplicationContext(),
					enterAllFieldsMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Called when the target unit changes. It also reveals the calculate controls through
	 * updateKeyboardVisibility, because hideAllInputs hid them on the preceding source change.
	 */
	private void clearResults(){
		updateKeyboardVisibility();
		ansNameView.setText("");
		ansValueView.setText("");
		ansSymbolView.setText("");
		ansZValueView.setText("");
		ansRow.setBackgroundResource(noBackground);
		ansZRow.setBackgroundResource(noBackground);
	}
	
	/**
	 * zInput is not emptied here. Checking the RF preset fires onCheckedChanged, which writes "50"
	 * into it, but only when that preset was not already checked; otherwise the typed impedance
	 * remains.
	 */
	private void clearAll(){
		dbmInput.setText("");
		voltInput.setText("");
		dbuvInput.setText("");
		dbuaInput.setText("");
		preRfButton.setChecked(true);
		ansNameView.setText("");
		ansValueView.setText("");
		ansSymbolView.setText("");
		ansZValueView.setText("");
		ansRow.setBackgroundResource(noBackground);
		ansZRow.setBackgroundResource(noBackground);
		voltUnitSpinner.setSelection(8);
		zUnitSpinner.setSelection(8);		
	}
	
	/**
	 * Runs on every source change and leaves only toTitleLabel visible. It also hides the keypad
	 * and buttons, clears every input and the answer, and unchecks the target so a new pair must
	 * be chosen.
	 */
	private void hideAllInputs(){
		toTitleLabel.setVisibility(View.VISIBLE);
		entryValueLabel.setVisibility(View.GONE);
		preImpedanceGroup.setVisibility(View.GONE);
		zLabel.setVisibility(View.GONE);
		dbmLabel.setVisibility(View.GONE);
		dbmSymbolLabel.setVisibility(View.GONE);
		voltLabel.setVisibility(View.GONE);
		dbuvLabel.setVisibility(View.GONE);
		dbuvSymbolLabel.setVisibility(View.GONE);
		dbuaLabel.setVisibility(View.GONE);
		dbuaSymbolLabel.setVisibility(View.GONE);		
		zInput.setVisibility(View.GONE);
		dbmInput.setVisibility(View.GONE);
		voltInput.setVisibility(View.GONE);
		dbuvInput.setVisibility(View.GONE);
		dbuaInput.setVisibility(View.GONE);	
		voltUnitSpinner.setVisibility(View.GONE);
		zUnitSpinner.setVisibility(View.GONE);	
		hideKeypadButtons();
		clearAll();
		// detach the listener so clearing the check doesn't trigger it
		toGroup.setOnCheckedChangeListener(null);
		// clear the check
		toGroup.clearCheck();
		// set the listener
		toGroup.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Called after the answer text is set; clearResults and clearAll remove the highlight again.
	 */
	private void highlightResult(){
		ansRow.setBackgroundResource(textFieldBackground);
		ansZRow.setBackgroundResource(textFieldBackground);
	}
	
	/**
	 * One handler for the source, target and impedance preset groups. It runs again inside itself
	 * when hideAllInputs calls clearAll and the RF preset becomes checked.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// getCheckedRadioButtonId returns -1 when nothing is checked, and the guards then skip the
		// label updates.
		int refTypeId = group.getCheckedRadioButtonId();
		RadioButton refTypeButton;
		// Auto Show Hide Buttons
		if (refTypeId != -1 && group.equals(fromGroup)) {
			refTypeButton = (RadioButton) rootView.findViewById(refTypeId);
			fromTermName = refTypeButton.getText().toString();
			selectionLabel.setText(selectionPrefix + ": "
					+ fromTermName + " -");
		}
		
		// The label combines the new target with fromTermName, which was set by the earlier source
		// choice.
		if (refTypeId != -1 && group.equals(toGroup)) {
			refTypeButton = (RadioButton) rootView.findViewById(refTypeId);
			toTermName = refTypeButton.getText().toString();
			selectionLabel.setText(selectionPrefix + ": "
					+ fromTermName + " - " + toTermName);
			clearResults();
		}
		// Reacts only to source ids. The target equal to the source is made INVISIBLE so the row
		// keeps its layout space; volts can only be reached from dBm, and from volts only dBm is
		// offered. The offered pairs match the eight convert methods.
		switch (checkedId) {
		case R.id.rbConTermFromDbm:// dBm Selected
			toDbuaButton.setVisibility(View.VISIBLE);
			toDbmButton.setVisibility(View.INVISIBLE);
			toDbuvButton.setVisibility(View.VISIBLE);
			toVoltButton.setVisibility(View.VISIBLE);
			hideAllInputs();
			break;
			
		case R.id.rbConTermFromVolt:// Volt Selected
			toDbuaButton.setVisibility(View.INVISIBLE);
			toDbmButton.setVisibility(View.VISIBLE);
			toDbuvButton.setVisibility(View.INVISIBLE);
			toVoltButton.setVisibility(View.INVISIBLE);
			hideAllInputs();
			break;
			
		case R.id.rbConTermFromDbuv:// dBuV Selected
			toDbuaButton.setVisibility(View.VISIBLE);
			toDbmButton.setVisibility(View.VISIBLE);
			toDbuvButton.setVisibility(View.INVISIBLE);
			toVoltButton.setVisibility(View.INVISIBLE);
			hideAllInputs();
			break;
			
		case R.id.rbConTermFromDbua:// dBuA Selected
			toDbuaButton.setVisibility(View.INVISIBLE);
			toDbmButton.setVisibility(View.VISIBLE);
			toDbuvButton.setVisibility(View.VISIBLE);
			toVoltButton.setVisibility(View.INVISIBLE);
			hideAllInputs();
			break;		

		default:
			break;
		}
		
		// These pair blocks run on every change in any group, including presets, and show the
		// entry field for the source unit plus the impedance field. After a source change, the
		// cleared target means none of them matches. Focus is requested on the source field so the
		// keypad has a field to write into.
		if (fromDbmButton.isChecked() && toVoltButton.isChecked()) {
			entryValueLabel.setVisibility(View.VISIBLE);
			preImpedanceGroup.setVisibility(View.VISIBLE);
			zLabel.setVisibility(View.VISIBLE);
			dbmLabel.setVisibility(View.VISIBLE);
			dbmSymbolLabel.setVisibility(View.VISIBLE);
			voltLabel.setVisibility(View.GONE);
			dbuvLabel.setVisibility(View.GONE);
			dbuvSymbolLabel.setVisibility(View.GONE);
			dbuaLabel.setVisibility(View.GONE);
			dbuaSymbolLabel.setVisibility(View.GONE);
			zInput.setVisibility(View.VISIBLE);
			dbmInput.setVisibility(View.VISIBLE);
			dbmInput.requestFocus();
			voltInput.setVisibility(View.GONE);
			dbuvInput.setVisibility(View.GONE);
			dbuaInput.setVisibility(View.GONE);			
			voltUnitSpinner.setVisibility(View.GONE);
			zUnitSpinner.setVisibility(View.VISIBLE);
		}
		
		if (fromDbmButton.isChecked() && toDbuvButton.isChecked()) {
			entryValueLabel.setVisibility(View.VISIBLE);
			preImpedanceGroup.setVisibility(View.VISIBLE);
			zLabel.setVisibility(View.VISIBLE);
			dbmLabel.setVisibility(View.VISIBLE);
			dbmSymbolLabel.setVisibility(View.VISIBLE);
			voltLabel.setVisibility(View.GONE);
			dbuvLabel.setVisibility(View.GONE);
			dbuvSymbolLabel.setVisibility(View.GONE);
			dbuaLabel.setVisibility(View.GONE);
			dbuaSymbolLabel.setVisibility(View.GONE);
			zInput.setVisibility(View.VISIBLE);
			dbmInput.setVisibility(View.VISIBLE);
			dbmInput.requestFocus();
			voltInput.setVisibility(View.GONE);
			dbuvInput.setVisibility(View.GONE);
			dbuaInput.setVisibility(View.GONE);		
			voltUnitSpinner.setVisibility(View.GONE);
			zUnitSpinner.setVisibility(View.VISIBLE);
		}
		
		if (fromDbmButton.isChecked() && toDbuaButton.isChecked()) {
			entryValueLabel.setVisibility(View.VISIBLE);
			preImpedanceGroup.setVisibility(View.VISIBLE);
			zLabel.setVisibility(View.VISIBLE);
			dbmLabel.setVisibility(View.VISIBLE);
			dbmSymbolLabel.setVisibility(View.VISIBLE);
			voltLabel.setVisibility(View.GONE);
			dbuvLabel.setVisibility(View.GONE);
			dbuvSymbolLabel.setVisibility(View.GONE);
			dbuaLabel.setVisibility(View.GONE);
			dbuaSymbolLabel.setVisibility(View.GONE);
			zInput.setVisibility(View.VISIBLE);
			dbmInput.setVisibility(View.VISIBLE);
			dbmInput.requestFocus();
			voltInput.setVisibility(View.GONE);
			dbuvInput.setVisibility(View.GONE);
			dbuaInput.setVisibility(View.GONE);
			
			voltUnitSpinner.setVisibility(View.GONE);
			zUnitSpinner.setVisibility(View.VISIBLE);
		}
		
		if (fromDbuvButton.isChecked() && toDbmButton.isChecked()) {
			entryValueLabel.setVisibility(View.VISIBLE);
			preImpedanceGroup.setVisibility(View.VISIBLE);
			zLabel.setVisibility(View.VISIBLE);
			dbmLabel.setVisibility(View.GONE);
			dbmSymbolLabel.setVisibility(View.GONE);
			voltLabel.setVisibility(View.GONE);
			dbuvLabel.setVisibility(View.VISIBLE);
			dbuvSymbolLabel.setVisibility(View.VISIBLE);
			dbuaLabel.setVisibility(View.GONE);
			dbuaSymbolLabel.setVisibility(View.GONE);
			
			zInput.setVisibility(View.VISIBLE);
			dbmInput.setVisibility(View.GONE);
			voltInput.setVisibility(View.GONE);
			dbuvInput.setVisibility(View.VISIBLE);
			dbuvInput.requestFocus();
			dbuaInput.setVisibility(View.GONE);	
			voltUnitSpinner.setVisibility(View.GONE);
			zUnitSpinner.setVisibility(View.VISIBLE);
		}
		
		if (fromDbuvButton.isChecked() && toDbuaButton.isChecked()) {
			entryValueLabel.setVisibility(View.VISIBLE);
			preImpedanceGroup.setVisibility(View.VISIBLE);
			zLabel.setVisibility(View.VISIBLE);
			dbmLabel.setVisibility(View.GONE);
			dbmSymbolLabel.setVisibility(View.GONE);
			voltLabel.setVisibility(View.GONE);
			dbuvLabel.setVisibility(View.VISIBLE);
			dbuvSymbolLabel.setVisibility(View.VISIBLE);
			dbuaLabel.setVisibility(View.GONE);
			dbuaSymbolLabel.setVisibility(View.GONE);
			
			zInput.setVisibility(View.VISIBLE);
			dbmInput.setVisibility(View.GONE);
			voltInput.setVisibility(View.GONE);
			dbuvInput.setVisibility(View.VISIBLE);
			dbuvInput.requestFocus();
			dbuaInput.setVisibility(View.GONE);	
			voltUnitSpinner.setVisibility(View.GONE);
			zUnitSpinner.setVisibility(View.VISIBLE);
		}
		
		if (fromDbuaButton.isChecked() && toDbmButton.isChecked()) {
			entryValueLabel.setVisibility(View.VISIBLE);
			preImpedanceGroup.setVisibility(View.VISIBLE);
			zLabel.setVisibility(View.VISIBLE);
			dbmLabel.setVisibility(View.GONE);
			dbmSymbolLabel.setVisibility(View.GONE);
			voltLabel.setVisibility(View.GONE);
			dbuvLabel.setVisibility(View.GONE);
			dbuvSymbolLabel.setVisibility(View.GONE);
			dbuaLabel.setVisibility(View.VISIBLE);
			dbuaSymbolLabel.setVisibility(View.VISIBLE);
			
			zInput.setVisibility(View.VISIBLE);
			dbmInput.setVisibility(View.GONE);
			voltInput.setVisibility(View.GONE);
			dbuvInput.setVisibility(View.GONE);
			dbuaInput.setVisibility(View.VISIBLE);
			dbuaInput.requestFocus();
			voltUnitSpinner.setVisibility(View.GONE);
			zUnitSpinner.setVisibility(View.VISIBLE);
		}
		
		if (fromDbuaButton.isChecked() && toDbuvButton.isChecked()) {
			entryValueLabel.setVisibility(View.VISIBLE);
			preImpedanceGroup.setVisibility(View.VISIBLE);
			zLabel.setVisibility(View.VISIBLE);
			dbmLabel.setVisibility(View.GONE);
			dbmSymbolLabel.setVisibility(View.GONE);
			voltLabel.setVisibility(View.GONE);
			dbuvLabel.setVisibility(View.GONE);
			dbuvSymbolLabel.setVisibility(View.GONE);
			dbuaLabel.setVisibility(View.VISIBLE);
			dbuaSymbolLabel.setVisibility(View.VISIBLE);
			
			zInput.setVisibility(View.VISIBLE);
			dbmInput.setVisibility(View.GONE);
			voltInput.setVisibility(View.GONE);
			dbuvInput.setVisibility(View.GONE);
			dbuaInput.setVisibility(View.VISIBLE);
			dbuaInput.requestFocus();
			voltUnitSpinner.setVisibility(View.GONE);
			zUnitSpinner.setVisibility(View.VISIBLE);
		}
		
		// The only pair that shows the volt unit spinner, because only convertVoltToDbm reads it.
		if (fromVoltButton.isChecked() && toDbmButton.isChecked()) {
			entryValueLabel.setVisibility(View.VISIBLE);
			preImpedanceGroup.setVisibility(View.VISIBLE);
			zLabel.setVisibility(View.VISIBLE);
			dbmLabel.setVisibility(View.GONE);
			dbmSymbolLabel.setVisibility(View.GONE);
			voltLabel.setVisibility(View.VISIBLE);
			dbuvLabel.setVisibility(View.GONE);
			dbuvSymbolLabel.setVisibility(View.GONE);
			dbuaLabel.setVisibility(View.GONE);
			dbuaSymbolLabel.setVisibility(View.GONE);
			
			zInput.setVisibility(View.VISIBLE);
			dbmInput.setVisibility(View.GONE);
			voltInput.setVisibility(View.VISIBLE);
			voltInput.requestFocus();
			dbuvInput.setVisibility(View.GONE);
			dbuaInput.setVisibility(View.GONE);
			
			voltUnitSpinner.setVisibility(View.VISIBLE);
			zUnitSpinner.setVisibility(View.VISIBLE);
		}

		// Presets fill the impedance and reset its unit spinner to the default index. Because
		// clearAll checks the RF preset, a source change can also reset the impedance to 50.
		switch (checkedId) {
		case R.id.rbConTermPreRF:
			zInput.setText("50");
			zUnitSpinner.setSelection(8);
			break;
		case R.id.rbConTermPreAudio:
			zInput.setText("600");
			zUnitSpinner.setSelection(8);
			break;
		case R.id.rbConTermPreTV:
			zInput.setText("75");
			zUnitSpinner.setSelection(8);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hides both kinds of calculate controls; used by hideAllInputs until a target is chosen.
	 */
	private void hideKeypadButtons(){
		numberKeyboard.setVisibility(View.GONE);
		calcButton.setVisibility(View.GONE);
		clearButton.setVisibility(View.GONE);
	}
	
	/**
	 * Exactly one branch runs, so either the keypad or the Calculate/Clear pair is shown, never
	 * both.
	 */
	private void updateKeyboardVisibility(){
		if (useDeviceKeyboard){
			numberKeyboard.setVisibility(View.GONE);
			calcButton.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
		}

		if (!useDeviceKeyboard){
			numberKeyboard.setVisibility(View.VISIBLE);
			calcButton.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
		}
	}
}
