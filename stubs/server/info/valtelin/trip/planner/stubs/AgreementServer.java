// Stand-in for the agreement server the splash screen asks for the current terms and privacy
// policy versions (GET /app/planner/data/v1/agreeData.json). It serves the files under a root
// directory over HTTP on 127.0.0.1, the request path naming the file under the root; it
// computes no answers.
package info.valtelin.trip.planner.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AgreementServer {

    private HttpServer server;
    private File root;

    /**
     * Starts serving the files under root on any free port of 127.0.0.1.
     */
    public void start(File root) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /**
     * Returns "http://127.0.0.1:PORT", to which request paths are appended.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            // A path leading out of the root (with "..") finds nothing, like a missing file.
            if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            String type = file.getName().endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream";
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * Serves stubs/server/files (relative to the working directory, the project directory) until
     * the process is stopped.
     */
    public static void main(String[] args) throws IOException {
        AgreementServer agreementServer = new AgreementServer();
        agreementServer.start(new File("stubs/server/files"));
        System.out.println(agreementServer.getBaseUrl());
    }
}
