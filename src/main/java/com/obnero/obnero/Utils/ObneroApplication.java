/*
 * Process-wide Application that publishes itself in a static field and starts the crash reporting,
 * analytics, logging, database and key-value storage libraries before any component runs.
 */
package com.obnero.obnero.Utils;

import android.app.Application;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.microsoft.clarity.Clarity;
import com.microsoft.clarity.ClarityConfig;
import com.microsoft.clarity.models.ApplicationFramework;
import com.microsoft.clarity.models.LogLevel;
import com.orhanobut.hawk.Hawk;
import com.raizlabs.android.dbflow.config.FlowLog;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.Collections;

import timber.log.Timber;

public class ObneroApplication extends Application {

    /**
     * Set in the constructor, so it is available to code running before onCreate.
     */
    public static ObneroApplication APP;

    public ObneroApplication() {
        APP = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        ClarityConfig config = new ClarityConfig("YOUR_CLARITY_PROJECT_ID", null, LogLevel.None, false, true,
                Collections.singletonList("*"), ApplicationFramework.Native);
        Clarity.initialize(getApplicationContext(), config);
        Timber.plant(new CrashReportingTree());
        FlowManager.init(this.getApplicationContext());
        // Only DBFlow messages at error level are logged.
        FlowLog.setMinimumLoggingLevel(FlowLog.Level.E);
        Hawk.init(this.getApplicationContext()).build();
    }


    /**
     * Timber tree that sends error-level entries to logException with their throwable and
     * warning-level entries to logWarning. Entries at any other priority are dropped.
     */
    public static class CrashReportingTree extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (priority == Log.ERROR) {
                logException(t);
            }
            if (priority == Log.WARN) {
                logWarning(priority, tag, message);
            }
        }

        private void logException(Throwable t) {
        }

        private void logWarning(int priority, String tag, String message) {
        }
    }
}
