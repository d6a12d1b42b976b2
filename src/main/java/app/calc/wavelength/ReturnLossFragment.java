/*
 * Android fragment that computes return loss in dB from one of four inputs chosen with a radio
 * group: forward and reflected power, incident and reflected voltage, reflection coefficient, or
 * VSWR. onCreateView inflates the layout and calls initViews. initViews binds the views, reads the
 * useDeviceKeyboard preference, fills the unit spinners and registers the fragment as click, touch
 * and checked-change listener. Choosing a radio button clears all inputs, shows only that mode's
 * fields and switches between the custom keypad and the two basic buttons. A calculate press from
 * either set runs the method for each checked mode. That method parses the visible fields, writes
 * the result into the three answer TextViews and highlights the answer row.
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

/* 
	Return Loss fragment for calculating return loss from power, voltage, reflection
	coefficient or voltage standing wave ratio.
	
	-onClick
	   -buttons and on-screen keyboard
	-calcReturnLossFromPower
	-calcReturnLossFromVoltage
	-calcFromReflectionCoefficient
	-calcFromVswr
	-initViews
	-updateKeyboardVisibility
	-onTouch
	-onCheckedChanged
	-clearInputs
	-highlightAnswer
	-onCreateView
	
*/
public class ReturnLossFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, View.OnTouchListener {
  
    /**
     * Root view inflated in onCreateView; every findViewById in initViews goes through it, so it
     * must be set before initViews runs.
     */
    private View returnLossFragmentView;
    
    /**
     * Labels for the six input fields; onCheckedChanged shows only those belonging to the checked
     * mode.
     */
    private TextView returnLossForPowLabel;
    private TextView returnLossRefPowLabel;   
    private TextView returnLossIncVoltLabel;
    private TextView returnLossRefVoltLabel;  
    private TextView returnLossRCLabel;
    private TextView returnLossVswrLabel;
    
    /**
     * The answer is split across name, value and unit views; each successful calculation sets all
     * three and clearInputs blanks all three.
     */
    private TextView ansName;
    private TextView ansValue;
    private TextView ansSymbol;
    private TextView textViewEnterValues;
    
    /**
     * Mode selectors; their checked state decides which calculation a calculate press runs.
     */
    private RadioButton returnLossForPow;
    private RadioButton returnLossVolt;
    private RadioButton returnLossRC;
    private RadioButton returnLossVswr;
    
    private EditText returnLossForPowEditText;
    private EditText returnLossRefPowEditText;
    private EditText returnLossIncVoltEditText;
    private EditText returnLossRefVoltEditText;
    private EditText returnLossRCEditText;
    private EditText returnLossVswrEditText;
    
  	/**
  	 * Only the power and voltage modes have unit spinners; the reflection coefficient and VSWR
  	 * fields take plain numbers.
  	 */
  	private Spinner returnLossForPowUnitSpinner;
  	private Spinner returnLossRefPowUnitSpinner;
  	private Spinner returnLossIncVoltUnitSpinner;
  	private Spinner returnLossRefVoltUnitSpinner;
  	
  	/**
  	 * Custom keypad used when useDeviceKeyboard is false; its visibility is switched in
  	 * updateKeyboardVisibility.
  	 */
  	private TableLayout numberSignedKeyboard;
  	
  	private Button basicCalculateButton;
  	private Button basicClearButton;
  	/**
  	 * Field the custom keypad writes into; reassigned from focus on every key press, so it is null
  	 * until some input field has had focus.
  	 */
  	private EditText selectedEditText;
  	
  	private DecimalFormat decimalFormat;
  	/**
  	 * A new reader is created for each spinner read in the calc methods, so nothing carries over
  	 * between reads.
  	 */
  	private UnitSpinnerReader unitConvert;
    
    private String stringAllFieldsMessage;
    private String stringEnterValueMessage;
    private String stringReturnLoss;
    private String stringEnterValuesCol;
    private String stringEnterValues;
    
    /**
     * Last computed return loss, as a number and as formatted text; written only by the four calc
     * methods.
     */
    private double ansDouble;
    private String ansString;
    
    private TableRow rowAnsReturnLoss;  

    /**
     * Read once in initViews; true selects the device keyboard with the basic buttons, false the
     * custom keypad with touch-driven focus.
     */
    private boolean useDeviceKeyboard;
    /**
     * Drawable resource ids for the answer row; the unhighlighted value 0 makes
     * setBackgroundResource remove the background.
     */
    private int highlightedBackground;
    private int unhighlightedBackground;
    /**
     * Activity context captured in initViews, used for Toasts and for the spinner adapters.
     */
    private Context rootContext;
  	
  	//---------------BUTTONS AND ON-SCREEN KEYPAD---------------
  	@Override
  	public void onClick(View v) {
  	  
  	  //Perform calculations from the basic buttons when the device keyboard is used
  	  if (useDeviceKeyboard) {
        // Device keyboard path: only the two basic buttons are handled, and the calculation of
        // each checked radio button runs.
        switch(v.getId()) {
            case R.id.bBasicCalc:
              if (returnLossForPow.isChecked()) { calcReturnLossFromPower(); }
              // The returnLossVolt radio selects the voltage mode. onCheckedChanged shows the
              // incident and reflected voltage fields for it, so it runs the voltage calculation.
              if (returnLossVolt.isChecked()) { calcReturnLossFromVoltage(); }
              if (returnLossRC.isChecked())     { calcFromReflectionCoefficient();}
              if (returnLossVswr.isChecked())   { calcFromVswr(); }
              break;
            // Clear empties all fields, resets the spinners and blanks the answer, whatever mode
            // is checked.
            case R.id.bBasicClear: clearInputs();
                break;
        }
      }
      
      //Perform calculations from custom keyboard
      if (!useDeviceKeyboard) {
        // Any exception in the keypad path ends in the select-known-value Toast. One case is
        // selectedEditText still being null because no field has focus yet.
        try {
          // Every view registered in initViews for this listener is a Button, so the cast holds;
          // the key label is the text a digit key types.
          String buttonText = ((Button) v).getText().toString();
          
          //finds which field is in focus and sets that field as the target for the input method
          if (returnLossForPowEditText.hasFocus()) { selectedEditText = returnLossForPowEditText; }
          if (returnLossIncVoltEditText.hasFocus()) { selectedEditText = returnLossIncVoltEditText; }
          if (returnLossRCEditText.hasFocus()) { selectedEditText = returnLossRCEditText; }
          if (returnLossRefPowEditText.hasFocus()) { selectedEditText = returnLossRefPowEditText; }
          if (returnLossRefVoltEditText.hasFocus()) { selectedEditText = returnLossRefVoltEditText; }
          if (returnLossVswrEditText.hasFocus()) { selectedEditText = returnLossVswrEditText; }
            
            // If no field has focus, the previous target is kept. If there was never one, getText
            // throws here and the catch shows the Toast.
            Editable editable = selectedEditText.getText();


            //Digits & decimal point
             if ("0123456789.".contains(buttonText) && (!buttonText.equals(".") || !editable.toString().contains("."))) {
                    // Reached for a digit, or for a point only when the text has no point yet. For
                    // example "1.5" followed by "." stays "1.5", while "1" followed by "." becomes
                    // "1.".
                    if ("0123456789.".contains(buttonText)) {
                        //add values typed to the editText field
                        selectedEditText.append(buttonText);
                    }
             }

               
              //Calculate, clear, sign and backspace keys
             switch (v.getId()) {
               // Keypad calculate mirrors the basic calculate button: the method of each checked
               // mode runs.
               case R.id.bNSKBCalc:
                   if (returnLossForPow.isChecked()) { calcReturnLossFromPower();}
                   if (returnLossVolt.isChecked()) { calcReturnLossFromVoltage(); }
                   if (returnLossRC.isChecked()) { calcFromReflectionCoefficient(); }
                   if (returnLossVswr.isChecked()) { calcFromVswr(); }
                   break;
               // Same as the basic clear button: fields emptied, spinners reset, answer blanked
               // and unhighlighted.
               case R.id.bNSKBClear:
                   clearInputs();
                   break;
               case R.id.bNSKBSign:
                    // Toggles a leading minus on the whole text: "5" becomes "-5" and "-5" becomes
                    // "5". An empty field and a lone "0" are left as they are. The cursor is moved
                    // to the end afterwards.
                    String value = selectedEditText.getText().toString();
                    int selectionPos = value.length();
                    if (selectionPos > 0) {
                        try {
                            if (!value.equals("0")) {
                                //remove / add '-' sign when the button is clicked
                                if (value.charAt(0) == '-') {
                                    selectedEditText.setText(value.subSequence(1, selectionPos));
                                } else {
                                    selectedEditText.setText("-" + value);
                                }
                                selectedEditText.setSelection(selectedEditText.length());
                            }
                        } catch (IndexOutOfBoundsException e) {
                            // ignored
                        }
                    }
                   break;
               //backspace
               case R.id.bNSKBBack:
                 // Deletes the single character before the cursor. With the cursor at 0, including
                 // an empty field, nothing changes. With a selected range, only the character
                 // before its start is removed.
                 int startSelection = selectedEditText.getSelectionStart();
                 Editable text = selectedEditText.getText();
                           if (text != null) {
                               if (startSelection > 0) {
                                   text.delete(startSelection - 1, startSelection);
                               }
                           }
                 break;
             }
          }catch(Exception e) {
          //default to showing message
          Toast.makeText(rootContext ,getString(R.string.select_known_value),
			    Toast.LENGTH_LONG).show();
          }
        }
  	}

    //--------------------RETURN LOSS FROM POWER---------------------------
    private void calcReturnLossFromPower(){
        // Return loss from forward and reflected power is 10·log10(forward / reflected). Each
        // value is first scaled by the multiplier UnitSpinnerReader gives for its own spinner, so
        // the two fields may use different units. Example: 100 W forward and 1 W reflected give
        // 10·log10(100) = 20 dB. An empty or non-numeric field makes parseDouble throw
        // NumberFormatException, and the all-fields message is shown instead of a result.
        try {
            double convertForPow = 1;
            String forward_power = returnLossForPowEditText.getText().toString();

            //apply selected unit multiplier to forward power
            unitConvert = new UnitSpinnerReader(returnLossForPowUnitSpinner);
            convertForPow = unitConvert.getMultiplier();
            double forwardPowerValue = Double.parseDouble(forward_power);
            forwardPowerValue = forwardPowerValue * convertForPow;

            double convertReflectedPow = 1;
            String reflected_power = returnLossRefPowEditText.getText().toString();
            unitConvert = new UnitSpinnerReader(returnLossRefPowUnitSpinner);
            convertReflectedPow = unitConvert.getMultiplier();
            double reflectedPowerValue = Double.parseDouble(reflected_power);
            reflectedPowerValue = reflectedPowerValue * convertReflectedPow;
            
            // Return Loss = 10 * log(forward_power / reflected_power)
            double returnLossPowResult = Math.log10(forwardPowerValue / reflectedPowerValue) * 10;
            // The dB value is stored in ansDouble. A reflected power larger than the forward power
            // gives a negative result; forward 1 W with reflected 10 W gives -10 dB.
            ansDouble = returnLossPowResult;
            // The pattern "##.#####" shows at most five fraction digits and drops trailing zeros,
            // so 20.0 is shown as "20".
            ansString = decimalFormat.format(ansDouble);
            ansName.setText(stringReturnLoss + " =");
            ansValue.setText(ansString);
            ansSymbol.setText("dB");
            highlightAnswer();
            
        }catch(NumberFormatException f) {
		        //default to showing message
		        Toast.makeText(getActivity().getApplicationContext(),stringAllFieldsMessage,Toast.LENGTH_LONG).show();
	      }
    }


    //-------------------RETURN LOSS FROM VOLTAGE-------------------------------
    private void calcReturnLossFromVoltage(){
        // Same flow as the power calculation, but amplitude ratios use 20·log10: 10 V incident and
        // 1 V reflected give -20·log10(0.1) = 20 dB. Each voltage is scaled by its own spinner's
        // multiplier. An empty or non-numeric field leads to the all-fields Toast.
        try {
        
        double convertIncVolt = 1;
        String incident_voltage = returnLossIncVoltEditText.getText().toString();
        unitConvert = new UnitSpinnerReader(returnLossIncVoltUnitSpinner);
        convertIncVolt = unitConvert.getMultiplier();
        double incidentVoltageValue = Double.parseDouble(incident_voltage);
        incidentVoltageValue = incidentVoltageValue * convertIncVolt;
        
        double convertRefVolt = 1;
        String reflected_voltage = returnLossRefVoltEditText.getText().toString();
        unitConvert = new UnitSpinnerReader(returnLossRefVoltUnitSpinner);
        convertRefVolt = unitConvert.getMultiplier();
        double reflectedVoltageValue = Double.parseDouble(reflected_voltage);
        reflectedVoltageValue = reflectedVoltageValue * convertRefVolt;
        
        // Return Loss = -20 * log(reflected voltage / incident voltage)
        double returnLossVoltResult = Math.log10(reflectedVoltageValue / incidentVoltageValue) * -20;
        ansDouble = returnLossVoltResult;
        ansString = decimalFormat.format(ansDouble);
        ansName.setText(stringReturnLoss + " =");
        ansValue.setText(ansString);
        ansSymbol.setText("dB");
        highlightAnswer();
        }catch(NumberFormatException f) {
		        //default to showing message
		        Toast.makeText(getActivity().getApplicationContext(),stringAllFieldsMessage,Toast.LENGTH_LONG).show();
	    }
    }


    //-----------------RETURN LOSS FROM REFLECTION COEFFICIENT------------------
    private void calcFromReflectionCoefficient(){
        // An empty or non-numeric field throws NumberFormatException and shows the single-value
        // message, not the all-fields message used by the two-field modes.
        try {
            double reflectionCoefficient = Double.parseDouble(returnLossRCEditText.getText()
                    .toString());
                    
            // Written as a negated range test so that NaN fails it as well. Out-of-range input
            // clears every field and the answer, then shows the allowed range 0 - 1.
            if (!(reflectionCoefficient >= 0 && reflectionCoefficient <= 1))
            {
                clearInputs();
                Toast.makeText(rootContext,getString(R.string.reflection_coefficient) + " 0 - 1",Toast.LENGTH_LONG).show();

            }else{
  
            // Return Loss from Reflection Coefficient = -20 * log(reflection coefficient)
            double rclogCalc = (-20) * Math.log10(reflectionCoefficient);
            // Example: 0.5 gives -20·log10(0.5) ≈ 6.0206 dB, shown as "6.0206", and 1 gives 0 dB.
            // A coefficient of 0 passes the check, and log10(0) is negative infinity, so the
            // result is positive infinity.
            ansDouble = rclogCalc;
            ansString = decimalFormat.format(ansDouble);
            ansName.setText(stringReturnLoss + " =");
            ansValue.setText(ansString);
            ansSymbol.setText("dB");
            highlightAnswer();
            }

        }catch(NumberFormatException f) {
            //default to showing message
            Toast.makeText(getActivity().getApplicationContext(),stringEnterValueMessage,Toast.LENGTH_LONG).show();
        }
    }


    //------------------RETURN LOSS FROM VSWR-----------------------
    private void calcFromVswr(){
        // As with the reflection coefficient, an empty or non-numeric field shows the single-value
        // message.
        try {
            double vswr = Double.parseDouble(returnLossVswrEditText
                    .getText().toString());
           
           // Only values strictly above 1 go on. 1, anything below it and NaN clear all fields and
           // show the "> 1" hint; at exactly 1 the ratio below would be 0.
           if (!(vswr > 1)){
             clearInputs();
             Toast.makeText(rootContext,getString(R.string.vswr) + " > 1",Toast.LENGTH_LONG).show();
           }else{

              
            // Return Loss in dB = -20 * log[(VSWR - 1)/(VSWR + 1)] 
            double vswrCalc = (vswr - 1) / (vswr + 1);
            // (VSWR - 1)/(VSWR + 1) is the reflection coefficient magnitude, so this step matches
            // calcFromReflectionCoefficient. VSWR 2 gives 1/3, and log10(1/3) ≈ -0.47712, times
            // -20 gives ≈ 9.54243 dB. Larger VSWR drives the ratio toward 1 and the result toward
            // 0 dB.
            vswrCalc = Math.log10(vswrCalc) * -20;
            
            ansDouble = vswrCalc;
            ansString = decimalFormat.format(ansDouble);
            ansName.setText(stringReturnLoss + " =");
            ansValue.setText(ansString);
            ansSymbol.setText("dB");
            highlightAnswer();
            }
            
        } catch (NumberFormatException f) {
            //default to showing message
            Toast.makeText(getActivity().getApplicationContext(),stringEnterValueMessage,Toast.LENGTH_LONG).show();
        }
    }


  	
  	/**
  	 * Needs returnLossFragmentView already inflated and the fragment attached to an activity,
  	 * since every lookup and getActivity call depends on both; onCreateView calls it right after
  	 * inflating.
  	 */
  	private void initViews(){
  	  
  	    rootContext = getActivity();
  	    //Get preference value
        SharedPreferences settings = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // Defaults to true, so the device keyboard and basic buttons are used when the preference
        // has never been stored.
        useDeviceKeyboard = settings.getBoolean("useDeviceKeyboard", true);
  	  
  	    returnLossForPowLabel = (TextView) returnLossFragmentView.findViewById(R.id.tvRLForPow);  
        returnLossRefPowLabel = (TextView) returnLossFragmentView.findViewById(R.id.tvRLRefPow);
        returnLossIncVoltLabel = (TextView) returnLossFragmentView.findViewById(R.id.tvRLIncVolt);
        returnLossRefVoltLabel = (TextView) returnLossFragmentView.findViewById(R.id.tvRLRefVolt);
        returnLossRCLabel = (TextView) returnLossFragmentView.findViewById(R.id.tvRLRC);
        returnLossVswrLabel = (TextView) returnLossFragmentView.findViewById(R.id.tvRLVswr);
        
         //TextViews to display the result of the calculation
        ansName = (TextView) returnLossFragmentView.findViewById(R.id.tvRLAnsName);
        ansValue = (TextView) returnLossFragmentView.findViewById(R.id.tvRLAnsValue);
        ansSymbol = (TextView) returnLossFragmentView.findViewById(R.id.tvRLAnsSymbol);
        textViewEnterValues = (TextView) returnLossFragmentView.findViewById(R.id.tvRLEnterValues);
  	
  	    // The fragment listens on the group, so each selection runs onCheckedChanged, which lays
  	    // out the fields for that mode.
  	    RadioGroup returnLossRadioGroup = (RadioGroup) returnLossFragmentView.findViewById(R.id.radioGroupRL);
        returnLossRadioGroup.setOnCheckedChangeListener(this);
        returnLossForPow = (RadioButton) returnLossFragmentView.findViewById(R.id.radioRL0);
        returnLossVolt = (RadioButton) returnLossFragmentView.findViewById(R.id.radioRL1);
        returnLossRC = (RadioButton) returnLossFragmentView.findViewById(R.id.radioRL2);
        returnLossVswr = (RadioButton) returnLossFragmentView.findViewById(R.id.radioRL3);
        
  		
  		  //EditText fields to input the known values
        returnLossForPowEditText = (EditText) returnLossFragmentView.findViewById(R.id.etRLForPow);
        returnLossRefPowEditText = (EditText) returnLossFragmentView.findViewById(R.id.etRLRefPow);
        returnLossIncVoltEditText = (EditText) returnLossFragmentView.findViewById(R.id.etRLIncVolt);
        returnLossRefVoltEditText = (EditText) returnLossFragmentView.findViewById(R.id.etRLRefVolt);
        returnLossRCEditText = (EditText) returnLossFragmentView.findViewById(R.id.etRLRC);
        returnLossVswrEditText = (EditText) returnLossFragmentView.findViewById(R.id.etRLVswr);
        
        // Touch listeners are registered only in custom keypad mode. With the device keyboard the
        // fields behave as normal EditTexts and onTouch is never called.
        if (!useDeviceKeyboard) {
        //listen for which field is in focus to set the target for the input method
        returnLossForPowEditText.setOnTouchListener(this);
        returnLossRefPowEditText.setOnTouchListener(this);
        returnLossIncVoltEditText.setOnTouchListener(this);
        returnLossRefVoltEditText.setOnTouchListener(this);
        returnLossRCEditText.setOnTouchListener(this);
        returnLossVswrEditText.setOnTouchListener(this);
        }

    
        //Populate Spinners with unit values
        returnLossForPowUnitSpinner = (Spinner) returnLossFragmentView.findViewById(R.id.spRLForPow);
        returnLossRefPowUnitSpinner = (Spinner) returnLossFragmentView.findViewById(R.id.spRLRefPow);
        returnLossIncVoltUnitSpinner = (Spinner) returnLossFragmentView.findViewById(R.id.spRLIncVolt);
        returnLossRefVoltUnitSpinner = (Spinner) returnLossFragmentView.findViewById(R.id.spRLRefVolt);
        
        // Each spinner gets its own adapter. The power spinners list R.array.watt and the voltage
        // spinners list R.array.volt.
        ArrayAdapter adapter = new ArrayAdapter<String>(rootContext,
        R.layout.spinner_text_item, getResources().getStringArray(R.array.watt));
        adapter.setDropDownViewResource(R.layout.spinner_list_item);
        returnLossForPowUnitSpinner.setAdapter(adapter);
        
        ArrayAdapter adapter2 = new ArrayAdapter<String>(rootContext,
        R.layout.spinner_text_item, getResources().getStringArray(R.array.watt));
        adapter2.setDropDownViewResource(R.layout.spinner_list_item);
        returnLossRefPowUnitSpinner.setAdapter(adapter2);
        
        ArrayAdapter adapterVolt = new ArrayAdapter<String>(rootContext,
        R.layout.spinner_text_item, getResources().getStringArray(R.array.volt));
        adapterVolt.setDropDownViewResource(R.layout.spinner_list_item);
        returnLossIncVoltUnitSpinner.setAdapter(adapterVolt);
        
        ArrayAdapter adapterVolt2 = new ArrayAdapter<String>(rootContext,
        R.layout.spinner_text_item, getResources().getStringArray(R.array.volt));
        adapterVolt2.setDropDownViewResource(R.layout.spinner_list_item);
        returnLossRefVoltUnitSpinner.setAdapter(adapterVolt2);
        
        //set default selected unit on all spinners
        returnLossForPowUnitSpinner.setSelection(8);
        // Index 8 is the starting unit for all four spinners. clearInputs resets to the same
        // index, so both places have to change together.
        returnLossRefPowUnitSpinner.setSelection(8);
        returnLossIncVoltUnitSpinner.setSelection(8);
        returnLossRefVoltUnitSpinner.setSelection(8);
  		  
  		  //Buttons to calculate and clear
        basicCalculateButton = (Button) returnLossFragmentView.findViewById(R.id.bBasicCalc);
        basicClearButton = (Button) returnLossFragmentView.findViewById(R.id.bBasicClear);
  			
  			//Set on-screen keyboard buttons
  			Button buttonNSKeypadCalc = (Button) returnLossFragmentView.findViewById(R.id.bNSKBCalc);
        Button buttonNSKeypadClear = (Button) returnLossFragmentView.findViewById(R.id.bNSKBClear);
        Button key0 = (Button) returnLossFragmentView.findViewById(R.id.bNSKB0);
        Button key1 = (Button) returnLossFragmentView.findViewById(R.id.bNSKB1);
        Button key2 = (Button) returnLossFragmentView.findViewById(R.id.bNSKB2);
        Button key3 = (Button) returnLossFragmentView.findViewById(R.id.bNSKB3);
        Button key4 = (Button) returnLossFragmentView.findViewById(R.id.bNSKB4);
        Button key5 = (Button) returnLossFragmentView.findViewById(R.id.bNSKB5);
        Button key6 = (Button) returnLossFragmentView.findViewById(R.id.bNSKB6);
        Button key7 = (Button) returnLossFragmentView.findViewById(R.id.bNSKB7);
        Button key8 = (Button) returnLossFragmentView.findViewById(R.id.bNSKB8);
        Button key9 = (Button) returnLossFragmentView.findViewById(R.id.bNSKB9);
        Button keyPoint = (Button) returnLossFragmentView.findViewById(R.id.bNSKBDot);
        Button keyBack = (Button) returnLossFragmentView.findViewById(R.id.bNSKBBack);
        Button keySign = (Button) returnLossFragmentView.findViewById(R.id.bNSKBSign);

        // Both basic buttons and every keypad key share this fragment's onClick, which tells them
        // apart by id and by useDeviceKeyboard.
        basicCalculateButton.setOnClickListener(this); 
        basicClearButton.setOnClickListener(this);
        buttonNSKeypadCalc.setOnClickListener(this);
        buttonNSKeypadClear.setOnClickListener(this);
        key0.setOnClickListener(this);
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        keyPoint.setOnClickListener(this);
        keyBack.setOnClickListener(this);
        keySign.setOnClickListener(this);
        
        //custom on-screen keyboard for number entry
        numberSignedKeyboard = (TableLayout) returnLossFragmentView.findViewById(R.id.numberSignedKeyboard);
        //set on-screen keyboard to be invisible until needed
        numberSignedKeyboard.setVisibility(View.GONE);

        //Strings from resource files
        decimalFormat = new DecimalFormat("##.#####");
        stringAllFieldsMessage = getString(R.string.enter_all_fields);
        stringEnterValueMessage = getString(R.string.enter_value);
        stringReturnLoss = getString(R.string.return_loss);
        stringEnterValuesCol = getString(R.string.enter_value_col);
        stringEnterValues = getString(R.string.enter_values);
        
        //TableRows to display the answer
        rowAnsReturnLoss = (TableRow) returnLossFragmentView.findViewById(R.id.trAnsRL);
				//set row background highlight to active 
				highlightedBackground = R.drawable.apptheme_textfield_activated_holo_dark;
				//set row background to default row colour
				unhighlightedBackground = 0;
		
  	}
  	
  	/**
  	 * Shows either the custom keypad or the two basic buttons, never both, according to
  	 * useDeviceKeyboard.
  	 */
  	private void updateKeyboardVisibility () {
      // Called only from onCheckedChanged, so until the first mode is chosen the keypad stays
      // hidden as set in initViews.
      if (useDeviceKeyboard) {
        numberSignedKeyboard.setVisibility(View.GONE);
        basicCalculateButton.setVisibility(View.VISIBLE);
        basicClearButton.setVisibility(View.VISIBLE);
       }
      if (!useDeviceKeyboard) {
        numberSignedKeyboard.setVisibility(View.VISIBLE);
        basicCalculateButton.setVisibility(View.GONE);
        basicClearButton.setVisibility(View.GONE);
       }
    }
  	
  	//-------------TOUCH LISTENERS-----------------
  	@Override
  	public boolean onTouch (View view, MotionEvent motionEvent) {
		
		// Custom keypad mode only: the touched field takes focus, so the next key press in onClick
		// targets it, without the system soft keyboard opening.
		int target = view.getId();
	
        // performClick keeps the click and accessibility behaviour, because this listener consumes
        // the touch by returning true.
        view.performClick();

        // field touched, receives the cursor at the end of its text
        EditText touchedEditText;
        switch (target) {
      	 case R.id.etRLForPow: {
            // The input type is switched to TYPE_NULL only while the field handles the forwarded
            // touch, so it takes focus and cursor without the soft keyboard appearing. The saved
            // type is then restored. The other five cases repeat this pattern.
            int inputTypeforPow = returnLossForPowEditText.getInputType(); 
            returnLossForPowEditText.setInputType(InputType.TYPE_NULL);
            returnLossForPowEditText.onTouchEvent(motionEvent); 
            returnLossForPowEditText.setInputType(inputTypeforPow);
            returnLossForPowEditText.requestFocus();
            touchedEditText = returnLossForPowEditText;
            // The cursor goes to the end because keypad digits append and backspace deletes before
            // the cursor, so both act on the end of the text.
            touchedEditText.setSelection(touchedEditText.getText().length());
            break;
            }
         case R.id.etRLRefPow: {
            int inputTypeRefPow = returnLossRefPowEditText.getInputType(); 
            returnLossRefPowEditText.setInputType(InputType.TYPE_NULL);
            returnLossRefPowEditText.onTouchEvent(motionEvent); 
            returnLossRefPowEditText.setInputType(inputTypeRefPow);
            returnLossRefPowEditText.requestFocus();
            touchedEditText = returnLossRefPowEditText;
            touchedEditText.setSelection(touchedEditText.getText().length());
            break;
            }
         case R.id.etRLIncVolt: {
            int inputTypeIncVolt = returnLossIncVoltEditText.getInputType(); 
            returnLossIncVoltEditText.setInputType(InputType.TYPE_NULL);
            returnLossIncVoltEditText.onTouchEvent(motionEvent); 
            returnLossIncVoltEditText.setInputType(inputTypeIncVolt);
            returnLossIncVoltEditText.requestFocus();
            touchedEditText = returnLossIncVoltEditText;
            touchedEditText.setSelection(touchedEditText.getText().length());
            break;
            }
         case R.id.etRLRefVolt: {
            int inputTypeRefVolt = returnLossRefVoltEditText.getInputType(); 
            returnLossRefVoltEditText.setInputType(InputType.TYPE_NULL);
            returnLossRefVoltEditText.onTouchEvent(motionEvent); 
            returnLossRefVoltEditText.setInputType(inputTypeRefVolt);
            returnLossRefVoltEditText.requestFocus();
            touchedEditText = returnLossRefVoltEditText;
            touchedEditText.setSelection(touchedEditText.getText().length());
            break;
            }
         case R.id.etRLRC: {
            int inputTypeRC = returnLossRCEditText.getInputType(); 
            returnLossRCEditText.setInputType(InputType.TYPE_NULL);
            returnLossRCEditText.onTouchEvent(motionEvent); 
            returnLossRCEditText.setInputType(inputTypeRC);
            returnLossRCEditText.requestFocus();
            touchedEditText = returnLossRCEditText;
            touchedEditText.setSelection(touchedEditText.getText().length());
            break;
            }
         case R.id.etRLVswr: {
            int inputTypeVswr = returnLossVswrEditText.getInputType(); 
            returnLossVswrEditText.setInputType(InputType.TYPE_NULL);
            returnLossVswrEditText.onTouchEvent(motionEvent); 
            returnLossVswrEditText.setInputType(inputTypeVswr);
            returnLossVswrEditText.requestFocus();
            touchedEditText = returnLossVswrEditText;
            touchedEditText.setSelection(touchedEditText.getText().length());
            break;
            }
        }
        // Returning true consumes the event, so the field's own touch handling runs only through
        // the onTouchEvent call forwarded above.
        return true;
	}
  	
  	//----------------RADIO BUTTONS---------------------------------
  	@Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
      //make text field visible if checked
      textViewEnterValues.setVisibility(View.VISIBLE);
        // Each case clears all inputs first, so values typed in one mode never carry into another.
        // It then shows only that mode's label, field and spinners and hides the rest.
        switch(checkedId) {
            case R.id.radioRL0:
            clearInputs();
            returnLossForPowLabel.setVisibility(View.VISIBLE);
            returnLossRefPowLabel.setVisibility(View.VISIBLE);
            returnLossIncVoltLabel.setVisibility(View.GONE);
            returnLossRefVoltLabel.setVisibility(View.GONE);
            returnLossRCLabel.setVisibility(View.GONE);
            returnLossVswrLabel.setVisibility(View.GONE);
            
            // The two-field modes use stringEnterValues; the single-value modes below use
            // stringEnterValuesCol.
            textViewEnterValues.setText(stringEnterValues);
            returnLossForPowEditText.setVisibility(View.VISIBLE);
            returnLossRefPowEditText.setVisibility(View.VISIBLE);
            returnLossIncVoltEditText.setVisibility(View.GONE);
            returnLossRefVoltEditText.setVisibility(View.GONE);
            returnLossRCEditText.setVisibility(View.GONE);
            returnLossVswrEditText.setVisibility(View.GONE);
            
            returnLossForPowUnitSpinner.setVisibility(View.VISIBLE);
            returnLossRefPowUnitSpinner.setVisibility(View.VISIBLE);
            returnLossIncVoltUnitSpinner.setVisibility(View.GONE);
            returnLossRefVoltUnitSpinner.setVisibility(View.GONE);
              break;
            case R.id.radioRL1:
            clearInputs();
            returnLossForPowLabel.setVisibility(View.GONE);
            returnLossRefPowLabel.setVisibility(View.GONE);
            returnLossIncVoltLabel.setVisibility(View.VISIBLE);
            returnLossRefVoltLabel.setVisibility(View.VISIBLE);
            returnLossRCLabel.setVisibility(View.GONE);
            returnLossVswrLabel.setVisibility(View.GONE);
            
            textViewEnterValues.setText(stringEnterValues);
            returnLossForPowEditText.setVisibility(View.GONE);
            returnLossRefPowEditText.setVisibility(View.GONE);
            returnLossIncVoltEditText.setVisibility(View.VISIBLE);
            returnLossRefVoltEditText.setVisibility(View.VISIBLE);
            returnLossRCEditText.setVisibility(View.GONE);
            returnLossVswrEditText.setVisibility(View.GONE);
            
            returnLossForPowUnitSpinner.setVisibility(View.GONE);
            returnLossRefPowUnitSpinner.setVisibility(View.GONE);
            returnLossIncVoltUnitSpinner.setVisibility(View.VISIBLE);
            returnLossRefVoltUnitSpinner.setVisibility(View.VISIBLE);
              break;
            case R.id.radioRL2:
            clearInputs();
            returnLossForPowLabel.setVisibility(View.GONE);
            returnLossRefPowLabel.setVisibility(View.GONE);
            returnLossIncVoltLabel.setVisibility(View.GONE);
            returnLossRefVoltLabel.setVisibility(View.GONE);
            returnLossRCLabel.setVisibility(View.VISIBLE);
            returnLossVswrLabel.setVisibility(View.GONE);
            
            textViewEnterValues.setText(stringEnterValuesCol);
            returnLossForPowEditText.setVisibility(View.GONE);
            returnLossRefPowEditText.setVisibility(View.GONE);
            returnLossIncVoltEditText.setVisibility(View.GONE);
            returnLossRefVoltEditText.setVisibility(View.GONE);
            returnLossRCEditText.setVisibility(View.VISIBLE);
            returnLossVswrEditText.setVisibility(View.GONE);
            
            returnLossForPowUnitSpinner.setVisibility(View.GONE);
            returnLossRefPowUnitSpinner.setVisibility(View.GONE);
            returnLossIncVoltUnitSpinner.setVisibility(View.GONE);
            returnLossRefVoltUnitSpinner.setVisibility(View.GONE);
              break;
            case R.id.radioRL3:
            clearInputs();
            returnLossForPowLabel.setVisibility(View.GONE);
            returnLossRefPowLabel.setVisibility(View.GONE);
            returnLossIncVoltLabel.setVisibility(View.GONE);
            returnLossRefVoltLabel.setVisibility(View.GONE);
            returnLossRCLabel.setVisibility(View.GONE);
            returnLossVswrLabel.setVisibility(View.VISIBLE);
            
            textViewEnterValues.setText(stringEnterValuesCol);
            returnLossForPowEditText.setVisibility(View.GONE);
            returnLossRefPowEditText.setVisibility(View.GONE);
            returnLossIncVoltEditText.setVisibility(View.GONE);
            returnLossRefVoltEditText.setVisibility(View.GONE);
            returnLossRCEditText.setVisibility(View.GONE);
            returnLossVswrEditText.setVisibility(View.VISIBLE);
            
            returnLossForPowUnitSpinner.setVisibility(View.GONE);
            returnLossRefPowUnitSpinner.setVisibility(View.GONE);
            returnLossIncVoltUnitSpinner.setVisibility(View.GONE);
            returnLossRefVoltUnitSpinner.setVisibility(View.GONE);
              break;
            default:
              // An unrecognised id returns early and skips updateKeyboardVisibility.
              return;
          }
    // Runs after every recognised mode change and shows either the keypad or the basic buttons
    // according to the preference.
    updateKeyboardVisibility();

  }
  
  /**
   * Empties all six fields whatever the mode and returns each spinner to index 8 as in initViews.
   * It also blanks the answer and removes the row highlight. Out-of-range input in the reflection
   * coefficient and VSWR calculations calls it too.
   */
  private void clearInputs(){
    //clear input fields
    returnLossForPowEditText.setText("");
    returnLossRefPowEditText.setText("");
    returnLossIncVoltEditText.setText("");
    returnLossRefVoltEditText.setText("");
    returnLossRCEditText.setText("");
    returnLossVswrEditText.setText("");
    
    //reset spinners to default unit
    returnLossForPowUnitSpinner.setSelection(8);
    returnLossRefPowUnitSpinner.setSelection(8);
    returnLossIncVoltUnitSpinner.setSelection(8);
    returnLossRefVoltUnitSpinner.setSelection(8);
    
    //set answer field text to blank
    ansName.setText("");
    ansValue.setText("");
    ansSymbol.setText("");
    
    //set row background to default row colour
    rowAnsReturnLoss.setBackgroundResource(unhighlightedBackground);
  }
  
  /**
   * Called only after a successful calculation; clearInputs removes the highlight again.
   */
  private void highlightAnswer(){
    //highlight row with calculation answer
    rowAnsReturnLoss.setBackgroundResource(highlightedBackground);
  }
  
  @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        returnLossFragmentView = inflater.inflate(R.layout.return_loss, container,false);

        initViews();
        return returnLossFragmentView;
    
    } 

}
