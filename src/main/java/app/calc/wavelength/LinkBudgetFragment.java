/*
 * Computes a radio link budget from the form fields when the calculate button is pressed.
 * Transmitter EIRP, path loss and receiver gain are each computed into fields, then combined into
 * a received level and, when a sensitivity is entered, a fade margin. Results go to an answer
 * table, whose filled rows get a highlight background, and to three labels on a diagram. Spinner
 * positions choose the input units and a path loss constant keyed by frequency and distance unit.
 * The compute steps pass results to each other through shared fields, so onClick runs them in a
 * fixed order before the display steps; clear resets inputs, spinners and outputs.
 */
package app.calc.wavelength;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welvoza.rfcalculatorpro.R;

import java.text.DecimalFormat;

/**
 * Acts as its own click listener for the calculate and clear buttons. Every view reference is
 * bound in initViews, so no other method here may run before onCreateView.
 */
public class LinkBudgetFragment extends Fragment implements View.OnClickListener
{
	private EditText txPowerOutEdit;
	private EditText txFeederLossEdit;
    private EditText txFeederLengthEdit;
    private EditText txAntGainEdit;
    private EditText pathDistEdit;
    private EditText rssiFrequencyEdit;
    private EditText rxAntGainEdit;
    private EditText rxFeederLossEdit;
    private EditText rxFeederLengthEdit;
    private EditText rxSysGainEdit;
    private EditText rxSensitivityEdit;

    private Spinner  txPowerOutSpinner;
    private Spinner  txFeederLossSpinner;
    private Spinner  txFeederLengthSpinner;
    private Spinner  pathDistSpinner;
    private Spinner  rssiFrequencySpinner;
    private Spinner  rxFeederLossSpinner;
    private Spinner  rxFeederLengthSpinner;
	
	/**
	 * Parsed inputs, where an empty field becomes 0. After computeTxPower, txPowerOut holds dBm
	 * even when it was entered in watts.
	 */
	private double txPowerOut;
    private double txFeederLoss;
    private double txFeederLength;
    private double txAntGain;
    private double rxAntGain;
    private double rxFeederLoss;
    private double rxFeederLength;
    private double rxSysGain;
    private double rxSensitivity;
    
    /**
     * Intermediate results shared between steps: computeTxPower writes txEirp, computePathLoss
     * writes pathLoss, computeRxGain writes rxSystemGain, showRssi combines them into prx, and
     * showFmMargin then reads prx.
     */
    private double pathLoss;
    private double txEirp;
    private double rxSystemGain;
    private double rssiFrequencyCorrection;
	private double prx;
    
    /**
     * Divisor for the loss figure and multiplier for the length, set from spinner positions;
     * together they turn a loss per 100 length units and a length into a total in dB.
     */
    private double txFeederLossUnit;
    private double txFeederLengthUnit;
    private double rxFeederLossUnit;
    private double rxFeederLengthUnit;
    
    private TextView    rssiAnsName;
    private TextView    rssiAnsFmName;
    private TextView    rssiAnsValue;
    private TextView    rssiAnsFmValue;
    private TextView    rssiAnsSymbol;
    private TextView    rssiAnsFmSymbol;
    
    private TextView txPicValue;
    private TextView rxPicValue;
    private TextView pathPicValue;
    private TextView pathLossLabel;
    private TextView transmitterLabel;
    private TextView receiverLabel;
    
    private DecimalFormat decimalFormat;
    
    private TableRow ansRow;
    private TableRow ansFmRow;
    
    /**
     * Drawable resource ids for the answer rows. Passing 0 to setBackgroundResource removes the
     * background, which is how a row loses its highlight.
     */
    private int activatedBackground;
    private int plainBackground;
    
    private Context context;

    /**
     * Scratch strings reused by both showRssi and showFmMargin for the label and unit text just
     * written.
     */
    private String ansLabel;
    private String ansSymbol;
    
	private View rootView;
	
    /**
     * Position 0 keeps the length in metres and position 1 converts feet to metres with 0.3048.
     * Any other position leaves the previous factor in place.
     */
    private void setRxFeederLengthUnit()
    {
    	if (rxFeederLengthSpinner.getSelectedItemPosition() == 0) 
        {
        	rxFeederLengthUnit = 1.0;
        }
        	
        if (rxFeederLengthSpinner.getSelectedItemPosition() == 1) 
        {
        	rxFeederLengthUnit = 0.3048;
        }
    }
    
    /**
     * Loss is given per 100 length units, so the divisor is 100 for metres or 30.48 (100 ft in
     * metres) for feet, matching the length factor. Example: 6 dB per 100 ft over 50 ft gives 6 /
     * 30.48 * (50 * 0.3048) = 3 dB, the same result as 6 dB per 100 m over 50 m, 6 / 100 * 50.
     */
    private void setRxFeederLossUnit()
    {
    	if (rxFeederLossSpinner.getSelectedItemPosition() == 0) 
        {
        	rxFeederLossUnit = 100;
        }
        	
        if (rxFeederLossSpinner.getSelectedItemPosition() == 1) 
        {
        	rxFeederLossUnit = 30.48;
        }
    }
    
    /**
     * Same metre or feet choice as setRxFeederLengthUnit, read from the transmitter spinner.
     */
    private void setTxFeederLengthUnit()
    {
    	if (txFeederLengthSpinner.getSelectedItemPosition() == 0) 
        {
        	txFeederLengthUnit = 1.0;
        }
        	
        if (txFeederLengthSpinner.getSelectedItemPosition() == 1) 
        {
        	txFeederLengthUnit = 0.3048;
        }
    }
    
    /**
     * Same per-100-unit divisor as setRxFeederLossUnit, read from the transmitter spinner.
     */
    private void setTxFeederLossUnit()
    {
    	if (txFeederLossSpinner.getSelectedItemPosition() == 0) 
        {
        	txFeederLossUnit = 100;
        }
        	
        if (txFeederLossSpinner.getSelectedItemPosition() == 1) 
        {
        	txFeederLossUnit = 30.48;
        }
    }

    /**
     * Resets the inputs, sets every unit spinner to position 0, and blanks the answer texts, row
     * highlights and diagram values. The computed double fields are not touched.
     */
    private void clearFields()
    {
    	txPowerOutEdit.setText("");
	    txFeederLossEdit.setText("");
	    txFeederLengthEdit.setText("");
	    txAntGainEdit.setText("");
	    pathDistEdit.setText("");
	    rssiFrequencyEdit.setText("");
	    rxAntGainEdit.setText("");
	    rxFeederLossEdit.setText("");
	    rxFeederLengthEdit.setText("");
	    rxSysGainEdit.setText("");
	    rxSensitivityEdit.setText("");

        txPowerOutSpinner.setSelection(0);
        txFeederLossSpinner.setSelection(0);
        txFeederLengthSpinner.setSelection(0);
        pathDistSpinner.setSelection(0);
        rssiFrequencySpinner.setSelection(0);
        rxFeederLossSpinner.setSelection(0);
        rxFeederLengthSpinner.setSelection(0);
	    
	    rssiAnsName.setText("");
		rssiAnsValue.setText("");
		rssiAnsSymbol.setText("");
		rssiAnsFmName.setText("");
		rssiAnsFmValue.setText("");
		rssiAnsFmSymbol.setText("");
		
		ansFmRow.setBackgroundResource(plainBackground);
		ansRow.setBackgroundResource(plainBackground);
		
		transmitterLabel.setText(getString(R.string.transmitter));
		receiverLabel.setText(getString(R.string.receiver));
		pathLossLabel.setText(getString(R.string.path_loss));
		
		txPicValue.setText("");
		rxPicValue.setText("");
		pathPicValue.setText("");
    }
    
    private void showFmMargin ()
    {
		// The margin row is filled only when a valid sensitivity is entered. Otherwise the row is
		// blanked and its highlight removed; computeRxGain has already shown the error toast for
		// a bad entry.
		if (!rxSensitivityEdit.getText().toString().equals(""))
		{
			try
			{
				rxSensitivity = Double.parseDouble(rxSensitivityEdit.getText().toString());
			}
			catch (NumberFormatException e)
			{
				rssiAnsFmName.setText("");
				rssiAnsFmValue.setText("");
				rssiAnsFmSymbol.setText("");
				ansFmRow.setBackgroundResource(plainBackground);
				return;
			}
			
			// The fade margin is the received level minus the sensitivity; for example, prx -60
			// dBm and sensitivity -90 dBm give 30 dB. prx must already have been set by showRssi
			// in the same click.
			double value = prx - rxSensitivity;
			String valueStr = decimalFormat.format(value);
			ansLabel = "FM = ";
			
			rssiAnsFmName.setText(ansLabel);
			rssiAnsFmValue.setText(valueStr);
			
			ansSymbol = " dB";
			
			rssiAnsFmSymbol.setText(ansSymbol);
	
			highlightFmRow();
		}
		else
		{
			rssiAnsFmName.setText("");
			rssiAnsFmValue.setText("");
			rssiAnsFmSymbol.setText("");
			
			ansFmRow.setBackgroundResource(plainBackground);
		}
    }

    // Path loss constant for the selected frequency and distance units
    private void lookupRssiCorrection()
    {
    	// Each of the 20 branches matches one pair of frequency and distance positions, 0–4 by
    	// 0–3; any other pair matches none and leaves the previous constant. Within one distance
    	// column, each step up in frequency position adds exactly 60; distance position 1, for
    	// example, goes -87.55, -27.55, 32.45, 92.45, 152.45.
    	if ((rssiFrequencySpinner.getSelectedItemPosition()== 0) && (pathDistSpinner.getSelectedItemPosition() == 0))
    	{
    		rssiFrequencyCorrection = -147.5522168;	
    	}
    	if ((rssiFrequencySpinner.getSelectedItemPosition()== 0) && (pathDistSpinner.getSelectedItemPosition() == 1))
    	{
    		rssiFrequencyCorrection = -87.55221678;		
    	}
    	if ((rssiFrequencySpinner.getSelectedItemPosition()== 0) && (pathDistSpinner.getSelectedItemPosition() == 2))
    	{
    		rssiFrequencyCorrection = -83.41923907;		
    	}
    	if ((rssiFrequencySpinner.getSelectedItemPosition()== 0) && (pathDistSpinner.getSelectedItemPosition() == 3))
    	{
    		rssiFrequencyCorrection = -157.8719175;		
    	}
    	if ((rssiFrequencySpinner.getSelectedItemPosition()== 1) && (pathDistSpinner.getSelectedItemPosition() == 0))
    	{
    		rssiFrequencyCorrection = -87.55221678;	
    	}
    	if ((rssiFrequencySpinner.getSelectedItemPosition()== 1) && (pathDistSpinner.getSelectedItemPosition() == 1))
    	{
    		rssiFrequencyCorrection = -27.55221678;		
    	}
    	if ((rssiFrequencySpinner.getSelectedItemPosition()== 1) && (pathDistSpinner.getSelectedItemPosition() == 2))
    	{
    		rssiFrequencyCorrection = -23.41923907;		
    	}
    	if ((rssiFrequencySpinner.getSelectedItemPosition()== 1) && (pathDistSpinner.getSelectedItemPosition() == 3))
    	{
    		rssiFrequencyCorrection = -97.87191752;		
    	}
    	if ((rssiFrequencySpinner.getSelectedItemPosition()== 2) && (pathDistSpinner.getSelectedItemPosition() == 0))
    	{
    		rssiFrequencyCorrection = -27.55221678;	
    	}
    	if ((rssiFrequencySpinner.getSelectedItemPosition()== 2) && (pathDistSpinner.getSelectedItemPosition() == 1))
    	{
    		rssiFrequencyCorrection = 32.44778322;		
    	}
    	if ((rssiFrequencySpinner.getSelectedItemPosition()== 2) && (pathDistSpinner.getSelectedItemPosition() == 2))
    	{
    		rssiFrequencyCorrection = 36.58076093;		
    	}
    	if ((rssiFrequencySpinner.getSelectedItemPosition()== 2) && (pathDistSpinner.getSelectedItemPosition() == 3))
    	{
    		rssiFrequencyCorrection = -37.87191752;		
    	}
    	if ((rssiFrequencySpinner.getSelectedItemPosition()== 3) && (pathDistSpinner.getSelectedItemPosition() == 0))
    	{
    		rssiFrequencyCorrection = 32.44778322;	
    	}
    	if ((rssiFrequencySpinner.getSelectedItemPosition()== 3) && (pathDistSpinner.getSelectedItemPosition() == 1))
    	{
    		rssiFrequencyCorrection = 92.44778322;		
    	}
    	if ((rssiFrequencySpinner.getSelectedItemPosition()== 3) && (pathDistSpinner.getSelectedItemPosition() == 2))
    	{
    		rssiFrequencyCorrection = 96.58076093;		
    	}
    	if ((rssiFrequencySpinner.getSelectedItemPosition()== 3) && (pathDistSpinner.getSelectedItemPosition() == 3))
    	{
    		rssiFrequencyCorrection = 22.12808248;		
    	}
    	if ((rssiFrequencySpinner.getSelectedItemPosition()== 4) && (pathDistSpinner.getSelectedItemPosition() == 0))
    	{
    		rssiFrequencyCorrection = 92.44778322;	
    	}
    	if ((rssiFrequencySpinner.getSelectedItemPosition()== 4) && (pathDistSpinner.getSelectedItemPosition() == 1))
    	{
    		rssiFrequencyCorrection = 152.4477832;		
    	}
    	if ((rssiFrequencySpinner.getSelectedItemPosition()== 4) && (pathDistSpinner.getSelectedItemPosition() == 2))
    	{
    		rssiFrequencyCorrection = 156.5807609;		
    	}
    	if ((rssiFrequencySpinner.getSelectedItemPosition()== 4) && (pathDistSpinner.getSelectedItemPosition() == 3))
    	{
    		rssiFrequencyCorrection = 82.12808248;		
    	}
    }
	
	private void highlightFmRow()
	{
		ansFmRow.setBackgroundResource(activatedBackground);
	}
	
	private void highlightRssiRow()
	{
		ansRow.setBackgroundResource(activatedBackground);
	}
	
    private void computePathLoss()
    {    	
    	lookupRssiCorrection();  // sets rssiFrequencyCorrection (dB)
    	
        try
        {
	    	// Unlike the other inputs, distance and frequency have no empty-field default. An
	    	// empty or unparsable entry throws, shows the toast and leaves pathLoss at its
	    	// previous value, which is 0 before the first success.
	    	double distance = Double.parseDouble(pathDistEdit.getText().toString());
	    	double frequency = Double.parseDouble(rssiFrequencyEdit.getText().toString());
	    	
	    	// Example: distance 10 and frequency 100 with both spinners at position 1 give 20 + 40
	    	// - 27.552 = 32.448 dB. A zero entry makes Math.log10 return negative infinity and a
	    	// negative entry returns NaN, and either flows on into prx.
	    	pathLoss = 20*(Math.log10(distance)) + 20*(Math.log10(frequency)) + rssiFrequencyCorrection;
        } 
        catch (NumberFormatException e)
        {
    		Toast.makeText(context, "error", Toast.LENGTH_SHORT).show(); 
        }
    }

    private void showRssi()
    {
		// Received level in dBm is EIRP minus path loss plus receive-side gain, for example 30 -
		// 32.448 + 5 = 2.552. It depends on all three compute methods having run first, as onClick
		// arranges.
		prx = txEirp - pathLoss + rxSystemGain;
				
		String valueStr = decimalFormat.format(prx);
		ansLabel = "Prx = ";
		
		rssiAnsName.setText(ansLabel);
		rssiAnsValue.setText(valueStr);
		
		ansSymbol = " dBm";
		
		rssiAnsSymbol.setText(ansSymbol);

		highlightRssiRow();
		
		// populate pictorial
		txPicValue.setText(decimalFormat.format(txEirp) + " dB");
		rxPicValue.setText(decimalFormat.format(rxSystemGain) + " dB");
		pathPicValue.setText(decimalFormat.format(pathLoss) + " dB");
    }
    
    /**
     * Units are read before parsing, so the formula at the end uses the current spinner positions.
     * Empty fields count as 0. On a parse error the toast shows, the failing field and any after
     * it keep their previous values, and the gain is still computed.
     */
    private void computeRxGain()
    {
    	setRxFeederLengthUnit(); // sets unit m or feet
    	setRxFeederLossUnit(); // sets unit 100M or 100ft
    	
    	try 
        {
    		if (rxAntGainEdit.getText().toString().equals(""))
    		{
        		rxAntGain = 0;
    		}
    		else
    		{
    			rxAntGain = Double.parseDouble(rxAntGainEdit.getText().toString());
    		}
    		
    		if (rxFeederLossEdit.getText().toString().equals(""))
	    	{
    			rxFeederLoss = 0;
	    	}
	    	else
	    	{
	    		rxFeederLoss = Double.parseDouble(rxFeederLossEdit.getText().toString());
	    	}
	    	
	    	if (rxFeederLengthEdit.getText().toString().equals(""))
	    	{
	    		rxFeederLength = 0;
	    	}
	    	else
	    	{
	    		rxFeederLength = Double.parseDouble(rxFeederLengthEdit.getText().toString());
	    	}
	    	
	    	if (rxSysGainEdit.getText().toString().equals(""))
	    	{
	    		rxSysGain = 0;
	    	}
	    	else
	    	{
	    		rxSysGain = Double.parseDouble(rxSysGainEdit.getText().toString());
	    	}
	    	
	    	// No formula in this method uses rxSensitivity. showFmMargin parses the field again
	    	// and treats an empty field as "no margin" rather than 0.
	    	if (rxSensitivityEdit.getText().toString().equals(""))
	    	{
	    		rxSensitivity = 0;
	    	}
	    	else
	    	{
	    		rxSensitivity = Double.parseDouble(rxSensitivityEdit.getText().toString());
	    	}
    	}
    	catch (NumberFormatException e)
        {
    		Toast.makeText(context, "error", Toast.LENGTH_SHORT).show(); 
        }

	    // Example with metres: antenna 10 dB plus system 3 dB minus (6 / 100) * (50 * 1) = 3 dB of
	    // feeder loss gives 10 dB.
	    rxSystemGain =  rxAntGain + rxSysGain - (rxFeederLoss/rxFeederLossUnit) * (rxFeederLength * rxFeederLengthUnit);

    }

    private void initViews()
    {    	
    	// requireActivity throws IllegalStateException when the fragment is not attached; it is
    	// attached while onCreateView runs.
    	context = requireActivity();
        
    	((ImageView) rootView.findViewById(R.id.ivRssi)).setImageResource(R.drawable.friis);
    	
    	transmitterLabel = (TextView) rootView.findViewById(R.id.tvTransmitter);
    	receiverLabel = (TextView) rootView.findViewById(R.id.tvRecever);
    	
    	rssiAnsName = (TextView) rootView.findViewById(R.id.tvRssiAnsName);
    	rssiAnsFmName = (TextView) rootView.findViewById(R.id.tvRssiAnsFMName);
        rssiAnsValue = (TextView) rootView.findViewById(R.id.tvRssiAnsValue);
        rssiAnsFmValue = (TextView) rootView.findViewById(R.id.tvRssiAnsFMValue);
        rssiAnsSymbol = (TextView) rootView.findViewById(R.id.tvRssiAnsSymbol);
        rssiAnsFmSymbol = (TextView) rootView.findViewById(R.id.tvRssiAnsFMSymbol);
        
        pathLossLabel = (TextView) rootView.findViewById(R.id.tvPath);
        
        txPicValue = (TextView) rootView.findViewById(R.id.tvLinkBudgetPicTx);
        pathPicValue = (TextView) rootView.findViewById(R.id.tvLinkBudgetPicPath);
        rxPicValue = (TextView) rootView.findViewById(R.id.tvLinkBudgetPicRx);
	    
	    txPowerOutEdit= (EditText) rootView.findViewById(R.id.etTxPowerOut);
	    txFeederLossEdit= (EditText) rootView.findViewById(R.id.etTxFeederLoss);
	    txFeederLengthEdit = (EditText) rootView.findViewById(R.id.etTxFeederLength);
	    txAntGainEdit = (EditText) rootView.findViewById(R.id.etTxAntGain);
	    pathDistEdit = (EditText) rootView.findViewById(R.id.etPathDist);
	    rssiFrequencyEdit = (EditText) rootView.findViewById(R.id.etRssiFrequency);
	    rxAntGainEdit = (EditText) rootView.findViewById(R.id.etRxAntGain);
	    rxFeederLossEdit = (EditText) rootView.findViewById(R.id.etRxFeederLoss);
	    rxFeederLengthEdit = (EditText) rootView.findViewById(R.id.etRxFeederLength);
	    rxSysGainEdit = (EditText) rootView.findViewById(R.id.etRxSysGain);
	    rxSensitivityEdit = (EditText) rootView.findViewById(R.id.etRxSensitivity);
	    
	    txPowerOutSpinner = (Spinner) rootView.findViewById(R.id.spTxPowerOut);
	    txFeederLossSpinner = (Spinner) rootView.findViewById(R.id.spTxFeederLoss);
	    txFeederLengthSpinner = (Spinner) rootView.findViewById(R.id.spTxFeederLength);
	    pathDistSpinner = (Spinner) rootView.findViewById(R.id.spPathDist);
	    rssiFrequencySpinner = (Spinner) rootView.findViewById(R.id.spRssiFrequency);
	    rxFeederLossSpinner = (Spinner) rootView.findViewById(R.id.spRxFeederLoss);
	    rxFeederLengthSpinner = (Spinner) rootView.findViewById(R.id.spRxFeederLength);

        // The feeder loss and feeder length adapters are each shared by the transmitter and
        // receiver spinners. Both sides therefore list the same positions that the unit setters
        // test.
        ArrayAdapter<String> powerUnitAdapter = new ArrayAdapter<String>(context, R.layout.spinner_text_item, getResources().getStringArray(R.array.db_watt));
        powerUnitAdapter.setDropDownViewResource(R.layout.spinner_list_item);

        ArrayAdapter<String> feederLossAdapter = new ArrayAdapter<String>(context, R.layout.spinner_text_item, getResources().getStringArray(R.array.db_length));
        feederLossAdapter.setDropDownViewResource(R.layout.spinner_list_item);

        ArrayAdapter<String> feederLengthAdapter = new ArrayAdapter<String>(context, R.layout.spinner_text_item, getResources().getStringArray(R.array.feeder_length));
        feederLengthAdapter.setDropDownViewResource(R.layout.spinner_list_item);

        ArrayAdapter<String> distanceAdapter = new ArrayAdapter<String>(context, R.layout.spinner_text_item, getResources().getStringArray(R.array.distance));
        distanceAdapter.setDropDownViewResource(R.layout.spinner_list_item);

        ArrayAdapter<String> frequencyAdapter = new ArrayAdapter<String>(context, R.layout.spinner_text_item, getResources().getStringArray(R.array.frequency_short));
        frequencyAdapter.setDropDownViewResource(R.layout.spinner_list_item);

        txPowerOutSpinner.setAdapter(powerUnitAdapter);
        txFeederLossSpinner.setAdapter(feederLossAdapter);
        txFeederLengthSpinner.setAdapter(feederLengthAdapter);
        pathDistSpinner.setAdapter(distanceAdapter);
        rxFeederLossSpinner.setAdapter(feederLossAdapter);
        rxFeederLengthSpinner.setAdapter(feederLengthAdapter);
        rssiFrequencySpinner.setAdapter(frequencyAdapter);
        
        Button calcButton = (Button) rootView.findViewById(R.id.bBasicCalc);
        Button clearButton = (Button) rootView.findViewById(R.id.bBasicClear);
        calcButton.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.VISIBLE);
        
        // This pattern prints at most three decimal places, so 2.5522 shows as 2.552.
        decimalFormat = new DecimalFormat("##.###");
        
        calcButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        
        ansRow = (TableRow) rootView.findViewById(R.id.trAns);
        ansFmRow = (TableRow) rootView.findViewById(R.id.trAnsFM);
        
	    activatedBackground = R.drawable.apptheme_textfield_activated_holo_dark;
	    plainBackground = 0;
    }

    /**
     * Mirrors computeRxGain for the transmit side, with one extra step. When the power spinner is
     * at position 1 the entry is taken as watts and converted to dBm: 2 W gives 10 * log10(2 /
     * 0.001) = 33.01 dBm, and 0 W gives negative infinity.
     */
    private void computeTxPower()
    {
    	setTxFeederLossUnit(); // sets unit 100M or 100ft
    	setTxFeederLengthUnit(); // sets unit m or feet
    	
    	try 
        {
    		if (txPowerOutEdit.getText().toString().equals(""))
    		{
        		txPowerOut = 0;
    		}
    		else
    		{
    			txPowerOut = Double.parseDouble(txPowerOutEdit.getText().toString());
    			
    	    	if (txPowerOutSpinner.getSelectedItemPosition() == 1) // watts
    	    	{
    	    		txPowerOut = 10 * Math.log10( txPowerOut / 0.001);
    	    	}		
    		}
    		
    		if (txFeederLossEdit.getText().toString().equals(""))
	    	{
    			txFeederLoss = 0;
	    	}
	    	else
	    	{
	    		txFeederLoss = Double.parseDouble(txFeederLossEdit.getText().toString());
	    	}
	    	
	    	if (txFeederLengthEdit.getText().toString().equals(""))
	    	{
	    		txFeederLength = 0;
	    	}
	    	else
	    	{
	    		txFeederLength = Double.parseDouble(txFeederLengthEdit.getText().toString());
	    	}
	    	
	    	if (txAntGainEdit.getText().toString().equals(""))
	    	{
	    		txAntGain = 0;
	    	}
	    	else
	    	{
	    		txAntGain = Double.parseDouble(txAntGainEdit.getText().toString());
	    	}
    	}
    	catch (NumberFormatException e)
        {
    		Toast.makeText(context, "error", Toast.LENGTH_SHORT).show(); 
        }

    	// Example with metres: 33.01 dBm plus 12 dB antenna gain minus (3 / 100) * (20 * 1) = 0.6
    	// dB of feeder loss gives 44.41 dBm.
    	txEirp =  txPowerOut + txAntGain - ((txFeederLoss/txFeederLossUnit) * (txFeederLength * txFeederLengthUnit));
    }

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.bBasicCalc:
			
			// The order matters. The three compute methods fill txEirp, pathLoss and rxSystemGain;
			// showRssi turns them into prx; and showFmMargin reads prx, so moving it earlier would
			// show a margin from the previous calculation.
			computeTxPower();
			computePathLoss();
			computeRxGain();

			showRssi();
			showFmMargin();
			break;
		case R.id.bBasicClear:
			clearFields();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself. initViews must come after this line, since it looks up every view
		// through rootView.
		rootView = inflater.inflate(R.layout.link_budget, container, false);
		
		initViews();

        return rootView;
    }

}
