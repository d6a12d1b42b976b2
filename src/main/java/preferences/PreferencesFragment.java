/*
 * Builds the settings page from three independent controls, each set from its stored value before
 * its listener is attached. Orientation and the startup page live in the default shared
 * preferences, and the keyboard choice lives in a separate private file. Every change is saved
 * with apply, and an orientation change is also pushed at once to the host through Callbacks.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.welvoza.rfcalculatorpro.R;

import widget.MaterialThemeCheckBox;

/**
 * The settings page: screen orientation ("selectedView": -1 device, 0 landscape, 1 portrait),
 * the page the main menu opens on ("startup" and its label "startupString") in the default
 * shared preferences, and "useDeviceKeyboard" in the "sharedPrefs" file that every tool reads.
 */
public class PreferencesFragment extends Fragment {

    /**
     * Implemented by the host, so a new orientation applies at once.
     */
    public interface Callbacks {
        /**
         * Receives an ActivityInfo SCREEN_ORIENTATION constant, not the stored -1, 0 or 1 code.
         */
        void setOrientation(int orientation);
    }

    /** The main menu's page labels, in pager order: the index is the "startup" page number. */
    private static final int[] PAGE_LABELS = {R.string.index, R.string.search, R.string.favourites,
            R.string.radiation, R.string.rf_link, R.string.rf_base_station, R.string.radar, R.string.losses,
            R.string.converters, R.string.reference, R.string.calculator, R.string.action_settings, R.string.info};

    private View rootView;
    /**
     * The default shared preferences, which PhoneToolActivity also reads for "selectedView".
     */
    private SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.preferences_fragment, container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        initOrientation();
        initStartupPage();
        initKeyboard();
        return rootView;
    }

    private void initOrientation() {
        RadioGroup group = (RadioGroup) rootView.findViewById(R.id.rgOrientation);
        // Any value other than 0 or 1, the -1 default included, shows the device option.
        int selectedView = prefs.getInt("selectedView", -1);
        if (selectedView == 0) {
            group.check(R.id.rbOrientationLandscape);
        } else if (selectedView == 1) {
            group.check(R.id.rbOrientationPortrait);
        } else {
            group.check(R.id.rbOrientationDevice);
        }
        // Attached after check, so setting the initial button neither saves nor calls the host.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Starts at the device choice, which also covers any other checked id.
                int selectedView = -1;
                int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                if (checkedId == R.id.rbOrientationLandscape) {
                    selectedView = 0;
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if (checkedId == R.id.rbOrientationPortrait) {
                    selectedView = 1;
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                // The code and the orientation constant move together: landscape stores 0 and
                // requests SCREEN_ORIENTATION_LANDSCAPE.
                prefs.edit().putInt("selectedView", selectedView).apply();
                // getActivity is null once the fragment is detached; instanceof is then false, so
                // the host call is skipped.
                if (getActivity() instanceof Callbacks) {
                    ((Callbacks) getActivity()).setOrientation(orientation);
                }
            }
        });
    }

    private void initStartupPage() {
        // Resolved to text here because the spinner adapter needs strings.
        String[] labels = new String[PAGE_LABELS.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = getString(PAGE_LABELS[i]);
        }
        Spinner spinner = (Spinner) rootView.findViewById(R.id.spStartupPage);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(requireActivity(), R.layout.spinner_text_item, labels);
        adapter.setDropDownViewResource(R.layout.spinner_list_item);
        spinner.setAdapter(adapter);
        int startup = prefs.getInt("startup", 0);
        // A stored page outside 0 to 12, the range of PAGE_LABELS, falls back to the first page.
        spinner.setSelection(startup >= 0 && startup < labels.length ? startup : 0);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label is saved in the language current at the time of choosing. Picking
                // position 2 stores 2 and the favourites label.
                prefs.edit().putInt("startup", position)
                        .putString("startupString", getString(PAGE_LABELS[position])).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initKeyboard() {
        // final lets the anonymous listener below capture it.
        final SharedPreferences sharedPrefs = requireActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        MaterialThemeCheckBox checkBox = (MaterialThemeCheckBox) rootView.findViewById(R.id.cbDeviceKeyboard);
        // Shows as checked when the key has never been written.
        checkBox.setChecked(sharedPrefs.getBoolean("useDeviceKeyboard", true));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply writes to disk in the background, while readers of this file see the new
                // value at once.
                sharedPrefs.edit().putBoolean("useDeviceKeyboard", isChecked).apply();
            }
        });
    }
}
