/*
 * Shows one reference fragment, picked by the "position" extra of the intent that started it, in a
 * full-screen window with no title bar. onCreate first applies the orientation stored under
 * "selectedView" in the default shared preferences. It then inflates calculator_activity and
 * closes the activity if a large screen is in landscape. Last, it swaps the chosen fragment into
 * calculatorActivityFrame. isLargeScreen is written and read only inside finishIfLargeLandscape.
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

import app.lorvanix.AbbreviationsFragment;
import app.lorvanix.ReferenceFragment;
import app.lorvanix.PhoneticAlphabetFragment;
import app.lorvanix.QCodesFragment;
import app.lorvanix.AmateurBandsFragment;
import app.lorvanix.SiUnitFragment;
import app.lorvanix.DecibelSuffixesFragment;
import app.lorvanix.AiruRegionFragment;

public class ReferencePhoneActivity extends FragmentActivity {
    /**
     * Starts false and is only ever set to true, never cleared, so it stays true for the life of
     * this instance once a large screen is seen.
     */
    private boolean isLargeScreen;

    /**
     * Masking screenLayout keeps only the size bits, so large (3) and xlarge (4) exceed normal (2)
     * and count as large, while small and normal do not. The activity closes only when that holds
     * and the orientation is landscape; a large screen in portrait stays open.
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
     * Maps positions 0 to 7 to the reference fragments, for example 3 to QCodesFragment and 7 to
     * AbbreviationsFragment. A missing extra reads as 0, the phonetic alphabet.
     */
    private void showSelectedFragment() {
        //Get the intent
        Intent intent = getIntent();

        //Get the clicked position from the intent
        int position = intent.getIntExtra("position", 0);

        Fragment selectedFragment = null;

        // Start the transaction
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        switch (position) {
            case 0:
                selectedFragment = new PhoneticAlphabetFragment();
                break;
            case 1:
                selectedFragment = new AmateurBandsFragment();
                break;
            case 2:
                selectedFragment = new AiruRegionFragment();
                break;
            case 3:
                selectedFragment = new QCodesFragment();
                break;
            case 4:
                selectedFragment = new ReferenceFragment();
                break;
            case 5:
                selectedFragment = new DecibelSuffixesFragment();
                break;
            case 6:
                selectedFragment = new SiUnitFragment();
                break;
            case 7:
                selectedFragment = new AbbreviationsFragment();
            default:
                break;
        }
        // A position outside 0 to 7 leaves selectedFragment null, so the transaction is never
        // committed and the frame stays empty.
        if (selectedFragment != null) {
            //Put the selected fragment into the fragment frame
            transaction.replace(R.id.calculatorActivityFrame, selectedFragment);
            transaction.commit();
        }
    }

    /**
     * setContentView has to run before showSelectedFragment, because the replace targets
     * calculatorActivityFrame from that layout. savedInstanceState is not checked, so every
     * creation, including one after a configuration change, commits a fresh fragment over any the
     * manager restored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // requestWindowFeature must come before setContentView, since Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Get shared preferences for selected view
        int selectedScreenOrientation = prefs.getInt("selectedView", -1);

        // -1 is both the default for a missing key and the no-preference value, letting the system
        // choose; 0 forces landscape and 1 portrait. Any other stored value matches no check and
        // leaves the orientation as the activity declares it.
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
