/*
 * These tests show each menu page fragment on its own inside Host, a bare FragmentActivity that
 * implements every page's Callbacks interface. A tap therefore comes back as the name of the
 * callback and its argument. show() adds the page with commitNow and idles the looper. It then
 * gives the list an exact 480×4000 measure and layout, so getChildAt returns real row views. The
 * Search page's favourite is read back through FavouritesAdapter rather than through the
 * Favourites page.
 */
package menus;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welvoza.rfcalculatorpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import database.FavouritesAdapter;

@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {

    /** Hosts one menu page and records the callback it makes. */
    public static class Host extends FragmentActivity implements IndexFragment.Callbacks,
            SearchFragment.Callbacks, RadiationFragment.Callbacks, RfLinkFragment.Callbacks,
            RfBaseFragment.Callbacks, RadarFragment.Callbacks, LossesFragment.Callbacks,
            ConvertersFragment.Callbacks, ReferenceFragment.Callbacks {
        /**
         * Holds only the latest callback as "name argument" and stays null until a tap calls one.
         */
        String call;
        public void goToPage(int selection) { call = "goToPage " + selection; }
        public void openSearch(int position) { call = "openSearch " + position; }
        public void openRadiation(int selection) { call = "openRadiation " + selection; }
        public void openRfLink(int selection) { call = "openRfLink " + selection; }
        public void openRfBase(int selection) { call = "openRfBase " + selection; }
        public void openRadar(int selection) { call = "openRadar " + selection; }
        public void openLosses(int selection) { call = "openLosses " + selection; }
        public void openConverter(int selection) { call = "openConverter " + selection; }
        public void openReference(int selection) { call = "openReference " + selection; }
    }

    private Host host;
    private ListView list;

    private void show(Fragment page) {
        // A new Host is built on each call, so one test can show several pages in turn, each with
        // a clean call.
        host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow adds the page synchronously, so requireView works right after it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();
        list = (ListView) page.requireView().findViewById(R.id.menuListView);
        // Without a measure and layout pass the ListView creates no child views; 4000 px is tall
        // enough for the rows the tests read by getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    private String title(int position) {
        // The child index equals the adapter position only because the list starts unscrolled at
        // row 0.
        return ((TextView) list.getChildAt(position).findViewById(R.id.tvMenuListviewRowTitle)).getText().toString();
    }

    private String tap(int position) {
        // The row view, position and id all come from the same position; host.call then names the
        // callback the page's listener made.
        list.performItemClick(list.getChildAt(position), position, position);
        return host.call;
    }

    private void longPress(int position) {
        // The long-click listener is invoked directly on the row view at that position.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
    }

    @Test
    public void groupPagesOpenTheirToolByMenuPosition() {
        show(new RadiationFragment());
        assertEquals(5, list.getCount());
        assertEquals("Far-Field Distance", title(3));
        assertEquals("openRadiation 3", tap(3));

        show(new ConvertersFragment());
        assertEquals(6, list.getCount());
        assertEquals("Noise Figure to Noise Temperature", title(5));
        assertEquals("openConverter 5", tap(5));

        show(new ReferenceFragment());
        assertEquals(8, list.getCount());
        assertEquals("openReference 7", tap(7));
    }

    @Test
    public void searchListsEveryToolInTheSharedOrder() {
        show(new SearchFragment());
        // Search lists every tool from all the groups in one list of 33 rows.
        assertEquals(33, list.getCount());
        // position 0 is Abbreviations (ReferenceEighth), 12 is RadiationFirst, 32 is LossesSecond
        assertEquals("Abbreviations", title(0));
        assertEquals("Radiated Power (ERP / EIRP)", title(12));
        // The Search adapter's items are the title strings themselves, so row 32 can be checked
        // without a laid-out view.
        assertEquals("Return Loss / VSWR", list.getAdapter().getItem(32));
        assertEquals("openSearch 12", tap(12));
    }

    @Test
    public void indexPageMovesToThePageAndHasNoFavourites() {
        show(new IndexFragment());
        assertEquals(12, list.getCount());
        assertEquals("Radiation", title(2));
        assertEquals("goToPage 2", tap(2));
        // Index rows lead to pages rather than tools, so no long-click listener is set and nothing
        // can be made a favourite.
        assertEquals(null, list.getOnItemLongClickListener());
    }

    @Test
    public void aFavouriteFromTheSearchListKeepsItsToolsGroup() {
        // adding and removing from the Search page, as the Favourites page shows it, is in MainMenuActivityTest
        FavouritesAdapter favourites = new FavouritesAdapter(RuntimeEnvironment.getApplication()).open();
        show(new SearchFragment());
        longPress(15);
        android.database.Cursor row = favourites.getAllFavourites();
        // Column 1 holds the tool's fragment class name, column 2 its title and column 4 its
        // group; row 15 of Search is stored under RF Link.
        assertEquals("tools.RfLinkThirdFragment", row.getString(1));
        assertEquals("Free Space Path Loss", row.getString(2));
        assertEquals("RF Link", row.getString(4));
        row.close();
    }
}
