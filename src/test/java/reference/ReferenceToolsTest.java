/*
 * These tests open ReferencePhoneActivity with a "position" extra and read back the texts of list
 * rows by walking each row's view tree. The positions are 0 phonetic alphabet, 1 amateur bands, 2
 * IARU band plan, 3 Q codes, 4 ITU bands, 5 dB suffixes, 6 SI prefixes and 7 abbreviations. Before
 * each test the RF_Database file is created if it is missing, as the app's start would do. The
 * searchable lists filter and load off the main thread, so waitFor sleeps and idles the main
 * looper until a count holds. The last tests open the database from a deleted file and from a file
 * marked with an older version.
 */
package reference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvoza.rfcalculatorpro.Activities.ReferencePhoneActivity;
import com.welvoza.rfcalculatorpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import database.RfDatabaseAdapter;

/** Each reference tool as ReferencePhoneActivity shows it for its "position" extra. */
@RunWith(RobolectricTestRunner.class)
public class ReferenceToolsTest {

    /**
     * Reassigned by open, so each test works on the activity for the last position it opened.
     */
    private ReferencePhoneActivity activity;

    @Before
    public void copyDatabase() {
        // The app's start (MainMenuActivity.setupDatabase) makes this call before any list opens.
        new RfDatabaseAdapter(RuntimeEnvironment.getApplication()).createDatabaseIfMissing();
    }

    private void open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReferencePhoneActivity.class)
                .putExtra("position", position);
        activity = Robolectric.buildActivity(ReferencePhoneActivity.class, intent).setup().get();
        // Idling after setup runs work the activity posted while being created, so the first rows
        // are in place.
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the row the list shows at this position. */
    private List<String> row(int listId, int position) {
        ListView list = activity.findViewById(listId);
        // getView with a null convertView inflates a fresh row, so rows beyond the screen can be
        // read without a layout pass.
        return texts(list.getAdapter().getView(position, null, list), new ArrayList<String>());
    }

    /**
     * Collects texts depth-first, children in index order, into the list passed in, which is
     * filled in place and also returned.
     */
    private static List<String> texts(View view, List<String> found) {
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The list filters and loads off the main thread, so wait for it to settle. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds; sleeping gives the background load
        // time, and idling delivers its results to the adapter.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Checks once more so that a timeout fails the test instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }

    private int count(int listId) {
        ListView list = activity.findViewById(listId);
        // Returns -1 while no adapter is set, which tells a list that has not loaded from one that
        // is empty.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void phoneticAlphabetPairsEachLetterWithItsWord() {
        open(0);
        assertEquals(List.of("A", "Alfa"), row(R.id.lvPhoneticAlphabetListView, 0));
        // The 26 letters run from position 0 to 25.
        assertEquals(List.of("Z", "Zulu"), row(R.id.lvPhoneticAlphabetListView, 25));
    }

    @Test
    public void amateurBandsShowTheTwoMetreBand() {
        open(1);
        ListView list = activity.findViewById(R.id.lvAmatureRadioListView);
        boolean found = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // |= keeps scanning every row; found ends true if any row matches both texts exactly.
            found |= row(R.id.lvAmatureRadioListView, i).equals(List.of("2 m", "144 - 146 MHz"));
        }
        assertTrue(found);
    }

    @Test
    public void iaruRegionShowsTheBandPlan() {
        open(2);
        // The IARU page is read as all texts under the frame rather than as one list row.
        List<String> shown = texts(activity.findViewById(R.id.calculatorActivityFrame), new ArrayList<String>());
        assertTrue(shown.toString(), String.join(" ", shown).contains("1810"));
    }

    @Test
    public void ituBandNineIsUhf() {
        open(4);
        // Row 8 is band 9 because the bands start at 1 in row 0.
        List<String> row = row(R.id.referenceListView, 8);
        assertTrue(row.toString(), row.contains("ITU Band: 9") && row.contains("UHF"));
        assertTrue(row.toString(), row.contains("Frequency: 300 - 3000 MHz"));
    }

    @Test
    public void decibelSuffixesExplainDbm() {
        open(5);
        ListView list = activity.findViewById(R.id.lvDbSuffixes);
        boolean found = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> row = row(R.id.lvDbSuffixes, i);
            found |= row.get(0).equals("dBm") && row.get(1).contains("1 milliwatt");
        }
        assertTrue(found);
    }

    @Test
    public void siUnitsShowPrefixSymbolAndExponent() {
        open(6);
        List<String> kilo = new ArrayList<String>();
        ListView list = activity.findViewById(R.id.lvSiUnit);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // If more than one row contains "kilo", the last one wins.
            if (row(R.id.lvSiUnit, i).contains("kilo")) {
                kilo = row(R.id.lvSiUnit, i);
            }
        }
        assertEquals(List.of("kilo", "k", "103"), kilo);
    }

    @Test
    public void qCodeSearchNarrowsTheListAndClearPutsQBack() throws Exception {
        open(3);
        assertTrue(row(R.id.lvQCodes, 0).containsAll(
                List.of("QRA", "What is the name of your station?", "The name of my station is ...")));
        int all = count(R.id.lvQCodes);
        EditText search = activity.findViewById(R.id.etSearch);
        // The Q code search field starts filled with "Q".
        assertEquals("Q", search.getText().toString());

        search.setText("QTH");
        // "QTH" narrows the list to a single row.
        waitFor(() -> count(R.id.lvQCodes) == 1);
        assertTrue(row(R.id.lvQCodes, 0).contains("QTH"));

        // Clearing here puts "Q" back rather than emptying the field, and the list returns to its
        // full count.
        activity.findViewById(R.id.ibQCodesRemove).performClick();
        assertEquals("Q", search.getText().toString());
        waitFor(() -> count(R.id.lvQCodes) == all);
    }

    @Test
    public void abbreviationSearchAndClear() throws Exception {
        open(7);
        // More than 100 rows is taken as the sign that the full list has loaded.
        waitFor(() -> count(R.id.lvAbbreviations) > 100);
        int all = count(R.id.lvAbbreviations);
        EditText search = activity.findViewById(R.id.etAbbreviationsSearch);

        search.setText("SWR");
        // "SWR" matches two rows, and the exact abbreviation comes first.
        waitFor(() -> count(R.id.lvAbbreviations) == 2);
        assertEquals(List.of("SWR", "Standing Wave Ratio"), row(R.id.lvAbbreviations, 0));

        activity.findViewById(R.id.ibAbbreviationsDelete).performClick();
        // Unlike the Q code clear, the abbreviation clear empties the field.
        assertEquals("", search.getText().toString());
        waitFor(() -> count(R.id.lvAbbreviations) == all);
    }

    @Test
    public void abbreviationSearchTypedWhileTheListLoads() throws Exception {
        List<Runnable> loads = new ArrayList<Runnable>();
        // Queues each AsyncTask's work into loads instead of running it, so the search text is
        // typed before the load finishes; running the queue afterwards checks that the filter
        // still applies to the late data.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        open(7);
        ((EditText) activity.findViewById(R.id.etAbbreviationsSearch)).setText("SWR");
        loads.forEach(Runnable::run);
        waitFor(() -> count(R.id.lvAbbreviations) == 2);
    }

    @Test
    public void aNewDatabaseHasItsTables() {
        // Deleting the file makes the adapter build a new database, whose question-code table
        // exists but is empty.
        RuntimeEnvironment.getApplication().deleteDatabase("RF_Database");
        RfDatabaseAdapter database = new RfDatabaseAdapter(RuntimeEnvironment.getApplication()).openWritable();
        assertEquals(0, database.getAllQuestionCodes().getCount());
        database.close();
    }

    @Test
    public void anUpgradeFromVersionOneKeepsTheCodes() {
        SQLiteDatabase old = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("RF_Database").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Marking the file as version 1 makes the next open take the upgrade path; the QRA row
        // afterwards shows the codes survive it.
        old.setVersion(1);
        old.close();
        open(3);
        assertTrue(row(R.id.lvQCodes, 0).contains("QRA"));
    }
}
