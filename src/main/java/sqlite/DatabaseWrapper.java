/*
 * Adapts an Android SQLiteDatabase to the SupportDatabase interface. SQLite compiles each query's
 * SQL with no arguments, then a cursor factory hands the compiled query, wrapped in
 * ProgramWrapper, to the SupportQuery so it can bind its own values before the cursor is built.
 */
package sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import sqlitesupport.SimpleQuery;
import sqlitesupport.SupportDatabase;
import sqlitesupport.SupportQuery;

public class DatabaseWrapper implements SupportDatabase {

    /**
     * A shared zero-length argument array, because values are bound through the factory instead.
     */
    public static final String[] EMPTY_ARGS = new String[0];

    public final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public String getPath() {
        return database.getPath();
    }

    @Override
    public void close() {
        database.close();
    }


    /**
     * bindTo runs inside newCursor, after SQLite has compiled the statement and before the
     * SQLiteCursor is created.
     */
    public Cursor query(final SupportQuery query) {
        return database.rawQueryWithFactory(
                new SQLiteDatabase.CursorFactory() {
                    @Override
                    public Cursor newCursor(
                            SQLiteDatabase db,
                            SQLiteCursorDriver masterQuery,
                            String editTable,
                            SQLiteQuery sqLiteQuery) {
                        query.bindTo(new ProgramWrapper(sqLiteQuery));
                        return new SQLiteCursor(masterQuery, editTable, sqLiteQuery);
                    }
                },
                query.getSql(),
                EMPTY_ARGS,
                null);
    }

    /**
     * Wraps plain SQL in a SimpleQuery with no arguments and runs it through query.
     */
    public Cursor rawQuery(String sql) {
        return query(new SimpleQuery(sql, (Object[]) null));
    }
}
