/*
 * SQLiteOpenHelper at schema version 1 that creates two tables on first open. transport_contexts
 * holds one row per backend name and priority, and events links each event to a context through
 * context_id. findContextId maps an EventContext to its row id, and getDatabase returns the
 * writable database that callers query directly.
 */
package storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import transport.EventContext;

/**
 * The event store over SQLite: transport contexts, and events waiting to be sent with the
 * number of attempts made.
 */
public final class EventStore extends SQLiteOpenHelper {

    public EventStore(Context context, String name) {
        // A null cursor factory gives default cursors; version 1 is the schema version stored in
        // the database file.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE pair makes a second insert of the same backend name and priority fail, so
        // findContextId matches at most one row.
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, UNIQUE (backend_name, priority))");
        // num_attempts starts at 0 when an insert omits it. The cascade removes a context's events
        // when the context row is deleted, on connections where SQLite foreign-key enforcement is
        // on.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL,"
                + " payload TEXT, num_attempts INTEGER NOT NULL DEFAULT 0,"
                + " FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        // The first call creates or opens the database file and runs onCreate if the tables don't
        // exist yet; it throws if the database cannot be opened.
        return getWritableDatabase();
    }

    /**
     * The row id of the context, or null when it was never stored.
     */
    public Long findContextId(SQLiteDatabase db, EventContext context) {
        try (Cursor cursor = db.rawQuery("SELECT _id FROM transport_contexts WHERE backend_name = ? AND priority = ?",
                new String[]{context.backendName, String.valueOf(context.priority)})) {
            // No row means the context was never stored and null is returned. The cursor is closed
            // by try-with-resources either way.
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        }
    }

    /**
     * A function run against the store's database.
     */
    public interface Function {
        /**
         * Takes and returns Object, so callers cast both the database and the result; in the
         * tests, CallbackAdapter returns a Boolean here.
         */
        Object apply(Object database);
    }
}
