/*
 * Finds the combined radio horizon of two antennas from their heights, and shows the distance in
 * both kilometres and miles.
 */
package tools;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvoza.rfcalculatorpro.R;

import app.conversion.FrequencyFormatter;

/**
 * Radio horizon over a 4/3 earth: d = 4.12·(√h1 + √h2) km, heights in metres.
 */
public class RfBaseSecondFragment extends ToolFragment {
    private EditText height1Input, height2Input;
    private Spinner height1Spinner, height2Spinner;
    private TextView answerKm, answerMiles;

    @Override
    protected int getLayoutId() {
        return R.layout.radio_horizon;
    }

    @Override
    protected void initViews() {
        height1Input = find(R.id.etRadioHorizonHeight1);
        height2Input = find(R.id.etRadioHorizonHeight2);
        height1Spinner = initSpinner(R.id.spRadioHorizonHeight1, R.array.height, 0);
        height2Spinner = initSpinner(R.id.spRadioHorizonHeight2, R.array.height, 0);
        answerKm = find(R.id.tvRadioHorizonAnsKm);
        answerMiles = find(R.id.tvRadioHorizonAnsMiles);
        setFields(new EditText[] {height1Input, height2Input}, new TextView[] {answerKm, answerMiles},
                R.id.answerRow);
    }

    @Override
    protected void calculate() {
        // Each height is put into metres first, because the 4.12 factor takes metres and gives
        // kilometres.
        double h1 = read(height1Input) * metres(height1Spinner);
        double h2 = read(height2Input) * metres(height2Spinner);
        // Example: 100 m and 0 m give 4.12 × 10 = 41.2 km, which the miles line shows as 41.2 /
        // 1.609344 = 25.6 mi. Math.sqrt returns NaN for a negative height instead of throwing, so
        // no toast appears.
        double km = 4.12 * (Math.sqrt(h1) + Math.sqrt(h2));
        answerKm.setText(FrequencyFormatter.format(km) + " km");
        answerMiles.setText(FrequencyFormatter.format(km / 1.609344) + " mi");
    }
}
