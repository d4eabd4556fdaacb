package com.raizlabs.android.dbflow.config;

/**
 * Lists the app's databases; FlowManager.init loads this class by name. Each database
 * definition registers its tables here as it is built.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        putDatabase(new ObneroDbObneroDb_Database(this));
    }
}
