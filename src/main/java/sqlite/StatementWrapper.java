/*
 * Adds execution to the binding wrapper: executeUpdateDelete runs the statement and returns the
 * number of rows it changed.
 */
package sqlite;

import android.database.sqlite.SQLiteStatement;

public class StatementWrapper extends ProgramWrapper {

    public final SQLiteStatement statement;

    public StatementWrapper(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }


    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }
}
