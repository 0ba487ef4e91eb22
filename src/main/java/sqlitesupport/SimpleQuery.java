/*
 * Pairs an SQL string with an argument array and binds each argument into a SupportProgram through
 * the bind method that matches its Java type.
 */
package sqlitesupport;

/**
 * SQL with its arguments, each bound by its type; null arguments bind nothing.
 */
public final class SimpleQuery implements SupportQuery {
    private final String sql;
    private final Object[] args;

    public SimpleQuery(String sql, Object[] args) {
        this.sql = sql;
        this.args = args;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(SupportProgram program) {
        // A null array binds nothing at all, whereas a null element binds SQL NULL at its
        // position.
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            // Parameters are 1-based, so args[0] binds at index 1 and args[2] at index 3.
            int index = i + 1;
            if (arg == null) {
                program.bindNull(index);
            } else if (arg instanceof byte[]) {
                program.bindBlob(index, (byte[]) arg);
            } else if (arg instanceof Float || arg instanceof Double) {
                // Float is widened to double before binding.
                program.bindDouble(index, ((Number) arg).doubleValue());
            } else if (arg instanceof Long || arg instanceof Integer || arg instanceof Short || arg instanceof Byte) {
                // Every boxed integral type is widened to long; Character is not matched here and
                // reaches the throw below.
                program.bindLong(index, ((Number) arg).longValue());
            } else if (arg instanceof Boolean) {
                // Booleans bind as integers: true becomes 1 and false becomes 0.
                program.bindLong(index, (Boolean) arg ? 1 : 0);
            } else if (arg instanceof String) {
                program.bindString(index, (String) arg);
            } else {
                // Any other type, for example a Character or a List, stops binding with this
                // exception. Arguments before it have already been bound by then.
                throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index);
            }
        }
    }
}
