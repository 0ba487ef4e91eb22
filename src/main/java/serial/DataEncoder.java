/*
 * Contract for writing a value to a Writer, keeping encoding failures apart from I/O failures.
 */
package serial;

import java.io.IOException;
import java.io.Writer;

public interface DataEncoder {
    void encode(Object value, Writer writer) throws EncodingException, IOException;
}
