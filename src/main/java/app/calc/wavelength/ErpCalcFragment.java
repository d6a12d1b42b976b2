/*
 * Works out how much of a transmitter's power is reflected and how much goes forward for a given
 * VSWR, and shows the results in four result rows. onCreateView inflates the layout, and initViews
 * looks up the views, reads the keyboard preference and wires the listeners. After that, onClick
 * sends a calculate press to calculateFromVswr when the power field is empty, or to
 * calculateWithPower otherwise, and a clear press to clearAll. Both calculations share the fields
 * that hold the parsed VSWR and the percentages, write the result texts, then highlight the rows
 * they filled. When the saved preference turns off the device keyboard, an on-screen keypad edits
 * the input that last held focus, and onTouch places the cursor without opening the soft keyboard.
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

import java.text.DecimalFormat;

/**
 * Acts as its own click and touch listener, so every button and both inputs report to onClick and
 * onTouch, which tell them apart by view id.
 */
public class ErpCalcFragment extends Fragment implements View.OnClickListener, View.OnTouchListener{

	// Fragments container view
	private View rootView;	
	
	// Basic calculation buttons
	private Button basicCalcButton, basicClearButton;
	
	// Application context
	private Context context;
	
	// TextView objects
	private TextView forwardPercName, forwardPercValue,
	reflectedPercName, reflectedPercValue;
	// TextView objects
	private TextView forwardPowName, forwardPowValue,
	reflectedPowName, reflectedPowValue;	
	
	// Input EditText objects
	private EditText vswrInput, powerInput, focusedInput;
	
	// Spinner object
	private Spinner powerSpinner;
	
	// Calculation values
	private double vswrValue, reflectionPercent = 0, forwardPercent = 0;
	
	// Strings
	private String reflectedPercText, forwardPercText;
	/**
	 * powerUnit is the unit symbol shown after power results; updateUnitFromSpinner sets it at the
	 * start of each power calculation. vswrErrorMessage is shown when either input fails to parse.
	 */
	private String vswrErrorMessage, powerUnit; 
	/**
	 * Localized labels loaded in initViews; each result row name is built from one of them, with "
	 * % = " appended for the percentage rows and " = " for the power rows.
	 */
	private String forwardPowerLabel, reflectedPowerLabel;
	
	// DecimalFormat "##.##"
	private DecimalFormat percentFormat;
	
	// Result TableRow objects
	private TableRow forwardPercRow, reflectedPercRow, forwardPowRow, reflectedPowRow;
	
	//Row background resources
	private int activeRowBackground, inactiveRowBackground;
	
	//Custom numberSignedKeyboard
	private TableLayout keyboardLayout;
	
	//Determines if device or customKeyboard is used
	private boolean useDeviceKeyboard;
	
	/**
	 * Empty constructor as per the Fragment documentation
	 */
	public ErpCalcFragment() {}
	
	/**
	 * Fills only the two percentage rows from the VSWR field. The reflection coefficient is
	 * (VSWR−1)/(VSWR+1), and its square is the reflected fraction of the power: for VSWR 2 this is
	 * (1/3)² ≈ 0.1111, shown as 11.11 % by the "##.##" format, with 88.89 % forward. VSWR 1 gives
	 * 0 % reflected.
	 */
	private void calculateFromVswr() {
    	// An empty or non-numeric VSWR field makes parseDouble throw NumberFormatException; the
    	// catch only shows a toast, so results from an earlier calculation stay on screen.
    	try{
			// Store VSWR value
			vswrValue = Double.parseDouble(vswrInput.getText().toString());
			
			//If VSWR is equal to greater than 1
			if(vswrValue >= 1) {
				
				// Calculate reflection percentage
				reflectionPercent = (Math.pow(((vswrValue - 1)/(vswrValue + 1)), 2) * 100);
				
				//Update screen views
				reflectedPercText = percentFormat.format(reflectionPercent);
				reflectedPercName.setText(reflectedPowerLabel + " % = ");
				reflectedPercValue.setText(reflectedPercText + " %");
				
				// Calculate forward percentage
				forwardPercent =  100 - reflectionPercent;
				
				//Update screen views
				forwardPercText = percentFormat.format(forwardPercent);
				forwardPercName.setText(forwardPowerLabel + " % = ");
				forwardPercValue.setText(forwardPercText + " %");
				// Only the percentage rows are highlighted here, because no power value was
				// entered.
				highlightTwoRows();
				
			} else {
				
				//If VSWR is less than 1, Notify the user.
				Toast.makeText(context, "VSWR < 1", Toast.LENGTH_SHORT).show();
				// VSWR cannot be below 1, so instead of showing a result for such an entry, any
				// earlier results are emptied and dimmed while the inputs are kept.
				clearResults();		
				
			} 			
    	}catch(NumberFormatException nfe) {
    		//Notify the user.
    		Toast.makeText(context.getApplicationContext(), vswrErrorMessage, Toast.LENGTH_LONG).show();
    	}
    }
	
	/**
	 * Does everything calculateFromVswr does and also splits the entered transmitter power between
	 * the forward and reflected rows, in the unit picked in the spinner. Example: VSWR 3 gives
	 * ((3−1)/(3+1))² = 0.25, so 25 % reflected and 75 % forward; with 100 W entered, forward power
	 * is 0.75 × 100 = 75 W and reflected is 100 − 75 = 25 W.
	 */
	private void calculateWithPower() {
    	// Both fields are parsed before any view changes, so a bad VSWR or a bad power entry
    	// throws before any output and leaves the old results; either failure shows the same VSWR
    	// error message.
    	try{
    		// Read first so that both power rows use the spinner's current choice.
    		updateUnitFromSpinner();
    		// Store VSWR value
			vswrValue = Double.parseDouble(vswrInput.getText().toString());
			// Store power value
			double enteredPowerValue = (Double.parseDouble(powerInput.getText().toString()));
			
			//If VSWR is equal to greater than 1
			if(vswrValue >= 1) {
				
				// Calculate reflection percentage
				reflectionPercent = (Math.pow(((vswrValue - 1)/(vswrValue + 1)), 2) * 100);
				
				//Update screen views
				reflectedPercText = percentFormat.format(reflectionPercent);
				reflectedPercName.setText(reflectedPowerLabel + " % = ");
				reflectedPercValue.setText(reflectedPercText + " %");
				
				// Calculate forward percentage
				forwardPercent =  100 - reflectionPercent;
							
				//Update screen views
				forwardPercText = percentFormat.format(forwardPercent);
				forwardPercName.setText(forwardPowerLabel + " % = ");
				forwardPercValue.setText(forwardPercText + " %");
				
				//Calculate forward power value in the selected unit
				double forwardPowerValue = ((forwardPercent/100) * enteredPowerValue);
				String forwardPowerText = percentFormat.format(forwardPowerValue);
				forwardPowName.setText(forwardPowerLabel + " = ");
				forwardPowValue.setText(forwardPowerText + " " + powerUnit);
				
				//Calculate reflected power value in the selected unit
				double reflectedPowerValue = (enteredPowerValue - forwardPowerValue);
				String reflectedPowerText = percentFormat.format(reflectedPowerValue);
				reflectedPowName.setText(reflectedPowerLabel + " = ");
				reflectedPowValue.setText(reflectedPowerText + " " + powerUnit);
									
				// All four rows are highlighted because all four now hold results.
				highlightAllRows();	
								
			} else {
				
				//Notify the user of invalid VSWR entry.
				Toast.makeText(context, "VSWR < 1", Toast.LENGTH_SHORT).show();
				clearResults();
			}
    	}catch(NumberFormatException nfe) {
    		//Notify the user.
    		Toast.makeText(context.getApplicationContext(), vswrErrorMessage, Toast.LENGTH_LONG).show();
    	}
    }
	
	/**
	 * Maps the spinner position to a unit symbol. The symbols run from the largest SI prefix at 0
	 * down to the smallest at 16, with plain watts at 8, which is why initViews and clearAll
	 * select position 8. A position outside 0 to 16 leaves powerUnit as it was.
	 */
	private void updateUnitFromSpinner() {
		// Update selected unit from Spinner selected item
		if (powerSpinner.getSelectedItemPosition() == 0){powerUnit = "YW";}
		if (powerSpinner.getSelectedItemPosition() == 1){powerUnit = "ZW";}
		if (powerSpinner.getSelectedItemPosition() == 2){powerUnit = "EW";}
		if (powerSpinner.getSelectedItemPosition() == 3){powerUnit = "PW";}
		if (powerSpinner.getSelectedItemPosition() == 4){powerUnit = "TW";}
		if (powerSpinner.getSelectedItemPosition() == 5){powerUnit = "GW";}
		if (powerSpinner.getSelectedItemPosition() == 6){powerUnit = "MW";}
		if (powerSpinner.getSelectedItemPosition() == 7){powerUnit = "kW";}
		if (powerSpinner.getSelectedItemPosition() == 8){powerUnit = "W";}
		if (powerSpinner.getSelectedItemPosition() == 9){powerUnit = "mW";}
		if (powerSpinner.getSelectedItemPosition() == 10){powerUnit = "\u00B5" + "W";}
		if (powerSpinner.getSelectedItemPosition() == 11){powerUnit = "nW";}
		if (powerSpinner.getSelectedItemPosition() == 12){powerUnit = "pW";}
		if (powerSpinner.getSelectedItemPosition() == 13){powerUnit = "fW";}
		if (powerSpinner.getSelectedItemPosition() == 14){powerUnit = "aW";}
		if (powerSpinner.getSelectedItemPosition() == 15){powerUnit = "zW";}
		if (powerSpinner.getSelectedItemPosition() == 16){powerUnit = "yW";}
	}
	
	/**
	 * Unlike clearResults, this also empties both inputs and returns the spinner to position 8,
	 * the watts entry.
	 */
	private void clearAll() {
		forwardPercRow.setBackgroundResource(inactiveRowBackground);
		reflectedPercRow.setBackgroundResource(inactiveRowBackground);
		
		forwardPowRow.setBackgroundResource(inactiveRowBackground);
		reflectedPowRow.setBackgroundResource(inactiveRowBackground);
		
		forwardPercName.setText("");
		forwardPercValue.setText("");
		reflectedPercName.setText("");
		reflectedPercValue.setText("");
		forwardPowName.setText("");
		forwardPowValue.setText("");
		reflectedPowName.setText("");
		reflectedPowValue.setText("");
		vswrInput.setText("");	
		powerInput.setText("");
		powerSpinner.setSelection(8);						
	}
	
	private void highlightAllRows() {
		forwardPercRow.setBackgroundResource(activeRowBackground);
		reflectedPercRow.setBackgroundResource(activeRowBackground);
		
		forwardPowRow.setBackgroundResource(activeRowBackground);
		reflectedPowRow.setBackgroundResource(activeRowBackground);
	}
	
	/**
	 * The power rows keep their current background.
	 */
	private void highlightTwoRows() {
		forwardPercRow.setBackgroundResource(activeRowBackground);
		reflectedPercRow.setBackgroundResource(activeRowBackground);
	}
	
	/**
	 * Empties and dims every result row but keeps the user's inputs and unit choice, so an entry
	 * below 1 can be corrected in place.
	 */
	private void clearResults() {
		forwardPercRow.setBackgroundResource(inactiveRowBackground);
		reflectedPercRow.setBackgroundResource(inactiveRowBackground);
		
		forwardPowRow.setBackgroundResource(inactiveRowBackground);
		reflectedPowRow.setBackgroundResource(inactiveRowBackground);
		
		forwardPercName.setText("");
		forwardPercValue.setText("");
		reflectedPercName.setText("");
		reflectedPercValue.setText("");
		forwardPowName.setText("");
		forwardPowValue.setText("");
		reflectedPowName.setText("");
		reflectedPowValue.setText("");		
	}
	
	/**
	 * Must run after rootView is inflated, since every lookup goes through it. The order of steps
	 * matters: context is set before the spinner adapter uses it, and the buttons and keypad
	 * layout are found before updateKeyboardVisibility changes their visibility.
	 */
	private void initViews(){
		context = getActivity();
		
		//Determines if device or customKeyboard is used
		SharedPreferences keyboardPrefs = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
		// A missing preference means the device keyboard is used; only a stored false switches to
		// the on-screen keypad. The value is read once here, so a change takes effect the next
		// time the view is created.
		useDeviceKeyboard = keyboardPrefs.getBoolean("useDeviceKeyboard", true);
		
		//Set imageview resource
		ImageView ivRadiatedPower = (ImageView) rootView.findViewById(R.id.ivRadiatedPower);
		ivRadiatedPower.setImageResource(R.drawable.radiated_power); //reference a local drawable
		
		//TextView objects
		TextView transmitterPowerName = (TextView) rootView.findViewById(R.id.tvERPPow);
		TextView erpInfo = (TextView) rootView.findViewById(R.id.tvRadiatedERPInfo);
		forwardPercName = (TextView) rootView.findViewById(R.id.tvERPFwdPercName);
		forwardPercValue = (TextView) rootView.findViewById(R.id.tvERPFwdPercValue);
		reflectedPercName = (TextView) rootView.findViewById(R.id.tvERPRefPercName);
		reflectedPercValue = (TextView) rootView.findViewById(R.id.tvERPRefPercValue);
		forwardPowName = (TextView) rootView.findViewById(R.id.tvERPFwdPowName);
		forwardPowValue = (TextView) rootView.findViewById(R.id.tvERPFwdPowValue);
		reflectedPowName = (TextView) rootView.findViewById(R.id.tvERPRefPowName);
		reflectedPowValue = (TextView) rootView.findViewById(R.id.tvERPRefPowValue);
		
		// Set Text for TextView
		transmitterPowerName.setText(getString(R.string.transmitter_power) + " (Ptx)");
		erpInfo.setText("ERP = " + getString(R.string.erp));
		
		// Spinner selection object
		powerSpinner = (Spinner) rootView.findViewById(R.id.spERPPow);

		// Power spinner units combination arrays
		String[] powerUnits = getResources().getStringArray(R.array.watt);  
        
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<String> powerUnitsAdapter = new ArrayAdapter<String>(context, 
        		R.layout.spinner_text_item, powerUnits);
        
        // Specify the layout to use when the list of choices appears
        powerUnitsAdapter.setDropDownViewResource(R.layout.spinner_list_item);
        
        // Apply the adapter to the spinner
        powerSpinner.setAdapter(powerUnitsAdapter);
        
		//EditText objects
		vswrInput = (EditText) rootView.findViewById(R.id.etERPVswr);
		powerInput = (EditText) rootView.findViewById(R.id.etERPPow);
		
		//If device keyboard is not selected
		if (!useDeviceKeyboard){
			// Set OnTouchLister on EditText
			vswrInput.setOnTouchListener(this);
			powerInput.setOnTouchListener(this);
		}
		
		// Set watts as selected
		powerSpinner.setSelection(8);
		
		// Number signed keyboard Calculation Button objects
		basicCalcButton = (Button) rootView.findViewById(R.id.bBasicCalc);	
		basicClearButton = (Button) rootView.findViewById(R.id.bBasicClear);
		// Both the basic and keypad calculate/clear pairs feed onClick; useDeviceKeyboard decides
		// which pair is visible and which branch of onClick handles it.
		Button bNSKBCalculateButton = (Button) rootView.findViewById(R.id.bNSKBCalc);	
		Button bNSKBClearButton = (Button) rootView.findViewById(R.id.bNSKBClear);
		
		//Numbered Buttons
		Button number0Button = (Button) rootView.findViewById(R.id.bNSKB0);
		Button number1Button = (Button) rootView.findViewById(R.id.bNSKB1);
		Button number2Button = (Button) rootView.findViewById(R.id.bNSKB2);
		Button number3Button = (Button) rootView.findViewById(R.id.bNSKB3);
		Button number4Button = (Button) rootView.findViewById(R.id.bNSKB4);
		Button number5Button = (Button) rootView.findViewById(R.id.bNSKB5);
		Button number6Button = (Button) rootView.findViewById(R.id.bNSKB6);
		Button number7Button = (Button) rootView.findViewById(R.id.bNSKB7);
		Button number8Button = (Button) rootView.findViewById(R.id.bNSKB8);
		Button number9Button = (Button) rootView.findViewById(R.id.bNSKB9);		
		Button dotButton = (Button) rootView.findViewById(R.id.bNSKBDot);
		Button backButton = (Button) rootView.findViewById(R.id.bNSKBBack);
		Button signButton = (Button) rootView.findViewById(R.id.bNSKBSign);
		
		// Set OnClickListener on Button Clicks
		basicCalcButton.setOnClickListener(this);
		basicClearButton.setOnClickListener(this);					
		bNSKBCalculateButton.setOnClickListener(this);
		bNSKBClearButton.setOnClickListener(this);
		
		//Numbered SKB OnClickListeners
		number0Button.setOnClickListener(this);
		number1Button.setOnClickListener(this);
		number2Button.setOnClickListener(this);
		number3Button.setOnClickListener(this);
		number4Button.setOnClickListener(this);
		number5Button.setOnClickListener(this);
		number6Button.setOnClickListener(this);
		number7Button.setOnClickListener(this);
		number8Button.setOnClickListener(this);		
		number9Button.setOnClickListener(this);	
		dotButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		signButton.setOnClickListener(this);
		
		// DecimalFormat "##.##"
		percentFormat = new DecimalFormat("##.##");
        
		// Get strings
        vswrErrorMessage = getString(R.string.enter_at_least_vswr);
        forwardPowerLabel = getString(R.string.forward_power);
        reflectedPowerLabel = getString(R.string.reflected_power);
        
        // Result row objects
		forwardPercRow = (TableRow) rootView.findViewById(R.id.trAnsERPFwdPerc);
		reflectedPercRow = (TableRow) rootView.findViewById(R.id.trAnsERPRefPerc);		
		forwardPowRow = (TableRow) rootView.findViewById(R.id.trAnsERPFwdPow);
		reflectedPowRow = (TableRow) rootView.findViewById(R.id.trAnsERPRefPow);	
        
		// Set row background resources
		activeRowBackground = R.drawable.apptheme_textfield_activated_holo_dark;
		// A resource id of 0 makes setBackgroundResource remove the background, which is how rows
		// show as not highlighted.
		inactiveRowBackground = 0;
	
		//Number signed keyboard TableLayout object
		keyboardLayout = (TableLayout) rootView.findViewById(R.id.numberSignedKeyboard);
		
		updateKeyboardVisibility();
	}
	
	/**
	 * Shows either the on-screen keypad or the two basic buttons, never both; the two conditions
	 * are opposite, so exactly one block runs.
	 */
	private void updateKeyboardVisibility(){
		if (useDeviceKeyboard){
			keyboardLayout.setVisibility(View.GONE);
			basicCalcButton.setVisibility(View.VISIBLE);
            basicClearButton.setVisibility(View.VISIBLE);
		} if (!useDeviceKeyboard){
			keyboardLayout.setVisibility(View.VISIBLE);
			basicCalcButton.setVisibility(View.GONE);
            basicClearButton.setVisibility(View.GONE);
		}
	}

	/**
	 * useDeviceKeyboard is set only in initViews, so for a given view just one of the two blocks
	 * below runs.
	 */
	@Override
	public void onClick(View v) {
		//If device keyboard
		if (useDeviceKeyboard){
			switch (v.getId()) {
			case R.id.bBasicCalc:
				// An empty power field selects the VSWR-only calculation; any text there, even
				// unparsable text, goes to calculateWithPower, which then reports the parse error.
				if(powerInput.getText().toString().equals("")) {
					calculateFromVswr();
				} else {
					if(!powerInput.getText().toString().equals("")) {
						calculateWithPower();
					}
				}
				break;			
	        
	        case R.id.bBasicClear:
	        	clearAll();
	        	break;
	        default:
	        	break;	        	        
			}
		}
		
		//If custom keyboard
		if (!useDeviceKeyboard){
			Button b;
			Editable focusedText;
			
	        // The whole keypad path sits in one try. A view that is not a Button, or no input
	        // having had focus yet (focusedInput still null), raises an exception that ends in the
	        // select_known_value toast.
	        try{
	        	b = (Button) v;
	        	String buttonSelection = b.getText().toString();
		        
	        	//If powerEditText is selected
	            if(powerInput.hasFocus()) {
	            	focusedInput = powerInput;
	            }
	            
	            //If vswrEditText is selected
	            if(vswrInput.hasFocus()) {
	            	focusedInput = vswrInput;
	            }
	            
	            //Text of the focused input
            	focusedText = focusedInput.getText();	
            	
            	// Digit labels and the dot are appended at the end of the focused text, whatever
            	// the cursor position. A dot is added only when the text has none yet, so pressing
            	// "1", "2", ".", "." gives "12.".
            	if("0123456789.".contains(buttonSelection)){
	        		
	        		//If decimal place exists
	        		if(buttonSelection.equals(".")){
	        			if(!focusedText.toString().contains(".")){
	        				if("0123456789.".contains(buttonSelection)){
	    	            		focusedInput.append(buttonSelection);
	    	            	}
	        			}
	        		}else{
	        			if("0123456789.".contains(buttonSelection)){
    	            		focusedInput.append(buttonSelection);
    	            	}
	        		}
	            }
	        	
	            switch (v.getId()) {
		        case R.id.bNSKBCalc:
		        	if(powerInput.getText().toString().equals("")) {
		        		calculateFromVswr();
					} else {
						if(!powerInput.getText().toString().equals("")) {
							calculateWithPower();
						}
					}
		        	break;
		        case R.id.bNSKBClear:
		        	clearAll();
		        	break;
		        
		        //Sign button - positive/negative
		        case R.id.bNSKBSign:		        	
		        	// Toggles a leading minus: "5" becomes "-5" and "-5" becomes "5". An empty
		        	// field or a lone "0" is left alone, and after a toggle the cursor moves to
		        	// the end.
		        	String number = focusedInput.getText().toString();
		        	
		        	//If there is at least 1 num
		        	if(number.length() > 0){
			        	try {
			        		//If number is not zero
			                if (!number.equals("0")){
			                	int length= number.length();
			            		if ((length > 0) && number.charAt(0) == '-'){
			            			focusedInput.setText(number.subSequence(1,length));
			            		}
			            			else{
			            					focusedInput.setText("-"+number);
			            			}
			                	focusedInput.setSelection(focusedInput.length());
			                }
			            }catch (IndexOutOfBoundsException e) {
			            	//Do nothing
			        	}
		        	}			            
		        	break;
		        // Deletes the one character before the cursor: with "12.5" and the cursor at 4,
		        // delete(3, 4) removes the "5". At position 0 nothing is deleted.
		        case R.id.bNSKBBack:
		        	//Store selection start point
			        int selectionStart = focusedInput.getSelectionStart();
			        
			        //If text selected
			        if(focusedText != null){
			        	if(selectionStart > 0){
				        	/* Delete the text: If selectionStart = position 2, 
				        	 * it would delete from 1-2, position 3: 2-3, and so on. */
				        	focusedText.delete(selectionStart - 1, selectionStart);
				        }
			        }
		        	break;			        
		        default:
		        	break;		        	
	            }
	        } catch(Exception e){
	        	//Notify user
	        	Toast.makeText(context, getString(R.string.select_known_value), 
 	        		   Toast.LENGTH_LONG).show();
	        }
		}
	}

	/**
	 * Attached only in keypad mode. For either input it briefly sets the input type to TYPE_NULL,
	 * so that the EditText's own touch handling moves focus and cursor without bringing up the
	 * soft keyboard, then restores the saved type. It then forces the cursor to the end, where the
	 * keypad appends. Returning true consumes the event so the field's normal handling does not
	 * run a second time.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int inputType;
		
		// Reports the touch as a click, as Android expects of a touch listener that consumes
		// events.
		v.performClick();
		switch ( v.getId() ) {      
		    case R.id.etERPVswr:
		    	// Save current inputType
		    	inputType = vswrInput.getInputType();
		    	
		    	vswrInput.setInputType(InputType.TYPE_NULL); // disable soft input
		    	vswrInput.onTouchEvent(event); // call native handler
		    	
		    	// Restore inputType
		    	vswrInput.setInputType(inputType);
		    	
		    	// Request focus
		    	vswrInput.requestFocus();
		    	
		    	// Move cursor to end
		    	vswrInput.setSelection(vswrInput.getText().length());
		      return true; // consume touch event
		    case R.id.etERPPow:
		    	inputType = powerInput.getInputType();
		    	powerInput.setInputType(InputType.TYPE_NULL); // disable soft input
		    	powerInput.onTouchEvent(event); // call native handler
		    	powerInput.setInputType(inputType);
		    	powerInput.requestFocus();
		    	powerInput.setSelection(powerInput.getText().length());
		      return true; // consume touch event
		    default:
		    	return true;
		  }
	}	

	/**
	 * The layout is inflated with attachToRoot false because the fragment manager adds the
	 * returned view to the container. initViews must follow the inflate, since it reads every view
	 * from rootView.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
    		Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.radiated_power, container, false);		
		initViews();
		return rootView;
    }
}
