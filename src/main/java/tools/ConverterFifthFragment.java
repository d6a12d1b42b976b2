/*
 * Turns one decibel entry into a power ratio and a voltage ratio; calculate fills both views when
 * ToolFragment runs it from a Calculate key.
 */
package tools;

import android.widget.EditText;
import android.widget.TextView;

import com.welvoza.rfcalculatorpro.R;

import app.conversion.FrequencyFormatter;

/**
 * Decibels to ratios: power ratio 10^(dB/10) and voltage ratio 10^(dB/20).
 */
public class ConverterFifthFragment extends ToolFragment {

    private EditText decibelInput;
    private TextView powerRatioView;
    private TextView voltageRatioView;

    @Override
    protected int getLayoutId() {
        return R.layout.converter_decibel_ratio;
    }

    @Override
    protected void initViews() {
        decibelInput = find(R.id.etConvDbRatioDb);
        powerRatioView = find(R.id.tvConvDbRatioPower);
        voltageRatioView = find(R.id.tvConvDbRatioVoltage);
        setFields(new EditText[]{decibelInput}, new TextView[]{powerRatioView, voltageRatioView},
                R.id.trAnsConvDbRatio);
    }

    @Override
    protected void calculate() {
        // read throws on empty or non-numeric text, so neither answer changes and ToolFragment
        // shows its toast. Example: 3 dB gives 10^0.3 = 1.995 for power and 10^0.15 = 1.413 for
        // voltage.
        double decibels = read(decibelInput);
        powerRatioView.setText(FrequencyFormatter.format(Math.pow(10, decibels / 10)));
        voltageRatioView.setText(FrequencyFormatter.format(Math.pow(10, decibels / 20)));
    }
}
