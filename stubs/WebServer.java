/*
 * Stand-in for the app's two web servers, on this machine at the port of the NetUrlUpdate setting:
 * the update server serves the answer it is given; the licence server always refuses.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class WebServer implements HttpHandler {
    private static final URI UPDATE = URI.create(System.getenv("NetUrlUpdate"));
    private static HttpServer server;
    public static volatile String update = "";

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", UPDATE.getPort()), 0);
            server.createContext("/", new WebServer());
            server.start();
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        final byte[] body = exchange.getRequestURI().getPath().equals(UPDATE.getPath()) ? update.getBytes(StandardCharsets.UTF_8) : new byte[0];
        exchange.sendResponseHeaders(body.length > 0 ? 200 : 403, body.length > 0 ? body.length : -1);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
