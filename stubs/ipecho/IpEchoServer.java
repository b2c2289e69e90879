package ipecho;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the external-IP web API behind the "ip_api" setting: a tiny HTTP server on
 * 127.0.0.1 that answers every request with the caller's address as plain text. Started by the
 * tests and by the README's start command; run alone (arg: port, default 8765, the port of the
 * "ip_api" default in res/xml/remote_config_defaults.xml) it prints its URL.
 */
public class IpEchoServer {
    public final HttpServer server;
    public final AtomicInteger requests = new AtomicInteger();

    public IpEchoServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = exchange.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new IpEchoServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765).url());
    }
}
