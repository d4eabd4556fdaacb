// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowLog;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A database transaction run on one shared background queue, one after another. The work runs
 * inside a SQLite transaction; when it completes, the success callback runs on the main thread.
 * A failure rolls the work back and is logged.
 */
public final class Transaction {

    public interface Success {
        void onSuccess(Transaction transaction);
    }

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DBFlow Transaction Queue");
        thread.setDaemon(true);
        return thread;
    });

    private final ITransaction transaction;
    private final DatabaseDefinition databaseDefinition;
    private final Success success;

    Transaction(Builder builder) {
        transaction = builder.transaction;
        databaseDefinition = builder.databaseDefinition;
        success = builder.success;
    }

    private void execute() {
        QUEUE.execute(() -> {
            try {
                DatabaseWrapper database = databaseDefinition.getWritableDatabase();
                database.beginTransaction();
                try {
                    transaction.execute(database);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } catch (RuntimeException e) {
                // A failed transaction is only logged and dropped here, because this stub offers
                // no way to set an error callback, unlike DBFlow's Transaction.Builder, which
                // does.
                FlowLog.log(FlowLog.Level.E, "Transaction failed", e);
                return;
            }
            if (success != null) {
                new Handler(Looper.getMainLooper()).post(() -> success.onSuccess(this));
            }
        });
    }

    public static final class Builder {
        final ITransaction transaction;
        final DatabaseDefinition databaseDefinition;
        Success success;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Builder success(Success success) {
            this.success = success;
            return this;
        }

        public void execute() {
            new Transaction(this).execute();
        }
    }
}
