/*
 * Sizes a pi attenuator from an attenuation in dB and a system impedance. It shows shunt R1 and
 * series R2, each with the prefix that FrequencyFormatter picks.
 */
package tools;

import android.widget.EditText;
import android.widget.TextView;

import com.welvoza.rfcalculatorpro.R;

import app.conversion.FrequencyFormatter;

/**
 * Pi attenuator: K = 10^(A/20), shunt R1 = Z0·(K+1)/(K−1), series R2 = Z0·(K²−1)/(2K).
 */
public class LossesFourthFragment extends ToolFragment {
    private EditText attenuationInput, impedanceInput;
    private TextView shuntValue, seriesValue;

    @Override
    protected int getLayoutId() {
        return R.layout.pi_attenuator;
    }

    @Override
    protected void initViews() {
        attenuationInput = find(R.id.etPiAtten);
        impedanceInput = find(R.id.etPiImpedance);
        shuntValue = find(R.id.tvPiAnsR1);
        seriesValue = find(R.id.tvPiAnsR2);
        setFields(new EditText[]{attenuationInput, impedanceInput},
                new TextView[]{shuntValue, seriesValue}, R.id.trAnsPi);
    }

    @Override
    protected void calculate() {
        // K is the voltage ratio of the attenuation. Example: 10 dB and 50 Ω give K = 3.1623, R1 =
        // 50 × 4.1623 / 2.1623 = 96.25 Ω and R2 = 50 × 9 / 6.3246 = 71.15 Ω.
        double k = Math.pow(10, read(attenuationInput) / 20);
        double impedance = read(impedanceInput);
        // With 0 dB, K is exactly 1, so R1 divides by zero in double arithmetic and gives infinity
        // rather than an exception.
        FrequencyFormatter shunt = new FrequencyFormatter(impedance * (k + 1) / (k - 1));
        FrequencyFormatter series = new FrequencyFormatter(impedance * (k * k - 1) / (2 * k));
        shuntValue.setText("R1 = " + shunt.getValue() + " " + shunt.getPrefix() + "Ω");
        seriesValue.setText("R2 = " + series.getValue() + " " + series.getPrefix() + "Ω");
    }
}
