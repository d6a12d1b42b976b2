/*
 * Computes free-space path loss in dB from a frequency and a distance, which the spinner helpers
 * scale to hertz and metres.
 */
package tools;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvoza.rfcalculatorpro.R;

import app.conversion.FrequencyFormatter;

/**
 * Free space path loss: FSPL = 20·log10(4π·d·f/c) in dB.
 */
public class RfLinkThirdFragment extends ToolFragment {
    private EditText frequencyInput, distanceInput;
    private Spinner frequencySpinner, distanceSpinner;
    private TextView answerValue;

    @Override
    protected int getLayoutId() {
        return R.layout.free_space_path_loss;
    }

    @Override
    protected void initViews() {
        frequencyInput = find(R.id.etFsplFrequency);
        distanceInput = find(R.id.etFsplDistance);
        frequencySpinner = initSpinner(R.id.spFsplFrequency, R.array.frequency_short, 2);
        distanceSpinner = initSpinner(R.id.spFsplDistance, R.array.distance, 1);
        answerValue = find(R.id.tvFsplAnsValue);
        setFields(new EditText[] {frequencyInput, distanceInput}, new TextView[] {answerValue}, R.id.answerRow);
    }

    @Override
    protected void calculate() {
        double f = read(frequencyInput) * unit(frequencySpinner);
        double d = read(distanceInput) * metres(distanceSpinner);
        // Example: 2.4 GHz over 1 km gives 4π × 1000 × 2.4e9 / 299792458 = 100601, and 20·log10 of
        // that is 100.05 dB. A zero distance or frequency makes log10 return negative infinity
        // rather than throwing.
        double loss = 20 * Math.log10(4 * Math.PI * d * f / SPEED_OF_LIGHT);
        answerValue.setText(FrequencyFormatter.format(loss) + " dB");
    }
}
