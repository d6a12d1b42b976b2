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

import java.util.ArrayList;
import java.util.List;

import fragments.ReferenceEighthFragment;
import fragments.ReferenceFifthFragment;
import fragments.ReferenceFirstFragment;
import fragments.ReferenceFourthFragment;
import fragments.ReferenceSecondFragment;
import fragments.ReferenceSeventhFragment;
import fragments.ReferenceSixthFragment;
import fragments.ReferenceThirdFragment;
import fragments.RfBaseFirstFragment;
import fragments.RfBaseFourthFragment;
import fragments.RfBaseSecondFragment;
import fragments.RfBaseThirdFragment;
import fragments.RfLinkFirstFragment;
import fragments.RfLinkSecondFragment;
import fragments.RfLinkThirdFragment;
import fragments.SearchEighteenthFragment;
import fragments.SearchEighthFragment;
import fragments.SearchEleventhFragment;
import fragments.SearchFourteenthFragment;
import fragments.SearchNineteenthFragment;
import fragments.SearchNinthFragment;
import fragments.SearchSecondFragment;
import fragments.SearchThirteenthFragment;
import fragments.SearchThirtiethFragment;
import fragments.SearchThirtySecondFragment;
import fragments.SearchThirtyThirdFragment;
import fragments.SearchTwentyFifthFragment;
import fragments.SearchTwentyFirstFragment;
import fragments.SearchTwentyFourthFragment;
import fragments.SearchTwentySecondFragment;
import fragments.SearchTwentySeventhFragment;
import fragments.SearchTwentySixthFragment;
import fragments.SearchTwentyThirdFragment;

/**
 * Shows one fragment picked from a search result. The "position" extra indexes a single list that
 * mixes search, reference, RF base and RF link fragments.
 */
public class SearchPhoneActivity extends FragmentActivity {

    private boolean isLargeScreen;

    /**
     * LARGE and XLARGE screens in landscape close this activity. The flag is only set to true,
     * never back.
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
        //Get the intent
        Intent intent = getIntent();

        //Get the clicked position from the intent
        int position = intent.getIntExtra("position", 0);

        // Start the transaction
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // The list index is the search position, so the order must not change. Each SearchNth
        // fragment sits at index N-1, for example SearchSecond at 1 and SearchThirtyThird at 32.
        // The other slots reuse fragments from the other groups. RfLinkThird is at 15 and
        // RfLinkSecond at 16, which is the reverse of their numbering in RfLinkPhoneActivity. All
        // 33 fragments are created on every call, even though only one is used.
        List<Fragment> listOfFragments = new ArrayList<>();
        listOfFragments.add(new ReferenceEighthFragment());
        listOfFragments.add(new SearchSecondFragment());
        listOfFragments.add(new ReferenceThirdFragment());
        listOfFragments.add(new ReferenceSecondFragment());
        listOfFragments.add(new ReferenceFourthFragment());
        listOfFragments.add(new RfBaseThirdFragment());
        listOfFragments.add(new RfBaseFourthFragment());
        listOfFragments.add(new SearchEighthFragment());
        listOfFragments.add(new SearchNinthFragment());
        listOfFragments.add(new ReferenceSixthFragment());
        listOfFragments.add(new SearchEleventhFragment());
        listOfFragments.add(new RfBaseSecondFragment());
        listOfFragments.add(new SearchThirteenthFragment());
        listOfFragments.add(new SearchFourteenthFragment());
        listOfFragments.add(new RfLinkFirstFragment());
        listOfFragments.add(new RfLinkThirdFragment());
        listOfFragments.add(new RfLinkSecondFragment());
        listOfFragments.add(new SearchEighteenthFragment());
        listOfFragments.add(new SearchNineteenthFragment());
        listOfFragments.add(new ReferenceFifthFragment());
        listOfFragments.add(new SearchTwentyFirstFragment());
        listOfFragments.add(new SearchTwentySecondFragment());
        listOfFragments.add(new SearchTwentyThirdFragment());
        listOfFragments.add(new SearchTwentyFourthFragment());
        listOfFragments.add(new SearchTwentyFifthFragment());
        listOfFragments.add(new SearchTwentySixthFragment());
        listOfFragments.add(new SearchTwentySeventhFragment());
        listOfFragments.add(new ReferenceFirstFragment());
        listOfFragments.add(new ReferenceSeventhFragment());
        listOfFragments.add(new SearchThirtiethFragment());
        listOfFragments.add(new RfBaseFirstFragment());
        listOfFragments.add(new SearchThirtySecondFragment());
        listOfFragments.add(new SearchThirtyThirdFragment());

        // Valid positions are 0 to 32. Anything else makes ArrayList.get throw
        // IndexOutOfBoundsException, since there is no null or range guard here. A missing extra
        // gives 0, which is ReferenceEighthFragment.
        transaction.replace(R.id.calculatorActivityFrame, listOfFragments.get(position)).commit();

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
        int selectedScreenOreintation = appTheme.getInt("selectedView", -1);

        // -1 also covers a preference that was never saved. Values other than -1, 0 and 1 leave
        // the orientation unchanged.
        if (selectedScreenOreintation == -1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        if (selectedScreenOreintation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        if (selectedScreenOreintation == 1) {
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
