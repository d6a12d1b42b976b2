/*
 * Base of the single-formula tool screens. onCreateView inflates the subclass layout and lets
 * initViews find its views and register inputs, answers and spinners. It then wires the shared
 * keys and uses a stored setting to choose between the device keyboard and the on-screen keypad.
 * Calculate runs the subclass formula inside a catch that turns any runtime failure into a toast,
 * and Clear restores every input, answer and spinner. The click and touch handlers read the fields
 * that setFields and initSpinner fill.
 */
package tools;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import com.welvoza.rfcalculatorpro.R;

import app.conversion.units.UnitSpinnerReader;

/**
 * What the small calculator tools share: the Calculate and Clear buttons, the on-screen keypad
 * used when the "useDeviceKeyboard" setting is off, the toast on empty or bad input, and the
 * highlighted answer row. A tool supplies its layout, its inputs and its formula.
 */
public abstract class ToolFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /** Speed of light in m/s. */
    protected static final double SPEED_OF_LIGHT = 299792458;

    /**
     * Every tool layout must contain all of these ids, because onCreateView attaches the click
     * listener to each one without a null check.
     */
    private static final int[] KEYS = {R.id.bBasicCalc, R.id.bBasicClear, R.id.bNSKBCalc, R.id.bNSKBClear,
            R.id.bNSKB0, R.id.bNSKB1, R.id.bNSKB2, R.id.bNSKB3, R.id.bNSKB4, R.id.bNSKB5, R.id.bNSKB6,
            R.id.bNSKB7, R.id.bNSKB8, R.id.bNSKB9, R.id.bNSKBDot, R.id.bNSKBBack, R.id.bNSKBSign};

    private View rootView;
    private EditText[] inputs;
    /**
     * initSpinner adds to spinners and spinnerDefaults together, so index i of one matches index i
     * of the other when clearFields resets them.
     */
    private final List<Spinner> spinners = new ArrayList<Spinner>();
    private final List<Integer> spinnerDefaults = new ArrayList<Integer>();
    private TextView[] answers;
    private View answerRow;
    /**
     * The last input that had focus when a keypad key was pressed. It stays set when no input has
     * focus at a later press.
     */
    private EditText focusedView;

    protected abstract int getLayoutId();

    /** Looks up the tool's views and sets its spinners with {@link #initSpinner}. */
    protected abstract void initViews();

    /** Reads the inputs and shows the answer; a bad or missing entry throws. */
    protected abstract void calculate();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated before initViews, because find and setFields look up views
        // in rootView.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        boolean deviceKb = requireActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                .getBoolean("useDeviceKeyboard", true);
        for (int id : KEYS) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        rootView.findViewById(R.id.numberSignedKeyboard).setVisibility(deviceKb ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.bBasicCalc).setVisibility(deviceKb ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.bBasicClear).setVisibility(deviceKb ? View.VISIBLE : View.GONE);
        // Only in keypad mode do the inputs get the touch handler. initViews must already have
        // called setFields, or this loop fails on a null array.
        if (!deviceKb) {
            for (EditText input : inputs) {
                input.setOnTouchListener(this);
            }
        }
        return rootView;
    }

    /** Names the tool's inputs, its answer views and the row that is highlighted after a result. */
    protected void setFields(EditText[] inputs, TextView[] answers, int answerRowId) {
        this.inputs = inputs;
        this.answers = answers;
        this.answerRow = rootView.findViewById(answerRowId);
    }

    protected <T extends View> T find(int id) {
        return rootView.findViewById(id);
    }

    protected Spinner initSpinner(int id, int arrayId, int selection) {
        Spinner spinner = find(id);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(requireActivity(),
                R.layout.spinner_text_item, getResources().getStringArray(arrayId));
        adapter.setDropDownViewResource(R.layout.spinner_list_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selection);
        spinners.add(spinner);
        spinnerDefaults.add(selection);
        return spinner;
    }

    protected static double read(EditText input) {
        // Empty or non-numeric text makes parseDouble throw NumberFormatException, which
        // runCalculation turns into a toast.
        return Double.parseDouble(input.getText().toString());
    }

    /** The factor of the unit selected in the spinner, from its SI prefix. */
    protected static double unit(Spinner spinner) {
        return new UnitSpinnerReader(spinner).getMultiplier();
    }

    /** The factor to metres of the length unit selected in a height or distance spinner. */
    protected static double metres(Spinner spinner) {
        // Matching uses the displayed label: km, mi and ft are converted, and any other label
        // yields a factor of 1.
        String unit = spinner.getSelectedItem().toString();
        if (unit.equals("km")) {
            return 1e3;
        }
        if (unit.equals("mi")) {
            return 1609.344;
        }
        return unit.equals("ft") ? 0.3048 : 1;
    }

    /** The entry as a linear gain, where the ant_gain spinner says whether it is linear or in dBi. */
    protected static double linearGain(EditText input, Spinner spinner) {
        double gain = read(input);
        // Position 0 means linear; any other position is read as dB, so 3 dBi becomes 10^0.3 =
        // 1.995.
        return spinner.getSelectedItemPosition() == 0 ? gain : Math.pow(10, gain / 10);
    }

    private void highlightResult() {
        answerRow.setBackgroundResource(R.drawable.apptheme_textfield_activated_holo_dark);
    }

    private void runCalculation() {
        // The answer row is highlighted only when calculate finishes. Any RuntimeException from
        // reading or from the formula shows the enter_all_fields toast instead.
        try {
            calculate();
            highlightResult();
        } catch (RuntimeException e) {
            Toast.makeText(requireActivity(), getString(R.string.enter_all_fields), Toast.LENGTH_LONG).show();
        }
    }

    private void clearFields() {
        for (EditText input : inputs) {
            input.setText("");
        }
        for (TextView answer : answers) {
            answer.setText("");
        }
        for (int i = 0; i < spinners.size(); i++) {
            spinners.get(i).setSelection(spinnerDefaults.get(i));
        }
        // Resource id 0 removes the background that highlightResult set.
        answerRow.setBackgroundResource(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bBasicCalc || id == R.id.bNSKBCalc) {
            runCalculation();
            return;
        }
        if (id == R.id.bBasicClear || id == R.id.bNSKBClear) {
            clearFields();
            return;
        }
        // The focused input is looked up on every key press, so the keypad types into whichever
        // field was touched last.
        for (EditText input : inputs) {
            if (input.hasFocus()) {
                focusedView = input;
            }
        }
        if (focusedView == null) {
            Toast.makeText(requireActivity(), getString(R.string.select_known_value), Toast.LENGTH_LONG).show();
            return;
        }
        Editable text = focusedView.getText();
        // Calculate and Clear have already returned, so every key left here is cast to Button, and
        // its label is the character to add.
        String key = ((Button) v).getText().toString();
        if (id == R.id.bNSKBBack) {
            // Backspace removes the character before the cursor and does nothing at the start of
            // the text.
            int cursor = focusedView.getSelectionStart();
            if (cursor > 0) {
                text.delete(cursor - 1, cursor);
            }
        } else if (id == R.id.bNSKBSign) {
            // The sign key toggles a leading minus. It adds none to empty text or to a lone 0.
            if (text.length() > 0 && text.charAt(0) == '-') {
                text.delete(0, 1);
            } else if (text.length() > 0 && !text.toString().equals("0")) {
                text.insert(0, "-");
            }
        } else if (key.equals(".") && text.toString().contains(".")) {
            Toast.makeText(requireActivity(), "'.'", Toast.LENGTH_SHORT).show();
        } else {
            // Digits and the first point always go at the end of the text, whatever the cursor
            // position.
            focusedView.append(key);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The keypad replaces the device keyboard, so the field takes the touch with no input type.
        v.performClick();
        EditText input = (EditText) v;
        int inputType = input.getInputType();
        input.setInputType(InputType.TYPE_NULL);
        input.onTouchEvent(event);
        // Restoring the saved type right after the touch keeps the field's own input type for
        // later touches.
        input.setInputType(inputType);
        input.requestFocus();
        // The cursor moves to the end so backspace removes the last character; returning true
        // consumes the event.
        input.setSelection(input.getText().length());
        return true;
    }
}
