/*
 * Startup screen that settles the user's ad status before opening MainActivity. When a network is
 * available, a BillingClass subclass checks an in-app item and a subscription. Its callbacks run
 * on the UI thread and lead either straight to MainActivity for a paying user or to the ad-consent
 * check. The consent check reads the stored consent status, shows a consent form when the status
 * is unknown, records the choice in the static PERSONALIZED flag and then opens MainActivity after
 * a short delay. Each step appends a progress line on screen, and failures show a dialog whose OK
 * button ends the process.
 */
package com.velterex.equationcalculator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class SplashScreen extends AppCompatActivity {

    /**
     * Held in a field because the load listener, which is created before build returns, calls show
     * on this same form.
     */
    private ConsentForm consentForm;
    BillingClass mbillingClass;
    /**
     * Set only on the consent paths; paying users and other consent outcomes leave it at its
     * previous value, which is false if it was never set.
     */
    public static boolean PERSONALIZED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spalshscreen);

        if(isNetworkConnected()) {
            mbillingClass = new BillingClass(this){

                @Override
                public void requestSnackbar(String txt) {
                    // Each callback hops to the UI thread with runOnUiThread because it adds
                    // views, opens dialogs or starts activities.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addLaporan(txt);
                        }
                    });
                }

                @Override
                public void OnCheckPurchaseFinished() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkBuyorSub();
                        }
                    });
                }

                @Override
                public void onSetupFailed() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cekConsent();
                        }
                    });
                }

            };
            // Both product ids are registered before setup so that the purchase check covers the
            // one-time item and the subscription.
            mbillingClass.addInnAppId(MainActivity.inappid);
            mbillingClass.addSubAppId(MainActivity.subappid);
            addLaporan("Checking purchased!..");
            // setup works asynchronously; the flow continues in OnCheckPurchaseFinished, or in
            // onSetupFailed, which skips to the consent check as if the user were free.
            mbillingClass.setup();

        }else{
            // With no network the flow stops here; the dialog's OK button ends the process.
            errorDialog("This app need internet connection to debug geography European Economic Area (EEA) for permission to display ads from our affiliate partner. Or you can use the offline version, where ads could be suddenly appear when you go back online without request consent.", true);
        }
    }

    private void checkBuyorSub(){

        // The in-app purchase is checked first, then the subscription; either one opens
        // MainActivity without asking for consent.
        if (BillingClass.isPurchased(MainActivity.inappid)) {
            addLaporan("Paid user");
            maininitialized();
        } else {
            if(BillingClass.isPurchased(MainActivity.subappid)){
                addLaporan("Subcriber");
                maininitialized();
            }else{
                addLaporan("Free user");
                String price = BillingClass.getPrice(MainActivity.subappid);
                // The offer line appears only when getPrice returns a non-empty price.
                if(!price.isEmpty()){
                    addLaporan("No advertisement only "+price+" monthly");
                }
                cekConsent();
            }
        }
    }

    private void cekConsent(){

        addLaporan("Checking consent!..");
        ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
        // The consent status is requested for the single publisher id held in the string
        // resources.
        String[] publisherIds = {getResources().getString(R.string.publisherid)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // UNKNOWN needs the form; PERSONALIZED and NON_PERSONALIZED set the flag and
                // continue to MainActivity.
                if (consentStatus == ConsentStatus.UNKNOWN) {
                    displayConsentForm();
                } else if (consentStatus == ConsentStatus.PERSONALIZED) {
                    PERSONALIZED = true;
                    addLaporan("Personalized");
                    maininitialized();
                }else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                    PERSONALIZED = false;
                    addLaporan("Non Personalized");
                    maininitialized();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // A failed status update blocks startup with a dialog that ends the process.
                errorDialog(errorDescription);
            }
        });
    }

    private void displayConsentForm() {
        // The form offers both the personalized and the non-personalized option and loads
        // asynchronously; it is shown from onConsentFormLoaded.
        consentForm = new ConsentForm.Builder(this, getAppsPrivacyPolicy())
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                        addLaporan("Consent Status : "+consentStatus);
                        // The flag changes only for the two known statuses, but MainActivity opens
                        // whatever the status is.
                        if(consentStatus == ConsentStatus.PERSONALIZED){
                            PERSONALIZED = true;
                        }else if(consentStatus == ConsentStatus.NON_PERSONALIZED){
                            PERSONALIZED = false;
                        }
                        maininitialized();
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // The error blocks startup only when online and the request location is in
                        // the EEA or unknown; otherwise startup continues.
                        if (isNetworkConnected()) {
                            if (ConsentInformation.getInstance(getApplicationContext()).isRequestLocationInEeaOrUnknown()) {
                                errorDialog(errorDescription);
                            } else {
                                maininitialized();
                            }
                        } else {
                            maininitialized();
                        }
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    private URL getAppsPrivacyPolicy() {
        // Returns null if the resource string is not a valid URL; the exception is only printed.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getResources().getString(R.string.privacyurl));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return privacyUrl;
    }

    private void maininitialized() {
        // The Handler posts to the calling thread's Looper; after 500 ms it starts MainActivity
        // and finishes this screen so that back does not return to it.
        new Handler().postDelayed(new Runnable() {
            // Using handler with postDelayed called runnable run method
            @Override
            public void run() {
                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 500);
    }

    private void errorDialog(String message){
        errorDialog(message, false);
    }

    private void errorDialog(String message, boolean finished){
        // The dialog is not cancelable, so it closes only through OK, which kills this process.
        AlertDialog dialog= new AlertDialog.Builder(SplashScreen.this).create();
        dialog.setTitle("EEA Initialization Error");
        dialog.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(SplashScreen.this);
        View dialogLayout = inflater.inflate(R.layout.notification, null);
        TextView text = dialogLayout.findViewById(R.id.note_text);
        text.setText(message);
        dialog.setView(dialogLayout);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        // Skipped when the activity is already finishing, because a dialog cannot be shown over a
        // finishing activity.
        if(!isFinishing()){
            dialog.show();
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A connection that is still being set up also counts as connected.
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * Each call appends a new full-width TextView in white to lap_progress, so the messages stack
     * in the order they were sent.
     */
    private void addLaporan(String lap){
        LinearLayout ll = findViewById(R.id.lap_progress);
        TextView tx = new TextView(this);
        tx.setText(lap);
        tx.setTextColor(Color.WHITE);
        tx.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.addView(tx);
    }

}
