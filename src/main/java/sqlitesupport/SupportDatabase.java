/*
 * Minimal database handle whose only operation is releasing it through close().
 */
package sqlitesupport;

public interface SupportDatabase {
    void close();
}
