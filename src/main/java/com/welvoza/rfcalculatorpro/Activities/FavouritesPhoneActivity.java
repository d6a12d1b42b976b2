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

import database.FavouritesAdapter;

/**
 * Shows the tool of one favourite, whose row id is the long "position" extra, full screen in the
 * orientation taken from the "selectedView" preference. The favourite stores the tool's class
 * name, and the fragment is made from it by reflection.
 */
public class FavouritesPhoneActivity extends FragmentActivity {
    private boolean isLargeScreen;

    /**
     * LARGE and XLARGE screens in landscape close this activity, since the main menu shows the
     * tool beside the list there.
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

    private void showSelectedFragment() {
        //Get the favourite's row id from the intent
        Intent intent = getIntent();
        long position = intent.getLongExtra("position", 0);

        FavouritesAdapter database = new FavouritesAdapter(this);
        database.open();

        // Stays null when no row or class matches, so the frame is left empty.
        Fragment selectedFragment = null;

        try {
            selectedFragment = (Fragment) Class.forName(database.getFavClassById(position)).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (selectedFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            //Put the selected fragment into the fragment frame
            transaction.replace(R.id.calculatorActivityFrame, selectedFragment);
            transaction.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences appTheme = PreferenceManager.getDefaultSharedPreferences(this);

        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Get shared preferences for selected view
        int selectedScreenOrientation = appTheme.getInt("selectedView", -1);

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
