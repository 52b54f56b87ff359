/*
 * Reads the typed numbers and runs one calculator per button: LCM and HCF and sequence detection
 * write HTML lines into the result text, while the factor tree, long division and long
 * multiplication hand a world to the Kertas view. Sequence detection is the only work moved off
 * the UI thread. The deret field always names the latest run, and a finished thread shows its
 * lines only while its run is still that one. The options menu starts Setting, and
 * SwarmCalc.prepare reads the static solver values at the start of each run.
 */
package com.velterex.equationcalculator;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velterex.greenfoot.Kertas;
import com.velterex.longdivision.Latare;
import com.velterex.longdivision.Latari;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: starts each calculator on the numbers typed in, LCM and HCF, sequence detection,
 * factor tree, long division and long multiplication; the drawn ones are shown in the Kertas view,
 * and the menu opens Setting.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Product ids of the one-time purchase and of the monthly subscription that SplashScreen
     * checks.
     */
    public static String inappid = "remove_ads";
    public static String subappid = "remove_ads_monthly";

    /**
     * Solver parameters that SwarmCalc reads when a run starts and Setting edits; the defaults are
     * the ones Setting.setToDefault restores.
     */
    public static int NUMPOPULATION = 25;
    /**
     * SwarmCalc.prepare copies these once per run, so a change applies from the next prepare and
     * not to a run in progress: MAXPERCOBAAN caps runpredict steps, LIMITNUMTRUE caps kept answers
     * and GLOBALPRECISION is the largest summed error counted as an answer.
     */
    public static int MAXPERCOBAAN = 100000;
    public static int LIMITNUMTRUE = 25;
    public static double GLOBALPRECISION = 1e-18;

    /**
     * Request code that tags the Setting launch in onOptionsItemSelected.
     */
    private static final int REQUEST_SETTING = 1;

    /**
     * The latest detection run; calculateDeret replaces it per click and compares against it
     * before showing results, and onDestroy clears its flag.
     */
    private ExstractDeret deret = new ExstractDeret();
    private Kertas kertas;
    private TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        kertas = findViewById(R.id.kertas);
        result = findViewById(R.id.result);

        // The first choice looks for every type; the others are setDeret's modepredict plus one.
        List<String> modes = new ArrayList<String>();
        modes.add("All sequences");
        for (String name : ExstractDeret.nameseries) {
            modes.add(name);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, modes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) findViewById(R.id.deret_mode)).setAdapter(adapter);

        findViewById(R.id.btn_lcmhcf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> lines = new ArrayList<String>();
                new LCMHCF().calculate(input(R.id.input_numbers), lines);
                showLines(lines);
            }
        });
        findViewById(R.id.btn_deret).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculateDeret();
            }
        });
        findViewById(R.id.btn_tree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawFactorTree();
            }
        });
        findViewById(R.id.btn_division).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawDivision();
            }
        });
        findViewById(R.id.btn_multiply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawMultiplication();
            }
        });
    }

    /**
     * Trimmed text of the EditText with that id; an empty field gives "", which every parse here
     * rejects.
     */
    private String input(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    /**
     * The two numbers of the first field, "a,b"; anything else throws NumberFormatException.
     */
    private String[] twoNumbers() {
        // For " 12 , 5 " the trimmed text splits into "12 " and " 5", trimmed below to "12" and
        // "5"; "12,5," is also accepted because split drops trailing empty parts, while "" or
        // "1,2,3" throw.
        String[] numbers = input(R.id.input_numbers).split(",");
        if (numbers.length != 2) {
            throw new NumberFormatException();
        }
        numbers[0] = numbers[0].trim();
        numbers[1] = numbers[1].trim();
        return numbers;
    }

    /**
     * The lines hold HTML such as <sup>, so they are shown rendered.
     */
    private void showLines(List<String> lines) {
        // Joining with <br> puts each entry on its own rendered line.
        result.setText(Html.fromHtml(TextUtils.join("<br>", lines)));
    }

    /**
     * Sequence detection runs off the UI thread; a new run stops the one before it.
     */
    private void calculateDeret() {
        final int n;
        try {
            // n is parsed before anything else, so a bad n leaves the previous run and its shown
            // result untouched.
            n = Integer.parseInt(input(R.id.input_n));
        } catch (NumberFormatException e) {
            result.setText("n must be a whole number");
            return;
        }
        // The run being replaced gets its flag cleared before the field moves on to the new one.
        deret.setLAGIMENGHITUNG(false);
        // A fresh instance per run, captured as final so the thread keeps working on its own
        // object even after deret is reassigned by a later click.
        final ExstractDeret running = new ExstractDeret();
        deret = running;
        // Inputs are read here on the UI thread, since the views may not be touched from the
        // worker; spinner position 0 becomes mode -1, and position 3 becomes 2, the third name of
        // nameseries.
        running.setDeret(input(R.id.input_numbers), input(R.id.input_index),
                ((Spinner) findViewById(R.id.deret_mode)).getSelectedItemPosition() - 1);
        result.setText("Calculating...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> lines = new ArrayList<String>();
                // Messages are appended to lines either way; values for n are added only when this
                // returns true.
                if (running.setDeret(lines)) {
                    // Up to eleven decimals with trailing zeros dropped: 10.0 prints as "10", one
                    // third as "0.33333333333".
                    DecimalFormat dformat = new DecimalFormat("#.###########");
                    for (int id : running.listDeret) {
                        // For 2,4,6,8 and n = 5 this gives U = 10 and S = 30.
                        lines.add(ExstractDeret.nameseries[id] + ": U<sub>" + n + "</sub> = " + dformat.format(running.getUn(n, id))
                                + ", S<sub>" + n + "</sub> = " + dformat.format(running.getSn(n, id)));
                    }
                }
                // The result view may only be changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The identity check drops lines from a superseded run, so a slow earlier
                        // thread cannot overwrite the output of a newer one.
                        if (running == deret) {
                            showLines(lines);
                        }
                    }
                });
            }
        }).start();
    }

    private void drawFactorTree() {
        final int number;
        try {
            // The whole first field must be one integer; "12,5" is rejected here.
            number = Integer.parseInt(input(R.id.input_numbers));
        } catch (NumberFormatException e) {
            result.setText("The factor tree takes one whole number");
            return;
        }
        result.setText("");
        // calculate sizes the tree, then onPlayAgain draws it in a world of that size.
        new Latar() {
            @Override
            public void onPlayAgain() {
                // WIDTHSCREEN and HEIGHTSCREEN are read from the instance calculate ran on, so the
                // new world takes that instance's size.
                Latar tree = new Latar(WIDTHSCREEN, HEIGHTSCREEN);
                tree.prepare();
                // setWorld makes the view refit on its next draw, so the new tree is scaled to the
                // view.
                kertas.setWorld(tree);
            }
        }.calculate(number);
    }

    private void drawDivision() {
        int dividend, divisor;
        try {
            String[] numbers = twoNumbers();
            dividend = Integer.parseInt(numbers[0]);
            divisor = Integer.parseInt(numbers[1]);
        } catch (NumberFormatException e) {
            result.setText("Long division takes two whole numbers: a,b");
            return;
        }
        Latari division = new Latari() {
            @Override
            public void onPlayAgain() {
                prepare();
            }
        };
        // Unlike the tree and the product, this same instance is handed to the view, before
        // pembagian runs on it.
        kertas.setWorld(division);
        division.pembagian(dividend, divisor);
        // The instance's ErrorMessage replaces whatever the result field showed before.
        result.setText(division.ErrorMessage);
    }

    private void drawMultiplication() {
        Latare multiplication = new Latare() {
            @Override
            public void onPlayAgain() {
                Latare product = new Latare(WIDTHSCREEN, HEIGHTSCREEN);
                product.prepare();
                kertas.setWorld(product);
            }
        };
        try {
            String[] numbers = twoNumbers();
            // A decimal point in either part picks the double overload: "2.5,4" multiplies
            // doubles, "3,4" ints, and "1e3,2" fails Integer.parseInt and shows the message.
            if (numbers[0].contains(".") || numbers[1].contains(".")) {
                multiplication.perkalian(Double.parseDouble(numbers[0]), Double.parseDouble(numbers[1]));
            } else {
                multiplication.perkalian(Integer.parseInt(numbers[0]), Integer.parseInt(numbers[1]));
            }
        } catch (NumberFormatException e) {
            result.setText("Long multiplication takes two numbers: a,b");
            return;
        }
        result.setText(multiplication.ErrorMessage);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            // Setting is started for a result under REQUEST_SETTING.
            startActivityForResult(new Intent(this, Setting.class), REQUEST_SETTING);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Only the current run needs this; earlier runs were flagged when calculateDeret replaced
        // them.
        deret.setLAGIMENGHITUNG(false);
        super.onDestroy();
    }
}
