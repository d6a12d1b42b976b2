/*
 * Estimates the far-field distance of an antenna from its largest size and the operating
 * frequency. The size is turned into metres and the frequency is scaled by its spinner multiplier.
 */
package tools;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvoza.rfcalculatorpro.R;

import app.conversion.FrequencyFormatter;

/**
 * Far-field (Fraunhofer) distance of an antenna of largest size D: d = 2·D²/λ, with λ = c/f.
 */
public class RadiationFourthFragment extends ToolFragment {
    private EditText sizeInput, frequencyInput;
    private Spinner sizeSpinner, frequencySpinner;
    private TextView answerValue;

    @Override
    protected int getLayoutId() {
        return R.layout.far_field;
    }

    @Override
    protected void initViews() {
        sizeInput = find(R.id.etFarFieldSize);
        frequencyInput = find(R.id.etFarFieldFreq);
        sizeSpinner = initSpinner(R.id.spFarFieldSize, R.array.height, 0);
        frequencySpinner = initSpinner(R.id.spFarFieldFreq, R.array.frequency_short, 2);
        answerValue = find(R.id.tvFarFieldAnsValue);
        setFields(new EditText[]{sizeInput, frequencyInput}, new TextView[]{answerValue}, R.id.trAnsFarField);
    }

    @Override
    protected void calculate() {
        double size = read(sizeInput) * metres(sizeSpinner);
        // The frequency times the spinner factor is in hertz, so dividing the speed of light by it
        // gives the wavelength in metres.
        double wavelength = SPEED_OF_LIGHT / (read(frequencyInput) * unit(frequencySpinner));
        // Example: D = 1 m at 1 GHz gives λ = 0.2998 m and d = 2 / 0.2998 = 6.671 m. The answer
        // carries the prefix FrequencyFormatter chooses before m.
        FrequencyFormatter distance = new FrequencyFormatter(2 * size * size / wavelength);
        answerValue.setText("d = " + distance.getValue() + " " + distance.getPrefix() + "m");
    }
}
