// Small working replacement for the promo feed server behind Constant's zone URLs (that server
// can't be had here). A plain JDK HttpServer on loopback that answers the exit screen's POST
// (form fields zone and package_name) from a data file of apps listed per zone:
// {"status":"true","data":[{"app_name","icon_url","package_name"}...]} for the asked zone,
// leaving out the asking package, or {"status":"false"} when the zone has none.
// Data file: one app a line, tab-separated: zone, app name, icon URL, package name; # starts a comment.
// Start: java -cp target/classes promofeed.PromoFeedServer <port> stubs/promofeed/apps.tsv
package promofeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromoFeedServer {

    private final HttpServer server;
    private final List<String[]> apps = new ArrayList<>();

    public PromoFeedServer(int port, Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                apps.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                byte[] answer = answer(parseForm(body)).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The feed's address on this machine, as Constant's zone fields take it. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/getApp";
    }

    String answer(Map<String, String> form) {
        StringBuilder data = new StringBuilder();
        for (String[] app : apps) {
            if (app[0].equals(form.get("zone")) && !app[3].equals(form.get("package_name"))) {
                data.append(data.length() == 0 ? "" : ",")
                        .append("{\"app_name\":").append(quote(app[1]))
                        .append(",\"icon_url\":").append(quote(app[2]))
                        .append(",\"package_name\":").append(quote(app[3])).append('}');
            }
        }
        if (data.length() == 0) {
            return "{\"status\":\"false\"}";
        }
        return "{\"status\":\"true\",\"data\":[" + data + "]}";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        PromoFeedServer server = new PromoFeedServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        server.start();
        System.out.println("Promo feed listening at " + server.url());
    }
}
