/*
 * Computes the power density produced at a given range by a transmitter of given power and antenna
 * gain, Pd = P·G/(4πR²), and shows the result split by FrequencyFormatter into a value and a
 * prefix before W/m². When the view is created, initViews wires up three numeric fields, three
 * unit spinners and the buttons. A stored preference chooses between the device keyboard with
 * plain Calc/Clear buttons and an on-screen signed-number keypad. In keypad mode, onTouch keeps
 * the system keyboard hidden and moves focus, and onClick edits whichever field last had focus.
 * calculate reads the spinners into shared unit fields and then parses; any failure shows a toast
 * instead of a result.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

public class PowerDensityFragment extends Fragment implements OnClickListener, OnTouchListener {
	
	private EditText etTxPower;
	private EditText etTxAntGain;
	private EditText etRange;
	
	private Spinner spTxPower;
	private Spinner spTxAntGain;
	private Spinner spRange;
	
	/**
	 * Multiplier applied to the entered power; set by readTxPowerSpinner and kept from one
	 * calculation to the next.
	 */
	private double txPowerUnit;
	/**
	 * Gain as a linear ratio; a dB entry is converted before it is stored here.
	 */
	private double antGainLinear;
	/**
	 * Multiplier that turns the entered range into metres.
	 */
	private double rangeUnit;
	
	private Button bCalc;
	private Button bClear;
	
	private TextView tvPowerDensity;
	private TextView tvPowerDensityValue;
	private TextView tvPowerDensityUnit;
	
	private TableLayout tl;
	private TableRow tra;
	
	/**
	 * Drawable ids for the result row; 0 removes the background.
	 */
	private int activeBackground;
	private int inactiveBackground;
	
	private View myView;
	
	/**
	 * Field that keypad presses edit; it stays null until some field has had focus, so an earlier
	 * key press throws inside onClick and shows the select_known_value toast.
	 */
	private EditText focusedView;
	
	private Context context;

	/**
	 * True means the system keyboard is used; false switches on the on-screen keypad and the touch
	 * interception.
	 */
	private boolean deviceKb;
	
	private void calculate()
	{
		try
		{
			// The three readers must run before the parses below, because they set txPowerUnit,
			// antGainLinear and rangeUnit. An unmatched spinner position keeps the previous
			// value.
			readTxPowerSpinner();
			readAntGainSpinner();
			readRangeSpinner();

			// Example: an entry of 2 with spinner position 2 gives 2 × 1e3 = 2000.
			double tpW = Double.parseDouble(etTxPower.getText().toString())*txPowerUnit;
			double antGain = antGainLinear;
			double rangeM = Double.parseDouble(etRange.getText().toString())*rangeUnit;
			// Example: tpW = 1000, antGain = 10 and rangeM = 1000 give 10000 / (4π × 1e6) ≈
			// 7.96e-4.
			double pDens = (tpW*antGain)/(4*Math.PI*Math.pow(rangeM, 2));
			FrequencyFormatter pDensScaled = new FrequencyFormatter(pDens);
			tvPowerDensity.setText("Pd =");
			tvPowerDensityValue.setText(pDensScaled.getValue()+" ");
			// Character 178 is the superscript two, so the unit reads W/m².
			tvPowerDensityUnit.setText(pDensScaled.getPrefix()+"W/m"+(char)178);
			highlightResult();
		} catch (Exception e)
		{
			// Any exception lands here, including the NumberFormatException from an empty or
			// non-numeric field.
			Toast.makeText(context, getString(R.string.enter_all_fields),Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Restores the same spinner defaults that initViews sets. The unit fields are not reset, but
	 * calculate reads them again on every run.
	 */
	private void clearFields()
	{
		tvPowerDensity.setText("");
		tvPowerDensityValue.setText("");
		tvPowerDensityUnit.setText("");
		etTxPower.setText("");
		etTxAntGain.setText("");
		etRange.setText("");
		spTxPower.setSelection(3);
		spTxAntGain.setSelection(0);
		spRange.setSelection(1);
		tra.setBackgroundResource(inactiveBackground);
	}
	
	/**
	 * Position 0 takes the entry as a linear ratio and position 1 as dB; for example, 20 dB
	 * becomes 10^(20/10) = 100. A failed parse here escapes to calculate's catch.
	 */
	private void readAntGainSpinner()
	{
		int pos = spTxAntGain.getSelectedItemPosition();
		switch (pos) 
		{
		case 0:
			antGainLinear = Double.parseDouble(etTxAntGain.getText().toString());
			break;
		case 1:
		    double antgainDb = Double.parseDouble(etTxAntGain.getText().toString());
		    antGainLinear = Math.pow(10,(antgainDb/10));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Positions map to multipliers of 1, 1000, 1609.344 (the statute mile) and 0.3048 (the foot),
	 * turning the entry into metres.
	 */
	private void readRangeSpinner()
	{
		int pos = spRange.getSelectedItemPosition();
		switch (pos) 
		{
		case 0:
			rangeUnit = 1;
			break;
		case 1:
			rangeUnit = 1e3;
			break;
		case 2:
			rangeUnit = 1.609344e3;
			break;
		case 3:
			rangeUnit = 0.3048;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Positions 0 to 3 map to multipliers of 1e9, 1e6, 1e3 and 1.
	 */
	private void readTxPowerSpinner()
	{
		int pos = spTxPower.getSelectedItemPosition();
		switch (pos) 
		{
		case 0:
			txPowerUnit = Math.pow(10,9);
			break;
		case 1:
			txPowerUnit = Math.pow(10,6);
			break;
		case 2:
			txPowerUnit = Math.pow(10,3);
			break;
		case 3:
			txPowerUnit = 1;
			break;
		default:
			break;
		}
	}
	
	private void highlightResult()
	{
			tra.setBackgroundResource(activeBackground);
	}
	
	private void initViews()
	{
		// Defaults to the device keyboard when the preference has never been stored.
		context = requireActivity();
		SharedPreferences prefs = 
		        requireActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
		deviceKb = prefs.getBoolean("useDeviceKeyboard", true);
		

		ImageView iv = (ImageView)myView.findViewById(R.id.ivRadarPowerDensity);
		iv.setImageResource(R.drawable.radar_power_density);
		
		tvPowerDensity = (TextView)myView.findViewById(R.id.tvPowerDensityAnsName);
		tvPowerDensityValue = (TextView)myView.findViewById(R.id.tvPowerDensityAnsValue);
		tvPowerDensityUnit = (TextView)myView.findViewById(R.id.tvPowerDensityAnsSymbol);
		
		etTxPower = (EditText)myView.findViewById(R.id.etPowerDensityTxPower);
		etTxAntGain = (EditText)myView.findViewById(R.id.etPowerDensityTxAntGain);
		etRange = (EditText)myView.findViewById(R.id.etPowerDensityRange);
		
		// Touch interception is installed only in keypad mode, where onTouch suppresses the system
		// keyboard.
		if (deviceKb==false)
		{
			etTxPower.setOnTouchListener(this);
			etTxAntGain.setOnTouchListener(this);
			etRange.setOnTouchListener(this);
		}
		
		spTxPower = (Spinner)myView.findViewById(R.id.spPowerDensityTxPower); 
		ArrayAdapter<CharSequence> spTxPowerArrayAdapter = new ArrayAdapter<CharSequence>(context, 
				R.layout.spinner_text_item, 
				getResources().getStringArray(R.array.radar_tx_power) 
				);
		spTxPowerArrayAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		spTxPower.setAdapter(spTxPowerArrayAdapter);
		// These default positions must stay in step with the ones in clearFields.
		spTxPower.setSelection(3);
		
		spTxAntGain = (Spinner)myView.findViewById(R.id.spPowerDensityTxAntGain); 
		ArrayAdapter<CharSequence> spAntGainArrayAdapter = new ArrayAdapter<CharSequence>(context, 
				R.layout.spinner_text_item, 
				getResources().getStringArray(R.array.ant_gain) 
				);
		spAntGainArrayAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		spTxAntGain.setAdapter(spAntGainArrayAdapter);
		spTxAntGain.setSelection(0);
	
		spRange = (Spinner)myView.findViewById(R.id.spPowerDensityRange);
		ArrayAdapter<CharSequence> spRangeArrayAdapter = new ArrayAdapter<CharSequence>(context, 
				R.layout.spinner_text_item, 
				getResources().getStringArray(R.array.distance) 
				);
		spRangeArrayAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		spRange.setAdapter(spRangeArrayAdapter);
		spRange.setSelection(1);
		
		bCalc = (Button)myView.findViewById(R.id.bBasicCalc);
		bClear = (Button)myView.findViewById(R.id.bBasicClear);
		
		Button bCalcNSKB = (Button)myView.findViewById(R.id.bNSKBCalc);
		Button bClearNSKB = (Button)myView.findViewById(R.id.bNSKBClear);
		Button b0NSKB = (Button)myView.findViewById(R.id.bNSKB0);
		Button b1NSKB = (Button)myView.findViewById(R.id.bNSKB1);
		Button b2NSKB = (Button)myView.findViewById(R.id.bNSKB2);
		Button b3NSKB = (Button)myView.findViewById(R.id.bNSKB3);
		Button b4NSKB = (Button)myView.findViewById(R.id.bNSKB4);
		Button b5NSKB = (Button)myView.findViewById(R.id.bNSKB5);
		Button b6NSKB = (Button)myView.findViewById(R.id.bNSKB6);
		Button b7NSKB = (Button)myView.findViewById(R.id.bNSKB7);
		Button b8NSKB = (Button)myView.findViewById(R.id.bNSKB8);
		Button b9NSKB = (Button)myView.findViewById(R.id.bNSKB9);
		Button bDotNSKB = (Button)myView.findViewById(R.id.bNSKBDot);
		Button bBakNSKB = (Button)myView.findViewById(R.id.bNSKBBack);
		Button bPlusMinusNSKB = (Button)myView.findViewById(R.id.bNSKBSign);
		
		bCalc.setOnClickListener(this);
		bClear.setOnClickListener(this);

		bCalcNSKB.setOnClickListener(this);
		bClearNSKB.setOnClickListener(this);
		b0NSKB.setOnClickListener(this);
		b1NSKB.setOnClickListener(this);
		b2NSKB.setOnClickListener(this);
		b3NSKB.setOnClickListener(this);
		b4NSKB.setOnClickListener(this);
		b5NSKB.setOnClickListener(this);
		b6NSKB.setOnClickListener(this);
		b7NSKB.setOnClickListener(this);
		b8NSKB.setOnClickListener(this);
		b9NSKB.setOnClickListener(this);
		bDotNSKB.setOnClickListener(this);
		bBakNSKB.setOnClickListener(this);
		bPlusMinusNSKB.setOnClickListener(this);
		
		// updateKeyboardVisibility uses tl, bCalc and bClear, so it must run after they are
		// assigned.
		tl = (TableLayout)myView.findViewById(R.id.numberSignedKeyboard);
		updateKeyboardVisibility();
		
		tra = (TableRow)myView.findViewById(R.id.trAnsPowerDensity);
		activeBackground = R.drawable.apptheme_textfield_activated_holo_dark;
		// The row starts with no background until highlightResult runs.
		inactiveBackground = 0;
	}
	
	
	/**
	 * The two checks are mutually exclusive, so exactly one layout is shown.
	 */
	private void updateKeyboardVisibility()
	{
		if (deviceKb==true)
		{
			tl.setVisibility(View.GONE);
			bCalc.setVisibility(View.VISIBLE);
			bClear.setVisibility(View.VISIBLE);
		}
		if (deviceKb==false)
		{
			tl.setVisibility(View.VISIBLE);
			bCalc.setVisibility(View.GONE);
			bClear.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		// In device-keyboard mode, only the basic Calc and Clear ids do anything.
		if (deviceKb==true)
		{
			switch (v.getId())
			{
			case R.id.bBasicCalc:
				calculate();
				break;
			case R.id.bBasicClear:
				clearFields();
				break;
			default:
				break;
			}
		}

		if (deviceKb==false)
		{
			try
			{
				// The cast assumes every registered view is a Button; anything else would throw
				// and be caught below.
				String b = ((Button)v).getText().toString();
				// Later checks override earlier ones. If no field has focus, the previous
				// focusedView is kept.
				if (etTxPower.hasFocus())
				{
					focusedView = etTxPower;
				}
				if (etTxAntGain.hasFocus())
				{
					focusedView = etTxAntGain;
				}
				if (etRange.hasFocus())
				{
					focusedView = etRange;
				}
				final Editable edt = focusedView.getText();
				if("0123456789.".contains(""+b))
				{
					// A second decimal point is refused and a short toast is shown instead.
					if((b.equals(".")) && (edt.toString().contains(".")))
					{
						Toast.makeText(context, "'.'", Toast.LENGTH_SHORT).show();
					}
					else if ("0123456789.".contains(""+b))
					{
						focusedView.append(""+b);
					}
				}

				// Digit and dot buttons have already been handled above and fall through to the
				// default branch here.
				switch (v.getId())
				{
				case R.id.bNSKBCalc:
					calculate();
					break;
				case R.id.bNSKBClear:
					clearFields();
					break;
				case R.id.bNSKBBack:
					// Deletes the character just before the cursor; at position 0 nothing is
					// removed.
					int selectionStart = focusedView.getSelectionStart();
					if(edt!=null && selectionStart>0)
					{
						edt.delete(selectionStart-1, selectionStart);
					}
					break;
				// Toggles a leading minus sign, for example "12.5" becomes "-12.5" and then "12.5"
				// again. A lone "0" is left as it is, and the cursor is moved to the end
				// afterwards.
				case R.id.bNSKBSign:
					String curText = focusedView.getText().toString();
					int len = curText.length();
					if(len>0)
					{
						try 
						{
							if (! curText.equals("0"))
							{
								if(curText.charAt(0)=='-')
								{
									focusedView.setText(curText.subSequence(1, len));
								}
								else
								{
									curText="-"+curText;
									focusedView.setText(curText);
								}
								focusedView.setSelection(focusedView.length());
							}
						} catch (IndexOutOfBoundsException e1) 
						{
							Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				default:
					break;
				}
			} catch (Exception e)
			{
				Toast.makeText(context, getString(R.string.select_known_value), Toast.LENGTH_LONG).show();
			}
		}
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Invoked first so that click handling runs for the touched view.
		v.performClick();

		// Input type is cleared while the touch is handled so the system keyboard stays hidden
		switch (v.getId())
		{
		case R.id.etPowerDensityTxPower:
			{
				int inType = etTxPower.getInputType();  
				etTxPower.setInputType(InputType.TYPE_NULL); 
				etTxPower.onTouchEvent(event);               
				etTxPower.setInputType(inType);
				etTxPower.requestFocus();
				// Puts the cursor at the end so keypad appends and Back act on the last character.
				etTxPower.setSelection(etTxPower.getText().length());
				break;
			}
		case R.id.etPowerDensityTxAntGain:
			{
				int inType = etTxAntGain.getInputType();  
				etTxAntGain.setInputType(InputType.TYPE_NULL); 
				etTxAntGain.onTouchEvent(event);               
				etTxAntGain.setInputType(inType);
				etTxAntGain.requestFocus(); 
				etTxAntGain.setSelection(etTxAntGain.getText().length());
				break;
			}
		case R.id.etPowerDensityRange:
			{
				int inType = etRange.getInputType();  
				etRange.setInputType(InputType.TYPE_NULL); 
				etRange.onTouchEvent(event);               
				etRange.setInputType(inType);
				etRange.requestFocus();
				etRange.setSelection(etRange.getText().length()); 
				break;
			}
	}

		// Returning true marks the event as consumed, so the field does not process it a second
		// time after the manual onTouchEvent call.
		return true;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// myView must be set before initViews, which looks up every widget through it.
		myView = inflater.inflate(R.layout.radar_power_density, container, false);
		initViews();
	return myView;
	}
	

}
