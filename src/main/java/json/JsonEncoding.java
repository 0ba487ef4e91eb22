package json;

import encoders.ValueEncoder;
import jsonencoder.JsonDataEncoder;

public final class JsonEncoding {
    public static final ValueEncoder encoder = new JsonDataEncoder();

    private JsonEncoding() {
    }
}
