/*
 * Exercises BackendTask and CallbackAdapter in each of their roles. For BackendTask, that means
 * posting a gzipped JSON batch through HttpBackend to a local HttpServer and reading back the
 * status, wait time and redirect, and running an SQL statement on the EventStore database. It also
 * covers relaying analytics events and counting down a latch. For CallbackAdapter, the tests check
 * whether a context has events, call two handlers in order, and complete a TaskSource from a
 * callback.
 */
package app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import analytics.EventListener;
import backend.HttpBackend;
import com.lanvatia.analogclock.AppTestBase;
import com.sun.net.httpserver.HttpServer;
import eventlog.EventRelay;
import jsonencoder.JsonDataEncoder;
import payload.BatchedRequest;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import storage.EventStore;

public class BackendTaskTest extends AppTestBase {

    static byte[] gzip(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The try block closes the gzip stream before toByteArray, so the gzip trailer is written;
        // reading earlier would give a truncated body.
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /**
     * Sends a batch holding the single event {"name":"tick"} with API key key-1 to url, and
     * returns the Response from BackendTask.apply, which needs the cast because apply returns
     * Object.
     */
    static HttpBackend.Response post(String url) throws Exception {
        Map<String, Object> event = Collections.singletonMap("name", "tick");
        HttpBackend.Request request = new HttpBackend.Request(new URL(url),
                new BatchedRequest(Collections.singletonList(event)), "key-1");
        return (HttpBackend.Response) new BackendTask(new HttpBackend(new JsonDataEncoder(), 5000)).apply(request);
    }

    @Test
    public void postsTheBatchAndReadsTheAnswer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress() below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> received = new ArrayList<>();
        // Each request is recorded as its Content-Encoding, its API key header and its gunzipped
        // body, and the reply depends on the path. Any failure inside the handler answers 599 with
        // no body, so the client still gets a response.
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                received.add(exchange.getRequestHeaders().getFirst("Content-Encoding") + " "
                        + exchange.getRequestHeaders().getFirst("X-Goog-Api-Key") + " "
                        + new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes(), StandardCharsets.UTF_8));
                byte[] body = "{\"nextRequestWaitMillis\": 1234}".getBytes(StandardCharsets.UTF_8);
                int code = 200;
                if (path.equals("/gzip")) {
                    body = gzip("{\"nextRequestWaitMillis\": 99}");
                    exchange.getResponseHeaders().add("Content-Encoding", "gzip");
                } else if (path.startsWith("/moved")) {
                    // "/moved" has six characters, so for /moved307 the substring is "307" and
                    // that becomes the status code.
                    code = Integer.parseInt(path.substring(6));
                    exchange.getResponseHeaders().add("Location", "http://127.0.0.1/elsewhere");
                    body = new byte[0];
                } else if (path.equals("/busy")) {
                    code = 503;
                    body = new byte[0];
                }
                // HttpServer takes -1 as the length of a reply with no body; passing 0 would mean
                // chunked output instead.
                exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } catch (Exception e) {
                exchange.sendResponseHeaders(599, -1);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            HttpBackend.Response plain = post(base + "/plain");
            assertEquals(200, plain.code);
            assertEquals(1234L, plain.delayMillis);
            // The first request shows that the client gzips its body, sends the key header and
            // encodes the batch as {"events":[...]}.
            assertEquals("gzip key-1 {\"events\":[{\"name\":\"tick\"}]}", received.get(0));
            // A gzip-encoded answer is decompressed before its wait time, 99, is read from it.
            assertEquals(99L, post(base + "/gzip").delayMillis);
            // Each redirect code is reported as received, with Location parsed into redirectUrl
            // rather than followed.
            for (int code : new int[]{301, 302, 307}) {
                HttpBackend.Response moved = post(base + "/moved" + code);
                assertEquals(code, moved.code);
                assertEquals(new URL("http://127.0.0.1/elsewhere"), moved.redirectUrl);
            }
            HttpBackend.Response busy = post(base + "/busy");
            assertEquals(503, busy.code);
            // A 503 with no Location header leaves redirectUrl null.
            assertNull(busy.redirectUrl);
        } finally {
            server.stop(0);
        }
        int closedPort;
        // Binding port 0 and then closing the socket leaves a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        // An unreachable server comes back as a Response with code 500 rather than as a thrown
        // exception.
        assertEquals(500, post("http://127.0.0.1:" + closedPort + "/").code);
    }

    /**
     * Only context_id and num_attempts are set, so payload stays NULL, which the column allows.
     */
    static void insertEvent(SQLiteDatabase db, long contextId, int attempts) {
        ContentValues values = new ContentValues();
        values.put("context_id", contextId);
        values.put("num_attempts", attempts);
        db.insert("events", null, values);
    }

    static long insertContext(SQLiteDatabase db, String backend, int priority) {
        ContentValues values = new ContentValues();
        values.put("backend_name", backend);
        values.put("priority", priority);
        // insert returns the new row id, which the events use as their context_id.
        return db.insert("transport_contexts", null, values);
    }

    @Test
    public void statementRunsThenPrunesSpentEvents() {
        SQLiteDatabase db = new EventStore(RuntimeEnvironment.getApplication(), "events.db").getDatabase();
        long contextId = insertContext(db, "cct", 1);
        for (int attempts : new int[]{3, 15, 16}) {
            insertEvent(db, contextId, attempts);
        }
        // The statement adds one attempt to each row, so 3, 15 and 16 become 4, 16 and 17, and
        // apply returns null. Afterwards only the row at 4 remains: rows that reach 16 or more
        // attempts are deleted once the statement has run.
        assertNull(new BackendTask("UPDATE events SET num_attempts = num_attempts + 1").apply(db));
        try (android.database.Cursor cursor = db.rawQuery("SELECT num_attempts FROM events", null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(4, cursor.getInt(0));
        }
    }

    @Test
    public void relayHandsTheEventToItsDelegate() {
        List<String> logged = new ArrayList<>();
        Bundle params = new Bundle();
        // Records the event name together with whether the very same Bundle arrived, so "opentrue"
        // proves the delegate saw the caller's instance.
        EventListener delegate = (name, bundle) -> logged.add(name + (bundle == params));
        new BackendTask(new EventRelay(delegate)).logEvent("open", params);
        assertEquals(Collections.singletonList("opentrue"), logged);
    }

    @Test
    public void completedTaskReleasesTheLatch() {
        CountDownLatch latch = new CountDownLatch(2);
        BackendTask task = new BackendTask(latch);
        // The task was never completed, yet then() still counts the latch down once, from 2 to 1,
        // and returns null.
        assertNull(task.then(new tasks.TaskSource().getTask()));
        assertEquals(1, latch.getCount());
    }

    @Test
    public void eventStoreFunctionAnswersWhetherAContextHasEvents() {
        EventStore store = new EventStore(RuntimeEnvironment.getApplication(), "events.db");
        SQLiteDatabase db = store.getDatabase();
        long contextId = insertContext(db, "cct", 2);
        transport.EventContext known = new transport.EventContext("cct", 2);
        // The context is stored but has no events yet, so the answer is FALSE.
        assertEquals(Boolean.FALSE, new CallbackAdapter(store, known).apply(db));
        insertEvent(db, contextId, 0);
        // After one event is stored under the context, the answer is TRUE.
        assertEquals(Boolean.TRUE, new CallbackAdapter(store, known).apply(db));
        db.execSQL("DROP TABLE events");
        // Priority 3 was never stored, so the answer is FALSE even though the events table has
        // been dropped.
        assertEquals(Boolean.FALSE, new CallbackAdapter(store, new transport.EventContext("cct", 3)).apply(db));
    }

    @Test
    public void bothHandlersGetTheProviderInOrder() {
        List<Object> calls = new ArrayList<>();
        // Both handlers receive the same provider and call get() on it; the list must show the
        // first handler before the second.
        deferred.ValueProvider provider = () -> "value";
        new CallbackAdapter((deferred.DeferredValue.Handler) p -> calls.add("first " + p.get()),
                p -> calls.add("second " + p.get())).handle(provider);
        assertEquals(List.of("first value", "second value"), calls);
    }

    @Test
    public void completionSetsTheResultOrTheException() {
        tasks.TaskSource source = new tasks.TaskSource();
        messaging.Payload payload = new messaging.Payload("hello");
        // A null exception means success, so the payload given to the adapter becomes the task's
        // result.
        new CallbackAdapter(source, payload).onComplete(null);
        assertSame(payload, source.getTask().getResult());

        tasks.TaskSource failing = new tasks.TaskSource();
        Exception error = new Exception("no");
        // A non-null exception completes the task with that exception and leaves the result null.
        new CallbackAdapter(failing, payload).onComplete(error);
        assertSame(error, failing.getTask().getException());
        assertNull(failing.getTask().getResult());
        assertTrue(failing.getTask().isComplete());
    }
}
