package flipboard.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A local HTTP server on 127.0.0.1 for the tests: every request is recorded, and the reply for
 * /v1/users/sectionCover carries a section cover result and a GEOIP country header. Other paths
 * (the static files the app fetches at start) get an empty JSON object.
 */
final class LocalFlapServer {
    static final List<String> requests = new CopyOnWriteArrayList<String>();
    private static HttpServer server;

    static synchronized String baseUrl() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    requests.add(exchange.getRequestURI().toString());
                    String body = "{}";
                    if (exchange.getRequestURI().getPath().startsWith("/v1/users/sectionCover")) {
                        body = "{\"success\":true,\"result\":{\"flipboard/topic/news\":"
                                + "{\"largeURL\":\"http://127.0.0.1/news-large.jpg\"}}}";
                        exchange.getResponseHeaders().add("X-Flipboard-GEOIP_COUNTRY_CODE", "DE");
                    }
                    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().add("Content-Type", "application/json");
                    exchange.sendResponseHeaders(200, bytes.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                }
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
