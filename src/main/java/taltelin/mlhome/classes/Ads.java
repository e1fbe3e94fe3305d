/*
 * Shows interstitial ads through the Appodeal library to users without the pro option, limited by
 * a 180-second timer kept in the "myprefs" preferences under "canShowInTime". The constructor
 * initializes Appodeal with interstitial auto-caching and records the first start. The two show
 * methods check pro status, the timer and whether an ad is loaded. Each shown ad restarts the
 * timer through showAds.
 */
package taltelin.mlhome.classes;

import android.app.Activity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;

import java.util.Calendar;
import java.util.List;

import taltelin.mlhome.helpers.Utils;

public class Ads {

    private static final String appKey = "YOUR_APPODEAL_APP_KEY";
    Activity activity;

    public Ads(Activity context) {
        activity = context;
        // Pro users skip initialization entirely. The show methods also check pro status, so they
        // never show an ad to those users.
        if (Money.isProEnabled(activity)) return;
        registerFirstAppStart();
        Appodeal.muteVideosIfCallsMuted(true);
        Appodeal.setAutoCache(Appodeal.INTERSTITIAL, true);
        Appodeal.initialize(activity, appKey, Appodeal.INTERSTITIAL, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(List<ApdInitializationError> errors) {
            }
        });
    }

    public void setAppStart() {
        Calendar appStartClear = Utils.getCalendarTime("");
        // The stored time is moved back two minutes, so the 180-second check can pass about one
        // minute after this value is written.
        appStartClear.add(Calendar.MINUTE, -2);
        activity.getSharedPreferences("myprefs", Activity.MODE_PRIVATE).edit().putString("canShowInTime", Utils.getDateLine(appStartClear, "--")).apply();
    }

    public void showBigBannerAlways(int type) {
        // Any type that needToShowAds rejects shows nothing, and an ad that has not finished
        // caching is skipped instead of being waited for.
        if (needToShowAds(type) && Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            showAds();
        }
    }
    public void showOnSwipeInMain() {
        if (!Money.isProEnabled(activity)&& canShowInTime() && Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            showAds();
        }
    }

    private void showAds() {
        // The timer is stored before the ad is shown, so the next timed request waits a further
        // 180 seconds.
        Utils.setTimaPassedFromStart(activity, "canShowInTime");
        Appodeal.show(activity, Appodeal.INTERSTITIAL);
    }

    // Type 1 always shows, the other known types only after the timeout
    private boolean needToShowAds(int type) {
        if (Money.isProEnabled(activity)) return false;
        switch(type){
            case 1: return true;
            case 2: return canShowInTime();
            case 3: return canShowInTime();
            case 4: return canShowInTime();
            case 5: return canShowInTime();
            case 6: return canShowInTime();
            case 7: return canShowInTime();
            case 8: return canShowInTime();
            // Type 9 and any type not listed fall through to false.
            case 10: return canShowInTime();
        }
        return false;
    }
    private void registerFirstAppStart(){
        // The flag makes "registerFirstAppStartTime" be written only on the very first
        // construction, and never again.
        boolean registerFirstAppStart = activity.getSharedPreferences("myprefs", Activity.MODE_PRIVATE).getBoolean("registerFirstAppStart", false);
        if(!registerFirstAppStart) {
            activity.getSharedPreferences("myprefs", Activity.MODE_PRIVATE).edit().putBoolean("registerFirstAppStart", true).apply();
            Utils.setTimaPassedFromStart(activity, "registerFirstAppStartTime");
        }
    }
    private boolean canShowInTime() {
        return (Utils.timaPassedFromStart(activity, "canShowInTime", Utils.TimaPassedFromStart.seconds, 180));
    }

}
