/*
 * Runs once at process start: stores this application in two static holders, then starts tracking,
 * so both holders are filled before tracking begins.
 */
package comcc.script.javafun;

import android.app.Application;

import app.tracking.AdjustTracker;
import app.tracking.AppContextHolder;

/** The app's start: keeps the application for static callers and starts tracking. */
public class GlobalApplication extends Application {
    private static GlobalApplication application;

    public static GlobalApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        AppContextHolder.context = this;
        // Called last, so any code it runs can already reach the context through either holder.
        AdjustTracker.initAdjust();
    }
}
