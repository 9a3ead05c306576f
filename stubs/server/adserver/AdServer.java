// Stand-in for the game's ad server, which is not rebuilt here: it answers the banner feeds and the
// full-page feed in the format SendRequest reads, and serves the plain ad pages that they name.
// Run it by hand with: java stubs/server/adserver/AdServer.java
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AdServer {
    public static final int TOP_SECONDS = 5, BOTTOM_SECONDS = 8, FULL_PAGE_SECONDS = 6;

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", AdServer::answer);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Ad server stand-in on http://127.0.0.1:80/");
    }

    /** The URL of an ad page that this server serves. */
    public static String page(String slot, String feed, Object pid, Object cid) {
        return "http://ads.example/ad?slot=" + slot + "&feed=" + feed + "&pid=" + pid + "&Cid=" + cid;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? parts[1] : "");
        }
        String pid = query.getOrDefault("pid", "0"), cid = query.getOrDefault("Cid", "0");
        String path = exchange.getRequestURI().getPath(), body = null, type = "text/plain";
        if (!pid.equals("0") && !pid.isEmpty() && !cid.equals("0") && !cid.isEmpty()) {
            if (path.equals("/adsfetch/ah.aspx") || path.equals("/adsfetch/ah1.aspx")) {
                String feed = path.substring("/adsfetch/".length(), path.indexOf('.'));
                body = page("top", feed, pid, cid) + ":::::" + pid + cid + "1:::::" + TOP_SECONDS + "~~~~~"
                        + page("bottom", feed, pid, cid) + ":::::" + pid + cid + "2:::::" + BOTTOM_SECONDS;
            } else if (path.equals("/AdsFetch/Fullpage.aspx")) {
                String rotation = query.getOrDefault("SRotation", "0");
                String slot = rotation.equals("1") || rotation.equals("3") ? "landscape" : "portrait";
                body = page(slot, "fullpage", pid, cid) + ":::::" + FULL_PAGE_SECONDS;
            } else if (path.equals("/ad")) {
                type = "text/html";
                body = "<html><body style=\"margin:0\"><div style=\"background:#1565c0;color:#fff;height:100%\">"
                        + query.get("slot") + " ad, feed " + query.get("feed") + ", product " + pid + "</div></body></html>";
            }
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
