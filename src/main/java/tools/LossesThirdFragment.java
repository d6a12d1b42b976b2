/*
 * Works out cable loss from an attenuation per 100 m and a length in a chosen unit, then subtracts
 * that loss from the input power in dBm.
 */
package tools;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvoza.rfcalculatorpro.R;

import app.conversion.FrequencyFormatter;

/**
 * Cable loss: loss = attenuation per 100 m × length / 100, and Pout = Pin − loss.
 */
public class LossesThirdFragment extends ToolFragment {
    private EditText powerInput, attenuationInput, lengthInput;
    private Spinner lengthSpinner;
    private TextView lossValue, outputValue;

    @Override
    protected int getLayoutId() {
        return R.layout.cable_loss;
    }

    @Override
    protected void initViews() {
        powerInput = find(R.id.etCablePower);
        attenuationInput = find(R.id.etCableAtten);
        lengthInput = find(R.id.etCableLength);
        lengthSpinner = initSpinner(R.id.spCableLength, R.array.height, 0);
        lossValue = find(R.id.tvCableAnsLoss);
        outputValue = find(R.id.tvCableAnsPower);
        setFields(new EditText[]{powerInput, attenuationInput, lengthInput},
                new TextView[]{lossValue, outputValue}, R.id.trAnsCable);
    }

    @Override
    protected void calculate() {
        double power = read(powerInput);
        // metres() turns the length into metres before the division by 100, because the
        // attenuation is per 100 m. Example: 6 dB per 100 m over 100 ft is 6 × 100 × 0.3048 / 100
        // = 1.829 dB.
        double loss = read(attenuationInput) * read(lengthInput) * metres(lengthSpinner) / 100;
        lossValue.setText("L = " + FrequencyFormatter.format(loss) + " dB");
        // The subtraction is done in dB, so 20 dBm in with a 3 dB loss gives 17 dBm out. An empty
        // field throws in read before either answer is written.
        outputValue.setText("Pout = " + FrequencyFormatter.format(power - loss) + " dBm");
    }
}
