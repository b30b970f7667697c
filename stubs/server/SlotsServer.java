// Plain stand-in for the game's server (www.slots-server.example), which can't be had here.
// Keeps its players in memory; listens on 127.0.0.1, port 443 (https, with the
// certificate that stubs/server/start makes in target/). Run as `java stubs/server/SlotsServer.java`.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SlotsServer {

    static class Player {
        String token = UUID.randomUUID().toString();
        String name;
        long coins = 15000;
    }

    static final Map<String, Player> players = new HashMap<>();

    public static void main(String[] args) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream("target/server.p12"), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", SlotsServer::handle);
        https.start();
        System.out.println("SlotsServer: listening on 127.0.0.1:443");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parse("POST".equals(exchange.getRequestMethod())
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery());
        int status = 200;
        String type = "application/json";
        String answer;
        synchronized (players) {
            Player player = players.get(form.get("token"));
            if (path.equals("/newUser")) {
                player = new Player();
                players.put(player.token, player);
                answer = "{\"data\": \"" + player.token + "\"}";
            } else if (player == null && !path.equals("/ratingUsers")) {
                status = 403;
                answer = "{\"error\": \"unknown token\"}";
            } else if (path.equals("/setName") && form.containsKey("name")) {
                player.name = form.get("name");
                answer = "{\"data\": \"ok\"}";
            } else if (path.equals("/setCoins") && form.getOrDefault("win", "").matches("-?\\d+")) {
                player.coins = Long.parseLong(form.get("win"));
                answer = "{\"data\": \"ok\"}";
            } else if (path.equals("/ratingUsers")) {
                type = "text/html; charset=utf-8";
                answer = rating(player);
            } else {
                status = 400;
                answer = "{\"error\": \"bad request\"}";
            }
        }
        System.out.println(exchange.getRequestMethod() + " " + path + " " + status);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // The players by coins, the asking player's row marked, and a link into the game
    static String rating(Player me) {
        List<Player> ranked = new ArrayList<>(players.values());
        ranked.sort((a, b) -> Long.compare(b.coins, a.coins));
        StringBuilder html = new StringBuilder("<html><body><h1>Рейтинг</h1><table>");
        for (int i = 0; i < ranked.size(); i++) {
            Player player = ranked.get(i);
            String name = player.name == null ? "?" : player.name.replace("&", "&amp;").replace("<", "&lt;");
            html.append(player == me ? "<tr class=\"me\"><td>" : "<tr><td>").append(i + 1)
                    .append("</td><td>").append(name).append("</td><td>").append(player.coins).append("</td></tr>");
        }
        return html.append("</table><p><a href=\"eu.miterix.freeslot://game\">Играть</a></p></body></html>").toString();
    }

    static Map<String, String> parse(String query) {
        Map<String, String> form = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }
}
