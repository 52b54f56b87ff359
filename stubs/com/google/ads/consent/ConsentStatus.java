// Stand-in for Google's consent SDK, which is not served here: only what SplashScreen calls.
package com.google.ads.consent;

/**
 * The ad consent recorded on this device; UNKNOWN until a choice is recorded.
 */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
