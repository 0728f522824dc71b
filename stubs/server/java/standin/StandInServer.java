package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend, which cannot be had here. A small HTTP server on
 * 127.0.0.1:8080 that speaks the app's protocol: a form POST (or query) with one field `req`
 * holding the JSON envelope, whose `payload` is the request object as a JSON string with its
 * `cmd`; it answers {"result":true|false,"payload":...,"error":...}. Each area of the app adds
 * its commands and plain routes through an {@link Area}. It works from the data files under
 * stubs/server/data and from what it has been sent.
 */
public class StandInServer {
    /** A command handler: gets the call, answers with {@link #ok} or {@link #fail}. */
    public interface Command {
        JsonObject handle(Call call) throws Exception;
    }

    /** A plain route (files, uploads, downloads): writes the whole answer itself. */
    public interface Route {
        void handle(HttpExchange exchange) throws IOException;
    }

    /** A part of the backend: registers its commands and routes. */
    public interface Area {
        void register(StandInServer server);
    }

    /** One protocol request as the server received it. */
    public static class Call {
        public final String path;
        public final JsonObject envelope;
        public final JsonObject payload;
        public final String cmd;
        /** The request body when it is not the form that held `req` (e.g. a multipart upload). */
        public byte[] body;
        /** The request's Content-Type, or null. */
        public String contentType;

        Call(String path, JsonObject envelope, JsonObject payload) {
            this.path = path;
            this.envelope = envelope;
            this.payload = payload;
            this.cmd = payload.has("cmd") && !payload.get("cmd").isJsonNull()
                    ? payload.get("cmd").getAsString() : null;
        }

        /** The account the envelope names, or null. */
        public String account() {
            JsonElement a = envelope.get("account");
            return a == null || a.isJsonNull() ? null : a.getAsString();
        }

        /** A field of the payload as text, or null when it is absent. */
        public String text(String name) {
            JsonElement e = payload.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    public static final int PORT = Integer.getInteger("standin.port", 8080);
    /** The HTTPS port: 443, as the https URLs the app is given or holds name no port. */
    public static final int TLS_PORT = Integer.getInteger("standin.tlsPort", 443);
    public static final Gson GSON = new Gson();

    private static StandInServer running;

    private final File dataDir;
    private final HttpServer http;
    private final Map<String, Command> commands = new HashMap<String, Command>();
    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private final List<String> overTls = Collections.synchronizedList(new ArrayList<String>());

    private StandInServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        Area[] areas = {
                new Reports(),
                new Comments(),
                // area: news and push
                new News(),
                // /area: news and push
                // area: lessons
                new Lessons(),
                // /area: lessons
                // area: offline courses
                new Trainings(),
                // /area: offline courses
                // area: me
                new Me(),
                new Exams(),
                // /area: me
                // area: course detail and players
                new Courses(),
                // /area: course detail and players
                // area: course tab
                new CourseTab(),
                new TrainingNotices(),
                // /area: course tab
                // area: MG showroom
                new Showroom("mg"),
                new ShowroomSales(),
                // /area: MG showroom
                // area: Roewe showroom
                new Showroom("roewe"),
                new Roewe(),
                // /area: Roewe showroom
                // area: start and home
                new Start(),
                // /area: start and home
        };
        for (Area area : areas) {
            area.register(this);
        }
        http.start();
        listenTls();
    }

    /**
     * Serves the same commands and routes over HTTPS on 127.0.0.1:{@link #TLS_PORT}, with the
     * certificate of stubs/server/tls/standin.p12 (made by make-cert.sh for every host of
     * stubs/hosts). The JVM trusts it through -Djavax.net.ssl.trustStore=stubs/server/tls/truststore.p12
     * (password standin). Where the port cannot be bound, it says so and serves HTTP alone.
     */
    private void listenTls() throws IOException {
        File keys = new File(dataDir.getAbsoluteFile().getParentFile(), "tls/standin.p12");
        char[] password = "standin".toCharArray();
        try (InputStream in = new FileInputStream(keys)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keyManagers.init(store, password);
            // The JDK's own TLS: the JDK server does not run with another provider's engine (e.g.
            // the Conscrypt that Robolectric puts first).
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(keyManagers.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", TLS_PORT), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.setExecutor(Executors.newCachedThreadPool());
            https.createContext("/", this::serve);
            https.start();
        } catch (BindException e) {
            System.err.println("stand-in server: no HTTPS, port " + TLS_PORT + " cannot be bound: " + e.getMessage());
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Starts the server once per process (data from stubs/server/data) and returns it. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer(new File(System.getProperty("standin.data", "stubs/server/data")));
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stand-in server on 127.0.0.1:" + PORT + " (HTTPS " + TLS_PORT + ")");
    }

    /** Registers a command; path null answers it on any path. */
    public void command(String path, String cmd, Command handler) {
        commands.put(path == null ? cmd : path + "#" + cmd, handler);
    }

    /** Registers a plain route for every path that starts with the prefix (and has no `req`). */
    public void route(String prefix, Route route) {
        routes.put(prefix, route);
    }

    /** The protocol calls received so far, oldest first. */
    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<Call>(calls);
        }
    }

    /** The requests served over HTTPS so far, as host/path (a route) or host/path#cmd (a command), oldest first. */
    public List<String> overTls() {
        synchronized (overTls) {
            return new ArrayList<String>(overTls);
        }
    }

    public File dataFile(String name) {
        return new File(dataDir, name);
    }

    /** A data file read as JSON. */
    public JsonElement data(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataFile(name).toPath()), StandardCharsets.UTF_8));
    }

    public static JsonObject ok(Object payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", true);
        reply.add("payload", payload == null ? null : GSON.toJsonTree(payload));
        return reply;
    }

    public static JsonObject fail(String error) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", false);
        reply.addProperty("error", error);
        return reply;
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1;) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** The fields of a form body or query string. */
    public static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<String, String>();
        if (text == null) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String tls = exchange instanceof HttpsExchange ? exchange.getRequestHeaders().getFirst("Host") + path : null;
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String req = query.get("req");
            boolean inForm = req == null && type != null && type.startsWith("application/x-www-form-urlencoded");
            if (inForm) {
                req = form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).get("req");
            }
            if (req == null) {
                for (Map.Entry<String, Route> route : routes.entrySet()) {
                    if (path.startsWith(route.getKey())) {
                        if (tls != null) {
                            overTls.add(tls);
                        }
                        route.getValue().handle(exchange);
                        return;
                    }
                }
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject envelope = JsonParser.parseString(req).getAsJsonObject();
            JsonElement payloadText = envelope.get("payload");
            JsonObject payload = payloadText == null || payloadText.isJsonNull() ? new JsonObject()
                    : JsonParser.parseString(payloadText.getAsString()).getAsJsonObject();
            Call call = new Call(path, envelope, payload);
            if (!inForm) {
                call.body = readAll(exchange.getRequestBody());
                call.contentType = type;
            }
            calls.add(call);
            if (tls != null) {
                overTls.add(tls + "#" + call.cmd);
            }
            Command command = commands.get(path + "#" + call.cmd);
            if (command == null) {
                command = commands.get(call.cmd);
            }
            JsonObject reply = command == null ? fail("unknown cmd " + call.cmd) : command.handle(call);
            send(exchange, 200, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }
}
