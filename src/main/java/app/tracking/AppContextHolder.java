/*
 * Shares one static application context for code reached without one.
 */
package app.tracking;

import android.content.Context;

/** Holds the application context for code that has no other way to reach it. */
public abstract class AppContextHolder {
    public static Context context;
}
