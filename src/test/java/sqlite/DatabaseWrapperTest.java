/*
 * Checks DatabaseWrapper and StatementWrapper over an in-memory SQLite database created afresh for
 * each test instance. fill makes a three-row table whose rows differ in every column, with NULLs
 * in the third.
 */
package sqlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvatia.analogclock.AppTestBase;

import org.junit.Test;

import sqlitesupport.SimpleQuery;

public class DatabaseWrapperTest extends AppTestBase {

    final SQLiteDatabase database = SQLiteDatabase.create(null);
    final DatabaseWrapper wrapper = new DatabaseWrapper(database);

    void fill() {
        database.execSQL("CREATE TABLE t (name TEXT, n INTEGER, x REAL, b BLOB)");
        database.execSQL("INSERT INTO t VALUES ('a', 1, 1.5, x'01'), ('b', 2, 2.5, x'02'), (NULL, 3, 3.5, NULL)");
    }

    @Test
    public void queryBindsEachArgumentByItsType() {
        fill();
        // Only row 'b' meets every condition. n >= 2 leaves b and the NULL row, x > 2.0 keeps
        // both, and b = x'02' leaves b. The null argument makes "? IS NULL" true, and the Boolean
        // must bind as a true value.
        try (Cursor cursor = wrapper.query(new SimpleQuery(
                "SELECT name FROM t WHERE n >= ? AND x > ? AND b = ? AND name = ? AND ? IS NULL AND ?",
                new Object[]{2L, 2.0, new byte[]{2}, "b", null, true}))) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("b", cursor.getString(0));
        }
    }

    @Test
    public void rawQueryBindsNothing() {
        fill();
        // No arguments are bound, and ORDER BY n puts 3 last.
        try (Cursor cursor = wrapper.rawQuery("SELECT n FROM t ORDER BY n")) {
            assertEquals(3, cursor.getCount());
            cursor.moveToLast();
            assertEquals(3, cursor.getInt(0));
        }
    }

    @Test
    public void statementCountsTheRowsItChanged() {
        fill();
        StatementWrapper statement = new StatementWrapper(database.compileStatement("UPDATE t SET n = n * 10 WHERE n < ?"));
        // n < 3 matches rows 1 and 2, which become 10 and 20. Row 20 is 'b', whose blob is 02.
        statement.bindLong(1, 3);
        assertEquals(2, statement.executeUpdateDelete());
        statement.close();
        try (Cursor cursor = wrapper.rawQuery("SELECT b FROM t WHERE n = 20")) {
            cursor.moveToFirst();
            assertArrayEquals(new byte[]{2}, cursor.getBlob(0));
        }
    }
}
