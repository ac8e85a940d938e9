/*
 * Wraps an SQLiteOpenHelper to give the event store its database, a clock, its settings and a way
 * to run work inside one transaction.
 */
package h1;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import clock.ClockModule;

// The SQLite event store (persistence.EventStore).
public class SQLiteEventStore {
    public ClockModule clock = new ClockModule();
    public final persistence.StoreConfig config = new persistence.StoreConfig();
    private final SQLiteOpenHelper helper;

    public SQLiteEventStore(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public SQLiteDatabase database() {
        // SQLiteOpenHelper keeps the database it opened, so repeated calls return the same open
        // instance, and the first call may create the file.
        return helper.getWritableDatabase();
    }

    /**
     * Work that calls database() gets this same instance, so its queries run inside the
     * transaction, as LoadBatchWork's does.
     */
    public Object inTransaction(sync.GuardedWork work) {
        SQLiteDatabase database = database();
        database.beginTransaction();
        try {
            // If work throws, setTransactionSuccessful is skipped, endTransaction in finally rolls
            // everything back and the exception propagates; a result is returned only after a
            // commit is marked.
            Object result = work.execute();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }
}
