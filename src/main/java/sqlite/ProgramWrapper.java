package sqlite;

import android.database.sqlite.SQLiteProgram;

import sqlitesupport.SupportProgram;

/**
 * Adapts a framework SQLiteProgram to SupportProgram; close releases the wrapped program.
 */
public class ProgramWrapper implements SupportProgram {

    public final SQLiteProgram program;

    public ProgramWrapper(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void close() {
        program.close();
    }

}
