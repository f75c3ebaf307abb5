/*
 * Implements HttpStack over SocketConnection. The request's URL, headers and body are packed into
 * one JSON object with URI, Method, Header and Data keys and sent gzipped to the endpoint's host
 * and port. The endpoint is read from the request, so BasicNetwork must set it before this stack
 * runs. The result is the HttpResponse built by SocketConnection.
 */
package app.network;

import android.text.TextUtils;

import com.reyun.solar.engine.network.Request;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;

public class SocketJsonStack extends HttpStack {
    /**
     * Copies only entries whose key and value are both non-empty; a null map gives an empty
     * object, and a JSONException returns the entries added so far.
     */
    public static JSONObject mapToJson(Map<String, String> params) {
        JSONObject jsonObject = new JSONObject();
        String paramName;
        String paramValue;
        try {
            if (params == null) {
                return jsonObject;
            }
            Set<Map.Entry<String, String>> entrys = params.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                paramName = entry.getKey();
                paramValue = entry.getValue();
                if (!TextUtils.isEmpty(paramName) && !TextUtils.isEmpty(paramValue)) {
                    jsonObject.put(paramName, paramValue);
                }
            }
        } catch (JSONException e) {
            Logger.errorLog("Volley", "create request json error");
            return jsonObject;
        }
        return jsonObject;
    }

    @Override
    public HttpResponse performRequest(Request request, Map<String, String> additionalHeaders) throws IOException {
        NetworkStackManager.StackEndpoint stackEndpoint = request.getStackEndpoint();
        String requestUrl = stackEndpoint.buildUrl();
        String host = stackEndpoint.getHost();
        String path = stackEndpoint.getPath();
        int port = stackEndpoint.getPort();
        Logger.debug("Volley", "executeRequest by socket " + "host = " + host + " " + "query = " + path + " " + "port = " + port + " " + "url = " + requestUrl);

        byte[] data;
        JSONObject jsonObject = new JSONObject();
        try {
            data = request.getBody();
            jsonObject.put("URI", requestUrl);
            // The method is always "post"; the request's own method is not consulted.
            jsonObject.put("Method", "post");
            jsonObject.put("Header", mapToJson(request.getHeaders()));
            // Body bytes are decoded with the platform default charset; a null body throws here
            // and surfaces as an IOException.
            jsonObject.put("Data", new String(data));
        } catch (Exception e) {
            Logger.errorLog("Volley", "create request json error: " + e.getMessage());
            throw new IOException("The JSON data is illegal");
        }

        // The endpoint's timeout becomes the socket read timeout.
        SocketConnection connection = new SocketConnection(host, port, request.getStackEndpoint().getTimeout());
        // Encoded with the platform default charset; passing true sets the gzip action byte in the
        // frame header.
        return connection.send(jsonObject.toString().getBytes(), true);
    }
}
