/*
 * Walks through the app's start as an ordinary Robolectric test: the splash with its consent
 * dialog, the chosen consent button, then MainActivity built from the intent that the splash
 * started. Native graphics mode and the fixed 360×640 dp xhdpi screen make the PNGs real
 * renderings of a known size. FileOutputStream does not create folders, so target/ must already
 * exist.
 */
package com.velterex.equationcalculator;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start command (see README): launches the app from SplashScreen, prints its status lines,
 * presses the consent button named by -Dconsent and saves a PNG of each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static void save(String file, View screen, View dialog) throws Exception {
        // The bitmap matches the decor view's laid-out size, which the Config qualifiers fix.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            // A dialog has its own window, so it is drawn separately, shifted to the screen's
            // centre: with a 720 px screen and a 600 px dialog, x shifts by (720 - 600) / 2 = 60.
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }

    @Test
    public void start() throws Exception {
        // -Dconsent="Non Personalized" picks the other button; the match ignores case.
        String choice = System.getProperty("consent", "Personalized");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(getMainLooper()).idle();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        for (String line : SplashScreenTest.statusLines(splash)) {
            System.out.println(line);
        }
        save("target/start-1-splash.png", splash.getWindow().getDecorView(), form.getWindow().getDecorView());

        Button pressed = null;
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Button button = form.getButton(which);
            // A button that the form does not have is null and is skipped.
            if (button != null && button.getText().toString().equalsIgnoreCase(choice)) {
                pressed = button;
            }
        }
        if (pressed == null) {
            // An unknown name stops the run before any button is clicked.
            throw new IllegalArgumentException("No consent button named " + choice);
        }
        System.out.println("Pressed " + pressed.getText());
        pressed.performClick();
        shadowOf(getMainLooper()).idle();
        // idle runs what the click posted, then idleFor lets the 500 ms splash delay pass so that
        // the next activity has been started.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // Skips the three lines already printed before the click.
        for (String line : SplashScreenTest.statusLines(splash).subList(3, SplashScreenTest.statusLines(splash).size())) {
            System.out.println(line);
        }

        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Started " + next.getComponent().getShortClassName());
        // MainActivity is built from the splash's own intent, the way the system would start it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        save("target/start-2-main.png", main.getWindow().getDecorView(), null);
    }
}
