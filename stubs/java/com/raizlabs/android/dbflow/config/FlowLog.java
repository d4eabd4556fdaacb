// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.config;

import android.util.Log;

/** Logs DBFlow's own messages to logcat; only errors are logged. */
public final class FlowLog {

    public enum Level {
        E
    }

    /** Errors are the only level, so they are always logged. */
    public static void setMinimumLoggingLevel(Level level) {
    }

    public static void log(Level level, String message, Throwable throwable) {
        Log.e("DBFlow", message, throwable);
    }
}
