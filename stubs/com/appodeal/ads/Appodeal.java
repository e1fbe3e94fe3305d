package com.appodeal.ads;

import android.app.Activity;

import com.appodeal.ads.initializing.ApdInitializationCallback;

import java.util.ArrayList;

/**
 * Stand-in for the Appodeal ads SDK (not served here). No network and no ad is drawn: initialising
 * calls back without errors, an ad type set to auto-cache counts as loaded once initialised, and
 * show counts what was shown.
 */
public class Appodeal {
    public static final int INTERSTITIAL = 3;

    private static int initialized = 0;
    private static int autoCache = 0;
    private static int shown = 0;

    /** No ad plays sound here, so there is nothing to mute. */
    public static void muteVideosIfCallsMuted(boolean mute) {
    }

    public static void setAutoCache(int adTypes, boolean autoCacheOn) {
        if (autoCacheOn) autoCache |= adTypes;
        else autoCache &= ~adTypes;
    }

    public static void initialize(Activity activity, String appKey, int adTypes, ApdInitializationCallback callback) {
        initialized |= adTypes;
        if (callback != null) callback.onInitializationFinished(new ArrayList<>());
    }

    public static boolean isLoaded(int adTypes) {
        return (initialized & autoCache & adTypes) == adTypes;
    }

    /** Counts the ad as shown when it is loaded; true when it was. */
    public static boolean show(Activity activity, int adTypes) {
        if (!isLoaded(adTypes)) return false;
        shown++;
        return true;
    }

    /** How many ads were shown so far. */
    public static int getShownCount() {
        return shown;
    }
}
