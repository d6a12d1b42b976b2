/*
 * Tests the menu pages that live as fragments: settings, the pocket calculator, the info page and
 * favourites. Each test builds a bare Host activity, adds one fragment to its content view and
 * idles the main looper. It then clicks views and checks what the page stored in shared
 * preferences or asked of the host through its Callbacks. The settings test then starts a tool
 * activity to show a stored setting taking effect on a later screen. The favourites test fills the
 * favourites store before it shows the page, so the list has rows from the start.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welvoza.rfcalculatorpro.Activities.FavouritesPhoneActivity;
import com.welvoza.rfcalculatorpro.Activities.RfLinkPhoneActivity;
import com.welvoza.rfcalculatorpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.lorvanix.PhoneticAlphabetFragment;
import calculator.CalculatorFragment;
import database.FavouritesAdapter;
import menus.FavouritesFragment;
import menus.InfoFragment;
import preferences.PreferencesFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    /** A host like the main menu: it records what the pages ask of it. */
    public static class Host extends FragmentActivity implements PreferencesFragment.Callbacks, FavouritesFragment.Callbacks {
        /**
         * MIN_VALUE means setOrientation has not been called, since no orientation constant uses
         * it.
         */
        int orientation = Integer.MIN_VALUE;
        /**
         * Stays -1 until openFavourite is called; the favourites test compares it with the id that
         * addFavourite returned.
         */
        long opened = -1;

        @Override
        public void setOrientation(int orientation) {
            // Only records the request, so the test can read the orientation constant the page
            // asked for.
            this.orientation = orientation;
        }

        @Override
        public void openFavourite(long id) {
            opened = id;
        }
    }

    private Host host;

    private View show(Fragment fragment) {
        // A new Host on each call, so host always refers to the activity of the page shown last.
        host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow adds the fragment at once, so its view exists when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs work the page posted while starting before its view is handed back.
        ShadowLooper.idleMainLooper();
        return fragment.getView();
    }

    private static void click(View root, int... ids) {
        for (int id : ids) {
            // All clicks run first, and the looper is idled once after the last one.
            root.findViewById(id).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsPageWritesTheKeysAndAppliesOrientation() {
        Context app = RuntimeEnvironment.getApplication();
        View root = show(new PreferencesFragment());

        // Landscape is stored as 0 under "selectedView" and passed to the host as the ActivityInfo
        // landscape constant.
        click(root, R.id.rbOrientationLandscape);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(0, prefs.getInt("selectedView", -1));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.orientation);

        ((Spinner) root.findViewById(R.id.spStartupPage)).setSelection(10);
        // Idled so the spinner's selection callback has run before the stored values are read.
        ShadowLooper.idleMainLooper();
        // Position 10 is stored as is under "startup", and its label, the calculator page's name,
        // under "startupString".
        assertEquals(10, prefs.getInt("startup", 0));
        assertEquals(app.getString(R.string.calculator), prefs.getString("startupString", ""));

        // checked by default (device keyboard); one click turns the on-screen keypad on
        click(root, R.id.cbDeviceKeyboard);
        // This flag lives in the "sharedPrefs" file, not in the default preferences read above.
        assertEquals(false, app.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                .getBoolean("useDeviceKeyboard", true));

        // a tool started afterwards shows the on-screen keypad instead of Calculate and Clear
        Intent tool = new Intent(app, RfLinkPhoneActivity.class).putExtra("position", 2);
        // Built after the click, so it starts with the changed keyboard setting.
        FragmentActivity toolScreen = Robolectric.buildActivity(RfLinkPhoneActivity.class, tool).setup().get();
        assertEquals(View.VISIBLE, toolScreen.findViewById(R.id.numberSignedKeyboard).getVisibility());
        assertEquals(View.GONE, toolScreen.findViewById(R.id.bBasicCalc).getVisibility());
    }

    @Test
    public void calculatorChainsOperationsAndShowsDivisionByZero() {
        View root = show(new CalculatorFragment());
        // pocket-calculator order: (1.5 + 3) × 4 = 18, not 13.5
        click(root, R.id.bCalc1, R.id.bCalcDot, R.id.bCalc5, R.id.bCalcAdd, R.id.bCalc3, R.id.bCalcMultiply,
                R.id.bCalc4, R.id.bCalcEquals);
        // Pressing × first completes 1.5 + 3 = 4.5, and = then gives 4.5 × 4 = 18.
        assertEquals("18", text(root, R.id.tvCalculatorDisplay));

        // Clear resets the display before 7 ÷ 0 is entered.
        click(root, R.id.bCalcClear, R.id.bCalc7, R.id.bCalcDivide, R.id.bCalc0, R.id.bCalcEquals);
        // Division by zero shows the text "Error" rather than a number.
        assertEquals("Error", text(root, R.id.tvCalculatorDisplay));
    }

    @Test
    public void infoPageShowsNameAndVersion() {
        View root = show(new InfoFragment());
        assertEquals("RF Calculator Pro", text(root, R.id.tvInfoAppName));
        assertEquals("Version 1.0", text(root, R.id.tvInfoVersion));
    }

    @Test
    public void favouritesAreListedOpenedAndCleared() {
        Context app = RuntimeEnvironment.getApplication();
        FavouritesAdapter favourites = new FavouritesAdapter(app);
        // addFavourite returns the new row's id, which is kept to check what a list click passes
        // to the host.
        long phonetic = favourites.addFavourite(PhoneticAlphabetFragment.class.getName(), "Phonetic Alphabet",
                "Letters and their code words", "Reference");
        // A second entry, given only as a class name string, so the list has two rows.
        favourites.addFavourite("app.lorvanix.SiUnitFragment", "SI Units", "Units and prefixes", "Reference");

        View root = show(new FavouritesFragment());
        ListView list = (ListView) root.findViewById(R.id.lvFavourites);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, root.findViewById(R.id.tvFavouritesEmpty).getVisibility());
        // Row 0 is the entry added first.
        assertEquals("Phonetic Alphabet", text(list.getChildAt(0), R.id.tvLvRowTitle));
        assertEquals("Letters and their code words", text(list.getChildAt(0), R.id.tvLvRowDesc));

        // A row click reports the row id through FavouritesFragment.Callbacks, and the Host keeps
        // it in opened.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertEquals(phonetic, host.opened);

        // The recorded id goes in as the "position" extra, here a long, and the activity shows the
        // fragment that row names.
        FragmentActivity phone = Robolectric.buildActivity(FavouritesPhoneActivity.class,
                new Intent(app, FavouritesPhoneActivity.class).putExtra("position", host.opened)).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(phone.getSupportFragmentManager().findFragmentById(R.id.calculatorActivityFrame)
                instanceof PhoneticAlphabetFragment);

        // Clear empties the store and the list at once, and the empty message shows again.
        click(root, R.id.bFavouritesClear);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvFavouritesEmpty).getVisibility());
    }
}
