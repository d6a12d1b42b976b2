/*
 * Computes the maximum radar range from transmit power, antenna gain, frequency, target area and
 * minimum detectable signal, each typed into a text field with a unit spinner beside it.
 * onCreateView inflates the layout, and initViews wires up the views, spinners and listeners after
 * reading a shared preference that chooses between the device soft keyboard and an on-screen
 * number pad. calculate first runs the read helpers to turn spinner positions into scale factors
 * held in fields. It then parses the texts, applies the fourth-root range equation and shows the
 * formatted result. In pad mode, onTouch places the cursor without raising the soft keyboard, and
 * onClick types pad keys into whichever input field has focus.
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
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welvoza.rfcalculatorpro.R;

import app.conversion.FrequencyFormatter;

public class RadarMaxRangeFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
	private Context context;
	private View rootView;
	private TextView ansName, ansValue, ansSymbol;
	private EditText txPowerIn, txAntGainIn, freqIn, areaIn, minSigIn, focusedET;
	private Spinner txPowerSp, txAntGainSp, txFreqSp, areaSp, minSigSp;
	private Button calc, clear;
	/**
	 * Read once in initViews and never changed afterwards; it decides both which buttons are
	 * visible and which branch of onClick runs.
	 */
	private boolean useDeviceKeyboard;
	private TableLayout numberSignedKeyboard;
 	private TableRow ansTr;
 	/**
 	 * inactiveBackground is set to 0, and setBackgroundResource(0) removes the row background
 	 * rather than pointing to a drawable.
 	 */
 	private int activeBackground, inactiveBackground;
	/**
	 * Written by the read helpers and consumed by calculate. A spinner position with no matching
	 * case leaves the previous value, which is 0.0 before the first calculation.
	 */
	private double txPowerScale, freqScale, areaM2, minSigScale, txAntGain;

	private void calculate() {
		// The scale helpers run before the raw values are parsed because the equation multiplies
		// by the fields they set. An empty or non-numeric field throws NumberFormatException here
		// or in a helper, which the catch below turns into a toast.
		try {			
			// read text field values
			readTxPowerScale();
			readAntGain();
			readFreqScale();
			readArea();
			readMinSigScale();
		
			// radar max range equation 
			double txP = (Double.parseDouble(txPowerIn.getText().toString())) * txPowerScale;
			double freq = (Double.parseDouble(freqIn.getText().toString())) * freqScale;
			double minSig = (Double.parseDouble(minSigIn.getText().toString())) * minSigScale;
			
			// Rmax = (Pt·σ·c²·G² / ((4π)³·f²·Smin))^(1/4), where c/f is the wavelength. Doubling
			// the power multiplies the range by 2^0.25 ≈ 1.19. A zero frequency or signal divides
			// to Infinity or NaN instead of throwing, and a negative ratio gives NaN from the 0.25
			// power, so none of these cases reach the catch.
			double rMax = Math.pow((txP * areaM2 * (Math.pow(299792458, 2) * Math.pow(txAntGain, 2))) / (Math.pow(4 * Math.PI, 3) * Math.pow(freq, 2) * minSig), 0.25);

			// output answer
			final FrequencyFormatter rmax = new FrequencyFormatter(rMax);
			ansName.setText("Rmax =");
			ansValue.setText(rmax.getValue() + " ");
			// The prefix from the formatter is joined to "m" so that the unit reads as scaled
			// metres.
			ansSymbol.setText(rmax.getPrefix() + "m");

			// highlight answer background
			highlightResult();
		} catch (Exception e) {		
			// Catches every failure in the steps above, not only parsing errors.
			Toast.makeText(context, getString(R.string.enter_all_fields), Toast.LENGTH_LONG).show();
		}
	} 

	private void clearInputs() {
		// clear text fields
		ansName.setText("");
		ansValue.setText("");
		ansSymbol.setText("");
		txPowerIn.setText("");
		txAntGainIn.setText("");
		freqIn.setText("");
		areaIn.setText("");
		minSigIn.setText("");

		// reselect default spinner values
		txPowerSp.setSelection(3);
		txAntGainSp.setSelection(0); 
		txFreqSp.setSelection(2);
		areaSp.setSelection(0);
		minSigSp.setSelection(0);
		
		// clear answer background
	    ansTr.setBackgroundResource(inactiveBackground); 
	}

	/** Read area values **/
	private void readArea() {
		// read input onto variable
		double area = Double.parseDouble(areaIn.getText().toString());

		// process variable by selected scale
		switch (areaSp.getSelectedItemPosition()) {
		// Position 0 is taken as m² unchanged. For position 1, 50 cm² becomes 50 × 0.0001 = 0.005
		// m².
		case 0: areaM2 = area;
		break;
		case 1: areaM2 = area * 0.0001; // cm^2
		break;
		}
	}

	/** read tx Ant gain values **/
	private void readAntGain() {
		// process input by selected scale
		switch (txAntGainSp.getSelectedItemPosition()) {
		// Position 0 takes the typed gain as a linear ratio; position 1 converts dB, so 20 dB
		// becomes 10^(20/10) = 100.
		case 0: txAntGain = Double.parseDouble(txAntGainIn.getText().toString());
		break;
		case 1: txAntGain = Math.pow(10, Double.parseDouble(txAntGainIn.getText().toString()) / 10.0); // dB --> linear
		break;
		}
	}

	/** read tx freq values **/
	private void readFreqScale() {
		// process variable by selected scale
		switch (txFreqSp.getSelectedItemPosition()) {
		// The typed number is multiplied by this factor in calculate; for example, 3 with position
		// 3 gives 3e9 Hz.
		case 0: freqScale = 1.0; // Hz    
		break;
		case 1: freqScale = Math.pow(10, 3); // kHz
		break;
		case 2: freqScale = Math.pow(10, 6); // MHz
		break;
		case 3: freqScale = Math.pow(10, 9); // GHz  
		break;
		case 4: freqScale = Math.pow(10, 12); // THz 
		break;
		}
	}

	/** read radar min signal received **/
	private void readMinSigScale() {
		// process variable by selected scale
		switch (minSigSp.getSelectedItemPosition()) {
		case 0: minSigScale = 1.0; // W
		break; 
		// For example, 5 with position 1 gives 5 × 10^-3 = 0.005 W.
		case 1: minSigScale = Math.pow(10, -3); // mW
		break;
		}
	}

	/** read tx power values **/
	private void readTxPowerScale() {
		// process variable by selected scale
		switch (txPowerSp.getSelectedItemPosition()) {
		// The list runs from the largest unit down, so position 3 (W) is the default; 2 with
		// position 2 gives 2000 W.
		case 0: txPowerScale = Math.pow(10, 9); // GW
		break;
		case 1: txPowerScale = Math.pow(10, 6); // MW
		break;
		case 2: txPowerScale = Math.pow(10, 3); // kW
		break; 
		case 3: txPowerScale = 1.0; // W
		break;
		}
	}

	/** Highlight the result background **/
	private void highlightResult() {
		ansTr.setBackgroundResource(activeBackground); // to highlight full row ansTr
	}

	private void initViews() /** instantiate **/ { 
		context = getContext();

		// check whether the device keyboard is to be used
		final SharedPreferences preference = getContext().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
		// Defaults to true when the preference has never been stored, so the device keyboard is
		// used unless it was switched off.
		useDeviceKeyboard = preference.getBoolean("useDeviceKeyboard", true);

		// display image for current section
		ImageView im = (ImageView) rootView.findViewById(R.id.ivRadarMaxRange); 
		im.setImageResource(R.drawable.radar_power_density);

		// answer
		ansName = (TextView) rootView.findViewById(R.id.tvRadarMaxRangeAnsName);
		ansValue = (TextView) rootView.findViewById(R.id.tvRadarMaxRangeAnsValue);
		ansSymbol = (TextView) rootView.findViewById(R.id.tvRadarMaxRangeAnsSymbol);

		// text fields
		txPowerIn = (EditText) rootView.findViewById(R.id.etRadarMaxRangeTxPower);
		txAntGainIn = (EditText) rootView.findViewById(R.id.etRadarMaxRangeTxAntGain);
		freqIn = (EditText) rootView.findViewById(R.id.etRadarMaxRangeFreq);
		areaIn = (EditText) rootView.findViewById(R.id.etRadarMaxRangeArea); 
		minSigIn = (EditText) rootView.findViewById(R.id.etRadarMaxRangeMinSig);
		
		// touch listener to deactivate the soft keyboard
		if (!useDeviceKeyboard) {			
			// Touch interception is installed only in pad mode, where onTouch keeps the soft
			// keyboard hidden.
			txPowerIn.setOnTouchListener(this);
			txAntGainIn.setOnTouchListener(this);
			freqIn.setOnTouchListener(this);
			areaIn.setOnTouchListener(this);
			minSigIn.setOnTouchListener(this);			
		} 

		// spinners
		txPowerSp = (Spinner) rootView.findViewById(R.id.spRadarMaxRangeTxPower); 
		ArrayAdapter<CharSequence> txPowerAdapter = new ArrayAdapter<>(context, R.layout.spinner_text_item, getResources().getStringArray(R.array.radar_tx_power));
		txPowerAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		txPowerSp.setAdapter(txPowerAdapter); 
		// These initial selections are repeated in clearInputs; change both together.
		txPowerSp.setSelection(3);

		txAntGainSp = (Spinner) rootView.findViewById(R.id.spRadarMaxRangeTxAntGain); 
		ArrayAdapter<CharSequence> txAntGainAdapter = new ArrayAdapter<>(context, R.layout.spinner_text_item, getResources().getStringArray(R.array.ant_gain));
		txAntGainAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		txAntGainSp.setAdapter(txAntGainAdapter); 
		txAntGainSp.setSelection(0);

		txFreqSp = (Spinner) rootView.findViewById(R.id.spRadarMaxRangeFreq);
		ArrayAdapter<CharSequence> txFreqAdapter = new ArrayAdapter<>(context, R.layout.spinner_text_item, getResources().getStringArray(R.array.frequency_short));
		txFreqAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		txFreqSp.setAdapter(txFreqAdapter); 
		txFreqSp.setSelection(2);

		areaSp = (Spinner) rootView.findViewById(R.id.spRadarMaxRangeArea);
		ArrayAdapter<CharSequence> areaAdapter = new ArrayAdapter<>(context, R.layout.spinner_text_item, getResources().getStringArray(R.array.area));
		areaAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		areaSp.setAdapter(areaAdapter); 
		areaSp.setSelection(0);

		minSigSp = (Spinner) rootView.findViewById(R.id.spRadarMaxRangeMinSig);
		ArrayAdapter<CharSequence> minSigAdapter = new ArrayAdapter<>(context, R.layout.spinner_text_item, getResources().getStringArray(R.array.radar_rx_power));
		minSigAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		minSigSp.setAdapter(minSigAdapter);
		minSigSp.setSelection(0);

		// buttons
		calc = (Button) rootView.findViewById(R.id.bBasicCalc);
		clear = (Button) rootView.findViewById(R.id.bBasicClear);

		// Number Signed Keyboard Buttons 
		Button calcKB = (Button) rootView.findViewById(R.id.bNSKBCalc);
		Button clearKB = (Button) rootView.findViewById(R.id.bNSKBClear);
		Button num0 = (Button) rootView.findViewById(R.id.bNSKB0);
		Button num1 = (Button) rootView.findViewById(R.id.bNSKB1);
		Button num2 = (Button) rootView.findViewById(R.id.bNSKB2);
		Button num3 = (Button) rootView.findViewById(R.id.bNSKB3);
		Button num4 = (Button) rootView.findViewById(R.id.bNSKB4);
		Button num5 = (Button) rootView.findViewById(R.id.bNSKB5);
		Button num6 = (Button) rootView.findViewById(R.id.bNSKB6);
		Button num7 = (Button) rootView.findViewById(R.id.bNSKB7);
		Button num8 = (Button) rootView.findViewById(R.id.bNSKB8);
		Button num9 = (Button) rootView.findViewById(R.id.bNSKB9);
		Button decPoint = (Button) rootView.findViewById(R.id.bNSKBDot);
		Button backSpace = (Button) rootView.findViewById(R.id.bNSKBBack);
		Button plusMinus = (Button) rootView.findViewById(R.id.bNSKBSign);

		// button listeners 
		calc.setOnClickListener(this);
		clear.setOnClickListener(this);
		calcKB.setOnClickListener(this); 
		clearKB.setOnClickListener(this);
		num0.setOnClickListener(this);
		num1.setOnClickListener(this);
		num2.setOnClickListener(this);
		num3.setOnClickListener(this);
		num4.setOnClickListener(this);
		num5.setOnClickListener(this);
		num6.setOnClickListener(this);
		num7.setOnClickListener(this);
		num8.setOnClickListener(this);
		num9.setOnClickListener(this);
		decPoint.setOnClickListener(this);
		backSpace.setOnClickListener(this);
		plusMinus.setOnClickListener(this); 

		// Number signed Keyboard
		numberSignedKeyboard = (TableLayout) rootView.findViewById(R.id.numberSignedKeyboard); 
		// Must run after calc, clear and numberSignedKeyboard have been looked up, because it sets
		// their visibility.
		updateKeyboardVisibility();

		// answer lines
		ansTr = (TableRow) rootView.findViewById(R.id.trAnsRadarMaxRange);

		// background 
		activeBackground = R.drawable.apptheme_textfield_activated_holo_dark;
		inactiveBackground = 0;  
	}

	private void updateKeyboardVisibility() {
		// Show device keyboard
		if (useDeviceKeyboard) {
			numberSignedKeyboard.setVisibility(View.GONE);
			calc.setVisibility(View.VISIBLE);
			clear.setVisibility(View.VISIBLE); 
		}
		// Show RF keyboard 
		if (!useDeviceKeyboard) {
			numberSignedKeyboard.setVisibility(View.VISIBLE);
			calc.setVisibility(View.GONE);
			clear.setVisibility(View.GONE);
		}
	}

	/** Number signed keyboard OnClick and cursor AnyEditText Signed KeyBoard **/
	@Override
	public void onClick(View v) {
		// Device keyboard
		if (useDeviceKeyboard) {
			// In this mode only the basic Calc and Clear buttons act; the pad is hidden, so its
			// ids are not handled.
			switch (v.getId()) {   
			case R.id.bBasicCalc: calculate();
			break;
			case R.id.bBasicClear: clearInputs();
			break;
			}
		}

		// RF keyboard
		if (!useDeviceKeyboard) {
			try {
				// The cast relies on every view that has this click listener being a Button.
				String b = ((Button) v).getText().toString(); // the button pressed

				// set focus to edit text box
				if (txPowerIn.hasFocus()) 
					focusedET = txPowerIn;  
				if (txAntGainIn.hasFocus()) 
					focusedET = txAntGainIn; 
				if (freqIn.hasFocus()) 
					focusedET = freqIn; 
				if (areaIn.hasFocus()) 
					focusedET = areaIn;
				if (minSigIn.hasFocus()) 
					focusedET = minSigIn;		

				Editable editable = focusedET.getText(); 
				String keys = "0123456789.";

				// check if only one '.' is typed and ensure proper value entered
				if (keys.contains(b)) {
					if (b.equals(".")) {  
						if (editable.toString().contains(".")) {
							// A second decimal point is rejected and only a short toast is shown.
							Toast.makeText(context, "'.'", Toast.LENGTH_SHORT).show(); 
						} else {
							if (keys.contains(b))
								focusedET.append(b);
						}
					} else {
						if (keys.contains(b)) 
							focusedET.append(b);
					}
				} 
				
				// Digit and dot buttons match no case here, so they only append text.
				switch (v.getId()) {

				case R.id.bNSKBCalc: calculate();
				break;
				case R.id.bNSKBClear: clearInputs();
				break;
				// backspace 
				case R.id.bNSKBBack:
					// Deletes the character just before the cursor; nothing happens when the
					// cursor is at position 0.
					int start = focusedET.getSelectionStart(); // position of cursor
					if (editable != null && start > 0)
						editable.delete(start - 1, start);
					break;
					// plus minus button	
				case R.id.bNSKBSign:
					// Toggles a leading minus sign, so "12.5" becomes "-12.5" and back again. An
					// empty field or a plain "0" is left unchanged.
					String currentStr = focusedET.getText().toString();
					int len = currentStr.length();
					if (len > 0) {
						try {
							if (!currentStr.equals("0")) { 
								if (currentStr.charAt(0) == '-') { 
									// remove '-'
									focusedET.setText(currentStr.subSequence(1, len)); 
								} else {
									// add '-'
									focusedET.setText("-" + currentStr);   
								}
								focusedET.setSelection(focusedET.length()); // move cursor to end of value.
							}
						} catch (IndexOutOfBoundsException e) { 
							Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show(); }
					}
					break;
				}
			} catch (Exception e) {
				Toast.makeText(context, getString(R.string.select_known_value), Toast.LENGTH_LONG).show();
			}
		}
	}

	/** Cursor onTouch listener **/
	@Override
	public boolean onTouch(View v, MotionEvent event) { 
		// Calling performClick keeps the touch handler consistent with accessibility click
		// handling.
		v.performClick();

		EditText editText;	 
		int inpType;

		switch (v.getId()) {
		case R.id.etRadarMaxRangeTxPower: 
			editText = txPowerIn;
			break;
		case R.id.etRadarMaxRangeTxAntGain:
			editText = txAntGainIn;
			break;
		case R.id.etRadarMaxRangeFreq: 
			editText = freqIn;
			break;
		case R.id.etRadarMaxRangeArea: 
			editText = areaIn;
			break;
		case R.id.etRadarMaxRangeMinSig:
			editText = minSigIn;
			break;
			
		default:
			// Touches on any other view are consumed without any action.
			return true;
		}

		// Setting TYPE_NULL during the native touch handling lets the field take focus without
		// raising the soft keyboard. The original type is restored right after, so the field keeps
		// its configured input type.
		inpType = editText.getInputType(); 		// backup the input type
		editText.setInputType(InputType.TYPE_NULL); // disable soft input
		editText.onTouchEvent(event); 				// call native handler
		editText.setInputType(inpType); 			// restore input type
		editText.requestFocus();					// show cursor direct after pressing the textView
		// Places the caret after the last character whatever the touch position, so pad keys
		// always append at the end.
		editText.setSelection(editText.getText().length()); 	// move cursor to end of value
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		// rootView must be assigned before initViews, which looks up every view through it.
		rootView = inflater.inflate(R.layout.radar_max_range, container, false);	 
		initViews();
		return rootView;
	}
}
