/*
 * Holds one answer, with its header entries copied into a case-insensitive map, so a lookup of
 * content-type finds a Content-Type header.
 */
package app.network;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One answer from a stack: status, body, headers (names case-insensitive) and the time it took.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final boolean notModified;
    public final long networkTimeMs;
    public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public NetworkResponse(int statusCode, byte[] data, boolean notModified, long networkTimeMs, List<Map.Entry<String, String>> allHeaders) {
        this.statusCode = statusCode;
        this.data = data;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
        // When a name repeats, the later entry overwrites the earlier one.
        for (Map.Entry<String, String> header : allHeaders) {
            headers.put(header.getKey(), header.getValue());
        }
    }
}
