/*
 * Groups what a batch upload needs: the encoder for the body and a read timeout. Request carries
 * one send's URL, batch and API key, and Response carries the server's status, redirect target and
 * the wait before the next send. Every field is final, so each value is fixed when built.
 */
package backend;

import java.net.URL;

import payload.BatchedRequest;
import serial.DataEncoder;

/**
 * Where and how a batch of events is sent: the encoder of the body and the read timeout.
 */
public final class HttpBackend {
    public final DataEncoder encoder;
    public final int readTimeout;

    public HttpBackend(DataEncoder encoder, int readTimeout) {
        this.encoder = encoder;
        this.readTimeout = readTimeout;
    }

    /**
     * One send: the URL to post to, the batch that encoder turns into the body, and the API key.
     */
    public static final class Request {
        public final URL url;
        public final BatchedRequest body;
        public final String apiKey;

        public Request(URL url, BatchedRequest body, String apiKey) {
            this.url = url;
            this.body = body;
            this.apiKey = apiKey;
        }
    }

    /**
     * The server's answer: its status code, the URL it redirects to, and how long to wait before
     * the next request.
     */
    public static final class Response {
        public final int code;
        public final URL redirectUrl;
        public final long delayMillis;

        public Response(int code, URL redirectUrl, long delayMillis) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.delayMillis = delayMillis;
        }
    }
}
