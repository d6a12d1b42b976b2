/*
 * Gives PhoneToolActivity the radiation tool that the int "position" extra selects, one of five
 * fragment classes, starting with ERP and wavelength. The base class handles the window and the
 * transaction.
 */
package com.welvoza.rfcalculatorpro.Activities;

import androidx.fragment.app.Fragment;

import app.calc.wavelength.ErpCalcFragment;
import app.calc.wavelength.WavelengthFragment;
import tools.RadiationThirdFragment;
import tools.RadiationFourthFragment;
import tools.RadiationFifthFragment;

/**
 * Shows one radiation tool, chosen by the "position" extra. A position outside 0 to 4 leaves the frame
 * empty, and a missing extra gives 0.
 */
public class RadiationPhoneActivity extends PhoneToolActivity {

    @Override
    protected Fragment createSelectedFragment() {
        // Each call builds a new fragment, so nothing is shared between launches.
        int position = getIntent().getIntExtra("position", 0);
        switch (position) {
            case 0:
                return new ErpCalcFragment();
            case 1:
                return new WavelengthFragment();
            case 2:
                return new RadiationThirdFragment();
            case 3:
                return new RadiationFourthFragment();
            case 4:
                return new RadiationFifthFragment();
            // Null makes the base class commit no transaction.
            default:
                return null;
        }
    }
}
