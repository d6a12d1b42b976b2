/*
 * Gives PhoneToolActivity the converter tool that the launching intent selects, mapping the int
 * "position" extra onto one of six fragment classes. The base class does the window setup and the
 * fragment transaction.
 */
package com.welvoza.rfcalculatorpro.Activities;

import androidx.fragment.app.Fragment;

import app.conversion.ConversionTermFragment;
import app.conversion.FieldStrengthFragment;
import app.conversion.PowerConversionFragment;
import app.conversion.VoltageConversionFragment;
import tools.ConverterFifthFragment;
import tools.ConverterSixthFragment;

/**
 * Shows one converter tool, chosen by the "position" extra. A position outside 0 to 5 leaves the frame
 * empty, and a missing extra gives 0.
 */
public class ConverterPhoneActivity extends PhoneToolActivity {

    @Override
    protected Fragment createSelectedFragment() {
        // Each call makes a new fragment, so no state carries over from an earlier launch.
        int position = getIntent().getIntExtra("position", 0);
        switch (position) {
            case 0:
                return new PowerConversionFragment();
            case 1:
                return new VoltageConversionFragment();
            case 2:
                return new ConversionTermFragment();
            case 3:
                return new FieldStrengthFragment();
            case 4:
                return new ConverterFifthFragment();
            case 5:
                return new ConverterSixthFragment();
            // A null result makes the base class skip the fragment transaction altogether.
            default:
                return null;
        }
    }
}
