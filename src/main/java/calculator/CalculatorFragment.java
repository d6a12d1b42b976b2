/*
 * Keeps a running total in accumulator and applies each operator only when the next operator or
 * equals arrives, so evaluation runs strictly left to right. onClick routes digits and the dot to
 * enter, the four operations to operator, and the arithmetic to apply. The display text is both
 * the shown entry and the source of the second operand. The newEntry and error flags decide
 * whether the next key extends, replaces or resets that text.
 */
package calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvoza.rfcalculatorpro.R;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * A pocket calculator: each operator first applies the pending one, so 2 + 3 × 4 = gives 20.
 * A division by zero shows an error, and the next key starts afresh.
 */
public class CalculatorFragment extends Fragment implements View.OnClickListener {

    /**
     * Indexed by digit value, so onClick sends the loop index as the digit typed.
     */
    private static final int[] DIGITS = {R.id.bCalc0, R.id.bCalc1, R.id.bCalc2, R.id.bCalc3, R.id.bCalc4,
            R.id.bCalc5, R.id.bCalc6, R.id.bCalc7, R.id.bCalc8, R.id.bCalc9};
    private static final int[] KEYS = {R.id.bCalcDot, R.id.bCalcAdd, R.id.bCalcSubtract, R.id.bCalcMultiply,
            R.id.bCalcDivide, R.id.bCalcEquals, R.id.bCalcClear};

    private TextView display;
    /**
     * Left operand of the pending operator, and the last result once one is applied.
     */
    private double accumulator;
    /** The operator waiting for its second operand, 0 when none. */
    private char pendingOperator;
    /** True when the next digit starts a new entry. */
    private boolean newEntry = true;
    /**
     * Set when a result is NaN or infinite. While it holds, operators and equals are ignored, so
     * the error text on the display is never parsed as a number.
     */
    private boolean error;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pocket_calculator, container, false);
        display = (TextView) rootView.findViewById(R.id.tvCalculatorDisplay);
        for (int id : DIGITS) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        for (int id : KEYS) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        for (int digit = 0; digit < DIGITS.length; digit++) {
            if (id == DIGITS[digit]) {
                enter(String.valueOf(digit));
                return;
            }
        }
        if (id == R.id.bCalcDot) {
            enter(".");
        } else if (id == R.id.bCalcAdd) {
            operator('+');
        } else if (id == R.id.bCalcSubtract) {
            operator('-');
        } else if (id == R.id.bCalcMultiply) {
            operator('×');
        } else if (id == R.id.bCalcDivide) {
            operator('÷');
        } else if (id == R.id.bCalcEquals) {
            // Equals does nothing without a pending operator. Afterwards pendingOperator is 0, so
            // the next operator takes the shown result as its left operand.
            if (!error && pendingOperator != 0) {
                apply();
                pendingOperator = 0;
                newEntry = true;
            }
        } else if (id == R.id.bCalcClear) {
            clear();
        }
    }

    private void enter(String key) {
        if (error) {
            clear();
        }
        String text = display.getText().toString();
        // A new entry replaces the old text by 0, so a dot typed first gives "0." and a digit
        // replaces the 0.
        if (newEntry) {
            text = "0";
            newEntry = false;
        }
        if (key.equals(".")) {
            // A second dot in the same entry is dropped.
            if (!text.contains(".")) {
                text = text + ".";
            }
        } else {
            text = text.equals("0") ? key : text + key;
        }
        display.setText(text);
    }

    private void operator(char operator) {
        if (error) {
            return;
        }
        // A new entry after a pending operator completes it first; an operator right after
        // another only replaces it.
        if (pendingOperator != 0 && !newEntry) {
            // 2 + 3 × chains here: accumulator 2 plus entry 3 gives 5, which is shown, and ×
            // becomes pending.
            apply();
        } else if (pendingOperator == 0) {
            // First operator after a clear or an equals: the shown entry becomes the left operand.
            accumulator = current();
        }
        // Skipped after a failed apply, which leaves the error display for the next key to clear.
        if (!error) {
            pendingOperator = operator;
            newEntry = true;
        }
    }

    /** Applies the pending operator to the accumulator and the shown entry, and shows the result. */
    private void apply() {
        double operand = current();
        double result;
        switch (pendingOperator) {
            case '+':
                result = accumulator + operand;
                break;
            case '-':
                result = accumulator - operand;
                break;
            case '×':
                result = accumulator * operand;
                break;
            // Covers ÷. A zero divisor yields NaN, so it falls into the error path below.
            default:
                result = operand == 0 ? Double.NaN : accumulator / operand;
                break;
        }
        if (Double.isNaN(result) || Double.isInfinite(result)) {
            error = true;
            display.setText(R.string.calculator_error);
            return;
        }
        // Only a finite result replaces the accumulator.
        accumulator = result;
        display.setText(format(result));
    }

    private double current() {
        // Parses whatever the display shows, so "0." reads as 0.0. The callers keep error text
        // from reaching it.
        return Double.parseDouble(display.getText().toString());
    }

    private void clear() {
        accumulator = 0;
        pendingOperator = 0;
        newEntry = true;
        error = false;
        display.setText("0");
    }

    /** Twelve significant digits, without trailing zeros. */
    static String format(double value) {
        // The exact double is rounded to 12 digits, which hides binary noise: 0.1 + 0.2 =
        // 0.30000000000000004 shows as 0.3.
        BigDecimal rounded = new BigDecimal(value).round(new MathContext(12)).stripTrailingZeros();
        // Below 1e12 plain digits are kept, so 1000 prints as 1000, not 1E+3. Larger magnitudes
        // print in scientific form, such as 1.5E+12.
        return rounded.abs().compareTo(new BigDecimal("1e12")) < 0 ? rounded.toPlainString() : rounded.toString();
    }
}
