/*
 * Finds the far-field electric field strength from transmit power, antenna gain and distance.
 * ToolFragment helpers scale each input to base units before the formula runs.
 */
package tools;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvoza.rfcalculatorpro.R;

import app.conversion.FrequencyFormatter;

/**
 * Far-field strength of a transmitter: E = √(30·P·G) / d.
 */
public class RadiationFifthFragment extends ToolFragment {
    private EditText powerInput, gainInput, distanceInput;
    private Spinner powerSpinner, gainSpinner, distanceSpinner;
    private TextView answerValue;

    @Override
    protected int getLayoutId() {
        return R.layout.field_strength_power;
    }

    @Override
    protected void initViews() {
        powerInput = find(R.id.etFsPower);
        gainInput = find(R.id.etFsGain);
        distanceInput = find(R.id.etFsDistance);
        powerSpinner = initSpinner(R.id.spFsPower, R.array.watt, 8);
        // Default position 1 makes linearGain read the entry as dBi and make it linear.
        gainSpinner = initSpinner(R.id.spFsGain, R.array.ant_gain, 1);
        distanceSpinner = initSpinner(R.id.spFsDistance, R.array.distance, 0);
        answerValue = find(R.id.tvFsAnsValue);
        setFields(new EditText[]{powerInput, gainInput, distanceInput}, new TextView[]{answerValue}, R.id.trAnsFs);
    }

    @Override
    protected void calculate() {
        double power = read(powerInput) * unit(powerSpinner);
        double gain = linearGain(gainInput, gainSpinner);
        double distance = read(distanceInput) * metres(distanceSpinner);
        // Example: 100 W, a linear gain of 1 and 1 km give √3000 / 1000 = 0.05477 V/m.
        // FrequencyFormatter picks the prefix written before V/m.
        FrequencyFormatter field = new FrequencyFormatter(Math.sqrt(30 * power * gain) / distance);
        answerValue.setText("E = " + field.getValue() + " " + field.getPrefix() + "V/m");
    }
}
