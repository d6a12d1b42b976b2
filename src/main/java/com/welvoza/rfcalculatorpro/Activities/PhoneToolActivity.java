/*
 * Base for the single-tool phone screens. onCreate sets an untitled full-screen window, applies
 * the saved orientation, inflates the frame layout and then asks the subclass's
 * createSelectedFragment for the tool to put in that frame. Subclasses only map intent extras to a
 * fragment; the window handling and the transaction live here.
 */
package com.welvoza.rfcalculatorpro.Activities;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.welvoza.rfcalculatorpro.R;

/**
 * The phone activities of the Radar, Radiation, Losses, Converters and Favourites tools, on the
 * pattern of RfLinkPhoneActivity: one tool, chosen from the intent, full screen in the orientation
 * taken from the "selectedView" preference. LARGE and XLARGE screens in landscape close it, since
 * the main menu shows the tool beside the list there.
 */
public abstract class PhoneToolActivity extends FragmentActivity {

    /** The tool that the intent asks for, or null to leave the frame empty. */
    protected abstract Fragment createSelectedFragment();

    private void finishIfLargeLandscape() {
        Configuration configuration = getResources().getConfiguration();
        // The size bits of screenLayout above NORMAL mean LARGE or XLARGE.
        boolean isLargeScreen = (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >
                Configuration.SCREENLAYOUT_SIZE_NORMAL;
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && isLargeScreen) {
            // finish() only schedules the close: onCreate still runs to its end and commits the
            // fragment.
            finish();
        }
    }

    private void showSelectedFragment() {
        Fragment selectedFragment = createSelectedFragment();
        // A null tool means no transaction at all.
        if (selectedFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // replace needs the frame from calculator_activity, so this must follow
            // setContentView.
            transaction.replace(R.id.calculatorActivityFrame, selectedFragment);
            transaction.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN in both mask and value turns full screen on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // -1 also covers an unsaved preference. Other values leave the orientation unchanged.
        int selectedScreenOrientation = prefs.getInt("selectedView", -1);
        // The settings page writes 0 for landscape and 1 for portrait.
        if (selectedScreenOrientation == -1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        if (selectedScreenOrientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (selectedScreenOrientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.calculator_activity);
        // Reads the configuration current at creation, so a large screen already in landscape
        // closes this activity as soon as it opens.
        finishIfLargeLandscape();
        showSelectedFragment();
    }
}
