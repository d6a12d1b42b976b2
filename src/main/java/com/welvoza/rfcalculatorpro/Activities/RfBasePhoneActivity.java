/*
 * Shows one of four calculator fragments, picked by the "position" extra of the starting intent,
 * in a full-screen window without a title bar. onCreate applies the orientation saved as
 * "selectedView" in the default shared preferences and inflates calculator_activity. It then
 * closes the activity on a large screen in landscape and finally replaces the contents of
 * calculatorActivityFrame with the chosen fragment.
 */
package com.welvoza.rfcalculatorpro.Activities;

import android.content.Intent;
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

import app.calc.wavelength.DowntiltAngleFragment;
import app.calc.wavelength.DowntiltCoverageFragment;
import app.calc.wavelength.PropDelayFragment;
import tools.RfBaseSecondFragment;

public class RfBasePhoneActivity extends FragmentActivity {

    /**
     * Default false; finishIfLargeLandscape sets it to true and nothing resets it.
     */
    private boolean isLargeScreen;

    /**
     * The size bits of screenLayout above normal (2), that is large (3) or xlarge (4), mark a
     * large screen. finish() is called only when such a screen is also in landscape.
     */
    private void finishIfLargeLandscape() {
        if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >
                Configuration.SCREENLAYOUT_SIZE_NORMAL ) {
            isLargeScreen = true;
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && isLargeScreen) {
            finish();
        }

    }

    // Function to display the selected fragment in the activity.
    // Each activity has their fragments to display.
    // Each class has a unique position number.

    private void showSelectedFragment() {
        // Get the intent
        Intent intent = getIntent();

        // Get the position from the intent extra
        int position = intent.getIntExtra("position", 0);

        Fragment selectedFragment = null;

        // Start the fragment transaction
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // Position 0 gives PropDelayFragment and 3 gives DowntiltCoverageFragment; a missing extra
        // counts as 0. There is no default branch, so any other value leaves selectedFragment null
        // and nothing is committed.
        switch (position) {
            case 0:
                selectedFragment = new PropDelayFragment();
                break;
            case 1:
                selectedFragment = new RfBaseSecondFragment();
                break;
            case 2:
                selectedFragment = new DowntiltAngleFragment();
                break;
            case 3:
                selectedFragment = new DowntiltCoverageFragment();
                break;
        }

        if (selectedFragment != null) {
            transaction.replace(R.id.calculatorActivityFrame, selectedFragment);
            transaction.commit();
        }
    }

    /**
     * The layout must be set before the fragment is shown, since calculatorActivityFrame comes
     * from calculator_activity. A fresh fragment is committed on every creation, whatever
     * savedInstanceState holds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Has to precede setContentView, because window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Get shared preferences for selected view
        int selectedScreenOrientation = prefs.getInt("selectedView", -1);

        // A stored 0 means landscape and 1 portrait, while -1, which is also what a missing key
        // returns, lets the system decide. Other values change nothing.
        if (selectedScreenOrientation == -1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        if (selectedScreenOrientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        if (selectedScreenOrientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Set the content view layout
        setContentView(R.layout.calculator_activity);

        // Check if the device orientation on large screen is landscape
        finishIfLargeLandscape();

        //Show the correct fragment
        showSelectedFragment();

    }
}
