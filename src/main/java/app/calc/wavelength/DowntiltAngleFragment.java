/*
 * Works out antenna downtilt geometry in one of two modes picked by a radio group: the tilt angle
 * from the two heights and a horizontal distance, or the distance from the two heights and an
 * angle. Each input is scaled by a factor chosen from its unit spinner, so all of them share one
 * unit before atan or tan is applied. The answer goes into one or two result rows, which are then
 * highlighted. Digits come either from the system keyboard or from a signed number keypad in the
 * layout, chosen by a stored preference. With the keypad, touch handling keeps the system keyboard
 * hidden and key presses edit whichever field holds focus. onCreateView must run initViews before
 * any listener fires, because every view used later is a field set there.
 */
package app.calc.wavelength;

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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welvoza.rfcalculatorpro.R;

import java.text.DecimalFormat;

import results.CoverageResult;

public class DowntiltAngleFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener
{

    /**
     * Inflated layout; every view lookup in initViews and onCheckedChanged goes through it.
     */
    private View rootView;
    /**
     * Read once in initViews; true sends input through the system keyboard and the Calc and Clear
     * buttons, false through the in-layout keypad.
     */
    private boolean useDeviceKeyboard;
    /**
     * focusedEdit is where keypad input lands; each keypad click sets it to the field that has
     * focus, and it keeps its old target when none has focus.
     */
    private EditText hTxEdit, hRxEdit,distEdit, angleEdit, focusedEdit;
    private Spinner hTxSpinner, hRxSpinner, distSpinner;
    private RadioButton angleRadio, distanceRadio;
    private TableLayout numberKeyboard;
    private Button calcButton, clearButton;
    private Context context;
    private DecimalFormat angleFormat;
    /**
     * Heights and distance hold values already multiplied by their unit factors; angleResult is in
     * degrees in both modes.
     */
    private double hTxHeight, hRxHeight, distanceResult, angleResult;
    private String degreesSymbol, enterAllFieldsMessage, calculateLabel;
    /**
     * plainDrawable is 0, and setBackgroundResource(0) removes the row background rather than
     * loading a resource.
     */
    private int  highlightDrawable, plainDrawable;
    private TableRow resultRow1, resultRow2;
    private TextView hRxLabel, hTxLabel, distLabel, angleLabel, angleValueLabel, resultName1, resultName2, resultValue1, resultValue2, resultSymbol1, resultSymbol2, calculateView, enterValuesLabel;
    /**
     * These are set only by the apply*Unit methods, which each calculation calls before parsing; a
     * spinner position with no branch leaves the previous factor, starting at 0.0.
     */
    private double hTxUnitFactor, hRxUnitFactor, distUnitFactor;

    /**
     * Computes the angle from the height difference over the distance and shows it in row 1 only,
     * with row 2 cleared.
     */
    private void calculateAngle()
    {
        try
        {
            // Factors are read from the spinners at calculation time, so a unit change takes
            // effect without retyping.
            applyHTxUnit();
            applyHRxUnit();
            applyDistUnit();

            hTxHeight = Double.parseDouble(hTxEdit.getText().toString()) * hTxUnitFactor;
            hRxHeight = Double.parseDouble(hRxEdit.getText().toString()) * hRxUnitFactor;
            distanceResult = Double.parseDouble(distEdit.getText().toString()) * distUnitFactor;
            // For example, heights 30 and 0 and distance 100 with factor 1 give atan(0.3) =
            // 16.69924 degrees; a zero distance gives ±Infinity before atan, so ±90, and 0/0 gives
            // NaN.
            angleResult = Math.toDegrees(Math.atan((hTxHeight - hRxHeight) / distanceResult));

            String angleViewOutput = angleFormat.format(angleResult);
            resultName1.setText("angle =");
            resultValue1.setText(angleViewOutput + " " + degreesSymbol);
            resultSymbol1.setText("");
            highlightRow1();
            // Row 2 only holds distance results, so it is blanked so that an old distance isn't
            // shown beside the new angle.
            resetDistanceResult();
        }
        catch(NumberFormatException e)
        {
            // parseDouble throws on empty or non-numeric text; no result row has changed by then,
            // so earlier results stay on screen.
            Toast.makeText(requireActivity().getApplicationContext(), enterAllFieldsMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Computes the horizontal distance from the height difference divided by tan(angle), and shows
     * the same distance in two forms in rows 1 and 2; the distance spinner is not read.
     */
    private void calculateDistance()
    {
        try
        {
            applyHTxUnit();
            applyHRxUnit();

            hTxHeight = Double.parseDouble(hTxEdit.getText().toString()) * hTxUnitFactor;
            hRxHeight = Double.parseDouble(hRxEdit.getText().toString()) * hRxUnitFactor;
            angleResult = Double.parseDouble(angleEdit.getText().toString());
            // For example, heights 30 and 0 with factor 1 and angle 45 give about 30; an angle of
            // 0 makes tan 0, so the quotient is ±Infinity or NaN.
            distanceResult = (hTxHeight - hRxHeight) / Math.tan(Math.toRadians(angleResult));

            // Rows 1 and 2 show the same distance in CoverageResult's metric and imperial forms.
            // The height factors give feet, and CoverageResult takes metres.
            CoverageResult distanceCalc = new CoverageResult(distanceResult * 0.3048);
            resultName1.setText("d =");
            resultValue1.setText(distanceCalc.getMetricValue());
            resultSymbol1.setText(distanceCalc.getMetricSymbol());
            highlightRow1();

            resultName2.setText("d =");
            resultValue2.setText(distanceCalc.getImperialValue());
            resultSymbol2.setText(distanceCalc.getImperialSymbol());
            highlightRow2();
        }
        catch(NumberFormatException e)
        {
            Toast.makeText(requireActivity().getApplicationContext(), enterAllFieldsMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps the distance spinner position to a factor; position 1 is 1000 times position 0, and
     * position 3 passes the value through unchanged.
     */
    private void applyDistUnit()
    {
        if(distSpinner.getSelectedItemPosition() == 0){distUnitFactor = 3.280839895013123;}
        if(distSpinner.getSelectedItemPosition() == 1){distUnitFactor = 3280.839895013123;}
        if(distSpinner.getSelectedItemPosition() == 2){distUnitFactor = 5280d;}
        if(distSpinner.getSelectedItemPosition() == 3){distUnitFactor = 1d;}

    }

    /**
     * Position 0 uses the same factor as distance position 0, and position 1 passes the value
     * through, so heights and distance end up in one unit.
     */
    private void applyHRxUnit()
    {
        if(hRxSpinner.getSelectedItemPosition() == 0){hRxUnitFactor = 3.280839895013123;}
        if(hRxSpinner.getSelectedItemPosition() == 1){hRxUnitFactor = 1d;}
    }

    /**
     * Same mapping as applyHRxUnit, applied to the transmitter height.
     */
    private void applyHTxUnit()
    {
        if(hTxSpinner.getSelectedItemPosition() == 0){hTxUnitFactor = 3.280839895013123;}
        if(hTxSpinner.getSelectedItemPosition() == 1){hTxUnitFactor = 1d;}
    }

    /**
     * Clears every input and result and restores the spinner defaults that initViews sets, leaving
     * the current mode unchanged.
     */
    private void clearFields()
    {
        resultRow1.setBackgroundResource(plainDrawable);
        resultRow2.setBackgroundResource(plainDrawable);
        resultName1.setText("");
        resultValue1.setText("");
        resultSymbol1.setText("");
        resultName2.setText("");
        resultValue2.setText("");
        resultSymbol2.setText("");
        hTxEdit.setText("");
        hRxEdit.setText("");
        distEdit.setText("");
        angleEdit.setText("");
        distSpinner.setSelection(1);
        hTxSpinner.setSelection(0);
        hRxSpinner.setSelection(0);
    }

    /**
     * Blanks row 2 and removes its highlight while leaving row 1 as it is.
     */
    private void resetDistanceResult()
    {
        resultRow2.setBackgroundResource(plainDrawable);
        resultName2.setText("");
        resultValue2.setText("");
        resultSymbol2.setText("");
    }

    private void highlightRow1()
    {
        resultRow1.setBackgroundResource(highlightDrawable);
    }

    private void highlightRow2()
    {
        resultRow2.setBackgroundResource(highlightDrawable);
    }

    /**
     * Finds every view, wires the listeners, and loads the formats and strings; it runs once per
     * created view, and the calculations rely on all of these fields being non-null.
     */
    private void initViews()
    {
        context = requireActivity();
        // If the preference was never stored, the default is true, which means the system
        // keyboard.
        useDeviceKeyboard = requireActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).getBoolean("useDeviceKeyboard", true);
        ImageView ivAntDownTiltAngle = (ImageView)rootView.findViewById(R.id.ivAntDownTiltAngle);
        ivAntDownTiltAngle.setImageResource(R.drawable.antenna_downtilt_angle);
        hTxLabel = (TextView)rootView.findViewById(R.id.tvAntDownTiltAngleHTx);
        hRxLabel = (TextView)rootView.findViewById(R.id.tvAntDownTiltAngleHRx);
        distLabel = (TextView)rootView.findViewById(R.id.tvAntDownTiltAngleDist);
        angleLabel = (TextView)rootView.findViewById(R.id.tvAntDownTiltAngleAngle);
        angleValueLabel = (TextView)rootView.findViewById(R.id.tvAntDownTiltAngleAngleValue);
        resultName1 = (TextView)rootView.findViewById(R.id.tvAntDownTiltAngleName);
        resultValue1 = (TextView)rootView.findViewById(R.id.tvAntDownTiltAngleValue);
        resultSymbol1 = (TextView)rootView.findViewById(R.id.tvAntDownTiltAngleSymbol);
        resultName2 = (TextView)rootView.findViewById(R.id.tvAntDownTiltAngleName2);
        resultValue2 = (TextView)rootView.findViewById(R.id.tvAntDownTiltAngleValue2);
        resultSymbol2 = (TextView)rootView.findViewById(R.id.tvAntDownTiltAngleSymbol2);
        calculateView = (TextView)rootView.findViewById(R.id.tvAntDownTiltAngleCalculate);
        enterValuesLabel = (TextView)rootView.findViewById(R.id.tvAntDownTiltAngleEnterValues);

        hTxEdit = (EditText)rootView.findViewById(R.id.etAntDownTiltAngleHTx);
        hRxEdit = (EditText)rootView.findViewById(R.id.etAntDownTiltAngleHRx);
        distEdit = (EditText)rootView.findViewById(R.id.etAntDownTiltAngleDist);
        angleEdit = (EditText)rootView.findViewById(R.id.etAntDownTiltAngleAngle);

        // The touch listener is attached only in keypad mode, so with the system keyboard the
        // fields behave normally.
        if(!useDeviceKeyboard)
        {
            hTxEdit.setOnTouchListener(this);
            hRxEdit.setOnTouchListener(this);
            distEdit.setOnTouchListener(this);
            angleEdit.setOnTouchListener(this);
        }

        hTxSpinner = (Spinner)rootView.findViewById(R.id.spAntDownTiltAngleHTx);
        hRxSpinner = (Spinner)rootView.findViewById(R.id.spAntDownTiltAngleHRx);
        distSpinner = (Spinner)rootView.findViewById(R.id.spAntDownTiltAngleDist);
        distSpinner.setSelection(1);
        ArrayAdapter<String> hTxAdapter = new ArrayAdapter<>(context, R.layout.spinner_text_item, getResources().getStringArray(R.array.height));
        hTxAdapter.setDropDownViewResource(R.layout.spinner_list_item);
        hTxSpinner.setAdapter(hTxAdapter);
        ArrayAdapter<String> hRxAdapter = new ArrayAdapter<>(context, R.layout.spinner_text_item, getResources().getStringArray(R.array.height));
        hRxAdapter.setDropDownViewResource(R.layout.spinner_list_item);
        hRxSpinner.setAdapter(hRxAdapter);
        ArrayAdapter<String> distAdapter = new ArrayAdapter<>(context, R.layout.spinner_text_item, getResources().getStringArray(R.array.distance));
        distAdapter.setDropDownViewResource(R.layout.spinner_list_item);
        distSpinner.setAdapter(distAdapter);
        // Distance position 1 is the default once the adapter exists; clearFields restores the
        // same one.
        distSpinner.setSelection(1);

        calcButton = (Button)rootView.findViewById(R.id.bBasicCalc);
        clearButton = (Button)rootView.findViewById(R.id.bBasicClear);

        Button nskbCalc = (Button)rootView.findViewById(R.id.bNSKBCalc);
        Button nskbClear = (Button)rootView.findViewById(R.id.bNSKBClear);
        Button nskb0 = (Button)rootView.findViewById(R.id.bNSKB0);
        Button nskb1 = (Button)rootView.findViewById(R.id.bNSKB1);
        Button nskb2 = (Button)rootView.findViewById(R.id.bNSKB2);
        Button nskb3 = (Button)rootView.findViewById(R.id.bNSKB3);
        Button nskb4 = (Button)rootView.findViewById(R.id.bNSKB4);
        Button nskb5 = (Button)rootView.findViewById(R.id.bNSKB5);
        Button nskb6 = (Button)rootView.findViewById(R.id.bNSKB6);
        Button nskb7 = (Button)rootView.findViewById(R.id.bNSKB7);
        Button nskb8 = (Button)rootView.findViewById(R.id.bNSKB8);
        Button nskb9 = (Button)rootView.findViewById(R.id.bNSKB9);
        Button nskbDot = (Button)rootView.findViewById(R.id.bNSKBDot);
        Button nskbBack = (Button)rootView.findViewById(R.id.bNSKBBack);
        Button nskbSign = (Button)rootView.findViewById(R.id.bNSKBSign);

        calcButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        nskbCalc.setOnClickListener(this);
        nskbClear.setOnClickListener(this);
        nskb0.setOnClickListener(this);
        nskb1.setOnClickListener(this);
        nskb2.setOnClickListener(this);
        nskb3.setOnClickListener(this);
        nskb4.setOnClickListener(this);
        nskb5.setOnClickListener(this);
        nskb6.setOnClickListener(this);
        nskb7.setOnClickListener(this);
        nskb8.setOnClickListener(this);
        nskb9.setOnClickListener(this);
        nskbDot.setOnClickListener(this);
        nskbBack.setOnClickListener(this);
        nskbSign.setOnClickListener(this);

        numberKeyboard = (TableLayout)rootView.findViewById(R.id.numberSignedKeyboard);
        // The keypad starts hidden whatever the preference says; only updateKeyboardVisibility,
        // run on a mode change, shows it.
        numberKeyboard.setVisibility(View.GONE);

        RadioGroup rg = (RadioGroup)rootView.findViewById(R.id.rgAntDownTiltAngle);
        rg.setOnCheckedChangeListener(this);

        angleRadio = (RadioButton)rootView.findViewById(R.id.rbAntDownTiltAngleAngle);
        distanceRadio = (RadioButton)rootView.findViewById(R.id.rbAntDownTiltAngleDistance);

        resultRow1 = (TableRow)rootView.findViewById(R.id.trAns1);
        resultRow2 = (TableRow)rootView.findViewById(R.id.trAns2);

        highlightDrawable = R.drawable.apptheme_textfield_activated_holo_dark;
        plainDrawable = 0;

        // Prints at most five decimals and drops trailing zeros, for example 16.69924 or 45.
        angleFormat = new DecimalFormat("##.#####");
        enterAllFieldsMessage = getString(R.string.enter_all_fields);
        degreesSymbol = getString(R.string.degrees_symbol);
        calculateLabel = getString(R.string.calculate);
    }

    /**
     * Shows the keypad or the Calc and Clear buttons, but never both, according to
     * useDeviceKeyboard.
     */
    private void updateKeyboardVisibility()
    {
        if(useDeviceKeyboard)
        {
            numberKeyboard.setVisibility(View.GONE);
            calcButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
        }
        if(!useDeviceKeyboard)
        {
            numberKeyboard.setVisibility(View.VISIBLE);
            calcButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * On each mode change, updates the heading, applies the keyboard choice, clears all values,
     * then shows the inputs of the chosen mode and hides the unused field, label and spinner.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        RadioButton radio = (RadioButton)rootView.findViewById(group.getCheckedRadioButtonId());
        String radioText = radio.getText().toString();
        calculateView.setText(calculateLabel + ": " + radioText);
        updateKeyboardVisibility();
        // The set of inputs differs between modes, so old values and results are cleared rather
        // than left in hidden fields.
        clearFields();

        switch(checkedId)
        {
            case R.id.rbAntDownTiltAngleAngle:
            {
                hTxLabel.setVisibility(View.VISIBLE);
                hRxLabel.setVisibility(View.VISIBLE);
                distLabel.setVisibility(View.VISIBLE);
                angleLabel.setVisibility(View.GONE);
                angleValueLabel.setVisibility(View.GONE);
                enterValuesLabel.setVisibility(View.VISIBLE);
                hTxEdit.setVisibility(View.VISIBLE);
                hRxEdit.setVisibility(View.VISIBLE);
                distEdit.setVisibility(View.VISIBLE);
                angleEdit.setVisibility(View.GONE);
                hTxSpinner.setVisibility(View.VISIBLE);
                hRxSpinner.setVisibility(View.VISIBLE);
                distSpinner.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.rbAntDownTiltAngleDistance:
            {
                hTxLabel.setVisibility(View.VISIBLE);
                hRxLabel.setVisibility(View.VISIBLE);
                distLabel.setVisibility(View.GONE);
                angleLabel.setVisibility(View.VISIBLE);
                angleValueLabel.setVisibility(View.VISIBLE);
                enterValuesLabel.setVisibility(View.VISIBLE);
                hTxEdit.setVisibility(View.VISIBLE);
                hRxEdit.setVisibility(View.VISIBLE);
                distEdit.setVisibility(View.GONE);
                angleEdit.setVisibility(View.VISIBLE);
                hTxSpinner.setVisibility(View.VISIBLE);
                hRxSpinner.setVisibility(View.VISIBLE);
                distSpinner.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Handles both input paths; with the system keyboard only the Calc and Clear buttons do
     * anything, and with the keypad every button edits the focused field or runs an action.
     */
    @Override
    public void onClick(View v)
    {
        if(useDeviceKeyboard)
        {
            switch(v.getId())
            {
                case R.id.bBasicCalc:
                {
                    // Exactly one radio is checked at a time, so at most one calculation runs;
                    // with none checked, Calc does nothing.
                    if(angleRadio.isChecked())
                    {
                        calculateAngle();
                    }
                    if(distanceRadio.isChecked())
                    {
                        calculateDistance();
                    }
                    break;
                }
                case R.id.bBasicClear:
                {
                    clearFields();
                    break;
                }
            }
        }

        if(!useDeviceKeyboard)
        {
            try
            {
                Button button = (Button)v;
                String buttonText = button.getText().toString();

                // Later checks win, but only one field can hold focus at a time, so at most one of
                // these branches matches.
                if(hTxEdit.hasFocus())
                {
                    focusedEdit = hTxEdit;
                }
                if(hRxEdit.hasFocus())
                {
                    focusedEdit = hRxEdit;
                }
                if(distEdit.hasFocus())
                {
                    focusedEdit = distEdit;
                }
                if(angleEdit.hasFocus())
                {
                    focusedEdit = angleEdit;
                }

                Editable editable = focusedEdit.getText();
                final String PERMITTED = "0123456789.";

                // Digit and dot keys append; action keys have other labels and go through the
                // switch below.
                if(PERMITTED.contains(buttonText))
                {
                    // A second dot is ignored when the text already contains one, so at most one
                    // decimal point can be typed from the keypad.
                    if(buttonText.equals(".") && editable.toString().contains("."))
                    {
                        //only one decimal
                    }
                    else
                    {
                        if(PERMITTED.contains(buttonText))
                        {
                            // append always adds at the end, whatever the cursor position; onTouch
                            // moves the cursor to the end so this matches what the user sees.
                            focusedEdit.append(buttonText);
                        }
                    }
                }

                // Digit and dot buttons match no case here, so they have no further effect.
                switch(v.getId())
                {
                    case R.id.bNSKBBack:
                    {
                        // Deletes the character just before the cursor; at position 0, or with no
                        // selection, nothing is removed.
                        int selectionStart = focusedEdit.getSelectionStart();
                        if(editable != null && selectionStart > 0)
                        {
                            editable.delete(selectionStart - 1, selectionStart);
                        }
                        break;
                    }
                    case R.id.bNSKBCalc:
                    {
                        if(angleRadio.isChecked())
                        {
                            calculateAngle();
                        }
                        if(distanceRadio.isChecked())
                        {
                            calculateDistance();
                        }
                        break;
                    }
                    case R.id.bNSKBClear:
                    {
                        clearFields();
                        break;
                    }
                    // Toggles a leading minus on the focused text, for example 12 becomes -12 and
                    // then 12 again; empty text and exactly 0 stay as they are.
                    case R.id.bNSKBSign:
                    {
                        String editTextContent = focusedEdit.getText().toString();
                        int size = editTextContent.length();
                        if(size > 0)
                        {
                            try
                            {
                                if(!editTextContent.equals("0"))
                                {
                                    if(editTextContent.charAt(0) == '-')
                                    {
                                        focusedEdit.setText(editTextContent.subSequence(1, size));
                                    }
                                    else
                                    {
                                        focusedEdit.setText("-" + editTextContent);
                                    }

                                    // Setting the text puts the cursor at the start, so it is
                                    // moved back to the end so that later appends and backspaces
                                    // work at the end.
                                    focusedEdit.setSelection(focusedEdit.length());
                                }
                            }
                            catch(IndexOutOfBoundsException ignored){}
                        }
                        break;
                    }
                }
            }
            catch(Exception e)
            {
                // This is reached when no field has ever had focus, because the null focusedEdit
                // throws, and the toast asks the user to pick a field.
                String message = getString(R.string.select_known_value);
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs on every touch event on an input field in keypad mode, so that tapping focuses the
     * field and places the cursor at its end without bringing up the system keyboard.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // The event is consumed here, so click handling is triggered by hand.
        v.performClick();

        switch(v.getId())
        {
            case R.id.etAntDownTiltAngleHTx:
            {
                int type = hTxEdit.getInputType();
                // TYPE_NULL stops the system keyboard from opening while the field handles the
                // touch; the original input type is then restored.
                hTxEdit.setInputType(InputType.TYPE_NULL);
                hTxEdit.onTouchEvent(event);
                hTxEdit.setInputType(type);
                hTxEdit.requestFocus();
                hTxEdit.setSelection(hTxEdit.getText().length());
                break;
            }
            case R.id.etAntDownTiltAngleHRx:
            {
                int type = hRxEdit.getInputType();
                hRxEdit.setInputType(InputType.TYPE_NULL);
                hRxEdit.onTouchEvent(event);
                hRxEdit.setInputType(type);
                hRxEdit.requestFocus();
                hRxEdit.setSelection(hRxEdit.getText().length());
                break;
            }
            case R.id.etAntDownTiltAngleDist:
            {
                int type = distEdit.getInputType();
                distEdit.setInputType(InputType.TYPE_NULL);
                distEdit.onTouchEvent(event);
                distEdit.setInputType(type);
                distEdit.requestFocus();
                distEdit.setSelection(distEdit.getText().length());
                break;
            }
            case R.id.etAntDownTiltAngleAngle:
            {
                int type = angleEdit.getInputType();
                angleEdit.setInputType(InputType.TYPE_NULL);
                angleEdit.onTouchEvent(event);
                angleEdit.setInputType(type);
                angleEdit.requestFocus();
                angleEdit.setSelection(angleEdit.getText().length());
                break;
            }
        }
        // Returning true stops the default EditText touch handling from running again and opening
        // the keyboard.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view; rootView
        // must be set before initViews runs.
        rootView = inflater.inflate(R.layout.antenna_downtilt_angle, container, false);
        initViews();
        return rootView;
    }
}
