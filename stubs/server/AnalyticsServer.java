// Stands in for the tracking SDK's analytics servers (settings, event and log receiver, attribution, deferred deep link, remote config) on 127.0.0.1, keeping every request it receives.
package server;

import android.content.Context;

import com.reyun.solar.engine.utils.SharedPreferenceManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AnalyticsServer {
    /** One received request: its path, query string and body. */
    public static final class Received {
        public final String path;
        public final String query;
        public final String body;

        Received(String path, String query, String body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private static AnalyticsServer running;

    private final HttpServer http;
    public final String url;
    public final List<Received> received = new CopyOnWriteArrayList<>();
    /** While false, event and log uploads are answered with HTTP 500 and not kept as events. */
    public volatile boolean accepting = true;
    /** Extra server settings sent with the receiver domains, e.g. "disableRecordLog". */
    public volatile JSONObject settings = new JSONObject();
    /** The remote-config entries ("params") the config answer carries. */
    public volatile JSONArray remoteConfigParams = new JSONArray();
    /** The deferred deep link handed out, or null for none. */
    public volatile JSONObject deferredDeepLink;

    private AnalyticsServer() throws IOException {
        // This stub listens only on the loopback address, at a port the system picks, so url
        // changes from run to run and only this device can reach it, unlike the SDK's remote
        // servers. pointSdkAt is how the SDK learns that address.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts the server once per process and returns it. */
    public static synchronized AnalyticsServer start() throws IOException {
        if (running == null) {
            running = new AnalyticsServer();
            System.out.println("ANALYTICS SERVER " + running.url);
        }
        return running;
    }

    /**
     * Stores server settings that send this app key's SDK to this server, as a settings answer
     * would; the SDK applies them at its start.
     */
    public void pointSdkAt(Context context, String appKey) throws Exception {
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance();
        prefs.pqqppggpppgqqqpggg(context, appKey);
        prefs.pgppqqgppgggqggp();
        prefs.putString("setting_data", settingsData().toString());
    }

    private JSONObject settingsData() throws Exception {
        JSONObject data = new JSONObject(settings.toString());
        data.put("receiverDomain", url).put("ruleDomain", url).put("receiverSDKLogDomain", url);
        return data;
    }

    /** The events of every accepted upload, oldest first. */
    public List<JSONObject> events() {
        List<JSONObject> events = new ArrayList<>();
        for (Received request : received) {
            if (request.path.startsWith("/datareceiver/") && request.body.startsWith("[")) {
                try {
                    JSONArray batch = new JSONArray(request.body);
                    for (int i = 0; i < batch.length(); i++) events.add(batch.getJSONObject(i));
                } catch (Exception ignored) {
                }
            }
        }
        return events;
    }

    public List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (JSONObject event : events()) names.add(event.optString("_event_name"));
        return names;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        int code = 200;
        String answer;
        try {
            if (path.startsWith("/datareceiver/")) {
                if (accepting) {
                    received.add(new Received(path, query, body));
                    answer = "{\"status\":0}";
                } else {
                    code = 500;
                    answer = "{\"message\":\"not accepting\"}";
                }
                System.out.println("ANALYTICS SERVER " + path + " " + code + " " + body);
            } else {
                received.add(new Received(path, query, body));
                System.out.println("ANALYTICS SERVER " + path + " " + body);
                answer = answer(path, new JSONObject(body.isEmpty() ? "{}" : body)).toString();
            }
        } catch (Exception e) {
            code = 400;
            answer = "{\"message\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, JSONObject request) throws Exception {
        JSONObject answer = new JSONObject().put("status", 0);
        switch (path) {
            case "/rule/config/global/info":
                return answer.put("data", settingsData());
            case "/receiver/api/sdk/attr/v3":
                JSONObject attribution = attribution(request.optString("_distinct_id"));
                return answer.put("data", attribution == null ? new JSONObject() : new JSONObject().put("attribution", attribution));
            case "/receiver/api/sdk/deeplink":
                return deferredDeepLink == null ? answer.put("sedp_status", false) : answer.put("sedp_status", true).put("data", deferredDeepLink);
            case "/rule/config/get":
                return answer.put("data", new JSONObject().put("_combination_id", "1").put("params", remoteConfigParams));
            default:
                return new JSONObject().put("status", 100);
        }
    }

    /**
     * The attribution of the device whose install this server received: its install referrer's
     * utm_source and utm_campaign, or "Organic" without them; null before the install arrived.
     */
    private JSONObject attribution(String distinctId) throws Exception {
        for (JSONObject event : events()) {
            if (!"_appInstall".equals(event.optString("_event_name")) || !distinctId.equals(event.optString("_distinct_id"))) continue;
            JSONObject properties = event.optJSONObject("properties");
            String referrer = properties == null ? "" : properties.optString("_install_referrer");
            String source = "Organic";
            String campaign = "";
            for (String pair : referrer.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length < 2) continue;
                String value = URLDecoder.decode(kv[1], "UTF-8");
                if (kv[0].equals("utm_source")) source = value;
                if (kv[0].equals("utm_campaign")) campaign = value;
            }
            // In this stub, channel_id is a fixed "1" for any source other than Organic and "-1"
            // for Organic. The ad plan id and name both carry the campaign, and adgroup_name is
            // always empty.
            return new JSONObject().put("channel_name", source).put("channel_id", "Organic".equals(source) ? "-1" : "1")
                    .put("adplan_id", campaign).put("adplan_name", campaign).put("adgroup_name", "")
                    .put("install_time", String.valueOf(event.optLong("_ts")));
        }
        return null;
    }
}
