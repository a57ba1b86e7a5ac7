package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's REST backend (the server behind networking/APIService), which can't be
 * had here. A small HTTP server on this machine: it loads a user-details JSON file in the app's own
 * keys and answers the endpoints the app calls from that data, keeping the balance and the clicks.
 * Run alone: java backend.BackendStandIn [data file] [port].
 */
public class BackendStandIn {

    private final HttpServer server;
    private final JsonObject details;
    private long balance;
    private int clicks;
    /** Path and query of each request, in the order they came. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public BackendStandIn(String dataFile, int port) throws IOException {
        details = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        balance = number(details, "user_balance");
        clicks = (int) number(details, "clicks");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static long number(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsLong() : 0;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(path + (query == null ? "" : "?" + query));
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        JsonObject answer = new JsonObject();
        switch (path) {
            case "/get_user_details":
                answer = details.deepCopy();
                answer.addProperty("user_balance", balance);
                answer.addProperty("clicks", clicks);
                break;
            case "/get_user_balance":
                for (String key : new String[]{"user_level", "cpi_rev", "offerwall_rev", "offerwall_eur_rev", "videos_rev", "played"}) {
                    if (details.has(key)) {
                        answer.add(key, details.get(key));
                    }
                }
                answer.addProperty("user_balance", balance);
                answer.addProperty("clicks", clicks);
                break;
            case "/track_click":
                clicks++;
                reply(exchange, 200, "");
                return;
            case "/credit":
                boolean video = "video".equals(params.get("type")) && details.has("video_offer");
                if (video) {
                    balance += number(details.getAsJsonObject("video_offer"), "payout");
                    answer.addProperty("new_balance", String.valueOf(balance));
                }
                answer.addProperty("success", video);
                break;
            case "/redeeming_request":
                answer.addProperty("success", redeem(params.get("type"), params.get("amount")));
                break;
            case "/redeem_referral":
                String code = params.getOrDefault("referral_code", "");
                JsonObject referral = details.getAsJsonObject("new_referral_offer");
                String own = referral != null && referral.has("referral_code") ? referral.get("referral_code").getAsString() : null;
                answer.addProperty("success", !code.isEmpty() && !code.equals(own));
                break;
            default:
                reply(exchange, 404, "");
                return;
        }
        reply(exchange, 200, answer.toString());
    }

    /**
     * Grants the redeem option of that type and value when the balance covers its required balance,
     * and takes that off the balance.
     */
    private boolean redeem(String type, String amount) {
        JsonArray options = details.has("redeem_options") ? details.getAsJsonArray("redeem_options") : new JsonArray();
        for (JsonElement element : options) {
            JsonObject option = element.getAsJsonObject();
            if (option.get("type").getAsString().equalsIgnoreCase(type)
                    && String.valueOf(option.get("value").getAsInt()).equals(amount)) {
                long required = option.get("required_balance").getAsLong();
                if (balance < required) {
                    return false;
                }
                balance -= required;
                return true;
            }
        }
        return false;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn backend = new BackendStandIn(args.length > 0 ? args[0] : "stubs/user_details.json",
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Backend stand-in answering at " + backend.url());
    }
}
