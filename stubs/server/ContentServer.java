// Stand-in for the app's content and config server (not on these machines): answers ChatApi on
// 127.0.0.1:8088 (the app's `content_server` setting) with the JSON files of a folder,
// stubs/server/content by default; a file that the folder lacks answers 404.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class ContentServer {
    public static final int PORT = 8088;
    private static HttpServer server;
    private static File folder;

    private ContentServer() {}

    /** Starts the server (once) and serves the files of [dir] from now on. */
    public static synchronized void start(File dir) throws IOException {
        folder = dir;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", ContentServer::answer);
            server.start();
        }
    }

    public static void start() throws IOException {
        start(new File(System.getProperty("project.dir", "."), "stubs/server/content"));
    }

    private static void answer(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath().substring(1) + ".json");
        byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
