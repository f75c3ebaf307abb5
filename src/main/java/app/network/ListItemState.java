/*
 * readStream copies a body through a pooled 1024-byte scratch buffer into a pooled output.
 * buildError turns an I/O failure into an error that carries the status, body and elapsed time
 * when an answer arrived. attemptRetry lets the backoff policy either allow another attempt or
 * rethrow.
 */
package app.network;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.VolleyError;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;

import app.log.Logger;

/**
 * BasicNetwork's helpers: read a body, log an attempt, turn a failure into an error and decide
 * whether another attempt follows.
 */
public abstract class ListItemState {

    public static byte[] readStream(InputStream in, int contentLength, BundleFactory pool) throws IOException {
        // A negative content length, as when it is unknown, is clamped to an initial capacity of
        // zero.
        PooledByteArrayOutputStream bytes = new PooledByteArrayOutputStream(pool, Math.max(contentLength, 0));
        byte[] buffer = pool.getBuf(1024);
        try {
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            // The stream is closed and the scratch buffer returned even when reading throws.
            in.close();
            pool.returnBuf(buffer);
            bytes.close();
        }
    }

    public static void logRequest(long durationMs, Request request, byte[] body, int statusCode) {
        Logger.debug("Volley", "request " + (request.getStackEndpoint() == null ? "" : request.getStackEndpoint().buildUrl())
                + " code = " + statusCode + " length = " + (body == null ? "null" : body.length) + " duration = " + durationMs + "ms");
    }

    public static VolleyError buildError(Request request, IOException e, long requestStart, HttpResponse response, byte[] body) {
        if (response == null) {
            return new VolleyError(e);
        }
        long elapsed = SystemClock.elapsedRealtime() - requestStart;
        return new VolleyError(new NetworkResponse(response.getStatusCode(), body, false, elapsed, response.getHeaders()));
    }

    /**
     * Throws the error when the request allows no retry or its backoff policy has none left.
     */
    public static void attemptRetry(Request request, VolleyError error) throws VolleyError {
        RetryPolicy policy = request.getBackoffPolicy();
        if (!request.isRetryEnabled() || policy == null) {
            throw error;
        }
        // With DefaultRetryPolicy and maxNumRetries 1, the first failure raises the count to 1 and
        // returns, so another attempt follows; the second raises it to 2 and throws.
        policy.retry(error);
    }
}
