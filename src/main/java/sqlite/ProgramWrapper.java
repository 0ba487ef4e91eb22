/*
 * Forwards each SupportProgram bind and close call unchanged to the wrapped SQLiteProgram, which
 * here is either a compiled query or a statement. Bind indices follow SQLite's convention and
 * start at 1, so the first placeholder is index 1.
 */
package sqlite;

import android.database.sqlite.SQLiteProgram;

import sqlitesupport.SupportProgram;

public class ProgramWrapper implements SupportProgram {

    public final SQLiteProgram program;

    public ProgramWrapper(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void close() {
        program.close();
    }

    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        program.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

}
