/*
 * Shows and edits four solver settings that live in static fields of MainActivity, so a change
 * takes effect as soon as it is written. onCreate copies the current static values into the text
 * fields. The save button parses all four fields and writes them back together. The reset button
 * writes the defaults into both the statics and the fields. Leaving by the back key or the
 * action-bar arrow returns RESULT_OK to the caller.
 */
package com.velterex.equationcalculator;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

public class Setting extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_calculate);

        // The action bar can be absent under some themes, so the up-arrow setup is guarded;
        // pressing the arrow arrives in onOptionsItemSelected as android.R.id.home.
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Button btn = findViewById(R.id.set_btn);
        btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveParam();
                    }
                }
        );

        Button btn_reset = findViewById(R.id.set_btn_reset);
        btn_reset.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setToDefault();
                    }
                }
        );

        // Each field is filled only when the layout contains it; string concatenation formats the
        // values, so 25 shows as "25" and the double 1e-18 shows as "1.0E-18".
        if(findViewById(R.id.set_population)!=null){
            ((EditText)findViewById(R.id.set_population)).setText(""+ MainActivity.NUMPOPULATION);
        }

        if(findViewById(R.id.set_maxtrials)!=null){
            ((EditText)findViewById(R.id.set_maxtrials)).setText(""+ MainActivity.MAXPERCOBAAN);
        }

        if(findViewById(R.id.set_limitnumtrue)!=null){
            ((EditText)findViewById(R.id.set_limitnumtrue)).setText(""+ MainActivity.LIMITNUMTRUE);
        }

        if(findViewById(R.id.set_error)!=null){
            ((EditText)findViewById(R.id.set_error)).setText(""+ MainActivity.GLOBALPRECISION);
        }
    }

    public void showSnackbar(String str){
        // The snackbar anchors on the main_layout view, with white text on the dark primary
        // colour.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.main_layout), str, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        View snackbarView = snackbar.getView();
        TextView ttv = snackbarView.findViewById(R.id.snackbar_text);
        ttv.setTextColor(Color.WHITE);
        snackbarView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        snackbar.setAction("Action", null);
        snackbar.show();
    }

    /**
     * An empty field falls back to the same value setToDefault uses; when any field is not a
     * number, nothing is saved.
     */
    private void saveParam(){
        double precision;
        int population, maxTrials, limitNumTrue;

        // Integer.parseInt throws NumberFormatException for text such as "2.5" or a value beyond
        // the int range, and that lands in the catch below; Double.parseDouble accepts forms such
        // as "0.001" or "1e-18". No range check is made, so any value that parses is kept as
        // typed.
        try {
            String param = ((EditText)findViewById(R.id.set_population)).getText().toString();
            population = !param.isEmpty()?Integer.parseInt(param):25;

            param = ((EditText)findViewById(R.id.set_maxtrials)).getText().toString();
            maxTrials = !param.isEmpty()?Integer.parseInt(param):100000;

            param = ((EditText)findViewById(R.id.set_limitnumtrue)).getText().toString();
            limitNumTrue = !param.isEmpty()?Integer.parseInt(param):25;

            param = ((EditText)findViewById(R.id.set_error)).getText().toString();
            precision = !param.isEmpty()?Double.parseDouble(param):1e-18;
        } catch (NumberFormatException e) {
            showSnackbar("Saving param failed: not a number!");
            return;
        }
        // Only reached when all four parses succeeded, so the statics are replaced together or not
        // at all.
        MainActivity.NUMPOPULATION = population;
        MainActivity.MAXPERCOBAAN = maxTrials;
        MainActivity.LIMITNUMTRUE = limitNumTrue;
        MainActivity.GLOBALPRECISION = precision;

        showSnackbar("Saving param successed!");
    }

    /**
     * Uses the same defaults as the empty-field fallbacks in saveParam and writes them to the
     * statics at once, without the save button.
     */
    private void setToDefault(){
        MainActivity.NUMPOPULATION = 25;
        ((EditText)findViewById(R.id.set_population)).setText(""+MainActivity.NUMPOPULATION);

        MainActivity.MAXPERCOBAAN = 100000;
        ((EditText)findViewById(R.id.set_maxtrials)).setText(""+MainActivity.MAXPERCOBAAN);

        MainActivity.LIMITNUMTRUE = 25;
        ((EditText)findViewById(R.id.set_limitnumtrue)).setText(""+MainActivity.LIMITNUMTRUE);

        // The field gets the plain decimal form of 1e-18 rather than the "1.0E-18" that
        // concatenation would give; both parse to the same double.
        MainActivity.GLOBALPRECISION = 1e-18;
        ((EditText)findViewById(R.id.set_error)).setText("0.000000000000000001");

        showSnackbar("Setting to default value!");
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is returned whether or not anything was saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routes the up arrow through onBackPressed so it also sets RESULT_OK and
                // finishes.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
