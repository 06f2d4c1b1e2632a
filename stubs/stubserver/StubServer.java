/*
 * Stand-in for the servers the app talks to (the content API, the MCQ and leaderboard hosts and the
 * login host): one small HTTP server on a free loopback port. Each area registers its endpoints
 * (route) and serves the data files kept in stubs/data; the app is pointed at url() by its
 * settings, never by a fixed address.
 */
package stubserver;

import android.content.Context;

import com.config.config.ConfigManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;

        Request(String method, String path, Map<String, String> params, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int defaultValue) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (Exception e) {
                return defaultValue;
            }
        }

        public long longParam(String name, long defaultValue) {
            try {
                return Long.parseLong(params.get(name).trim());
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply error(int status, String message) {
            return new Reply(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
    }

    /**
     * Starts the server on a free loopback port with every area's endpoints.
     */
    public static StubServer start() throws IOException {
        StubServer stubServer = new StubServer();
        ContentEndpoints.register(stubServer);
        LoginEndpoints.register(stubServer);
        PdfEndpoints.register(stubServer);
        McqEndpoints.register(stubServer);
        BugReportEndpoints.register(stubServer);
        stubServer.server.start();
        return stubServer;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Base URL of the server, ending with "/".
     */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /**
     * Points every host setting of the app at this server, as the app's own config would.
     */
    public void pointAppAt(Context context) {
        android.content.SharedPreferences.Editor hosts = context.getSharedPreferences(ConfigManager.HOST_PREFERENCES, Context.MODE_PRIVATE).edit();
        for (String alias : new String[]{"gk_main_host", "translater_host", "leaderboard_host", "login_host"}) {
            hosts.putString(alias, url());
        }
        hosts.commit();
        gk.marathigk.util.AppPreferences.setBaseUrl(context, url());
    }

    /**
     * Serves an endpoint: the path after the base URL, without a leading "/".
     */
    public void route(String endPoint, Route route) {
        routes.put(endPoint, route);
    }

    /**
     * A data file of stubs/data (the folder can be moved with -Dstubs.dir).
     */
    public static File dataFile(String name) {
        return new File(new File(System.getProperty("stubs.dir", "stubs"), "data"), name);
    }

    public static String readData(String name) throws IOException {
        return new String(Files.readAllBytes(dataFile(name).toPath()), StandardCharsets.UTF_8);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Request request = new Request(exchange.getRequestMethod(), path, params, body);
            for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
                request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            }
            Route route = routes.get(path);
            reply = route == null ? Reply.error(404, "No endpoint " + path) : route.handle(request);
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
