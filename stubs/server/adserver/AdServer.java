// Stand-in for the game's ad server, which is not rebuilt here: it answers the banner feeds and the
// full-page feed in the format SendRequest reads, and serves the plain ad pages that they name.
// Run it by hand with: java stubs/server/adserver/AdServer.java
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AdServer {
    public static final int TOP_SECONDS = 5, BOTTOM_SECONDS = 8, FULL_PAGE_SECONDS = 6;

    /** Its key and certificate for ads.example, made with keytool; surefire trusts it. */
    private static final File KEYSTORE = new File("stubs/server/adserver.p12");
    private static final String PASSWORD = "adserver";

    public static HttpServer start() throws Exception {
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(KeyStore.getInstance(KEYSTORE, PASSWORD.toCharArray()), PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", AdServer::answer);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Ad server stand-in on https://127.0.0.1:443/");
    }

    /** The URL of an ad page that this server serves. */
    public static String page(String slot, String feed, Object pid, Object cid) {
        return "https://ads.example/ad?slot=" + slot + "&feed=" + feed + "&pid=" + pid + "&Cid=" + cid;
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
