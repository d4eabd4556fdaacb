package com.obnero.obnero.Utils;

/**
 * The application class that the manifest names. It keeps the running instance for
 * RestHelper_.
 */
public final class ObneroApplication_ extends ObneroApplication {

    private static ObneroApplication INSTANCE_;

    /**
     * Null until onCreate has run.
     */
    public static ObneroApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        super.onCreate();
    }

}
