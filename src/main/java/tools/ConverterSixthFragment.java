/*
 * Converts a noise figure in dB to a noise temperature in kelvin, shown as a bare number with no
 * unit.
 */
package tools;

import android.widget.EditText;
import android.widget.TextView;

import com.welvoza.rfcalculatorpro.R;

import app.conversion.FrequencyFormatter;

/**
 * Noise figure to noise temperature: T = 290·(10^(NF/10) − 1) K.
 */
public class ConverterSixthFragment extends ToolFragment {

    private EditText noiseFigureInput;
    private TextView temperatureView;

    @Override
    protected int getLayoutId() {
        return R.layout.converter_noise_temperature;
    }

    @Override
    protected void initViews() {
        noiseFigureInput = find(R.id.etConvNoiseFigure);
        temperatureView = find(R.id.tvConvNoiseTemp);
        setFields(new EditText[]{noiseFigureInput}, new TextView[]{temperatureView}, R.id.trAnsConvNoiseTemp);
    }

    @Override
    protected void calculate() {
        double noiseFigure = read(noiseFigureInput);
        // The dB figure is made linear before 1 is subtracted, so 0 dB gives 0 K and 3 dB gives
        // 290 × 0.99526 = 288.6 K.
        temperatureView.setText(FrequencyFormatter.format(290 * (Math.pow(10, noiseFigure / 10) - 1)));
    }
}
