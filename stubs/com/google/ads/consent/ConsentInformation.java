// Stand-in for Google's consent SDK, which is not served here: only what SplashScreen calls.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The consent status recorded on this device, kept in SharedPreferences.
 */
public class ConsentInformation {

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    /**
     * The record lives in the device's preferences, so every instance reads the same one.
     */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /**
     * Reports the status recorded on this device; no consent server is asked.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Calls back before returning; the real SDK answers asynchronously.
        listener.onConsentInfoUpdated(ConsentStatus.valueOf(
                preferences.getString("status", ConsentStatus.UNKNOWN.name())));
    }

    /**
     * With no location service here, the location always counts as unknown.
     */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString("status", status.name()).apply();
    }
}
