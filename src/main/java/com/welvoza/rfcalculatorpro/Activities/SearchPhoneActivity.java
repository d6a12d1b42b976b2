/*
 * Opens one fragment from a single flat list covering the reference, conversion and calculator
 * screens, indexed by the "position" extra of the starting intent. Its onCreate follows the same
 * steps as the other phone activities: full screen without a title, then the orientation saved
 * under "selectedView", then the calculator_activity layout. It then closes on a large landscape
 * screen and finally replaces calculatorActivityFrame with the listed fragment. The search index
 * numbering is separate from the category activities' positions.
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

import java.util.ArrayList;
import java.util.List;

import app.lorvanix.AbbreviationsFragment;
import app.lorvanix.ReferenceFragment;
import app.lorvanix.PhoneticAlphabetFragment;
import app.lorvanix.QCodesFragment;
import app.lorvanix.AmateurBandsFragment;
import app.lorvanix.SiUnitFragment;
import app.lorvanix.DecibelSuffixesFragment;
import app.lorvanix.AiruRegionFragment;
import app.calc.wavelength.PropDelayFragment;
import app.calc.wavelength.DowntiltCoverageFragment;
import tools.RfBaseSecondFragment;
import app.calc.wavelength.DowntiltAngleFragment;
import app.calc.wavelength.FresnelZoneFragment;
import app.calc.wavelength.LinkBudgetFragment;
import tools.RfLinkThirdFragment;
import app.calc.wavelength.PowerDensityFragment;
import app.calc.wavelength.MismatchLossFragment;
import tools.ConverterSixthFragment;
import tools.ConverterFifthFragment;
import tools.LossesFifthFragment;
import app.conversion.ConversionTermFragment;
import tools.RadiationFifthFragment;
import app.calc.wavelength.ErpCalcFragment;
import app.conversion.FieldStrengthFragment;
import app.conversion.VoltageConversionFragment;
import app.calc.wavelength.ReturnLossFragment;
import tools.LossesThirdFragment;
import app.conversion.PowerConversionFragment;
import tools.RadiationFourthFragment;
import app.calc.wavelength.RadarMaxRangeFragment;
import tools.LossesFourthFragment;
import tools.RadiationThirdFragment;
import app.calc.wavelength.WavelengthFragment;

public class SearchPhoneActivity extends FragmentActivity {

    /**
     * Default false; set to true only by finishIfLargeLandscape and never reset.
     */
    private boolean isLargeScreen;

    /**
     * Screen size bits above normal (2), so large (3) or xlarge (4), count as large. On such a
     * screen in landscape the activity finishes.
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
     * Unlike the category activities, the selection is an index into a list, so the indices here
     * are independent of theirs. For example, RfBaseSecondFragment is position 1 in
     * RfBasePhoneActivity but index 11 here, and PhoneticAlphabetFragment is 0 in
     * ReferencePhoneActivity but 27 here.
     */
    private void showSelectedFragment() {
        //Get the intent
        Intent intent = getIntent();

        //Get the clicked position from the intent
        int position = intent.getIntExtra("position", 0);

        // Start the transaction
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fade applies to the replace committed at the end of this method.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // The list index is the search position, so the order must not change. RfLinkThirdFragment
        // is at 15 and LinkBudgetFragment at 16, which is the reverse of their order in
        // RfLinkPhoneActivity. All 33 fragments are created on every call, even though only one is
        // used.
        List<Fragment> listOfFragments = new ArrayList<>();
        listOfFragments.add(new AbbreviationsFragment());
        listOfFragments.add(new RadiationFifthFragment());
        listOfFragments.add(new AiruRegionFragment());
        listOfFragments.add(new AmateurBandsFragment());
        listOfFragments.add(new QCodesFragment());
        listOfFragments.add(new DowntiltAngleFragment());
        listOfFragments.add(new DowntiltCoverageFragment());
        listOfFragments.add(new MismatchLossFragment());
        listOfFragments.add(new ConversionTermFragment());
        listOfFragments.add(new DecibelSuffixesFragment());
        listOfFragments.add(new ConverterSixthFragment());
        // Index 11.
        listOfFragments.add(new RfBaseSecondFragment());
        listOfFragments.add(new ErpCalcFragment());
        listOfFragments.add(new ConverterFifthFragment());
        listOfFragments.add(new FresnelZoneFragment());
        listOfFragments.add(new RfLinkThirdFragment());
        listOfFragments.add(new LinkBudgetFragment());
        listOfFragments.add(new PowerDensityFragment());
        listOfFragments.add(new LossesFifthFragment());
        listOfFragments.add(new ReferenceFragment());
        listOfFragments.add(new PowerConversionFragment());
        listOfFragments.add(new RadarMaxRangeFragment());
        // Index 22, WavelengthFragment.
        listOfFragments.add(new WavelengthFragment());
        listOfFragments.add(new RadiationFourthFragment());
        listOfFragments.add(new LossesThirdFragment());
        listOfFragments.add(new RadiationThirdFragment());
        listOfFragments.add(new LossesFourthFragment());
        // Index 27.
        listOfFragments.add(new PhoneticAlphabetFragment());
        listOfFragments.add(new SiUnitFragment());
        listOfFragments.add(new FieldStrengthFragment());
        listOfFragments.add(new PropDelayFragment());
        listOfFragments.add(new VoltageConversionFragment());
        // Index 32, the last entry in the list.
        listOfFragments.add(new ReturnLossFragment());

        // Valid positions are 0 to 32. Anything else makes ArrayList.get throw
        // IndexOutOfBoundsException, since there is no null or range guard here. A missing extra
        // gives 0, which is AbbreviationsFragment.
        transaction.replace(R.id.calculatorActivityFrame, listOfFragments.get(position)).commit();

    }

    /**
     * The layout has to be set before showSelectedFragment, since the replace needs
     * calculatorActivityFrame to exist. savedInstanceState is not consulted, so each creation,
     * including after a rotation, commits a new fragment over any that was restored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Get shared preferences for selected view
        int selectedScreenOrientation = prefs.getInt("selectedView", -1);

        // -1 is both "no saved choice" and the default for a missing key, leaving orientation to
        // the system. 0 locks landscape and 1 locks portrait. Any other value matches none of the
        // three checks and keeps the declared orientation.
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
