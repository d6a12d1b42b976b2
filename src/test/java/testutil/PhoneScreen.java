/*
 * Wraps one activity that Robolectric starts for the tool tests. The constructor builds it with
 * the "position" extra and idles the main looper; after that, views are filled, selected, clicked
 * and read by id. Only click idles the looper, so anything that type or select posts runs at the
 * next click.
 */
package testutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A tool's screen for the tool tests (no test itself): a phone activity started on the tool at one menu
 * position, with its views typed into, selected, clicked and read by id.
 */
public class PhoneScreen {
    public final Activity activity;

    public PhoneScreen(Class<? extends Activity> type, int position) {
        // setup() takes the activity from creation to a resumed, visible state before the test
        // uses it.
        activity = Robolectric.buildActivity(type,
                new Intent(RuntimeEnvironment.getApplication(), type)
                        .putExtra("position", position)).setup().get();
        // Runs work posted during startup before any view is touched.
        ShadowLooper.idleMainLooper();
    }

    /** Turns the "useDeviceKeyboard" setting off, so that screens started after it show the keypad. */
    public static void useKeypad() {
        // commit writes at once, so the value is stored before the next activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("useDeviceKeyboard", false).commit();
    }

    public void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public void select(int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
    }

    /** Clicks the view, then runs what the click left on the main looper. */
    public void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public String text(int id) {
        // The id must belong to a TextView, which includes an EditText, so input fields can be
        // read back too.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
