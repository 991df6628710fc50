// Stand-in for the app's backend (interface.php, discuz.php, shop.php, game.php), which can't be
// had here: a small HTTP server on 127.0.0.1 that answers each POSTed "action" from a store seeded
// from stubs/backend/seed/. The app is pointed at it only through RequestParam.switchIpAddress.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class BackendServer {

    /** One action of the backend: computes its answer from the request's fields and the store. */
    public interface Action {
        JsonElement answer(Map<String, String> params, Store store);
    }

    private static final Map<String, Action> ACTIONS = new HashMap<String, Action>();

    static {
        Actions.register(ACTIONS);
    }

    private final HttpServer server;
    private final Store store;
    private final Map<String, byte[]> objects = new java.util.concurrent.ConcurrentHashMap<String, byte[]>();

    private BackendServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    /** Starts a server on a free port of 127.0.0.1 with a store freshly read from the seed file. */
    public static BackendServer start() throws IOException {
        final Store store = Store.load(new File(System.getProperty("backend.seed", "stubs/backend/seed")));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final BackendServer backend = new BackendServer(server, store);
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.handle(exchange);
            }
        });
        server.start();
        return backend;
    }

    /** What the app's RequestParam.switchIpAddress takes: every script lives under it. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** An object stored by an OSS PutObject, by its path (/key); null when none. */
    public byte[] object(String path) {
        return objects.get(path);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        if ("PUT".equals(exchange.getRequestMethod())) {
            // the OSS endpoint's PutObject (the stand-in as a custom domain): the bytes are kept under the object path
            objects.put(exchange.getRequestURI().getPath(), body);
            // The ETag here is the hex of Arrays.hashCode of the body, unlike OSS, where a plain
            // PutObject's ETag is the MD5 of the uploaded content.
            exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
            respond(exchange, 200, new byte[0], "application/xml");
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> params = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, params);
        }
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, params, store);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        JsonElement answer;
        byte[] bytes;
        if (exchange.getRequestURI().getPath().startsWith("/files/")) {
            bytes = store.file(exchange.getRequestURI().getPath().substring("/files/".length()));
            respond(exchange, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes, "application/octet-stream");
            return;
        }
        Action action = ACTIONS.get(params.get("action"));
        if (action == null) {
            answer = Store.status(-1, "unknown action " + params.get("action"));
        } else {
            synchronized (store) {
                answer = action.answer(params, store);
            }
        }
        bytes = answer.toString().replace("\"/files/", "\"" + getBaseUrl() + "/files/").getBytes(StandardCharsets.UTF_8);
        respond(exchange, 200, bytes, "application/json; charset=utf-8");
    }

    private static void respond(HttpExchange exchange, int code, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static void parseForm(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Answers with a store-made JSON object: used by actions to say "status 1 with these fields". */
    static JsonObject ok() {
        return Store.status(1, "");
    }
}
