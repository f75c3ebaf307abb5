/*
 * Holds the status, headers and body of one response. The body is given either as a stream plus a
 * length or as an in-memory array, and getContent hides which form was used.
 */
package app.network;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class HttpResponse {
    public final int statusCode;
    public final int contentLength;
    public final List headers;
    public final InputStream content;
    public final byte[] data;

    public HttpResponse(int statusCode, List headers) {
        // A length of -1 and null content mean no body; BasicNetwork then uses an empty array.
        this(statusCode, headers, -1, null);
    }

    public HttpResponse(int statusCode, List headers, int contentLength, InputStream content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = contentLength;
        this.content = content;
        this.data = null;
    }

    public HttpResponse(int statusCode, List headers, byte[] data) {
        this.statusCode = statusCode;
        this.headers = headers;
        // The array must be non-null because its length is read here.
        this.contentLength = data.length;
        this.data = data;
        this.content = null;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public int getContentLength() {
        return this.contentLength;
    }

    public List getHeaders() {
        // Callers get a read-only view of the stored list rather than a copy.
        return Collections.unmodifiableList(this.headers);
    }

    public InputStream getContent() {
        // An array-backed response yields a fresh stream starting at byte zero on each call, while
        // a stream-backed one returns the same stream every time.
        return this.content != null?this.content:(this.data != null?new ByteArrayInputStream(this.data):null);
    }
}
