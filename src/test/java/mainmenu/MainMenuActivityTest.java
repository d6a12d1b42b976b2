package mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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

import app.calc.wavelength.ErpCalcFragment;
import calculator.CalculatorFragment;
import tools.RfLinkThirdFragment;

/** The app's start: MainMenuActivity, its pager, its pages and where a tool opens. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    private MainMenuActivity activity;
    private ViewPager pager;

    private void start() {
        activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        pager = activity.findViewById(R.id.mainListContainer);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tvMainMenuLabel)).getText().toString();
    }

    /** Moves the pager to the page and taps the row of its list. */
    private void tapRow(int page, int row) {
        pager.setCurrentItem(page);
        ShadowLooper.idleMainLooper();
        // FragmentPagerAdapter tags each page with the pager's id and the page's position.
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mainListContainer + ":" + page);
        ListView list = fragment.getView().findViewById(R.id.menuListView);
        list.performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
    }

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
        assertEquals(13, pager.getAdapter().getCount());
        assertEquals("Index", title());
        assertEquals(0, selectedDot());

        pager.setCurrentItem(4);
        assertEquals("RF Link", title());
        assertEquals(4, selectedDot());

        activity.findViewById(R.id.radarButton).performClick();
        assertEquals(6, pager.getCurrentItem());
        assertEquals("Radar", title());
    }

    @Test
    public void indexPageMovesToItsPage() {
        start();
        tapRow(0, 2);
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Radiation", title());
    }

    @Test
    public void onAPhoneAToolOpensInItsPhoneActivity() {
        start();
        tapRow(4, 2);
        Intent fromGroup = shadowOf(activity).getNextStartedActivity();
        assertEquals(RfLinkPhoneActivity.class.getName(), fromGroup.getComponent().getClassName());
        assertEquals(2, fromGroup.getIntExtra("position", -1));

        tapRow(1, 15);
        Intent fromSearch = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchPhoneActivity.class.getName(), fromSearch.getComponent().getClassName());
        assertEquals(15, fromSearch.getIntExtra("position", -1));
        SearchPhoneActivity search = Robolectric.buildActivity(SearchPhoneActivity.class, fromSearch).setup().get();
        assertTrue(search.getSupportFragmentManager().findFragmentById(R.id.calculatorActivityFrame)
                instanceof RfLinkThirdFragment);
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
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("startup", 9).putString("startupString", "Reference").commit();
        start();
        assertEquals(9, pager.getCurrentItem());
        assertEquals("Reference", title());
    }
}
