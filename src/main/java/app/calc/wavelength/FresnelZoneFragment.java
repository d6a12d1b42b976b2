/*
 * Computes four radio-link figures and shows each in a metric row and an imperial row, together
 * with the point along the path where it applies. The four figures are the first Fresnel zone
 * radius at an obstacle, the zone radius at the link midpoint, 60% of that midpoint radius, and
 * the earth bulge at mid-path. onCreateView inflates the layout, then initViews binds the views,
 * fills the unit spinners and reads the keyboard preference. Picking a result type in the radio
 * group changes which inputs are visible and resets them. A calculate button then runs the method
 * for the checked type: it sets the shared scale fields from the spinners, parses the inputs,
 * writes the result views and highlights them. When the device-keyboard preference is off, an
 * on-screen keypad edits whichever input has focus, and touches on the inputs are intercepted.
 */
package app.calc.wavelength;

import android.content.Context;
import android.content.SharedPreferences;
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

import app.conversion.units.UnitSpinnerReader;

import java.text.DecimalFormat;

/**
 * One instance listens to the radio group, every button and the three inputs' touches, so each
 * callback branches on the view id it receives.
 */
public class FresnelZoneFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener, View.OnTouchListener {

	
	/**
	 * Raw numbers parsed from the inputs, still in the units picked on the spinners; each
	 * calculation overwrites them.
	 */
	private Double frequencyValue;
	private Double linkDistanceValue;
	/**
	 * Position in metres where the shown result applies: the obstacle distance for the first-zone
	 * result, otherwise half the link distance.
	 */
	private Double distanceResult;
	/**
	 * Metres per link-distance unit; only applyLinkUnits sets it, and only the earth-curve
	 * calculation reads it.
	 */
	private Double linkMeters;

	/**
	 * Per-spinner multipliers filled by the apply methods. What linkScale means depends on the
	 * setter that ran last: applyAllUnitFactors and applyLinkUnitFactor give metres,
	 * applyLinkUnits gives kilometres.
	 */
	private Double obstScale;
	private Double linkScale;
	private Double frequencyScale;	
	
	/**
	 * Speed of light in metres per second. It fits in an int, and each product it enters also has
	 * a Double operand, so the arithmetic is done in double and cannot overflow an int.
	 */
	private Integer speedOfLight = 299792458;	

	/**
	 * Formatted pieces of the current result; they are rebuilt on every calculation and only read
	 * inside the method that builds them.
	 */
	private String metricValue;
	private String distanceMetric;
	private String distanceImperial;
	private String heightImperial;
	
	/**
	 * Localized texts loaded once in initViews; the calculation methods and onCheckedChanged reuse
	 * them.
	 */
	private String msgEnterValue;
	private String msgEnterAll;	
	private String labelCalculate;
	private String distanceUnit;
	private String distanceUnitImperial;
	private String msgEnterValueColumn;
	private String msgEnterValues;
	private String metricLabel;
	private String metricSummary;
	private String metricAtText;
	private String impLabel;
	private String impSummary;
	private String impAtText;
	
	/**
	 * Formatter for every displayed number; initViews creates it before any calculation can run.
	 */
	private DecimalFormat decimalFormat;
	private View rootView;

	private TextView impNameView, metricNameView, metricSymbolView, impSymbolView, impValueView, metricValueView;
	private TextView calculateLabelView, frequencyLabelView, linkDistLabelView, obstDistLabelView, enterValuesLabel;
	/**
	 * The input the on-screen keypad writes into. It stays null until onClick finds an input
	 * holding focus, and it keeps its last value when none does.
	 */
	private EditText frequencyInput, linkInput, obstInput, focusedInput;
	private Spinner frequencySpinner, linkUnitSpinner, obstUnitSpinner;
	private RadioButton fresnelZoneRadio, maxRadiusRadio, sixtyPercentRadio, earthCurveRadio;
	private Button calcButton, clearButton;
	/**
	 * Read once from shared preferences in initViews, so a changed setting applies only after the
	 * view is created again.
	 */
	private boolean useDeviceKeyboard;
	private TableLayout signedKeyboard;
	private Context context;
	/**
	 * Created again on each calculation so the multiplier reflects the frequency spinner's current
	 * selection.
	 */
	private UnitSpinnerReader frequencyConverter;

	private TableRow metricRow, impRow;
	/**
	 * Drawable id used to highlight the two result rows; plainBackground is 0, which
	 * setBackgroundResource treats as "no background".
	 */
	private int highlightDrawable, plainBackground;
	
	/**
	 * Radius of the first Fresnel zone at an obstacle d1 metres along a link of D metres:
	 * sqrt(c·d1·(D−d1)/(D·f)), which equals sqrt(λ·d1·d2/D) with λ = c/f.
	 */
	private void calculateFirstZone() {
		
		// This must run before the formula because it sets both linkScale and obstScale to metres;
		// if it were skipped, the kilometre factor left by applyLinkUnits would be used.
		applyAllUnitFactors();
				
		try {

			frequencyConverter = new UnitSpinnerReader(frequencySpinner);
			// Multiplier for the selected frequency unit. With c in m/s and the distances in
			// metres, the radius comes out in metres only when this brings the frequency to hertz.
			frequencyScale = frequencyConverter.getMultiplier();

			// An empty or non-numeric field makes parseDouble throw NumberFormatException, which
			// the catch below turns into the "enter all fields" toast.
			frequencyValue = Double.parseDouble(frequencyInput.getText()
					.toString());
			linkDistanceValue = Double.parseDouble(linkInput.getText()
					.toString());
			Double obstacle = Double.parseDouble(obstInput.getText().toString());

			int speedOfLightValue = speedOfLight;
			// Worked example: D = 1000 m, d1 = 500 m, f = 2.4e9 Hz gives F1 = 299792458·500·500
			// and F2 = 1000·2.4e9. Then F1/F2 ≈ 31.23, so the radius is ≈ 5.59 m.
			double F1 = speedOfLightValue * (obstacle * obstScale)
					* ((linkDistanceValue * linkScale) - (obstacle * obstScale));
			double F2 = (linkDistanceValue * linkScale)
					* (frequencyValue * frequencyScale);

			// If the obstacle is farther than the link, F1 is negative and Math.sqrt returns NaN;
			// a zero link or frequency makes F2 zero and the division non-finite.
			Double firstZone = Math.sqrt(F1 / F2);

			// The "@" position for this mode is the obstacle distance in metres.
			distanceResult = (obstacle * obstScale);

			// Only values strictly above 1000 m switch to km and miles; 1000 m itself stays in m
			// and ft. For example, 1500 m shows as "1.5 km" and "0.93 mi." (0.621371 mi per km).
			if (distanceResult > Math.pow(10, 3)) {
				distanceMetric = decimalFormat.format(distanceResult
						/ Math.pow(10, 3));
				distanceUnit = "km";

				distanceImperial = decimalFormat.format(0.621371192237334
						* distanceResult / Math.pow(10, 3));
				distanceUnitImperial = "mi.";

			} else {
				distanceMetric = decimalFormat.format(distanceResult);
				distanceUnit = "m";

				distanceImperial = decimalFormat.format(3.280839895013123
						* distanceResult);
				distanceUnitImperial = "ft";
			}

			// The unit of the result is chosen separately from the unit of its position. From the
			// 5.59 m example the rows read "5.59 m @ 500 m" and "18.33 ft @ 1640.42 ft".
			if (firstZone > Math.pow(10, 3)) {

				metricValue = decimalFormat.format(firstZone
						/ Math.pow(10, 3));
				metricLabel = "F1 = ";
				metricNameView.setText(metricLabel);
				metricSummary = metricValue + " km";
				metricValueView.setText(metricSummary);
				metricAtText = " @ " + distanceMetric + " " + distanceUnit;
				metricSymbolView.setText(metricAtText);

				heightImperial = decimalFormat.format(0.621371192237334
						* firstZone
						/ Math.pow(10, 3));
				impLabel = "F1 = ";
				impNameView.setText(impLabel);
				impSummary = heightImperial + " mi.";
				impValueView.setText(impSummary);
				impAtText = " @ " + distanceImperial + " " + distanceUnitImperial;
				impSymbolView.setText(impAtText);
				
			} else {

				metricValue = decimalFormat.format(firstZone);
				metricLabel = "F1 = ";
				metricNameView.setText(metricLabel);
				metricSummary = metricValue + " m";
				metricValueView.setText(metricSummary);
				metricAtText = " @ " + distanceMetric + " " + distanceUnit;
				metricSymbolView.setText(metricAtText);

				heightImperial = decimalFormat.format(3.280839895013123
						* firstZone);
				impLabel = "F1 = ";
				impNameView.setText(impLabel);
				impSummary = heightImperial + " ft";
				impValueView.setText(impSummary);
				impAtText = " @ " + distanceImperial + " " + distanceUnitImperial;
				impSymbolView.setText(impAtText);
				
			}
			// Highlighting happens only after every view has been written; on a parse failure the
			// rows keep their earlier state.
			highlightResults();
			
		} catch (NumberFormatException e) {
			
			// getActivity() is non-null here because this runs from a click while the view is
			// attached.
			Toast.makeText(getActivity().getApplicationContext(), msgEnterAll,
					Toast.LENGTH_LONG).show();

		}
	}
	
	/**
	 * Largest first-zone radius, which occurs at the midpoint d1 = d2 = D/2: sqrt(λ·(D/2)·(D/2)/D)
	 * simplifies to sqrt(c·D/(4f)).
	 */
	private void calculateMaxRadius() {
		
		// Only the link factor is needed here; obstScale and the obstacle input, which this mode
		// hides, are not read.
		applyLinkUnitFactor();
		
		try {

			frequencyConverter = new UnitSpinnerReader(frequencySpinner);
			frequencyScale = frequencyConverter.getMultiplier();
			
			frequencyValue = Double.parseDouble(frequencyInput.getText()
					.toString()) ;
			linkDistanceValue = Double.parseDouble(linkInput.getText()
					.toString());

			int speedOfLightValue = speedOfLight;
			// Example: D = 1000 m at 2.4e9 Hz gives 299792458·1000 / (4·2.4e9) ≈ 31.23, so the
			// radius is ≈ 5.59 m, the same as the first-zone example with the obstacle at
			// mid-path.
			double F1 = speedOfLightValue * (linkDistanceValue * linkScale);
			double F2 = 4 * (frequencyValue * frequencyScale);

			Double firstZone = Math.sqrt(F1 / F2);

			// The radius applies at half the link, so the example above shows "@ 500 m".
			distanceResult = (linkDistanceValue * linkScale) / 2;

			if (distanceResult > Math.pow(10, 3)) {
				distanceMetric = decimalFormat.format(distanceResult
						/ Math.pow(10, 3));
				distanceUnit = "km";
				
				distanceImperial = decimalFormat.format(0.621371192237334 *
						distanceResult / Math.pow(10, 3));
				distanceUnitImperial = "mi.";

			} else {
				distanceMetric = decimalFormat.format(distanceResult);
				distanceUnit = "m";
				
				distanceImperial = decimalFormat.format(3.280839895013123
						* distanceResult);
				distanceUnitImperial = "ft";
			}

			if (firstZone > Math.pow(10, 3)) {
				
				metricValue = decimalFormat.format(firstZone
						/ Math.pow(10, 3));
				metricLabel = "r = ";
				metricNameView.setText(metricLabel);
				metricSummary = metricValue + " km";
				metricValueView.setText(metricSummary);
				metricAtText = " @ " + distanceMetric + " " + distanceUnit;
				metricSymbolView.setText(metricAtText);
				
				heightImperial = decimalFormat.format(0.621371192237334
						* firstZone
						/ Math.pow(10, 3));				
				impLabel = "r = ";
				impNameView.setText(impLabel);				
				impSummary = heightImperial + " mi.";				
				impValueView.setText(impSummary);
				impAtText = " @ " + distanceImperial + " " + distanceUnitImperial;
				impSymbolView.setText(impAtText);

			} else {
				
				metricValue = decimalFormat.format(firstZone);
				metricLabel = "r = ";
				metricNameView.setText(metricLabel);
				metricSummary = metricValue + " m";
				metricValueView.setText(metricSummary);
				metricAtText = " @ " + distanceMetric + " " + distanceUnit;
				metricSymbolView.setText(metricAtText);
				
				heightImperial = decimalFormat
						.format(3.280839895013123 * firstZone);				
				impLabel = "r = ";
				impNameView.setText(impLabel);				
				impSummary = heightImperial + " ft";				
				impValueView.setText(impSummary);
				impAtText = " @ " + distanceImperial + " " + distanceUnitImperial;
				impSymbolView.setText(impAtText);
			}
			
			highlightResults();
			
		} catch (NumberFormatException e) {
			
			Toast.makeText(getActivity().getApplicationContext(), msgEnterAll,
					Toast.LENGTH_LONG).show();
			
		}
	}
	
	/**
	 * Same midpoint radius as calculateMaxRadius, scaled to the 60% share of the first zone.
	 */
	private void calculateSixtyPercent() {
		
		applyLinkUnitFactor();
		
		try {
			
			frequencyConverter = new UnitSpinnerReader(frequencySpinner);
			frequencyScale = frequencyConverter.getMultiplier();

			frequencyValue = Double.parseDouble(frequencyInput.getText()
					.toString());
			linkDistanceValue = Double.parseDouble(linkInput.getText()
					.toString());

			int speedOfLightValue = speedOfLight;
			double F1 = speedOfLightValue * (linkDistanceValue * linkScale);
			double F2 = 4 * (frequencyValue * frequencyScale);

			Double firstZone = Math.sqrt(F1 / F2);
			// Continuing the 1000 m, 2.4e9 Hz example, 5.588 m × 0.6 ≈ 3.35 m, shown as "3.35 m"
			// and "11 ft" (10.999 rounded to two places drops the fraction).
			Double sixtyPercent = firstZone * 0.6;

			distanceResult = (linkDistanceValue * linkScale) / 2;

			if (distanceResult > Math.pow(10, 3)) {
				distanceMetric = decimalFormat.format(distanceResult
						/ Math.pow(10, 3));
				distanceUnit = "km";

				distanceImperial = decimalFormat.format(0.621371192237334
						* distanceResult / Math.pow(10, 3));
				distanceUnitImperial = "mi.";

			} else {
				distanceMetric = decimalFormat.format(distanceResult);
				distanceUnit = "m";

				distanceImperial = decimalFormat.format(3.280839895013123
						* distanceResult);
				distanceUnitImperial = "ft";
			}

			// The km/m decision is made on the reduced 60% value, not on the full radius.
			if (sixtyPercent > Math.pow(10, 3)) {

				metricValue = decimalFormat.format(sixtyPercent
						/ Math.pow(10, 3));
				metricLabel = "r = ";
				metricNameView.setText(metricLabel);
				metricSummary = metricValue + " km";
				metricValueView.setText(metricSummary);
				metricAtText = " @ " + distanceMetric + " " + distanceUnit;
				metricSymbolView.setText(metricAtText);

				heightImperial = decimalFormat.format(0.621371192237334
						* sixtyPercent
						/ Math.pow(10, 3));
				impLabel = "r = ";
				impNameView.setText(impLabel);
				impSummary = heightImperial + " mi.";
				impValueView.setText(impSummary);
				impAtText = " @ " + distanceImperial + " " + distanceUnitImperial;
				impSymbolView.setText(impAtText);

			} else {

				metricValue = decimalFormat.format(sixtyPercent);
				metricLabel = "r = ";
				metricNameView.setText(metricLabel);
				metricSummary = metricValue + " m";
				metricValueView.setText(metricSummary);
				metricAtText = " @ " + distanceMetric + " " + distanceUnit;
				metricSymbolView.setText(metricAtText);

				heightImperial = decimalFormat.format(3.280839895013123
						* sixtyPercent);
				impLabel = "r = ";
				impNameView.setText(impLabel);
				impSummary = heightImperial + " ft";
				impValueView.setText(impSummary);
				impAtText = " @ " + distanceImperial + " " + distanceUnitImperial;
				impSymbolView.setText(impAtText);
			}
			
			highlightResults();
			
		} catch (NumberFormatException e) {
			
			Toast.makeText(getActivity().getApplicationContext(), msgEnterAll,
					Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * Resets the inputs, result texts, row highlight and unit spinners. The label and visibility
	 * set by onCheckedChanged are left as they are.
	 */
	private void clearInputs() {
		
		frequencyInput.setText("");
		linkInput.setText("");
		obstInput.setText("");
		
		impSymbolView.setText("");
		metricNameView.setText("");
		impValueView.setText("");
		metricValueView.setText("");
		impNameView.setText("");
		metricSymbolView.setText("");
		// Resource id 0 removes the background and undoes highlightResults.
		metricRow.setBackgroundResource(plainBackground);
		impRow.setBackgroundResource(plainBackground);		
		
		// These defaults match the ones initViews sets, so a cleared form looks like a freshly
		// created one.
		frequencySpinner.setSelection(8);		
		linkUnitSpinner.setSelection(0);
		obstUnitSpinner.setSelection(0);		
	}
	
	// linkScale converts the link distance to km, linkMeters converts it to metres
	private void applyLinkUnits(){
		// The four factors are applyLinkUnitFactor's metre factors divided by 1000, which is
		// consistent with the positions being m, km, mi and ft. Any other position leaves both
		// fields as they were.
		if (linkUnitSpinner.getSelectedItemPosition() == 0) {
			
			linkScale = 0.001;
			linkMeters = Math.pow(10, 0);
		}

		if (linkUnitSpinner.getSelectedItemPosition() == 1) {

			linkScale = 1 / Math.pow(10, 0);
			linkMeters = Math.pow(10, 3);
			
		}

		if (linkUnitSpinner.getSelectedItemPosition() == 2) {

			linkScale = 1.609344;
			linkMeters = 1609.344;

		}

		if (linkUnitSpinner.getSelectedItemPosition() == 3) {

			linkScale = 0.0003048;
			linkMeters = 0.3048;
		}
	}
	
	/**
	 * Sets metre factors for both distance spinners: 1, 1000, 1609.344 and 0.3048 for positions 0
	 * to 3. A position with no matching branch keeps the previous factor.
	 */
	private void applyAllUnitFactors() {
		
		if (linkUnitSpinner.getSelectedItemPosition() == 0) {

			linkScale = 1 / Math.pow(10, 0);
		}

		if (linkUnitSpinner.getSelectedItemPosition() == 1) {

			linkScale = Math.pow(10, 3);
		}

		if (linkUnitSpinner.getSelectedItemPosition() == 2) {

			linkScale = 1609.344;
		}

		if (linkUnitSpinner.getSelectedItemPosition() == 3) {

			linkScale = 0.3048;
		}
		
		// The obstacle spinner uses the same distance array as the link spinner, so equal
		// positions must get equal factors.
		if (obstUnitSpinner.getSelectedItemPosition() == 0) {
			

			obstScale = 1 / Math.pow(10, 0);
		}

		if (obstUnitSpinner.getSelectedItemPosition() == 1) {

			obstScale = Math.pow(10, 3);
		}

		if (obstUnitSpinner.getSelectedItemPosition() == 2) {

			obstScale = 1609.344;

		}

		if (obstUnitSpinner.getSelectedItemPosition() == 3) {

			obstScale = 0.3048;
		}
		
		
	}
	
	/**
	 * Link-only copy of the first half of applyAllUnitFactors, used by the midpoint calculations,
	 * which have no obstacle input.
	 */
	private void applyLinkUnitFactor() {
		if (linkUnitSpinner.getSelectedItemPosition() == 0) {

			linkScale = 1 / Math.pow(10, 0);
		}

		if (linkUnitSpinner.getSelectedItemPosition() == 1) {

			linkScale = Math.pow(10, 3);
		}

		if (linkUnitSpinner.getSelectedItemPosition() == 2) {

			linkScale = 1609.344;
		}

		if (linkUnitSpinner.getSelectedItemPosition() == 3) {

			linkScale = 0.3048;
		}
	}
	
	/**
	 * Earth bulge at mid-path, computed from the link distance alone; frequency and obstacle
	 * inputs are ignored.
	 */
	private void calculateEarthCurve() {

		// This mode needs both scales: kilometres for the bulge formula and metres for the
		// displayed position.
		applyLinkUnits();
		
		try {
			
			// The only parse in this mode; a bad value shows the single-field message rather than
			// "enter all fields".
			linkDistanceValue = Double.parseDouble(linkInput.getText()
					.toString());

			// earth bulge in metres at mid-path, link distance in km
			Double eCurve = (1000 * Math.pow((linkDistanceValue * linkScale), 2) / 68032);

			// Example: 10 km with the spinner on km gives a bulge of 1000·10²/68032 ≈ 1.47 m (4.82
			// ft) and a position of 10·1000/2 = 5000 m, shown as "5 km" and "3.11 mi.".
			distanceResult = linkDistanceValue * linkMeters / 2;

			if (distanceResult > Math.pow(10, 3)) {

				distanceMetric = decimalFormat.format(distanceResult
						/ Math.pow(10, 3));
				distanceUnit = "km";

				distanceImperial = decimalFormat.format(0.621371192237334
						* distanceResult / Math.pow(10, 3));
				distanceUnitImperial = "mi.";

			} else {
				distanceMetric = decimalFormat.format(distanceResult);
				distanceUnit = "m";

				distanceImperial = decimalFormat.format(3.280839895013123
						* distanceResult);
				distanceUnitImperial = "ft";
			}

			// A bulge above 1000 m switches to km and miles, the same rule the other modes use.
			if (eCurve > Math.pow(10, 3)) {

				metricValue = decimalFormat.format(eCurve / Math.pow(10, 3));
				metricLabel = "H = ";
				metricNameView.setText(metricLabel);
				metricSummary = metricValue + " km";
				metricValueView.setText(metricSummary);
				metricAtText = " @ " + distanceMetric + " " + distanceUnit;
				metricSymbolView.setText(metricAtText);

				heightImperial = decimalFormat.format(0.621371192237334 * eCurve
						/ Math.pow(10, 3));
				impLabel = "H = ";
				impNameView.setText(impLabel);
				impSummary = heightImperial + " mi.";
				impValueView.setText(impSummary);
				impAtText = " @ " + distanceImperial + " " + distanceUnitImperial;
				impSymbolView.setText(impAtText);

			} else {

				metricValue = decimalFormat.format(eCurve);
				metricLabel = "H = ";
				metricNameView.setText(metricLabel);
				metricSummary = metricValue + " m";
				metricValueView.setText(metricSummary);
				metricAtText = " @ " + distanceMetric + " " + distanceUnit;
				metricSymbolView.setText(metricAtText);

				heightImperial = decimalFormat.format(3.280839895013123 * eCurve);
				impLabel = "H = ";
				impNameView.setText(impLabel);
				impSummary = heightImperial + " ft";
				impValueView.setText(impSummary);
				impAtText = " @ " + distanceImperial + " " + distanceUnitImperial;
				impSymbolView.setText(impAtText);
			}

			highlightResults();
			
		} catch (NumberFormatException e) {
			
			Toast.makeText(getActivity().getApplicationContext(),
					msgEnterValue, Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * Marks both result rows as holding a fresh result; clearInputs removes the mark.
	 */
	private void highlightResults() {
		
		metricRow.setBackgroundResource(highlightDrawable);
		impRow.setBackgroundResource(highlightDrawable);		 
	}
	
	/**
	 * Needs rootView to be inflated and the fragment attached, because it calls getActivity(),
	 * getResources() and getString().
	 */
	private void initViews() {

		context = getActivity();
		// If the key has never been saved, the default true keeps the system keyboard.
		SharedPreferences sharePrefs = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
		useDeviceKeyboard = sharePrefs.getBoolean("useDeviceKeyboard", true);
		
		((ImageView) rootView.findViewById(R.id.ivFresnelZone))
		.setImageResource(R.drawable.fresnel_zone);	
		
		calculateLabelView = ((TextView) rootView
				.findViewById(R.id.tvFresnelZoneCalculate));
		
		frequencyLabelView = ((TextView) rootView
				.findViewById(R.id.tvFresnelZoneFrequency));
		linkDistLabelView = ((TextView) rootView
				.findViewById(R.id.tvFresnelZoneLinkDist));
		obstDistLabelView = ((TextView) rootView
				.findViewById(R.id.tvFresnelZoneObstDist));

		metricNameView = ((TextView) rootView
				.findViewById(R.id.tvFresnelZoneAnsMetricName));
		impNameView = ((TextView) rootView
				.findViewById(R.id.tvFresnelZoneAnsImpName));
		metricValueView = ((TextView) rootView
				.findViewById(R.id.tvFresnelZoneAnsMetricValue));
		impValueView = ((TextView) rootView
				.findViewById(R.id.tvFresnelZoneAnsImpValue));
		metricSymbolView = ((TextView) rootView
				.findViewById(R.id.tvFresnelZoneAnsMetricSymbol));
		impSymbolView = ((TextView) rootView
				.findViewById(R.id.tvFresnelZoneAnsImpSymbol));
		
		enterValuesLabel = ((TextView) rootView
				.findViewById(R.id.tvFresnelZoneEnterValues));
		
		frequencyInput = ((EditText) rootView
				.findViewById(R.id.etFresnelZoneFrequency));
		linkInput = ((EditText) rootView
				.findViewById(R.id.etFresnelZoneLinkDist));
		obstInput = ((EditText) rootView
				.findViewById(R.id.etFresnelZoneObstDist));
		
		// The touch interception is installed only in keypad mode; otherwise the inputs behave as
		// ordinary EditTexts.
		if(!useDeviceKeyboard){
			frequencyInput.setOnTouchListener(this);
			linkInput.setOnTouchListener(this);
			obstInput.setOnTouchListener(this);
		}
			
		frequencySpinner = (Spinner) rootView
				.findViewById(R.id.spFresnelZoneFrequency);
		linkUnitSpinner = (Spinner) rootView
				.findViewById(R.id.spFresnelZoneLinkDist);
		obstUnitSpinner = (Spinner) rootView
				.findViewById(R.id.spFresnelZoneObstDist);

		// Each spinner gets its own adapter; the two distance spinners share one string array, so
		// their positions line up with the same scale factors.
		ArrayAdapter<String> frequencyAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_text_item, getResources().getStringArray(
						R.array.frequency));
		frequencyAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		frequencySpinner.setAdapter(frequencyAdapter);
		
		ArrayAdapter<String> linkUnitAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_text_item, getResources().getStringArray(
						R.array.distance));
		linkUnitAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		linkUnitSpinner.setAdapter(linkUnitAdapter);
		
		ArrayAdapter<String> obstUnitAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_text_item, getResources().getStringArray(
						R.array.distance));
		obstUnitAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		obstUnitSpinner.setAdapter(obstUnitAdapter);
		
		// Initial unit selections; clearInputs applies the same three values again.
		frequencySpinner.setSelection(8);		
		linkUnitSpinner.setSelection(0);
		obstUnitSpinner.setSelection(0);
		
		RadioGroup resultTypeRadioGroup = (RadioGroup) rootView
				.findViewById(R.id.rgFresnelZone);
		// No radio is checked from code, so onCheckedChanged first runs when the user picks a
		// result type.
		resultTypeRadioGroup.setOnCheckedChangeListener(this);

		fresnelZoneRadio = (RadioButton) rootView
				.findViewById(R.id.rbFresnelZoneFZ);
		maxRadiusRadio = (RadioButton) rootView
				.findViewById(R.id.rbFresnelZoneMaxR);
		sixtyPercentRadio = (RadioButton) rootView
				.findViewById(R.id.rbFresnelZone60Perc);
		earthCurveRadio = (RadioButton) rootView
				.findViewById(R.id.rbFresnelZoneEarthCurve);
		
		calcButton = (Button) rootView.findViewById(R.id.bBasicCalc);
		clearButton = (Button) rootView.findViewById(R.id.bBasicClear);		
		
		// The keypad's calculate, clear, digit, dot, backspace and sign buttons all go to onClick,
		// which tells them apart by id and, for digits, by text.
		Button calcButton2 = (Button) rootView.findViewById(R.id.bNSKBCalc);
		Button clearButton2 = (Button) rootView.findViewById(R.id.bNSKBClear);
		Button b0 = (Button) rootView.findViewById(R.id.bNSKB0);		
		Button b1 = (Button) rootView.findViewById(R.id.bNSKB1);
		Button b2 = (Button) rootView.findViewById(R.id.bNSKB2);
		Button b3 = (Button) rootView.findViewById(R.id.bNSKB3);
		Button b4 = (Button) rootView.findViewById(R.id.bNSKB4);
		Button b5 = (Button) rootView.findViewById(R.id.bNSKB5);
		Button b6 = (Button) rootView.findViewById(R.id.bNSKB6);
		Button b7 = (Button) rootView.findViewById(R.id.bNSKB7);
		Button b8 = (Button) rootView.findViewById(R.id.bNSKB8);
		Button b9 = (Button) rootView.findViewById(R.id.bNSKB9);
		Button dot = (Button) rootView.findViewById(R.id.bNSKBDot);
		Button back = (Button) rootView.findViewById(R.id.bNSKBBack);		
		Button sign = (Button) rootView.findViewById(R.id.bNSKBSign);
		
		calcButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		calcButton2.setOnClickListener(this);
		clearButton2.setOnClickListener(this);
		b0.setOnClickListener(this);		
		b1.setOnClickListener(this);
		b2.setOnClickListener(this);
		b3.setOnClickListener(this);
		b4.setOnClickListener(this);
		b5.setOnClickListener(this);
		b6.setOnClickListener(this);
		b7.setOnClickListener(this);
		b8.setOnClickListener(this);
		b9.setOnClickListener(this);
		dot.setOnClickListener(this);
		back.setOnClickListener(this);	
		sign.setOnClickListener(this);
		
		// "##.##" keeps at most two fraction digits and does not truncate the integer part. Values
		// below one print without a leading zero, for example 0.456 becomes ".46". The separators
		// follow the default locale.
		decimalFormat = new DecimalFormat("##.##");

		msgEnterValue = getString(R.string.enter_value);
		msgEnterAll = getString(R.string.enter_all_fields);
		labelCalculate = getString(R.string.calculate);
		msgEnterValueColumn = getString(R.string.enter_value_col);
		msgEnterValues = getString(R.string.enter_values);
		
		metricRow = (TableRow) rootView.findViewById(R.id.trAnsMetric);
		impRow = (TableRow) rootView.findViewById(R.id.trAnsImp);		
		
		// The highlight is applied by highlightResults and removed by clearInputs through
		// plainBackground.
		highlightDrawable = R.drawable.apptheme_textfield_activated_holo_dark;
		plainBackground = 0;
		
		signedKeyboard = (TableLayout) rootView.findViewById(R.id.numberSignedKeyboard);
		// The keypad starts hidden whatever the preference is; updateKeyboardVisibility shows it
		// only after a result type is chosen.
		signedKeyboard.setVisibility(View.GONE);
	
	}
	
	/**
	 * Shows either the on-screen keypad or the basic calculate and clear buttons, never both,
	 * depending on the preference.
	 */
	private void updateKeyboardVisibility(){
		
		if(useDeviceKeyboard) {

			signedKeyboard.setVisibility(View.GONE);
			calcButton.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
		
		}
		
		if(!useDeviceKeyboard) {
			
			signedKeyboard.setVisibility(View.VISIBLE);
			calcButton.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
			
		} 
	}

	@Override
	public void onCheckedChanged(RadioGroup resultRadioGroup, int checkedId) {
		
		// The label is built from the checked button's own text, so it follows the localized radio
		// labels.
		int radioIndex = resultRadioGroup.getCheckedRadioButtonId();
		String radioText = ((RadioButton) rootView.findViewById(radioIndex))
				.getText().toString();
		String currentCalculation = labelCalculate + ": " + radioText;
		calculateLabelView.setText(currentCalculation);
		
		// Each case shows only the inputs its calculation parses: all three, frequency with link,
		// or the link alone for earth curve.
		switch (checkedId) {
		
		case R.id.rbFresnelZoneFZ:
			
			enterValuesLabel.setText(msgEnterValues);
			
			frequencyLabelView.setVisibility(View.VISIBLE);
			linkDistLabelView.setVisibility(View.VISIBLE);
			obstDistLabelView.setVisibility(View.VISIBLE);
			
			frequencyInput.setVisibility(View.VISIBLE);
			linkInput.setVisibility(View.VISIBLE);
			obstInput.setVisibility(View.VISIBLE);
			frequencyInput.requestFocus();
			
			frequencySpinner.setVisibility(View.VISIBLE);
			linkUnitSpinner.setVisibility(View.VISIBLE);
			obstUnitSpinner.setVisibility(View.VISIBLE);
			
			updateKeyboardVisibility();
			// Switching type always clears the inputs and resets the units, so values from another
			// mode are never reused.
			clearInputs();
			
			break;

		case R.id.rbFresnelZoneMaxR:
			
			enterValuesLabel.setText(msgEnterValues);
			
			frequencyLabelView.setVisibility(View.VISIBLE);
			linkDistLabelView.setVisibility(View.VISIBLE);
			obstDistLabelView.setVisibility(View.GONE);
			
			frequencyInput.setVisibility(View.VISIBLE);
			linkInput.setVisibility(View.VISIBLE);
			obstInput.setVisibility(View.GONE);
			frequencyInput.requestFocus();
			
			frequencySpinner.setVisibility(View.VISIBLE);
			linkUnitSpinner.setVisibility(View.VISIBLE);
			obstUnitSpinner.setVisibility(View.GONE);
			
			updateKeyboardVisibility();
			clearInputs();
			
			break;
			
		case R.id.rbFresnelZone60Perc:
			
			enterValuesLabel.setText(msgEnterValues);
			
			frequencyLabelView.setVisibility(View.VISIBLE);
			linkDistLabelView.setVisibility(View.VISIBLE);
			obstDistLabelView.setVisibility(View.GONE);
			
			frequencyInput.setVisibility(View.VISIBLE);
			linkInput.setVisibility(View.VISIBLE);
			obstInput.setVisibility(View.GONE);
			frequencyInput.requestFocus();
			
			frequencySpinner.setVisibility(View.VISIBLE);
			linkUnitSpinner.setVisibility(View.VISIBLE);
			obstUnitSpinner.setVisibility(View.GONE);

			updateKeyboardVisibility();
			clearInputs();
			
			break;

		case R.id.rbFresnelZoneEarthCurve:
			
			// Earth curve uses the single-column prompt, because only one input is visible.
			enterValuesLabel.setText(msgEnterValueColumn);
			
			frequencyLabelView.setVisibility(View.GONE);
			linkDistLabelView.setVisibility(View.VISIBLE);
			obstDistLabelView.setVisibility(View.GONE);
			
			frequencyInput.setVisibility(View.GONE);
			linkInput.setVisibility(View.VISIBLE);
			obstInput.setVisibility(View.GONE);
			linkInput.requestFocus();
			
			frequencySpinner.setVisibility(View.GONE);
			linkUnitSpinner.setVisibility(View.VISIBLE);
			obstUnitSpinner.setVisibility(View.GONE);
			
			updateKeyboardVisibility();
			clearInputs();
			
			break;

		default: 
			
			break;
		}
		
		// The prompt stays hidden until the first type is selected.
		enterValuesLabel.setVisibility(View.VISIBLE);

	}

	/**
	 * In device-keyboard mode only the basic calculate and clear ids are handled; in keypad mode
	 * only the keypad ids and digit texts are.
	 */
	@Override
	public void onClick(View button) {
		
		if(useDeviceKeyboard) {
			
			switch (button.getId()) {

			case R.id.bBasicCalc:
				
				// RadioGroup allows at most one checked button, so at most one calculation runs;
				// with none checked, calculate does nothing.
				if (fresnelZoneRadio.isChecked()) {
					calculateFirstZone();
				}
				if (maxRadiusRadio.isChecked()) {
					calculateMaxRadius();
				}
				if (sixtyPercentRadio.isChecked()) {
					
					calculateSixtyPercent();
				}
				if (earthCurveRadio.isChecked()) {
					
					calculateEarthCurve();
				}
				
				break;

			case R.id.bBasicClear:
				
				clearInputs();
				
				break;

			default:
				
				break;
			}

		}  
		
		// Keypad mode: a press is first treated as possible text input and then dispatched by id,
		// so one press goes through both stages.
		if(!useDeviceKeyboard){
			
			 try {
				
				 Button b = (Button)button;
				 String buttonText = b.getText().toString();
				 
				 // The last input found focused wins. If none has focus, focusedInput keeps its
				 // earlier target.
				 if(frequencyInput.hasFocus()) focusedInput = frequencyInput;
				 if(linkInput.hasFocus()) focusedInput = linkInput;
				 if(obstInput.hasFocus()) focusedInput = obstInput;
				 
				 // If no input has had focus yet, focusedInput is null; the exception that follows
				 // is caught below and shown as the "select known value" toast.
				 Editable edit = focusedInput.getText();
				 // String.contains matches substrings, so this accepts the single-character digit
				 // and dot buttons but not multi-letter labels such as calculate or clear.
				 boolean contains = "0123456789.".contains(buttonText);
				 
				 if (contains) {
					    // Only one decimal point per field: a second dot shows a short toast
					    // instead of being appended.
					    if (buttonText.equals(".")) {
					        String eval = edit.toString();
					        if (eval.contains(".")) {
					            Toast.makeText(context, "'.'", Toast.LENGTH_SHORT).show();
					        } else {
					            boolean isDigitOrPoint = "0123456789.".contains(buttonText);
					            if (isDigitOrPoint) {
					            	// append always adds at the end of the text, whatever the
					            	// cursor position; onTouch also moves the cursor to the end.
					            	focusedInput.append(buttonText);
					            }
					        }
					    } else {
					        boolean isDigitOrPoint = "0123456789.".contains(buttonText);
					        if (isDigitOrPoint) {
					        	focusedInput.append(buttonText);
					        }
					    }
					} 
				
				 // Digit and dot buttons reach the default case here, because they were already
				 // handled above.
				 switch (button.getId()) {

					case R.id.bNSKBCalc:
					
						if (fresnelZoneRadio.isChecked()) {
							calculateFirstZone();
						}
						if (maxRadiusRadio.isChecked()) {
							calculateMaxRadius();
						}
						if (sixtyPercentRadio.isChecked()) {
							
							calculateSixtyPercent();
						}
						if (earthCurveRadio.isChecked()) {
							
							calculateEarthCurve();
						}
						break;
	
					case R.id.bNSKBClear:
						
						clearInputs();
						break;
						
					// Removes the character just before the cursor; at position 0 there is nothing
					// to delete and the text is unchanged.
					case R.id.bNSKBBack:
						if (edit != null) {
							
					        int position = focusedInput.getSelectionStart();
					        if (position > 0) { 
					            edit.delete(position - 1, position); 
					        } 
					    }
	
						break;
						
					// Toggles a leading minus: "12" becomes "-12" and "-12" becomes "12". An empty
					// field, or one holding exactly "0", is left as is.
					case R.id.bNSKBSign:
						
						String stringValue = focusedInput.getText().toString();
						int length = stringValue.length();
						try {
							if (length > 0) {
								if (!stringValue.equals("0")) {
									if(stringValue.charAt(0) == '-') {
										focusedInput.setText(stringValue.subSequence(1, length));
		                            }
		                            else {
		                            	stringValue = "-"+stringValue;
		                            	focusedInput.setText(stringValue);
		            
		                            }
									
                        			// setText puts the cursor back at the start, so it is moved to
                        			// the end to keep appends and backspace working at the tail.
                        			focusedInput.setSelection(focusedInput.length());                        					
								}
							}
						} catch (IndexOutOfBoundsException e) {
		                    Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
						}
	                    break;
	                    
					default:
                    
						break;

				}
			
			 } catch (Exception ex){
				
				 // Any other failure during a keypad press ends up here and tells the user to
				 // select an input first.
				 Toast.makeText(context, getString(R.string.select_known_value), 
						 Toast.LENGTH_LONG).show();	
			}
		}
	}

	/**
	 * Only the three inputs register this listener, and only in keypad mode.
	 */
	@Override
	public boolean onTouch(View editText, MotionEvent event) {
		
		// Reports the touch as a click, as Android expects of views whose touches are handled in a
		// custom listener.
		editText.performClick();
		
		EditText editTextObject;
		
		// input type is cleared while the touch is handled so the system keyboard stays hidden
		switch (editText.getId()) {
		
		case R.id.etFresnelZoneFrequency:
			
			// The original input type is restored right after the forwarded event, so the field
			// keeps its configured type for later text input.
			int frequencyInputType = frequencyInput.getInputType();
			frequencyInput.setInputType(InputType.TYPE_NULL);
			// Forwarding the event lets the EditText run its own touch handling for focus and
			// selection while its type is TYPE_NULL.
			frequencyInput.onTouchEvent(event);
			frequencyInput.setInputType(frequencyInputType);
			frequencyInput.requestFocus();
			
			editTextObject = frequencyInput;
			break;
			
		case R.id.etFresnelZoneLinkDist:
			
			int linkInputType = linkInput.getInputType();
			linkInput.setInputType(InputType.TYPE_NULL);
			linkInput.onTouchEvent(event);
			linkInput.setInputType(linkInputType);
			linkInput.requestFocus();
			
			editTextObject = linkInput;
			break;
			
		case R.id.etFresnelZoneObstDist:
			
			int obstInputType = obstInput.getInputType();
			obstInput.setInputType(InputType.TYPE_NULL);
			obstInput.onTouchEvent(event);
			obstInput.setInputType(obstInputType);
			obstInput.requestFocus();
			
			editTextObject = obstInput;
			break;
			
		default:
			
			// Touches on other views are consumed without further action.
			return true;	
			
		}
		
		//set cursor to the end of any text in the custom keyboard
		int position = editTextObject.getText().length(); 
		editTextObject.setSelection(position);
		
		// Returning true consumes the event, so the EditText does not also get it through its
		// normal path and open the system keyboard.
		return true;
	}

	/**
	 * Creates the fragment's view and wires it before returning it to the fragment manager.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fresnel_zone, container, false);
		
		// Must run after rootView is assigned, since every lookup in initViews goes through it.
		initViews();
		
		return rootView;
		}
	
}
