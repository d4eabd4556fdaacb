// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.config;

import android.util.Log;

/** Logs DBFlow's own messages to logcat, from a minimum level on. */
public final class FlowLog {

    public enum Level {
        V, D, I, W, E, WTF
    }

    private static Level minimumLevel = Level.E;

    public static void setMinimumLoggingLevel(Level level) {
        minimumLevel = level;
    }

    public static void log(Level level, String message, Throwable throwable) {
        if (level.ordinal() >= minimumLevel.ordinal()) {
            Log.println(Log.VERBOSE + level.ordinal(), "DBFlow", message + '\n' + Log.getStackTraceString(throwable));
        }
    }
}
