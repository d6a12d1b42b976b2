/*
 * Calculates an antenna's effective aperture from its gain and frequency, and writes the area in
 * square metres.
 */
package tools;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvoza.rfcalculatorpro.R;

import app.conversion.FrequencyFormatter;

/**
 * Antenna effective aperture: Ae = G·λ²/(4π), with λ = c/f.
 */
public class RadiationThirdFragment extends ToolFragment {
    private EditText gainInput, frequencyInput;
    private Spinner gainSpinner, frequencySpinner;
    private TextView answerValue;

    @Override
    protected int getLayoutId() {
        return R.layout.antenna_aperture;
    }

    @Override
    protected void initViews() {
        gainInput = find(R.id.etAeGain);
        frequencyInput = find(R.id.etAeFreq);
        // Default position 1 makes linearGain read the gain as dBi and turn it into 10^(G/10).
        gainSpinner = initSpinner(R.id.spAeGain, R.array.ant_gain, 1);
        frequencySpinner = initSpinner(R.id.spAeFreq, R.array.frequency_short, 2);
        answerValue = find(R.id.tvAeAnsValue);
        setFields(new EditText[]{gainInput, frequencyInput}, new TextView[]{answerValue}, R.id.trAnsAe);
    }

    @Override
    protected void calculate() {
        double gain = linearGain(gainInput, gainSpinner);
        double wavelength = SPEED_OF_LIGHT / (read(frequencyInput) * unit(frequencySpinner));
        // Example: 10 dBi at 1 GHz gives G = 10 and λ² = 0.08988 m², so Ae = 10 × 0.08988 / 12.566
        // = 0.07152 m².
        double aperture = gain * wavelength * wavelength / (4 * Math.PI);
        answerValue.setText("Ae = " + FrequencyFormatter.format(aperture) + " m²");
    }
}
