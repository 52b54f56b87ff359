/*
 * Launches SplashScreen under Robolectric with the consent classes from stubs. It checks the
 * status lines written into the lap_progress layout, the consent or offline dialog, and the start
 * of MainActivity after a delay. launch idles the main looper so that work posted during creation
 * has run before anything is read. StartApp also uses statusLines.
 */
package com.velterex.equationcalculator;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * Reads each child of lap_progress as a TextView, in order; a child of any other type would
     * throw ClassCastException.
     */
    static List<String> statusLines(SplashScreen splash) {
        LinearLayout lines = splash.findViewById(R.id.lap_progress);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lines.getChildCount(); i++) {
            texts.add(((TextView) lines.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static SplashScreen launch() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return splash;
    }

    private static void assertOpensMainAfterDelay(SplashScreen splash) {
        // Nothing has started at 400 ms but MainActivity has by 500 ms, so the splash delay lies
        // in (400, 500] ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void consentFormRecordsTheChoiceThenEachLaunchOpensTheMainScreen() {
        // It is set true first so that the assertion below shows the negative press turning it
        // false.
        SplashScreen.PERSONALIZED = true;
        SplashScreen splash = launch();
        // The billing check reports failure with the response code shown, and the splash goes on
        // to the consent check anyway.
        assertEquals(Arrays.asList("Checking purchased!..", "Billing Response failed!: 3", "Checking consent!.."),
                statusLines(splash));
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Index 3 is the line written after the three above.
        assertEquals("Consent Status : NON_PERSONALIZED", statusLines(splash).get(3));
        assertFalse(SplashScreen.PERSONALIZED);
        assertOpensMainAfterDelay(splash);

        // The choice is recorded, so the next launch skips the form.
        splash = launch();
        // The stub keeps the choice in SharedPreferences, which last through this test, so this
        // launch reads NON_PERSONALIZED back.
        assertEquals("Non Personalized", statusLines(splash).get(3));
        assertOpensMainAfterDelay(splash);
    }

    @Test
    public void withoutNetworkTheErrorDialogShowsTheOfflineMessage() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreen splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.note_text)).getText().toString();
        assertTrue(message.startsWith("This app need internet connection"));
        // No status lines means the purchase and consent checks have not run.
        assertTrue(statusLines(splash).isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Even a full second, twice the normal delay, does not open the main screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
