/*
 * Computes radio propagation delay in free space, either a distance from a time (d = t·c) or a
 * time from a distance (t = d/c). The radio group picks the mode and shows only the input and unit
 * spinner that mode needs. Calculate reads the visible field, converts it with the spinner's
 * factor, formats the result and highlights the answer row. A saved preference picks either the
 * system keyboard with Calculate/Clear buttons or an on-screen number pad whose keys act on the
 * focused field through onClick. Every view field is set in initViews, so onCreateView must run it
 * before any handler fires.
 */
package app.calc.wavelength;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welvoza.rfcalculatorpro.R;

import app.conversion.FrequencyFormatter;
import app.conversion.PeriodFormatter;

public class PropDelayFragment extends Fragment implements OnTouchListener,
		OnClickListener, OnCheckedChangeListener
{

	private View rootView;
	private Context context;
	private boolean useDeviceKeyboard;
	/**
	 * Speed of light in a vacuum in metres per second; both formulas use it, so results hold for
	 * free space only.
	 */
	private double speedOfLight = 299792458.0;
	private double distance;
	/**
	 * Seconds per unit of the selected time unit; refreshed by updateTimeScale just before each
	 * use.
	 */
	private double timeScale;
	/**
	 * Metres per unit of the selected distance unit; refreshed by updateDistanceScale just before
	 * each use.
	 */
	private double distanceScale;
	private double time;
	private int activeBackground;
	private int inactiveBackground;
	private String calculateLabelText;
	private String answerName;
	private String answerValue;
	/**
	 * Target of the number pad; it changes only when one of the two inputs has focus, so it can
	 * keep the field from the last key press, and it is null until the first press.
	 */
	private EditText focusedInput;
	private TableRow answerRow;
	private RadioButton distanceRadio;
	private RadioButton timeRadio;
	private TextView timeLabel;
	private TextView distanceLabel;
	private TextView calculateView;
	private TextView enterValuesView;
	private TextView answerNameView;
	private TextView answerValueView;
	private TextView answerSymbolView;
	private EditText timeInput;
	private EditText distanceInput;
	private Spinner timeSpinner;
	private Spinner distanceSpinner;
	private TableLayout numberKeyboard;
	private Button calculateButton;
	private Button clearButton;

	private void calculateDistance()
	{
		try
		{
			// The factor is read again on every calculation because the spinner may have changed;
			// a position outside 0–3 leaves the previous value, which starts at 0.
			updateTimeScale();
			/* d = t * c */
			time = Double.parseDouble(timeInput.getText().toString());
			// Example: 1 in the third time unit (factor 1e-6) gives 1 × 1e-6 × 299792458 ≈ 299.79
			// m.
			distance = time * timeScale * speedOfLight;

			FrequencyFormatter distanceFormatter = new FrequencyFormatter(distance);

			answerName = "d = ";
			answerNameView.setText(answerName);
			answerValue = distanceFormatter.getValue() + " ";
			answerValueView.setText(answerValue);
			// The formatter's prefix is put in front of "m", so the unit shown matches the scaled
			// value from getValue.
			String suffix = distanceFormatter.getPrefix() + "m";
			answerSymbolView.setText(suffix);

			highlightAnswer();
		}
		catch (Exception e)
		{
			// Any failure in the block, not only a parse error, ends here, and the answer row is
			// not highlighted.
			Toast.makeText(context,
					getString(R.string.enter_value), Toast.LENGTH_LONG).show();
		}

	}

	private void calculateTime()
	{
		try
		{
			updateDistanceScale();
			distance = Double.parseDouble(distanceInput.getText().toString());
			// Example: 1 in the third distance unit (1609.344 m) gives 1609.344 / 299792458 ≈
			// 5.37e-6 s.
			time = (distance * distanceScale) / speedOfLight;

			PeriodFormatter period = new PeriodFormatter(time);

			answerName = "t = ";
			answerNameView.setText(answerName);
			answerValue = period.getValue()+ " ";
			answerValueView.setText(answerValue);
			// The unit text comes from the formatter, so it matches whatever scale it chose for
			// the value.
			answerSymbolView.setText(period.getUnit());
			
			highlightAnswer();
		}
		catch (Exception e)
		{
			Toast.makeText(context,
					getString(R.string.enter_value), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Both inputs and both spinners are reset whatever the mode, each spinner back to position 0,
	 * whose factor is 1.
	 */
	private void clearInputs()
	{
		distanceInput.setText("");
		distanceSpinner.setSelection(0);

		timeInput.setText("");
		timeSpinner.setSelection(0);

		answerNameView.setText("");
		answerValueView.setText("");
		answerSymbolView.setText("");

		// Background resource 0 removes the highlight set by highlightAnswer.
		answerRow.setBackgroundResource(inactiveBackground);
	}

	private void updateDistanceScale()
	{
		// Positions map to metres per unit: 1, 1000, and the metre lengths of the international
		// mile (1609.344) and foot (0.3048).
		switch (distanceSpinner.getSelectedItemPosition())
		{
		case 0:
			distanceScale = 1;
			break;
		case 1:
			distanceScale = 1000;
			break;
		case 2:
			distanceScale = 1609.344;
			break;
		case 3:
			distanceScale = 0.3048;
			break;
		}
	}

	private void updateTimeScale()
	{
		// Positions map to seconds per unit: 1, 1e-3, 1e-6 and 1e-9.
		switch (timeSpinner.getSelectedItemPosition())
		{
		case 0:
			timeScale = 1;
			break;
		case 1:
			timeScale = Math.pow(10, -3);
			break;
		case 2:
			timeScale = Math.pow(10, -6);
			break;
		case 3:
			timeScale = Math.pow(10, -9);
			break;
		}
	}

	private void initViews()
	{
		context = this.getContext();		
		// Read once when the view is built, with true as the default, so a later change takes
		// effect only when the view is created again.
		SharedPreferences sharedprefs = getContext().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
		useDeviceKeyboard=sharedprefs.getBoolean("useDeviceKeyboard", true);
		
		ImageView diagram = (ImageView) rootView.findViewById(R.id.ivPropDel);
		diagram.setImageResource(R.drawable.propogation_delay);

		RadioGroup radioGroup = (RadioGroup) rootView
				.findViewById(R.id.rgPropDelCalc);
		radioGroup.setOnCheckedChangeListener(this);

		distanceRadio = (RadioButton) rootView.findViewById(R.id.rbPropDelDistance);
		timeRadio = (RadioButton) rootView.findViewById(R.id.rbPropDelTime);
		timeLabel = (TextView) rootView.findViewById(R.id.tvPropDelTime);
		distanceLabel = (TextView) rootView.findViewById(R.id.tvPropDelDistance);
		calculateView = (TextView) rootView.findViewById(R.id.tvPropDelCalculate);
		enterValuesView = (TextView) rootView.findViewById(R.id.tvPropDelEnterValues);		

		answerNameView = (TextView) rootView.findViewById(R.id.tvPropDelAnsName);
		answerValueView = (TextView) rootView.findViewById(R.id.tvPropDelAnsValue);
		answerSymbolView = (TextView) rootView.findViewById(R.id.tvPropDelAnsSymbol);

		distanceInput = (EditText) rootView.findViewById(R.id.etPropDelDistance);
		timeInput = (EditText) rootView.findViewById(R.id.etPropDelTime);

		// In pad mode the touch listener takes over the fields so the system keyboard stays
		// hidden.
		if (!useDeviceKeyboard)
		{
			distanceInput.setOnTouchListener(this);
			timeInput.setOnTouchListener(this);
		}

		ArrayAdapter<String> distanceAdapter = new ArrayAdapter<String>(
				context, R.layout.spinner_text_item,
				getResources().getStringArray(R.array.distance));
		distanceAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		distanceSpinner = (Spinner) rootView.findViewById(R.id.spPropDelDistance);
		distanceSpinner.setAdapter(distanceAdapter);

		ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_text_item,
				getResources().getStringArray(R.array.time));
		timeAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		timeSpinner = (Spinner) rootView.findViewById(R.id.spPropDelTime);
		timeSpinner.setAdapter(timeAdapter);

		calculateButton = (Button) rootView.findViewById(R.id.bBasicCalc);
		clearButton = (Button) rootView.findViewById(R.id.bBasicClear);

		Button numberSignedCalc = (Button) rootView.findViewById(R.id.bNSKBCalc);
		Button numberSignedClear = (Button) rootView.findViewById(R.id.bNSKBClear);
		Button numberSignedKey0 = (Button) rootView.findViewById(R.id.bNSKB0);
		Button numberSignedKey1 = (Button) rootView.findViewById(R.id.bNSKB1);
		Button numberSignedKey2 = (Button) rootView.findViewById(R.id.bNSKB2);
		Button numberSignedKey3 = (Button) rootView.findViewById(R.id.bNSKB3);
		Button numberSignedKey4 = (Button) rootView.findViewById(R.id.bNSKB4);
		Button numberSignedKey5 = (Button) rootView.findViewById(R.id.bNSKB5);
		Button numberSignedKey6 = (Button) rootView.findViewById(R.id.bNSKB6);
		Button numberSignedKey7 = (Button) rootView.findViewById(R.id.bNSKB7);
		Button numberSignedKey8 = (Button) rootView.findViewById(R.id.bNSKB8);
		Button numberSignedKey9 = (Button) rootView.findViewById(R.id.bNSKB9);
		Button numberSignedKeyDot = (Button) rootView.findViewById(R.id.bNSKBDot);
		Button numberSignedKeyBack = (Button) rootView.findViewById(R.id.bNSKBBack);
		Button numberSignedKeySign = (Button) rootView.findViewById(R.id.bNSKBSign);

		calculateButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);

		numberSignedCalc.setOnClickListener(this);
		numberSignedClear.setOnClickListener(this);
		numberSignedKey0.setOnClickListener(this);
		numberSignedKey1.setOnClickListener(this);
		numberSignedKey2.setOnClickListener(this);
		numberSignedKey3.setOnClickListener(this);
		numberSignedKey4.setOnClickListener(this);
		numberSignedKey5.setOnClickListener(this);
		numberSignedKey6.setOnClickListener(this);
		numberSignedKey7.setOnClickListener(this);
		numberSignedKey8.setOnClickListener(this);
		numberSignedKey9.setOnClickListener(this);
		numberSignedKeyDot.setOnClickListener(this);
		numberSignedKeyBack.setOnClickListener(this);
		numberSignedKeySign.setOnClickListener(this);

		numberKeyboard = (TableLayout) rootView
				.findViewById(R.id.numberSignedKeyboard);
		// The pad stays hidden until a mode is chosen and updateKeyboardVisibility runs.
		numberKeyboard.setVisibility(View.GONE);

		calculateLabelText = getString(R.string.calculate);

		answerRow = (TableRow) rootView.findViewById(R.id.trAns);
		activeBackground = R.drawable.apptheme_textfield_activated_holo_dark;
		inactiveBackground = 0;
	}

	private void updateKeyboardVisibility()
	{
		if (useDeviceKeyboard)
		{
			numberKeyboard.setVisibility(View.GONE);
			calculateButton.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
		}
		if (!useDeviceKeyboard)
		{
			numberKeyboard.setVisibility(View.VISIBLE);
			calculateButton.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.propogation_delay, container,
				false);
		// Must come after inflation, since initViews finds all views inside rootView.
		initViews();
		return rootView;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent motionEvent)
	{
		// Reports a click so accessibility services still see the touch on a field whose touch
		// handling is replaced here.
		v.performClick();
		EditText editText = null;
		switch (v.getId())
		{
		case R.id.etPropDelDistance:
			int distanceInputType = distanceInput.getInputType();
			// While the type is TYPE_NULL the field takes the touch (focus, caret) without showing
			// the system keyboard; restoring the saved type afterwards keeps the field's
			// configured input type.
			distanceInput.setInputType(InputType.TYPE_NULL);
			distanceInput.onTouchEvent(motionEvent);
			distanceInput.setInputType(distanceInputType);
			distanceInput.requestFocus();
			editText = distanceInput;
			break;
		case R.id.etPropDelTime:
			int timeInputType = timeInput.getInputType();
			timeInput.setInputType(InputType.TYPE_NULL);
			timeInput.onTouchEvent(motionEvent);
			timeInput.setInputType(timeInputType);
			timeInput.requestFocus();
			editText = timeInput;
			break;
		default:
			return true;
		}
		// The caret goes to the end so Back, which deletes before the caret, removes the last
		// character that the pad appended.
		editText.setSelection(editText.getText().length());
		// Returning true consumes the touch, so the field gets no second, normal handling of it.
		return true;

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Calculating time shows the distance input and calculating distance shows the time input;
		// each switch clears the inputs and the answer so no stale result remains.
		switch (checkedId)
		{
		case R.id.rbPropDelTime:
			String tmode = calculateLabelText + ": " + timeRadio.getText().toString(); 
			calculateView.setText(tmode );
			distanceLabel.setVisibility(View.VISIBLE);
			timeLabel.setVisibility(View.GONE);
			distanceInput.setVisibility(View.VISIBLE);
			distanceInput.requestFocus();
			timeInput.setVisibility(View.GONE);
			distanceSpinner.setVisibility(View.VISIBLE);
			timeSpinner.setVisibility(View.GONE);
			updateKeyboardVisibility();
			clearInputs();
			break;
		case R.id.rbPropDelDistance:
			String dmode = calculateLabelText + ": " + distanceRadio.getText().toString(); 
			calculateView.setText(dmode);
			distanceLabel.setVisibility(View.GONE);
			timeLabel.setVisibility(View.VISIBLE);
			distanceInput.setVisibility(View.GONE);
			timeInput.setVisibility(View.VISIBLE);
			timeInput.requestFocus();
			distanceSpinner.setVisibility(View.GONE);
			timeSpinner.setVisibility(View.VISIBLE);
			updateKeyboardVisibility();
			clearInputs();
			break;
		}
		// The prompt becomes visible once any mode has been chosen and stays visible.
		enterValuesView.setVisibility(View.VISIBLE);
	}

	private void highlightAnswer()
	{
		answerRow.setBackgroundResource(activeBackground);
	}

	@Override
	public void onClick(View v)
	{

		// The two preference branches exclude each other, so a click is handled by one of them
		// only.
		if (useDeviceKeyboard)
		{
			switch (v.getId())
			{
			case R.id.bBasicCalc:
				// If neither radio is checked, Calculate does nothing.
				if (timeRadio.isChecked())
					calculateTime();
				if (distanceRadio.isChecked())
					calculateDistance();
				break;
			case R.id.bBasicClear:
				clearInputs();
				break;
			}
		}
		if (!useDeviceKeyboard)
		{							
			try
			{									
				// Every clicked view is cast to Button; digits and dot are recognised by their
				// label, the other keys by id.
				String buttonPressed=((Button) v).getText().toString();
				// If neither field has focus the previous target is reused; with none yet, the
				// null access is caught below and the select-value toast is shown.
				if(distanceInput.hasFocus())focusedInput=distanceInput;
				if(timeInput.hasFocus())focusedInput=timeInput;				
				
				Editable inputText = focusedInput.getText();			
				
				// Example: "5" is appended to the focused field; a second "." is refused with a
				// short toast instead.
				if("0123456789.".contains(buttonPressed))
				{
					if(buttonPressed.equals(".") && inputText.toString().contains("."))
					Toast.makeText(context, "'.'", Toast.LENGTH_SHORT).show();
					
					else if("0123456789.".contains(buttonPressed))focusedInput.append(buttonPressed);										
				}						
				
				switch(v.getId())
				{
				case R.id.bNSKBBack:
						// Back deletes the single character before the caret; with the caret at 0
						// nothing changes.
						int pos = focusedInput.getSelectionStart();
						if(inputText != null && pos > 0){
							inputText.delete(pos-1, pos);
						}
						break;
				case R.id.bNSKBCalc:
					if (timeRadio.isChecked())
						calculateTime();
					if (distanceRadio.isChecked())
						calculateDistance();
					
					break;					
				case R.id.bNSKBClear:
					clearInputs();					
					break;				
				case R.id.bNSKBSign:
					
					// Toggles a leading minus: "12" becomes "-12" and "-12" becomes "12"; empty
					// text or exactly "0" is left as it is, and the caret moves to the end.
					String numString = focusedInput.getText().toString();
					
					try
					{					
						int length = numString.length();
						
						if ( length > 0 )
						{								
						if(!numString.equals("0"))
						{
						if ( numString.charAt(0) == '-' )
						{							
							numString = numString.subSequence(1,length).toString();
						}
						else
						{
							numString = "-" + numString;
						}	
						focusedInput.setText( numString );
						focusedInput.setSelection(focusedInput.length());
						}
						}	
					}
					catch(IndexOutOfBoundsException e)
					{
						Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();											
					}
					
									
				break;				
				// Digit and dot keys reach here and need nothing more, since the label check above
				// already handled them.
				default:
					
				}
			}
			
			catch (Exception e)
			{
				// Any failure in pad handling, such as no focused field yet, is reported with this
				// toast instead of ending the app.
				Toast.makeText(context, getString(R.string.select_known_value),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
