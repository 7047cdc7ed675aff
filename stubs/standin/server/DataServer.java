// Stand-in for the Firestore REST database and the head image service (neither can be reached here): serves a data
// folder on loopback. GET <base>/players?pageSize=N[&pageToken=T] answers the documents of <folder>/players.json, kept
// there in Firestore's REST shape, at most N and at most the cap given at start to a page, with nextPageToken while
// more remain; a token it did not give gets 400. GET <base>/head/<id>/<size> answers <folder>/heads/<id>.png, else 404.
// Usage: DataServer <folder> <port> [<page cap>]
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DataServer {
    private DataServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Path.of(args[0]), Integer.parseInt(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 1000);
        System.out.println("Data server on http://127.0.0.1:" + server.getAddress().getPort() + " serving " + args[0]);
    }

    public static HttpServer start(Path folder, int port, int pageCap) throws IOException {
        Set<String> givenTokens = ConcurrentHashMap.newKeySet();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/players", exchange -> {
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getQuery();
            if (rawQuery != null) for (String pair : rawQuery.split("&")) query.put(pair.split("=", 2)[0], pair.substring(pair.indexOf('=') + 1));
            String token = query.get("pageToken");
            if (token != null && !givenTokens.contains(token)) {
                reply(exchange, 400, "{\"error\":{\"message\":\"Invalid page token\"}}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonArray documents = JsonParser.parseString(Files.readString(folder.resolve("players.json"))).getAsJsonArray();
            int from = token == null ? 0 : Integer.parseInt(token);
            int to = Math.min(documents.size(), from + Math.min(pageCap, Integer.parseInt(query.getOrDefault("pageSize", "20"))));
            JsonArray pageDocuments = new JsonArray();
            for (int i = from; i < to; i++) pageDocuments.add(documents.get(i));
            JsonObject page = new JsonObject();
            page.add("documents", pageDocuments);
            if (to < documents.size()) {
                givenTokens.add(Integer.toString(to));
                page.addProperty("nextPageToken", Integer.toString(to));
            }
            reply(exchange, 200, page.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/head/", exchange -> {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            Path file = parts.length == 4 && parts[2].matches("[A-Za-z0-9_-]+") ? folder.resolve("heads").resolve(parts[2] + ".png") : null;
            if (file != null && Files.isRegularFile(file)) reply(exchange, 200, Files.readAllBytes(file));
            else reply(exchange, 404, new byte[0]);
        });
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
