/*
 * Builds the tool of a stored favourite: the long "position" extra is looked up as a row id in
 * FavouritesAdapter, and the class name that comes back is loaded and instantiated for
 * PhoneToolActivity to show.
 */
package com.welvoza.rfcalculatorpro.Activities;

import androidx.fragment.app.Fragment;

import database.FavouritesAdapter;

/**
 * Shows the tool of one favourite, whose row id is the long "position" extra. The favourite stores
 * the tool's class name, and the fragment is made from it by reflection.
 */
public class FavouritesPhoneActivity extends PhoneToolActivity {

    @Override
    protected Fragment createSelectedFragment() {
        long position = getIntent().getLongExtra("position", 0);

        FavouritesAdapter database = new FavouritesAdapter(this);
        database.open();

        // Stays null when no row or class matches, so the frame is left empty.
        Fragment selectedFragment = null;
        try {
            // newInstance needs a public no-argument constructor. A failed lookup, load,
            // construction or cast to Fragment all land in the catch.
            selectedFragment = (Fragment) Class.forName(database.getFavClassById(position)).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectedFragment;
    }
}
