package schoolserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The replacement school server for tests (not the real school server): HTTPS on 127.0.0.1:443
 * with stubs/server.p12, answering each request by the last segment of its path from the
 * in-memory {@link SchoolState}. Start: {@code java -cp <classes> schoolserver.SchoolServer}
 * (as root for port 443), or {@link #start()} from a test.
 */
public class SchoolServer {

    /** One endpoint: computes the reply of a request from the state. */
    public interface Endpoint {
        Reply handle(Request request, SchoolState state) throws Exception;
    }

    /** A request as the handlers see it: query and form parameters (URL-decoded) and the body. */
    public static class Request {
        public final String method;
        public final String path;
        public final String contentType;
        public final Map<String, String> params = new HashMap<>();
        public final byte[] body;

        Request(String method, String path, String contentType, byte[] body) {
            this.method = method;
            this.path = path;
            this.contentType = contentType == null ? "" : contentType;
            this.body = body;
        }

        /** The parameter's value, or "" when it was not sent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** A reply: status, content type and body. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, String body) {
            this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(JsonObject object) {
            // JsonElement.toString keeps null members (the app reads some as the text "null")
            return new Reply(200, "application/json; charset=utf-8", object.toString());
        }

        public static Reply text(String contentType, String body) {
            return new Reply(200, contentType, body);
        }

        /** A file's bytes (images, PDFs). */
        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }
    }

    private static final String STOP_KEY = "schoolserver.stop";
    private static SchoolServer running;

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final SchoolState state = new SchoolState();
    private HttpsServer server;
    private ExecutorService executor;

    /** Starts the server once; later calls return the running one. */
    public static synchronized SchoolServer start() {
        if (running != null) {
            return running;
        }
        // Robolectric loads these classes once per sandbox: a server started from another
        // class loader holds the port, so it is stopped first.
        Object other = System.getProperties().get(STOP_KEY);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        SchoolServer s = new SchoolServer();
        LoginEndpoints.register(s);
        StudentEndpoints.register(s);
        StaffEndpoints.register(s);
        SchoolEndpoints.register(s);
        MessageEndpoints.register(s);
        GalleryEndpoints.register(s);
        BusTrackerEndpoints.register(s);
        HomeEndpoints.register(s);
        AcademicEndpoints.register(s);
        FeeEndpoints.register(s);
        MediaEndpoints.register(s);
        ClassEndpoints.register(s);
        AdminEndpoints.register(s);
        try {
            s.listen(Integer.parseInt(System.getProperty("school.port", "443")),
                    System.getProperty("school.keystore", "stubs/server.p12"));
        } catch (Exception e) {
            throw new IllegalStateException("school server did not start", e);
        }
        running = s;
        System.getProperties().put(STOP_KEY, new Runnable() {
            public void run() {
                stopRunning();
            }
        });
        return s;
    }

    private static synchronized void stopRunning() {
        if (running != null) {
            running.stop();
        }
    }

    /** Registers the handler of the endpoint named by the last path segment. */
    public void add(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    public SchoolState state() {
        return state;
    }

    public void stop() {
        synchronized (SchoolServer.class) {
            server.stop(0);
            executor.shutdownNow();
            if (running == this) {
                running = null;
                System.getProperties().remove(STOP_KEY);
            }
        }
    }

    private void listen(int port, String keystore) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(System.getProperty("school.bind", "127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::exchange);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
    }

    private void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Request request = new Request(ex.getRequestMethod(), path,
                    ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            parseParams(ex.getRequestURI().getRawQuery(), request.params);
            if (request.contentType.startsWith("application/x-www-form-urlencoded")) {
                parseParams(new String(request.body, StandardCharsets.UTF_8), request.params);
            }
            String name = lastSegment(path);
            Endpoint endpoint = endpoints.get(name);
            Reply reply;
            if (endpoint == null) {
                JsonObject error = new JsonObject();
                error.addProperty("statusCode", "404");
                error.addProperty("statusMessage", "no endpoint " + name);
                reply = new Reply(404, "application/json; charset=utf-8", error.toString());
            } else {
                synchronized (state) {
                    reply = endpoint.handle(request, state);
                }
            }
            System.out.println("SchoolServer: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
            send(ex, reply);
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject error = new JsonObject();
            error.addProperty("statusCode", "500");
            error.addProperty("statusMessage", String.valueOf(e));
            try {
                send(ex, new Reply(500, "application/json; charset=utf-8", error.toString()));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Reply reply) throws Exception {
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private static String lastSegment(String path) {
        String[] parts = path.split("/");
        for (int i = parts.length - 1; i >= 0; i--) {
            if (!parts[i].isEmpty()) {
                return parts[i];
            }
        }
        return "";
    }

    private static void parseParams(String text, Map<String, String> into) throws Exception {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("SchoolServer: listening on 127.0.0.1:" + System.getProperty("school.port", "443"));
        Thread.currentThread().join();
    }
}
