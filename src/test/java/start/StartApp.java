/*
 * Runs the main menu under Robolectric as a command rather than as part of the test run. main runs
 * the nested Screen class through JUnitCore and turns the outcome into an exit code. Screen
 * applies any qualifiers, builds the activity, prints the texts that are visible, and renders the
 * root view into the PNG.
 */
package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvoza.rfcalculatorpro.Activities.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The app's start command (no test: surefire does not pick this name): starts the app under
 * Robolectric, prints the texts that the screen shows and writes target/screen.png.
 * The system property "start" may hold resource qualifiers, such as large-land for the two-pane
 * layout.
 */
public class StartApp {

    public static void main(String[] args) {
        // Run as a JUnit test so that RobolectricTestRunner sets up the Android environment, which
        // a plain main cannot.
        Result result = JUnitCore.runClasses(Screen.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Exits with 1 on any failure, so a calling script can tell that the start failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode lets root.draw paint real pixels into the bitmap.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @Test
        public void show() throws Exception {
            String qualifiers = System.getProperty("start", "").trim();
            if (!qualifiers.isEmpty()) {
                // Set before the activity is built, so its layouts are resolved with these
                // qualifiers.
                RuntimeEnvironment.setQualifiers(qualifiers);
            }
            Activity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
            // Lets posted layout work finish before the views are read and drawn.
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView().getRootView();
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Try-with-resources closes the file even if compress throws.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen written to target/screen.png");
        }

        private static void printTexts(View view) {
            // Pages of the pager beside the current one are laid out off the screen.
            if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            // Views with empty text are skipped; children are visited depth first in child order.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
