package app.http;

import static org.junit.Assert.assertEquals;


import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientsTest {
    @Test
    public void aCallThroughTheClientHandsTheBodyToTheCallback() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"ok\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        CompletableFuture<HttpResult> done = new CompletableFuture<>();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            HttpClients.createClient(5).newCall(new Request.Builder().url(url).build()).enqueue(new ResponseCallback() {
                @Override public void handleResult(HttpResult result) { done.complete(result); }
                @Override public long getStartTime() { return System.currentTimeMillis(); }
                @Override public void setElapsedMillis(long elapsedTime) {}
                @Override public boolean shouldLogHeaders() { return false; }
                @Override public void onError(HttpResult result) { done.complete(result); }
            });
            HttpResult result = done.get(10, TimeUnit.SECONDS);
            assertEquals("{\"ok\":1}", result.getBody());
        } finally {
            server.stop(0);
        }
    }
}
