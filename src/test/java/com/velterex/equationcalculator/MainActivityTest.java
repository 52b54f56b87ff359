/*
 * Drives MainActivity under Robolectric: each test types into the input field, clicks one
 * calculator button and reads either the result TextView or the actors in the world held by the
 * static Greenfoot.getKertas() view. The helpers press, result, row and productRow turn the screen
 * into strings. drawnImages replays the Kertas drawing on a recording canvas to find where each
 * image lands. MainActivity's parameters are static fields that the settings test changes, so
 * restoreDefaults puts them back after every test.
 */
package com.velterex.equationcalculator;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.Greenfoot;
import com.velterex.greenfoot.World;
import com.velterex.longdivision.Latare;
import com.velterex.longdivision.Latari;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void open() {
        // setup() runs the activity through create, start and resume, so every view looked up by
        // id below already exists.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void restoreDefaults() {
        // The settings test writes these static fields; putting back the values it treats as
        // defaults after each test keeps the tests independent of their order.
        MainActivity.NUMPOPULATION = 25;
        MainActivity.MAXPERCOBAAN = 100000;
        MainActivity.LIMITNUMTRUE = 25;
        MainActivity.GLOBALPRECISION = 1e-18;
    }

    /**
     * The text is set before the click so the button's handler reads the new input; the result
     * comes back as a plain string, which drops any spans.
     */
    private String press(int button, String numbers) {
        ((EditText) main.findViewById(R.id.input_numbers)).setText(numbers);
        main.findViewById(button).performClick();
        return result().toString();
    }

    private CharSequence result() {
        return ((TextView) main.findViewById(R.id.result)).getText();
    }

    private World world() {
        return Greenfoot.getKertas().getWorld();
    }

    /**
     * The long-division and multiplication digits in one row (a point sits a little lower),
     * read from left to right.
     */
    private String row(int top) {
        // Keeps digits whose y lies in the half-grid band [top, top + GRIDSIZE/2), then orders
        // them by x and joins their values; with top = 9 * GRIDSIZE the band runs up to, but not
        // including, 9.5 * GRIDSIZE.
        return world().getObjects(com.velterex.longdivision.Angka.class).stream()
                .filter(a -> a.getY() >= top && a.getY() < top + Latari.GRIDSIZE / 2)
                .sorted(Comparator.comparingInt(Actor::getX))
                .map(com.velterex.longdivision.Angka::getValue).collect(Collectors.joining());
    }

    private String productRow() {
        // The lowest digit on the canvas marks the row taken to hold the product.
        int bottom = world().getObjects(com.velterex.longdivision.Angka.class).stream()
                .mapToInt(Actor::getY).max().getAsInt();
        // With bottom b the band becomes [b - G/2 + 1, b + 1), so it ends just past the lowest
        // digit and still takes in the product digits set a little higher than a point.
        return row(bottom - Latari.GRIDSIZE / 2 + 1);
    }

    @Test
    public void lcmAndHcfAreShownRendered() {
        // 12 = 2^2·3 and 18 = 2·3^2, so the LCM takes the higher powers, 2^2·3^2 = 36, and the HCF
        // the lower ones, 2·3 = 6.
        String text = press(R.id.btn_lcmhcf, "12,18");
        // Exponents are spans rather than characters, so toString shows 2^2 as "22".
        assertTrue(text.startsWith("12 = 22x3\n18 = 2x32\n"));
        assertTrue(text.contains("LCM = 22x32 = 36"));
        assertTrue(text.contains("HCF = 2x3 = 6"));
        // One raised exponent in 12, one in 18 and two in the LCM make four; the HCF line has
        // none.
        assertEquals(4, ((Spanned) result()).getSpans(0, text.length(), SuperscriptSpan.class).length);

        assertEquals("Input value is empty!", press(R.id.btn_lcmhcf, ""));
        // Past the int range, and two six-digit primes are factored without a long wait.
        assertTrue(press(R.id.btn_lcmhcf, "999983,999979").endsWith("LCM = 999983x999979 = 999962000357\nHCF = 1"));
    }

    @Test
    public void sequenceIsDetectedOffTheUiThreadWithItsTerms() throws InterruptedException {
        ((EditText) main.findViewById(R.id.input_n)).setText("5");
        // The sequence button answers with the placeholder at once and fills in the result later,
        // off the UI thread.
        assertEquals("Calculating...", press(R.id.btn_deret, "2,4,6,8"));
        // Polls up to 600 times at 100 ms, about a minute, idling the main looper each time so a
        // result posted back from the worker thread is applied; the loop ends as soon as the text
        // changes.
        for (int wait = 0; wait < 600 && result().toString().equals("Calculating..."); wait++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        String text = result().toString();
        assertTrue(text, text.startsWith("Arithmetic sequence detected!\nUn=a+(n-1)b\na = 2\nb = 2\n"));
        // With a = 2 and b = 2, U5 = 2 + 4·2 = 10 and S5 = 5·(2 + 10)/2 = 30.
        assertTrue(text, text.contains("Arithmetic: U5 = 10, S5 = 30"));
    }

    @Test
    public void factorTreeIsDrawnInTheKertas() {
        press(R.id.btn_tree, "84");
        // 84, 42, 21, 7 down the tree and 2, 2, 3 beside it, joined by six bars.
        assertTrue(world() instanceof Latar);
        assertEquals(7, world().getObjects(Angka.class).size());
        assertEquals(6, world().getObjects(Cabang.class).size());
        assertEquals(Latar.WIDTHSCREEN, world().getWidth());
        for (Actor actor : world().getObjects(Actor.class)) {
            assertTrue(actor.getImage() != null);
        }
    }

    /**
     * Where the Kertas view draws each image, noted by a canvas that follows its moves.
     */
    private List<RectF> drawnImages() {
        final List<RectF> drawn = new ArrayList<>();
        // Calls draw directly with a Canvas subclass that keeps its own matrix in step with save,
        // restore, translate, scale and rotate, so each drawBitmap can be mapped to view
        // coordinates without rendering anything.
        Greenfoot.getKertas().draw(new Canvas() {
            private final Deque<Matrix> saved = new ArrayDeque<>();
            private Matrix now = new Matrix();

            @Override
            public int save() {
                // A copy is pushed because translate, scale and rotate change now in place.
                saved.push(new Matrix(now));
                return saved.size();
            }

            @Override
            public void restore() {
                now = saved.pop();
            }

            @Override
            public void translate(float dx, float dy) {
                // Pre-concatenating matches how Canvas applies a new transform before those
                // already set, so the call made last acts on the bitmap first.
                now.preTranslate(dx, dy);
            }

            @Override
            public void scale(float sx, float sy) {
                now.preScale(sx, sy);
            }

            @Override
            public void rotate(float degrees) {
                now.preRotate(degrees);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                // The bitmap's box at its draw position, mapped through the accumulated matrix;
                // under a rotation mapRect yields the bounding box of the turned rectangle.
                RectF box = new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
                now.mapRect(box);
                drawn.add(box);
            }
        });
        return drawn;
    }

    @Test
    public void factorTreeShowsWholeInTheKertas() {
        // Latar places the last rows of a deep tree below its world.
        press(R.id.btn_tree, "1024");
        // 1024 = 2^10, so the tree runs ten levels deep.
        List<RectF> drawn = drawnImages();
        // One drawn box per actor shows that draw skipped none of them.
        assertEquals(world().getObjects(Actor.class).size(), drawn.size());
        int width = Greenfoot.getKertas().getWidth(), height = Greenfoot.getKertas().getHeight();
        for (RectF box : drawn) {
            // A hundredth of a pixel of slack absorbs float rounding in the mapped boxes.
            assertTrue(box.toString(), box.left > -0.01f && box.top > -0.01f
                    && box.right < width + 0.01f && box.bottom < height + 0.01f);
        }
    }

    @Test
    public void longDivisionIsDrawnInTheKertas() {
        press(R.id.btn_division, "7,4");
        assertTrue(world() instanceof Latari);
        // 7 / 4 = 1.75, read from the digits on grid row 9.
        assertEquals("1.75", row(9 * Latari.GRIDSIZE));
        // Division leaves the result text empty; its answer is only in the drawing.
        assertEquals("", result().toString());
    }

    @Test
    public void longMultiplicationIsDrawnInTheKertas() {
        // 12·34 = 408, read from the lowest row of digits.
        press(R.id.btn_multiply, "12,34");
        assertTrue(world() instanceof Latare);
        assertEquals("408", productRow());
        // A product keeps as many decimal places as both factors have together, trailing zeros
        // included: 1.5·2.0 gives 3.00, and 1.23456789012·2.0 has 11 + 1 = 12 places.
        press(R.id.btn_multiply, "1.5,2.25");
        assertEquals("3.375", productRow());
        press(R.id.btn_multiply, "12.5,1.5");
        assertEquals("18.75", productRow());
        press(R.id.btn_multiply, "1.5,2.0");
        assertEquals("3.00", productRow());
        press(R.id.btn_multiply, "0.5,0.5");
        assertEquals("0.25", productRow());
        press(R.id.btn_multiply, "11,99");
        assertEquals("1089", productRow());
        press(R.id.btn_multiply, "0.01,0.1");
        assertEquals("0.001", productRow());
        press(R.id.btn_multiply, "10000000.0,2.0");
        assertEquals("20000000.00", productRow());
        press(R.id.btn_multiply, "1.23456789012,2.0");
        assertEquals("2.469135780240", productRow());
    }

    @Test
    public void inputThatACalculatorCannotTakeGivesAMessage() {
        // Each input that a calculator rejects is answered with a message in the result text.
        assertEquals("Long division takes two whole numbers: a,b", press(R.id.btn_division, "7"));
        assertEquals("Divider must be 1 or more", press(R.id.btn_division, "7,0"));
        assertEquals("Numerator must be 0 or more", press(R.id.btn_division, "-7,4"));
        assertEquals("Long multiplication takes two numbers: a,b", press(R.id.btn_multiply, "x,2"));
        assertEquals("The factor tree takes one whole number", press(R.id.btn_tree, "1.5"));
        ((EditText) main.findViewById(R.id.input_n)).setText("");
        assertEquals("n must be a whole number", press(R.id.btn_deret, "2,4,6"));
    }

    @Test
    public void menuOpensSettingsWhichEditsTheParameters() {
        // The shadow reports the launch as started for a result, so settings must be opened with
        // startActivityForResult.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Setting.class.getName(), intent.getComponent().getClassName());

        // This is set before Setting is built, so the 30 shown below proves that the form is
        // filled from the static fields when it is created.
        MainActivity.NUMPOPULATION = 30;
        ActivityController<Setting> controller = Robolectric.buildActivity(Setting.class, intent).setup();
        Setting setting = controller.get();
        EditText population = setting.findViewById(R.id.set_population);
        EditText maxtrials = setting.findViewById(R.id.set_maxtrials);
        EditText limit = setting.findViewById(R.id.set_limitnumtrue);
        EditText error = setting.findViewById(R.id.set_error);
        assertEquals("30", population.getText().toString());
        assertEquals("100000", maxtrials.getText().toString());
        assertEquals("25", limit.getText().toString());
        assertEquals("1.0E-18", error.getText().toString());

        population.setText("40");
        // An empty field and the 7 written straight into the static field are both overwritten on
        // save: MAXPERCOBAAN comes out as 100000.
        maxtrials.setText("");
        limit.setText("5");
        error.setText("0.001");
        MainActivity.MAXPERCOBAAN = 7;
        setting.findViewById(R.id.set_btn).performClick();
        assertEquals(40, MainActivity.NUMPOPULATION);
        assertEquals(100000, MainActivity.MAXPERCOBAAN);
        assertEquals(5, MainActivity.LIMITNUMTRUE);
        // A delta of 0 demands that "0.001" is parsed exactly.
        assertEquals(0.001, MainActivity.GLOBALPRECISION, 0);

        // A field that is not a number keeps every parameter as it was.
        population.setText("50");
        maxtrials.setText("-");
        setting.findViewById(R.id.set_btn).performClick();
        assertEquals(40, MainActivity.NUMPOPULATION);
        assertEquals(100000, MainActivity.MAXPERCOBAAN);

        // Reset writes the defaults into both the static fields and the form; the error field then
        // shows 1e-18 in plain decimal, not as the 1.0E-18 shown on open.
        setting.findViewById(R.id.set_btn_reset).performClick();
        assertEquals(25, MainActivity.NUMPOPULATION);
        assertEquals(25, MainActivity.LIMITNUMTRUE);
        assertEquals(1e-18, MainActivity.GLOBALPRECISION, 0);
        assertEquals("0.000000000000000001", error.getText().toString());

        // Back returns RESULT_OK and finishes Setting alone, leaving the main screen running.
        setting.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertTrue(setting.isFinishing());
        assertFalse(main.isFinishing());
    }
}
