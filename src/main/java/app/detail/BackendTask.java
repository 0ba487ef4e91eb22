/*
 * Acts as one of several callback types: kind records which constructor was used and target holds
 * its argument. For an HttpBackend, apply posts a gzip-compressed JSON batch through
 * HttpURLConnection and turns the outcome into a Response made of a status code, an optional
 * redirect URL and a delay. For a SQL string, apply runs that statement on the database it is
 * given and then drops events tried 16 or more times. logEvent forwards events through an
 * EventRelay's delegate, and then counts a CountDownLatch down once a pending task finishes.
 */
package app.detail;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import analytics.EventListener;

import backend.HttpBackend;

import callbacks.Dispatcher;

import eventlog.EventRelay;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import logging.Logger;

import payload.BatchedRequest;
import payload.ResponseParser;
import payload.ServerResponse;

import serial.DataEncoder;
import serial.EncodingException;

import storage.EventStore;

import tasks.PendingTask;
import tasks.TaskCallback;

public final class BackendTask implements Dispatcher.Handler, EventStore.Function, EventListener, TaskCallback {
    /**
     * Set by the constructor used: 0 for a ClockSettingsFragment, 1 for an HttpBackend, 3 for a
     * SQL string, 4 for an EventRelay and 5 for a CountDownLatch.
     */
    public final int kind;
    /**
     * Each callback casts this to the type it expects, so a callback called on an instance built
     * for another kind throws ClassCastException.
     */
    public final Object target;

    public BackendTask(ClockSettingsFragment target) {
        this.kind = 0;
        this.target = target;
    }

    public BackendTask(String target) {
        this.kind = 3;
        this.target = target;
    }

    public BackendTask(CountDownLatch target) {
        this.kind = 5;
        this.target = target;
    }

    public BackendTask(HttpBackend target) {
        this.kind = 1;
        this.target = target;
    }

    public BackendTask(EventRelay target) {
        this.kind = 4;
        this.target = target;
    }

    @Override
    public Object apply(Object obj) {
        try {
            // Only kind 1 has its own case; every other kind reaches the default branch, which
            // reads target as a SQL string.
            switch (this.kind) {
                case 1: {
                    HttpBackend backend = (HttpBackend)this.target;
                    HttpBackend.Request request = (HttpBackend.Request)obj;
                    Objects.requireNonNull(backend);
                    Logger.debug("CctTransportBackend", "Making request to: %s", request.url);
                    HttpURLConnection connection = (HttpURLConnection)request.url.openConnection();
                    // The connect timeout is fixed at 30 seconds, while the read timeout comes
                    // from the backend instance.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(backend.readTimeout);
                    connection.setDoOutput(true);
                    // Redirects are not followed here, so 301, 302 and 307 reach the status check
                    // below and go back to the caller with their Location URL.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.0.0"));
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.apiKey;
                    // The API key header is sent only when the request carries a key; a null key
                    // sends the request without it.
                    if (apiKey != null) {
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Only writing the request body maps failures to 500 / 400 responses
                    try (OutputStream outputStream = connection.getOutputStream();
                         GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream)) {
                        DataEncoder encoder = backend.encoder;
                        BatchedRequest body = request.body;
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipStream));
                        encoder.encode(body, writer);
                    }
                    catch (ConnectException | UnknownHostException e) {
                        Logger.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new HttpBackend.Response(500, null, 0L);
                    }
                    catch (EncodingException | IOException e) {
                        // Any other write or encoding failure is reported as status 400 with no
                        // redirect and a delay of 0.
                        Logger.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new HttpBackend.Response(400, null, 0L);
                    }
                    // The status is read only after the body stream has closed, so the whole
                    // compressed body is sent first.
                    int responseCode = connection.getResponseCode();
                    Logger.info("CctTransportBackend", "Status Code: " + responseCode);
                    Logger.info("CctTransportBackend", "Content-Type: " + connection.getHeaderField("Content-Type"));
                    Logger.info("CctTransportBackend", "Content-Encoding: " + connection.getHeaderField("Content-Encoding"));
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        String location = connection.getHeaderField("Location");
                        return new HttpBackend.Response(responseCode, new URL(location), 0L);
                    }
                    // Any other non-200 status is returned without reading a body, again with a
                    // delay of 0.
                    if (responseCode != 200) {
                        return new HttpBackend.Response(responseCode, null, 0L);
                    }
                    HttpBackend.Response response;
                    try (InputStream inputStream = connection.getInputStream();
                         InputStream responseStream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                                 ? new GZIPInputStream(inputStream) : inputStream) {
                        // Only delayMillis is kept from the parsed ServerResponse, and it becomes
                        // the third value of the Response.
                        long delayMillis = ((ServerResponse)ResponseParser.parse(new BufferedReader(new InputStreamReader(responseStream)))).delayMillis;
                        response = new HttpBackend.Response(responseCode, null, delayMillis);
                    }
                    return response;
                }
                default: {
                    String statement = (String)this.target;
                    SQLiteDatabase database = (SQLiteDatabase)obj;
                    // The caller's statement runs before the cleanup, and both run on the same
                    // database object passed in as obj.
                    database.compileStatement(statement).execute();
                    // Events with 16 or more attempts are deleted, so a row failing on its
                    // sixteenth try is removed here.
                    database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                    return null;
                }
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked ones included, is rethrown unchanged, so I/O errors leave
            // apply even though apply declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void logEvent(String str, Bundle bundle) {
        ((EventRelay)this.target).delegate.logEvent(str, bundle);
    }

    @Override
    public Object then(PendingTask task) {
        // Valid for kind 5 only; each call releases one count, and a thread blocked on await
        // resumes once the count reaches zero.
        CountDownLatch latch = (CountDownLatch)this.target;
        latch.countDown();
        return null;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
