/*
 * Computes the ground distances covered by a downtilted antenna beam from its mounting height,
 * tilt angle and vertical beamwidth, and shows each distance in metric and imperial form.
 * onCreateView inflates the layout, and initViews binds the views, unit spinners and click and
 * touch listeners. A stored preference chooses between the system keyboard with separate Calc and
 * Clear buttons or an in-layout numeric keypad. Keypad taps go through onClick, which edits
 * whichever input has focus, while onTouch keeps the soft keyboard closed on those inputs.
 * calculate converts the inputs and wraps both distances in CoverageResult, whose getters supply
 * the displayed texts, then fills and highlights the result rows; clearAll resets everything.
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

import results.CoverageResult;

public class DowntiltCoverageFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {

	private Context context;
	private View rootView;
	private TextView innerMetricNameView, innerMetricValueView,
			innerMetricSymbolView;
	private TextView innerImpNameView, innerImpValueView, innerImpSymbolView;
	private TextView outerMetricNameView, outerMetricValueView,
			outerMetricSymbolView;
	private TextView outerImpNameView, outerImpValueView, outerImpSymbolView;
	private String errorMessage;
	/**
	 * currentInput is the field that keypad keys edit. onClick sets it from the focused input and
	 * otherwise keeps its last value, so it stays null until some input has had focus.
	 */
	private EditText antHeightInput, beamwidthInput, angleInput, currentInput;
	private Spinner antHeightUnitSpinner, beamwidthUnitSpinner,
			angleUnitSpinner;
	private TableRow resultRow1, resultRow2, resultRow3, resultRow4;
	private TableLayout numberKeyboard;
	private Button calcButton, clearButton;
	/**
	 * Metres per unit of the entered height, refreshed by updateUnitFactor at the start of every
	 * calculation.
	 */
	private double unitFactor;
	private boolean useDeviceKeyboard;
	/**
	 * Drawable ids for the result rows; initViews sets defaultBackground to 0, which makes
	 * setBackgroundResource remove the background.
	 */
	private int defaultBackground, activatedBackground;

	/**
	 * Empty or non-numeric text makes Double.parseDouble throw NumberFormatException, which shows
	 * errorMessage and leaves the previous results and highlighting as they were.
	 */
	private void calculate() {
		try {
			updateUnitFactor();
			double h = Double.parseDouble(antHeightInput.getText()
					.toString()) * unitFactor;
			double ang = Double.parseDouble(angleInput.getText()
					.toString());
			double bw = Double.parseDouble(beamwidthInput.getText()
					.toString());
			// Spinner position 1 is treated as radians and converted to degrees, so both formulas
			// below can work in degrees before converting back with toRadians.
			int angSelection = angleUnitSpinner.getSelectedItemPosition();
			if (angSelection == 1)
				ang = Math.toDegrees(ang);
			int bwSelection = beamwidthUnitSpinner.getSelectedItemPosition();
			if (bwSelection == 1)
				bw = Math.toDegrees(bw);

			// Inner edge uses the lower beam edge, tilt plus half the beamwidth: for h = 30 m,
			// tilt 6° and beamwidth 8°, tan(10°) ≈ 0.1763 gives about 170.1 m.
			double result1Metric = h
					/ Math.tan(Math.toRadians(ang) + (Math.toRadians(bw) / 2));
			CoverageResult result1 = new CoverageResult(result1Metric);

			innerMetricNameView.setText("inner =");
			innerMetricValueView.setText(result1.getMetricValue());
			innerMetricSymbolView.setText(result1.getMetricSymbol());

			innerImpNameView.setText("inner =");
			innerImpValueView.setText(result1.getImperialValue());
			innerImpSymbolView.setText(result1.getImperialSymbol());

			// Outer edge uses the upper beam edge, tilt minus half the beamwidth: the same inputs
			// give tan(2°) ≈ 0.0349 and about 859.1 m. If the tilt equals half the beamwidth the
			// tangent is 0 and the double division yields infinity. If the tilt is smaller the
			// result is negative, and either value is passed on as is.
			double result2Metric = h
					/ Math.tan(Math.toRadians(ang) - (Math.toRadians(bw) / 2));
			CoverageResult result2 = new CoverageResult(result2Metric);

			outerMetricNameView.setText("outer =");
			outerMetricValueView.setText(result2.getMetricValue());
			outerMetricSymbolView.setText(result2.getMetricSymbol());

			outerImpNameView.setText("outer =");
			outerImpValueView.setText(result2.getImperialValue());
			outerImpSymbolView.setText(result2.getImperialSymbol());

			// Only reached when every input parsed, so the rows light up only for a completed
			// calculation.
			highlightResults();

		} catch (NumberFormatException nfE) {
			Toast.makeText(requireActivity().getApplicationContext(), errorMessage,
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Any spinner position other than 0 or 1 keeps whatever factor was set before.
	 */
	private void updateUnitFactor() {
		int heightSelection = antHeightUnitSpinner.getSelectedItemPosition();
		// The height is taken in metres, which CoverageResult expects. Position 0 (m) leaves it
		// unchanged and position 1 (ft) scales it by 0.3048, the metres in one foot.
		if (heightSelection == 0)
			unitFactor = 1.0d;
		if (heightSelection == 1)
			unitFactor = 0.3048d;
	}

	/**
	 * Returns the rows to no background, empties every label and input, and resets the spinners to
	 * their first position. currentInput is left pointing at its last field.
	 */
	private void clearAll() {
		resultRow1.setBackgroundResource(defaultBackground);
		resultRow2.setBackgroundResource(defaultBackground);
		resultRow3.setBackgroundResource(defaultBackground);
		resultRow4.setBackgroundResource(defaultBackground);

		innerMetricNameView.setText("");
		innerMetricValueView.setText("");
		innerMetricSymbolView.setText("");

		innerImpNameView.setText("");
		innerImpValueView.setText("");
		innerImpSymbolView.setText("");

		outerMetricNameView.setText("");
		outerMetricValueView.setText("");
		outerMetricSymbolView.setText("");

		outerImpNameView.setText("");
		outerImpValueView.setText("");
		outerImpSymbolView.setText("");

		antHeightInput.setText("");
		beamwidthInput.setText("");
		angleInput.setText("");

		antHeightUnitSpinner.setSelection(0);
		beamwidthUnitSpinner.setSelection(0);
		angleUnitSpinner.setSelection(0);
	}

	private void highlightResults() {
		resultRow1.setBackgroundResource(activatedBackground);
		resultRow2.setBackgroundResource(activatedBackground);
		resultRow3.setBackgroundResource(activatedBackground);
		resultRow4.setBackgroundResource(activatedBackground);
	}

	/**
	 * Needs rootView to be inflated first. The preference is read before the listeners are wired
	 * because the touch listeners depend on it; when the key is absent it defaults to the device
	 * keyboard.
	 */
	private void initViews() {
		context = requireActivity();

		// Read device keyboard/numeric keyboard setting
		SharedPreferences settings = requireActivity()
				.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
		useDeviceKeyboard = settings.getBoolean("useDeviceKeyboard", true);

		ImageView img = (ImageView) rootView
				.findViewById(R.id.ivAntDownTiltCoverage);
		img.setImageResource(R.drawable.antenna_downtilt_coverage);

		innerMetricNameView = (TextView) rootView
				.findViewById(R.id.tvAntDownTiltCoverageInnerMetricName);
		innerMetricValueView = (TextView) rootView
				.findViewById(R.id.tvAntDownTiltCoverageInnerMetricValue);
		innerMetricSymbolView = (TextView) rootView
				.findViewById(R.id.tvAntDownTiltCoverageInnerMetricSymbol);
		innerImpNameView = (TextView) rootView
				.findViewById(R.id.tvAntDownTiltCoverageInnerImpName);
		innerImpValueView = (TextView) rootView
				.findViewById(R.id.tvAntDownTiltCoverageInnerImpValue);
		innerImpSymbolView = (TextView) rootView
				.findViewById(R.id.tvAntDownTiltCoverageInnerImpSymbol);

		outerMetricNameView = (TextView) rootView
				.findViewById(R.id.tvAntDownTiltCoverageOuterMetricName);
		outerMetricValueView = (TextView) rootView
				.findViewById(R.id.tvAntDownTiltCoverageOuterMetricValue);
		outerMetricSymbolView = (TextView) rootView
				.findViewById(R.id.tvAntDownTiltCoverageOuterMetricSymbol);
		outerImpNameView = (TextView) rootView
				.findViewById(R.id.tvAntDownTiltCoverageOuterImpName);
		outerImpValueView = (TextView) rootView
				.findViewById(R.id.tvAntDownTiltCoverageOuterImpValue);
		outerImpSymbolView = (TextView) rootView
				.findViewById(R.id.tvAntDownTiltCoverageOuterImpSymbol);

		antHeightInput = (EditText) rootView
				.findViewById(R.id.etAntDownTiltCoverageAntHeight);
		angleInput = (EditText) rootView
				.findViewById(R.id.etAntDownTiltCoverageAngle);
		beamwidthInput = (EditText) rootView
				.findViewById(R.id.etAntDownTiltCoverageBW);
		// Touch listeners go only on the three inputs in keypad mode, where onTouch stops the soft
		// keyboard from opening over the keypad.
		if (!useDeviceKeyboard) {
			antHeightInput.setOnTouchListener(this);
			angleInput.setOnTouchListener(this);
			beamwidthInput.setOnTouchListener(this);
		}

		antHeightUnitSpinner = (Spinner) rootView
				.findViewById(R.id.spAntDownTiltCoverageAntHeight);
		angleUnitSpinner = (Spinner) rootView
				.findViewById(R.id.spAntDownTiltCoverageAngle);
		beamwidthUnitSpinner = (Spinner) rootView
				.findViewById(R.id.spAntDownTiltCoverageBW);

		ArrayAdapter<CharSequence> adapterHeight = new ArrayAdapter<CharSequence>(
				context, R.layout.spinner_text_item, getResources().getStringArray(
						R.array.height));
		adapterHeight.setDropDownViewResource(R.layout.spinner_list_item);
		antHeightUnitSpinner.setAdapter(adapterHeight);

		ArrayAdapter<CharSequence> adapterAngle = new ArrayAdapter<CharSequence>(
				context, R.layout.spinner_text_item, getResources().getStringArray(
						R.array.angle));
		adapterAngle.setDropDownViewResource(R.layout.spinner_list_item);
		angleUnitSpinner.setAdapter(adapterAngle);

		// Beamwidth shares the angle unit array, so its position 1 is converted exactly like the
		// angle's in calculate.
		ArrayAdapter<CharSequence> adapterBW = new ArrayAdapter<CharSequence>(
				context, R.layout.spinner_text_item, getResources().getStringArray(
						R.array.angle));
		adapterBW.setDropDownViewResource(R.layout.spinner_list_item);
		beamwidthUnitSpinner.setAdapter(adapterBW);

		calcButton = (Button) rootView.findViewById(R.id.bBasicCalc);
		clearButton = (Button) rootView.findViewById(R.id.bBasicClear);

		// The keypad buttons stay local because they are only needed for listener registration.
		// onClick tells them apart by id or by their label text.
		Button bCalc = (Button) rootView
				.findViewById(R.id.bNSKBCalc);
		Button bClear = (Button) rootView
				.findViewById(R.id.bNSKBClear);
		Button bNum0 = (Button) rootView
				.findViewById(R.id.bNSKB0);
		Button bNum1 = (Button) rootView
				.findViewById(R.id.bNSKB1);
		Button bNum2 = (Button) rootView
				.findViewById(R.id.bNSKB2);
		Button bNum3 = (Button) rootView
				.findViewById(R.id.bNSKB3);
		Button bNum4 = (Button) rootView
				.findViewById(R.id.bNSKB4);
		Button bNum5 = (Button) rootView
				.findViewById(R.id.bNSKB5);
		Button bNum6 = (Button) rootView
				.findViewById(R.id.bNSKB6);
		Button bNum7 = (Button) rootView
				.findViewById(R.id.bNSKB7);
		Button bNum8 = (Button) rootView
				.findViewById(R.id.bNSKB8);
		Button bNum9 = (Button) rootView
				.findViewById(R.id.bNSKB9);
		Button bNumDot = (Button) rootView
				.findViewById(R.id.bNSKBDot);
		Button bNumBack = (Button) rootView
				.findViewById(R.id.bNSKBBack);
		Button bNumSign = (Button) rootView
				.findViewById(R.id.bNSKBSign);

		calcButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		bCalc.setOnClickListener(this);
		bClear.setOnClickListener(this);
		bNum0.setOnClickListener(this);
		bNum1.setOnClickListener(this);
		bNum2.setOnClickListener(this);
		bNum3.setOnClickListener(this);
		bNum4.setOnClickListener(this);
		bNum5.setOnClickListener(this);
		bNum6.setOnClickListener(this);
		bNum7.setOnClickListener(this);
		bNum8.setOnClickListener(this);
		bNum9.setOnClickListener(this);
		bNumDot.setOnClickListener(this);
		bNumBack.setOnClickListener(this);
		bNumSign.setOnClickListener(this);

		resultRow1 = (TableRow) rootView.findViewById(R.id.trAns1);
		resultRow2 = (TableRow) rootView.findViewById(R.id.trAns2);
		resultRow3 = (TableRow) rootView.findViewById(R.id.trAns3);
		resultRow4 = (TableRow) rootView.findViewById(R.id.trAns4);

		activatedBackground = R.drawable.apptheme_textfield_activated_holo_dark;
		// Resource id 0 clears the row background, so clearAll leaves the rows unhighlighted.
		defaultBackground = 0;

		numberKeyboard = (TableLayout) rootView
				.findViewById(R.id.numberSignedKeyboard);
		// Hidden at first, then updateKeyboardVisibility shows either the keypad or the Calc and
		// Clear pair, never both.
		numberKeyboard.setVisibility(View.GONE);

		errorMessage = getString(R.string.enter_all_fields);

		updateKeyboardVisibility();
	}

	private void updateKeyboardVisibility() {

		if (useDeviceKeyboard) {
			numberKeyboard.setVisibility(View.GONE);
			calcButton.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
		}
		if (!useDeviceKeyboard) {
			numberKeyboard.setVisibility(View.VISIBLE);
			calcButton.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// In device keyboard mode only the Calc and Clear buttons are handled; any other id is
		// ignored.
		if (useDeviceKeyboard) {
			switch (v.getId()) {
			case R.id.bBasicCalc:
				calculate();
				break;
			case R.id.bBasicClear:
				clearAll();
				break;
			}
		}
		if (!useDeviceKeyboard) {
			try {
				String buttonValue = ((Button) v).getText().toString();

				// Checked in order, so if several inputs reported focus the last match would win.
				// With none focused, the previous currentInput is used.
				if (antHeightInput.hasFocus())
					currentInput = antHeightInput;
				if (beamwidthInput.hasFocus())
					currentInput = beamwidthInput;
				if (angleInput.hasFocus())
					currentInput = angleInput;

				Editable textField = currentInput.getText();

				// Digit and dot keys are recognised by their label text and appended at the end of
				// the text, whatever the caret position. A second dot is dropped: "12" plus "."
				// gives "12.", but "12." plus "." stays "12.".
				String digitsAndDot = "0123456789.";
				if (digitsAndDot.contains(buttonValue)) {
					if (!(buttonValue.equals(".") && textField.toString()
							.contains(".")))
						if (digitsAndDot.contains(buttonValue))
							currentInput.append(buttonValue);
				}
				// Digit keys have no case here and fall through the switch after being appended
				// above.
				switch (v.getId()) {
				case R.id.bNSKBCalc:
					calculate();
					break;
				case R.id.bNSKBClear:
					clearAll();
					break;
				// Back removes the character just before the caret, not necessarily the last one.
				// With the caret at 0 nothing changes.
				case R.id.bNSKBBack:
					int caretPosition = currentInput.getSelectionStart();
					if (!(textField == null) && caretPosition > 0)
						textField.delete(caretPosition - 1, caretPosition);
					break;
				// Sign toggles a leading minus: "5" becomes "-5", and "-5" becomes "5". Empty text
				// and "0" are left alone, since the break inside the try leaves the switch. The
				// caret then moves to the end.
				case R.id.bNSKBSign:
					String currentString = currentInput.getText().toString();
					int currentStringLength = currentString.length();
					if (currentStringLength > 0)
						try {
							if (currentString.equals("0"))
								break;
							if (currentString.charAt(0) == '-') {
								currentInput.setText(currentString.subSequence(
										1, currentStringLength));
							} else
								currentInput.setText("-" + currentString);
							currentInput.setSelection(currentInput.length());
						} catch (IndexOutOfBoundsException iobe) {
							// do nothing
						}
					break;
				}
			} catch (Exception e) {
				Toast toast = Toast.makeText(context,
						getString(R.string.select_known_value),
						Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}

	/**
	 * Runs for every touch event on the three inputs. Each event is forwarded while the input type
	 * is TYPE_NULL, so the field moves its focus and cursor without the soft keyboard opening. The
	 * original type is then restored, so entered text keeps its format, and the caret is placed at
	 * the end where the keypad appends.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Reports the touch as a click, which the framework expects from touch listeners for
		// accessibility.
		v.performClick();
		int inType;
		switch (v.getId()) {
		case R.id.etAntDownTiltCoverageAntHeight:
			inType = antHeightInput.getInputType();
			antHeightInput.setInputType(InputType.TYPE_NULL);
			antHeightInput.onTouchEvent(event);
			antHeightInput.setInputType(inType);
			antHeightInput.requestFocus();
			antHeightInput.setSelection(antHeightInput.getText().length());
			break;
		case R.id.etAntDownTiltCoverageBW:
			inType = beamwidthInput.getInputType();
			beamwidthInput.setInputType(InputType.TYPE_NULL);
			beamwidthInput.onTouchEvent(event);
			beamwidthInput.setInputType(inType);
			beamwidthInput.requestFocus();
			beamwidthInput.setSelection(beamwidthInput.getText().length());
			break;
		case R.id.etAntDownTiltCoverageAngle:
			inType = angleInput.getInputType();
			angleInput.setInputType(InputType.TYPE_NULL);
			angleInput.onTouchEvent(event);
			angleInput.setInputType(inType);
			angleInput.requestFocus();
			angleInput.setSelection(angleInput.getText().length());
			break;
		}
		// Returning true consumes the event, so the EditText's own touch handling does not run a
		// second time and open the keyboard.
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,

	Bundle savedInstanceState) {

		// Inflated without attaching to the container, as fragments require. initViews must
		// follow, since it looks every view up through rootView.
		rootView = inflater.inflate(R.layout.antenna_downtilt_coverage,
				container, false);
		initViews();
		return rootView;
	}

}
