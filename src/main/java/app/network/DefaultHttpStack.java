/*
 * Builds the URL from the request's endpoint plus an encoded query string, applies the endpoint's
 * timeout to both connect and read, and sets the headers and writes the body. It then collects the
 * status, the first value of each named header, the content length and the body stream into an
 * HttpResponse, leaving the stream open for the caller to read.
 */
package app.network;

import com.reyun.solar.engine.network.Request;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends a request as an HTTP POST over HttpURLConnection: the request's params go into the query
 * string, its body is sent as JSON.
 */
public class DefaultHttpStack extends HttpStack {

    @Override
    public HttpResponse performRequest(Request request, Map<String, String> additionalHeaders) throws IOException {
        NetworkStackManager.StackEndpoint endpoint = request.getStackEndpoint();
        HttpURLConnection connection = (HttpURLConnection) new URL(endpoint.buildUrl() + query(request.getParams())).openConnection();
        connection.setConnectTimeout(endpoint.getTimeout());
        connection.setReadTimeout(endpoint.getTimeout());
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // The request's headers are applied after the default Content-Type and the additional
        // headers go last, so a later map wins, since setRequestProperty replaces a value of the
        // same name.
        putHeaders(connection, request.getHeaders());
        putHeaders(connection, additionalHeaders);
        byte[] body = request.getBody();
        if (body != null) {
            // Output must be enabled before getOutputStream is called; a request without a body
            // sends no content.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int code = connection.getResponseCode();
        List<Map.Entry<String, String>> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // HttpURLConnection reports the status line under a null key, which is skipped here.
            if (header.getKey() != null && !header.getValue().isEmpty()) {
                headers.add(new AbstractMap.SimpleEntry<>(header.getKey(), header.getValue().get(0)));
            }
        }
        // For codes of 400 and up, getInputStream throws, so the error stream is read instead.
        InputStream content = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        return new HttpResponse(code, headers, connection.getContentLength(), content);
    }

    private static void putHeaders(HttpURLConnection connection, Map<?, ?> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<?, ?> header : headers.entrySet()) {
            connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
        }
    }

    private static String query(Map<?, ?> params) throws IOException {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder("?");
        for (Map.Entry<?, ?> param : params.entrySet()) {
            // A length above one means a pair is already present, so a map of a=1 and b=x y yields
            // ?a=1&b=x+y.
            if (query.length() > 1) {
                query.append('&');
            }
            query.append(URLEncoder.encode(String.valueOf(param.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return query.toString();
    }
}
