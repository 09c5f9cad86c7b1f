package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop's back end, which can't be had here: a small HTTP server on a loopback port
 * (the JDK's com.sun.net.httpserver) that keeps the shop's data in memory, read at start from the seed
 * files under stubserver/seed, and answers the app's requests from that state. Each area of the app has
 * its requests in its own *Routes class. The app reaches it through the setting
 * {@value #BASE_URL_PROPERTY}, which {@link #start()} sets to this server's address.
 */
public final class ShopServer {
    /** The setting that the app's network setup reads its base URL from. */
    public static final String BASE_URL_PROPERTY = "shop.baseUrl";
    /** The setting that points the app's requests to the developers' mock server here too. */
    public static final String MOCK_URL_PROPERTY = "shop.mockUrl";

    /** Answers one request; what it returns is sent as JSON (a String or, as a picture, a byte[] as it is). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One request as a handler sees it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;
        private final HttpExchange exchange;

        Request(HttpExchange exchange, String body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.body = body;
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body);
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        /** The body as a JSON object (an empty one when there is none). */
        public JsonObject json() {
            if (body == null || body.trim().isEmpty() || !body.trim().startsWith("{")) {
                return new JsonObject();
            }
            return JsonParser.parseString(body).getAsJsonObject();
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** Sets a header of the answer. */
        public void answerHeader(String name, String value) {
            exchange.getResponseHeaders().set(name, value);
        }
    }

    private static ShopServer running;

    private final Gson gson = new Gson();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final HttpServer server;
    /** The shop's data: the seed files merged, then changed by the requests. */
    private JsonObject data = new JsonObject();

    private ShopServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        reset();
        server.start();
        System.setProperty(BASE_URL_PROPERTY, baseUrl());
        System.setProperty(MOCK_URL_PROPERTY, baseUrl());
    }

    /** Starts the server once for this class loader and points the app's setting at it. */
    public static synchronized ShopServer start() {
        if (running == null) {
            try {
                running = new ShopServer();
            } catch (IOException e) {
                throw new IllegalStateException("the stand-in server can't start", e);
            }
        }
        System.setProperty(BASE_URL_PROPERTY, running.baseUrl());
        System.setProperty(MOCK_URL_PROPERTY, running.baseUrl());
        return running;
    }

    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    /** The data as the seed files give it, every route registered anew. */
    public synchronized void reset() {
        data = new JsonObject();
        routes.clear();
        CoreRoutes.register(this);
        HomeRoutes.register(this);
        CartRoutes.register(this);
        OrderRoutes.register(this);
        MemberRoutes.register(this);
        ProductRoutes.register(this);
        ClassicAccountRoutes.register(this);
        ClassicShopRoutes.register(this);
        MivilorCoreRoutes.register(this);
        MivilorClubRoutes.register(this);
        MivilorShopRoutes.register(this);
    }

    /** Merges a seed file of stubserver/seed into the data. */
    public synchronized void seed(String name) {
        try (InputStream in = ShopServer.class.getResourceAsStream("seed/" + name)) {
            if (in == null) {
                throw new IllegalStateException("no seed file " + name);
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    data.add(e.getKey(), e.getValue());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized JsonObject data() {
        return data;
    }

    public Gson gson() {
        return gson;
    }

    /** Registers the handler of METHOD /path ("*" for any method; a path ending in "*" answers every path under it). */
    public synchronized void on(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String out = null;
        byte[] bytes = null;
        try (InputStream in = exchange.getRequestBody()) {
            Request request = new Request(exchange, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Handler handler;
            synchronized (this) {
                handler = routes.get(request.method + " " + request.path);
                if (handler == null) {
                    handler = routes.get("* " + request.path);
                }
                // A path registered as "/prefix/*" answers every path under it; the longest prefix wins.
                String best = "";
                for (Map.Entry<String, Handler> e : handler == null ? routes.entrySet() : java.util.Set.<Map.Entry<String, Handler>>of()) {
                    String key = e.getKey();
                    String prefix = key.substring(0, key.length() - 1);
                    if (key.endsWith("*") && prefix.length() > best.length()
                            && ((request.method + " " + request.path).toLowerCase().startsWith(prefix.toLowerCase())
                            || ("* " + request.path).toLowerCase().startsWith(prefix.toLowerCase()))) {
                        best = prefix;
                        handler = e.getValue();
                    }
                }
            }
            if (handler == null) {
                status = 404;
                out = "{\"code\":404,\"message\":\"no such request: " + request.path + "\"}";
            } else {
                Object answer;
                synchronized (this) {
                    answer = handler.handle(request);
                }
                if (answer instanceof byte[]) {
                    bytes = (byte[]) answer;
                } else {
                    out = answer instanceof String ? (String) answer : gson.toJson(answer);
                }
            }
        } catch (Exception e) {
            status = 500;
            out = "{\"code\":500,\"message\":" + gson.toJson(String.valueOf(e)) + "}";
        }
        if (bytes == null) {
            bytes = out.getBytes(StandardCharsets.UTF_8);
        }
        if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
