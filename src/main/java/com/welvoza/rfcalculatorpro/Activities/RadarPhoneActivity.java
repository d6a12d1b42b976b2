/*
 * Gives PhoneToolActivity the radar tool that the int "position" extra selects, with 0 the maximum
 * range tool and 1 power density.
 */
package com.welvoza.rfcalculatorpro.Activities;

import androidx.fragment.app.Fragment;

import app.calc.wavelength.PowerDensityFragment;
import app.calc.wavelength.RadarMaxRangeFragment;

/**
 * Shows one radar tool, chosen by the "position" extra. A position outside 0 to 1 leaves the frame
 * empty, and a missing extra gives 0.
 */
public class RadarPhoneActivity extends PhoneToolActivity {

    @Override
    protected Fragment createSelectedFragment() {
        // A fresh fragment is made per call.
        int position = getIntent().getIntExtra("position", 0);
        switch (position) {
            case 0:
                return new RadarMaxRangeFragment();
            case 1:
                return new PowerDensityFragment();
            default:
                return null;
        }
    }
}
