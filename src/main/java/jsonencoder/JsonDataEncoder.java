/*
 * Encodes a BatchedRequest as JSON for the upload body. The JSON is built in full before anything
 * is written, so an encoding failure leaves the writer untouched.
 */
package jsonencoder;

import java.io.IOException;
import java.io.Writer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import payload.BatchedRequest;
import serial.DataEncoder;
import serial.EncodingException;

/**
 * Writes a batch as {"events": [...]} and flushes the writer.
 */
public final class JsonDataEncoder implements DataEncoder {
    @Override
    public void encode(Object value, Writer writer) throws EncodingException, IOException {
        String json;
        try {
            json = new JSONObject().put("events", new JSONArray(((BatchedRequest) value).events)).toString();
        } catch (JSONException | ClassCastException e) {
            throw new EncodingException("Couldn't encode " + value, e);
        }
        writer.write(json);
        writer.flush();
    }
}
