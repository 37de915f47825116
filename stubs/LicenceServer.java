// Stand-in for the licence server, which is not part of this project. It listens where
// R.string.auth_server_url points (127.0.0.1:8787) and refuses every key with 403 and a message:
// it makes no key and never says yes. Run: java stubs/LicenceServer.java [port]
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenceServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = "Key không hợp lệ hoặc đã bị khóa".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(403, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Licence stand-in refusing every key on http://127.0.0.1:" + port + "/auth");
    }
}
