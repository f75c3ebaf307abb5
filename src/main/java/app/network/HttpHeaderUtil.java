package app.network;

import java.util.Map;

/**
 * Reads the charset and the cache headers of an answer.
 */
public abstract class HttpHeaderUtil {

    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }

    public static String getCharset(Map<String, String> headers, String defaultCharset) {
        return parseCharset(headers, defaultCharset);
    }

    /**
     * Nothing is cached on disk; the answer's headers are kept with the parsed result.
     */
    public static Map<String, String> parseCacheHeaders(NetworkResponse response) {
        return response.headers;
    }

    public static Map<String, String> getResponseHeaders(NetworkResponse response) {
        return parseCacheHeaders(response);
    }

    public static Map<String, String> parseCacheEntry(NetworkResponse response) {
        return parseCacheHeaders(response);
    }
}
