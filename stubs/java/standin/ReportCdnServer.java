// Stand-in for the data SDK's report server and icon ad CDN, which cannot be had here. It records
// and prints every /v1/log/<kind> report, and serves /ad/... files from the folder it is given.
// Start: java stubs/java/standin/ReportCdnServer.java <port> stubs/cdn
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ReportCdnServer {
    private final HttpServer server;
    private final Path folder;
    /** Every report received, as "<kind>?<query>", in order of arrival. */
    public final BlockingQueue<String> reports = new LinkedBlockingQueue<>();

    public ReportCdnServer(int port, Path folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/log/", this::report);
        server.createContext("/ad/", this::file);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void report(HttpExchange exchange) throws IOException {
        String kind = exchange.getRequestURI().getPath().substring("/v1/log/".length());
        String query = exchange.getRequestURI().getRawQuery();
        System.out.println("report " + kind + ": " + query);
        reports.add(kind + "?" + query);
        send(exchange, 200, "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
        System.out.println("cdn " + exchange.getRequestURI());
        if (Files.isRegularFile(file)) {
            send(exchange, 200, Files.readAllBytes(file));
        } else {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ReportCdnServer server = new ReportCdnServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("report server and CDN on " + server.url() + ", files from " + args[1]);
    }
}
