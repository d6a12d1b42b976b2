/*
 * Computes the polarisation mismatch loss from one angle whose unit comes from a spinner, and
 * writes "L = … dB" into the single answer view.
 */
package tools;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvoza.rfcalculatorpro.R;

import app.conversion.FrequencyFormatter;

/**
 * Polarisation mismatch loss between two linear polarisations at angle θ: L = −20·log10|cos θ|.
 */
public class LossesFifthFragment extends ToolFragment {
    private EditText angleInput;
    private Spinner angleSpinner;
    private TextView answerValue;

    @Override
    protected int getLayoutId() {
        return R.layout.polarisation_loss;
    }

    @Override
    protected void initViews() {
        angleInput = find(R.id.etPolAngle);
        angleSpinner = initSpinner(R.id.spPolAngle, R.array.angle, 0);
        answerValue = find(R.id.tvPolAnsValue);
        setFields(new EditText[]{angleInput}, new TextView[]{answerValue}, R.id.trAnsPol);
    }

    @Override
    protected void calculate() {
        double angle = read(angleInput);
        // Spinner position 0 treats the entry as degrees and converts it; any other position
        // passes the value to Math.cos as radians.
        if (angleSpinner.getSelectedItemPosition() == 0) {
            angle = Math.toRadians(angle);
        }
        // Example: 60° gives cos = 0.5 and −20·log10(0.5) = 6.0206 dB, while 0° gives cos = 1 and
        // no loss.
        double loss = -20 * Math.log10(Math.abs(Math.cos(angle)));
        answerValue.setText("L = " + FrequencyFormatter.format(loss) + " dB");
    }
}
