/*
 * Stand-in for the licence (login) server: a small HTTP server on 127.0.0.1 that refuses every
 * login with an answer that carries no "uid". Tests start it and point the app's "login_urls"
 * setting at url().
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class RefusingLicenseServer implements AutoCloseable {

    private final HttpServer server;
    public final AtomicInteger requests = new AtomicInteger();

    public RefusingLicenseServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = "{\"error\":true,\"error_msg\":\"Login refused\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/login.php";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
