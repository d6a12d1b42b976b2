/*
 * Gives PhoneToolActivity the losses tool that the int "position" extra selects, one of five
 * fragment classes. The base class handles the window, the orientation and the transaction.
 */
package com.welvoza.rfcalculatorpro.Activities;

import androidx.fragment.app.Fragment;

import app.calc.wavelength.MismatchLossFragment;
import app.calc.wavelength.ReturnLossFragment;
import tools.LossesThirdFragment;
import tools.LossesFourthFragment;
import tools.LossesFifthFragment;

/**
 * Shows one losses tool, chosen by the "position" extra. A position outside 0 to 4 leaves the frame
 * empty, and a missing extra gives 0.
 */
public class LossesPhoneActivity extends PhoneToolActivity {

    @Override
    protected Fragment createSelectedFragment() {
        // A fresh fragment per call, so nothing is reused between launches.
        int position = getIntent().getIntExtra("position", 0);
        switch (position) {
            case 0:
                return new MismatchLossFragment();
            case 1:
                return new ReturnLossFragment();
            case 2:
                return new LossesThirdFragment();
            case 3:
                return new LossesFourthFragment();
            case 4:
                return new LossesFifthFragment();
            // Null tells the base class to commit no transaction.
            default:
                return null;
        }
    }
}
