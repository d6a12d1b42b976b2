/*
 * These tests drive MainMenuActivity under Robolectric and rebuild it in every test through
 * start(). They reach each pager page through the tag that FragmentPagerAdapter gives it. They
 * then check the title label, the dot indicator, the intent that was started or the fragment
 * placed in the two-pane frames. tapRow and longPressOnSearchThenShowFavourites idle the main
 * looper after each step, so posted page changes and clicks have run before anything is asserted.
 * Long-pressing the same Search row twice removes the favourite the first press added, so the
 * Favourites page goes from one row back to none.
 */
package mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welvoza.rfcalculatorpro.Activities.MainMenuActivity;
import com.welvoza.rfcalculatorpro.Activities.RfLinkPhoneActivity;
import com.welvoza.rfcalculatorpro.Activities.SearchPhoneActivity;
import com.welvoza.rfcalculatorpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.calc.wavelength.ErpCalcFragment;
import calculator.CalculatorFragment;
import tools.RfLinkThirdFragment;

/** The app's start: MainMenuActivity, its pager, its pages and where a tool opens. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    /**
     * Both fields are reassigned by start(), so every test must call start() before using any
     * helper below.
     */
    private MainMenuActivity activity;
    private ViewPager pager;

    private void start() {
        // setup() runs the activity through create, start, resume and visible, so the pager and
        // its first pages exist when it returns.
        activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        pager = activity.findViewById(R.id.mainListContainer);
    }

    private String title() {
        // The label names the page the pager currently shows, for example "Index" at position 0
        // and "RF Link" at position 4.
        return ((TextView) activity.findViewById(R.id.tvMainMenuLabel)).getText().toString();
    }

    /** The list view of a page, found by id in the page that the pager shows at that position. */
    private ListView list(int page, int id) {
        // FragmentPagerAdapter tags each page with the pager's id and the page's position.
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mainListContainer + ":" + page);
        // findFragmentByTag returns null for a page the pager has not created yet, so callers move
        // the pager or click the page's button before looking a page up.
        return fragment.getView().findViewById(id);
    }

    /** Moves the pager to the page and taps the row of its list. */
    private void tapRow(int page, int row) {
        pager.setCurrentItem(page);
        // Idling lets the pager create the page and run its change listener before the list is
        // looked up.
        ShadowLooper.idleMainLooper();
        list(page, R.id.menuListView).performItemClick(null, row, row);
        // A second idle lets the page change or activity start caused by the click take effect
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses the row on the Search page, then shows the Favourites page by its button. */
    private ListView longPressOnSearchThenShowFavourites(int row) {
        // Clicking the Search button shows page 1, so its fragment exists for the lookup on the
        // next line.
        activity.findViewById(R.id.mainSearchButton).performClick();
        ListView search = list(1, R.id.menuListView);
        // The long-click listener is called directly with the row as both position and id; each
        // call toggles that row's favourite.
        search.getOnItemLongClickListener().onItemLongClick(search, null, row, row);
        activity.findViewById(R.id.mainFavoritesButton).performClick();
        ShadowLooper.idleMainLooper();
        // The Favourites page uses lvFavourites rather than menuListView, and it is read after
        // idling so it shows the toggle.
        return list(2, R.id.lvFavourites);
    }

    /**
     * Returns the index of the dot whose drawable was built from dot_selected, or -1 if none is;
     * for example, after setCurrentItem(4) it returns 4.
     */
    private int selectedDot() {
        LinearLayout dots = activity.findViewById(R.id.viewPagerCountDots);
        for (int i = 0; i < dots.getChildCount(); i++) {
            ImageView dot = (ImageView) dots.getChildAt(i);
            if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.dot_selected) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void startsOnTheIndexAndFollowsPageChanges() {
        start();
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app.getDatabasePath("RF_Database").exists());
        // There are 13 pages: the Index page at 0 plus the 12 pages its rows lead to.
        assertEquals(13, pager.getAdapter().getCount());
        assertEquals("Index", title());
        assertEquals(0, selectedDot());

        // No idle is needed here; the title and dot already change, so the page-change listener
        // runs as part of setCurrentItem.
        pager.setCurrentItem(4);
        assertEquals("RF Link", title());
        assertEquals(4, selectedDot());

        // The Radar button jumps straight to page 6 without going through the Index.
        activity.findViewById(R.id.radarButton).performClick();
        assertEquals(6, pager.getCurrentItem());
        assertEquals("Radar", title());
    }

    @Test
    public void indexPageMovesToItsPage() {
        start();
        // Index row 2 leads to page 3; rows are one behind pages because page 0 is the Index
        // itself.
        tapRow(0, 2);
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Radiation", title());
    }

    @Test
    public void onAPhoneAToolOpensInItsPhoneActivity() {
        start();
        // On the default phone configuration, row 2 of the RF Link page starts RfLinkPhoneActivity
        // with the row as its "position" extra instead of showing the tool in place.
        tapRow(4, 2);
        Intent fromGroup = shadowOf(activity).getNextStartedActivity();
        assertEquals(RfLinkPhoneActivity.class.getName(), fromGroup.getComponent().getClassName());
        assertEquals(2, fromGroup.getIntExtra("position", -1));

        tapRow(1, 15);
        Intent fromSearch = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchPhoneActivity.class.getName(), fromSearch.getComponent().getClassName());
        assertEquals(15, fromSearch.getIntExtra("position", -1));
        // The intent from Search is replayed into a real SearchPhoneActivity to check that
        // position 15 resolves to RfLinkThirdFragment.
        SearchPhoneActivity search = Robolectric.buildActivity(SearchPhoneActivity.class, fromSearch).setup().get();
        assertTrue(search.getSupportFragmentManager().findFragmentById(R.id.calculatorActivityFrame)
                instanceof RfLinkThirdFragment);
    }

    @Test
    public void theFavouritesPageShowsAFavouriteToggledOnTheSearchPage() {
        start();
        // search position 15 is Free Space Path Loss; Search (page 1) stays beside Favourites (page 2)
        ListView favourites = longPressOnSearchThenShowFavourites(15);
        assertEquals("Free Space Path Loss added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(1, favourites.getAdapter().getCount());
        assertEquals("Free Space Path Loss", ((Cursor) favourites.getAdapter().getItem(0)).getString(2));

        // The same row again removes the favourite, and the page then lists nothing.
        favourites = longPressOnSearchThenShowFavourites(15);
        assertEquals("Free Space Path Loss removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(0, favourites.getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "large-land")
    public void twoPanePutsTheToolBesideTheList() {
        start();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.calculatorFragment)
                instanceof CalculatorFragment);
        tapRow(3, 0);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.outputFrame)
                instanceof ErpCalcFragment);
    }

    @Test
    public void startupPageSettingIsHonoured() {
        // The preferences must be written before start(), because the activity reads "startup" and
        // "startupString" when it is created; commit() writes synchronously.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("startup", 9).putString("startupString", "Reference").commit();
        start();
        assertEquals(9, pager.getCurrentItem());
        assertEquals("Reference", title());
    }
}
