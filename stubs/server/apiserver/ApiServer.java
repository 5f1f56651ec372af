/*
 * Stand-in for the app's web API, which can't be had here: a small HTTP server on this machine that
 * answers GET categories, subcategories?cat_id=N and questions?cat_id=N&sub_cat_id=M with the
 * sample-data file's array of that name, keeping the rows whose fields equal the ids asked for.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ApiServer {

    /** Serves the data file on a free port of this machine and returns the base URL. */
    public static String start(String dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            JsonArray rows = data.getAsJsonArray(exchange.getRequestURI().getPath().substring(1));
            String query = exchange.getRequestURI().getQuery();
            JsonArray answer = new JsonArray();
            if (rows != null) {
                for (JsonElement row : rows) {
                    if (matches(row.getAsJsonObject(), query)) answer.add(row);
                }
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(rows == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private static boolean matches(JsonObject row, String query) {
        if (query == null) return true;
        for (String pair : query.split("&")) {
            String[] field = pair.split("=", 2);
            JsonElement value = row.get(field[0]);
            if (value == null || !value.getAsString().equals(field.length > 1 ? field[1] : "")) return false;
        }
        return true;
    }
}
