/*
 * Static helpers that start the Adjust SDK and send it analytics events: plain events, events
 * tagged with a callback id, and events carrying ad revenue. initAdjust creates the SDK with a
 * production config and registers lifecycle callbacks that report activity resume and pause, so
 * the SDK can measure sessions. The package code is shared by getInfoUrl and getPkgCode.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;

import comcc.script.javafun.GlobalApplication;

public abstract class AdjustTracker {
    private static String appToken =
        "YOUR_ADJUST_APP_TOKEN";
    private static String pkgCode = "FOAK";

    public static void trackEvent(String eventKey) {
        Adjust.trackEvent(new AdjustEvent(eventKey));
    }

    /**
     * The params string is attached unchanged as the event's callback id; it is not parsed into
     * separate parameters.
     */
    public static void trackCustomEvent(String eventKey, String params) {
        Log.i("CustomEvent ", "key:" + eventKey);
        AdjustEvent event = new AdjustEvent(eventKey);
        event.setCallbackId(params);
        Adjust.trackEvent(event);
    }

    /**
     * The int revenue is widened to a double by setRevenue, so 3 is reported as 3.0 in the given
     * currency code.
     */
    public static void trackAdRevenue(String eventKey, int revenue,
                                      String currency) {
        Log.i("Ad_Revenue ",
                "key:" + eventKey + ", num: " + revenue + ", cy: " + currency);
        AdjustEvent event = new AdjustEvent(eventKey);
        event.setRevenue(revenue, currency);
        Adjust.trackEvent(event);
    }

    public static String getInfoUrl() {
        // The package code is appended as the pkg query value, giving a URL that ends in
        // ?pkg=FOAK.
        return "https://api.example/info/get?pkg=" + pkgCode;
    }

    public static void initAdjust() {
        Log.i("AdjustMrg ", "Adjust init");
        AdjustConfig config = new AdjustConfig(AppContextHolder.context,
                appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        Adjust.onCreate(config);
        // Forwards activity resume/pause to the Adjust SDK for session tracking
        GlobalApplication.getApplication().registerActivityLifecycleCallbacks(new AdjustActivityCallbacks());
        config.setLogLevel(LogLevel.WARN);
    }

    public static String getPkgCode() {
        return pkgCode;
    }

    /**
     * Only the resume and pause callbacks do anything; the other lifecycle methods are left empty.
     */
    private static final class AdjustActivityCallbacks implements Application.ActivityLifecycleCallbacks{

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }
        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.i("AdjustMrg ", "onActivityResumed");
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.i("AdjustMrg ", "onActivityPaused");
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

}
