/*
 * Shows one of three link calculator fragments, chosen by the "position" extra of the starting
 * intent, in a full-screen window with no title. onCreate applies the saved "selectedView"
 * orientation and sets the calculator_activity layout. It then finishes on a large landscape
 * screen and commits the chosen fragment into calculatorActivityFrame.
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

import app.calc.wavelength.FresnelZoneFragment;
import app.calc.wavelength.LinkBudgetFragment;
import tools.RfLinkThirdFragment;

public class RfLinkPhoneActivity extends FragmentActivity {
    /**
     * Only ever set to true, never back to false.
     */
    private boolean isLargeScreen;

    /**
     * Large means the masked size bits exceed normal (2), so large (3) and xlarge (4) qualify.
     * Landscape on such a screen closes the activity; portrait does not.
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

    /**
     * Reads "position" with a default of 0, so a missing extra shows FresnelZoneFragment.
     */
    private void showSelectedFragment() {
        //Get the intent
        Intent intent = getIntent();

        //Get the clicked position from the intent
        int position = intent.getIntExtra("position", 0);

        Fragment selectedFragment = null;

        // Start the fragment transaction
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // Position 2 gives RfLinkThirdFragment. Values other than 0, 1 and 2 fall through the
        // switch with selectedFragment still null, so the transaction is dropped and the frame
        // stays empty.
        switch (position) {
            case 0:
                selectedFragment = new FresnelZoneFragment();
                break;
            case 1:
                selectedFragment = new LinkBudgetFragment();
                break;
            case 2:
                selectedFragment = new RfLinkThirdFragment();
                break;
        }

        if (selectedFragment != null) {
            //Put the selected fragment into the fragment frame
            transaction.replace(R.id.calculatorActivityFrame, selectedFragment);
            transaction.commit();
        }
    }

    /**
     * The container calculatorActivityFrame only exists after setContentView, which is why
     * showSelectedFragment runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Requested before any content is set, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Get shared preferences for selected view
        int selectedScreenOrientation = prefs.getInt("selectedView", -1);

        // -1 (also the value for a missing key) leaves orientation to the system, 0 locks
        // landscape and 1 locks portrait. Any other number leaves the declared orientation in
        // place.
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
