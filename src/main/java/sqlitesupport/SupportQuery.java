/*
 * A query that supplies its SQL text and binds its own arguments into a SupportProgram, as
 * SimpleQuery does.
 */
package sqlitesupport;

public interface SupportQuery {
    String getSql();

    void bindTo(SupportProgram program);
}
