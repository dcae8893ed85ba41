// Stand-in for the app's backend (the API at AppPaths.ApiEndpoints.getApiBaseUrl(), which cannot be
// had): an HTTP server on 127.0.0.1 over the JDK's HttpServer, state in memory, started from
// stubs/server/standin/seed.json (or the file named by -Delearns.standin.seed). Only tests and the
// start command use it. The endpoints and pages are in Api; this file is the HTTP plumbing and the
// few accessors tests use.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public final class StandInServer {

    /** The system property AppPaths.ApiEndpoints.getApiBaseUrl() reads. */
    public static final String BASE_PROPERTY = "elearns.api.base";

    private static StandInServer instance;

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final JsonObject seed;
    private volatile Api api;

    /**
     * The one server of this JVM, started on a free loopback port on the first call; it sets
     * elearns.api.base, so call it before the app's first request (ApiConstants reads the URL once).
     */
    public static synchronized StandInServer get() {
        if (instance == null) {
            instance = new StandInServer(0);
            System.setProperty(BASE_PROPERTY, instance.baseUrl);
        }
        return instance;
    }

    /** Runs the server alone: java standin.StandInServer [port]; prints its base URL. */
    public static void main(String[] args) {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl);
    }

    private StandInServer(int port) {
        try {
            String seedPath = System.getProperty("elearns.standin.seed", "stubs/server/standin/seed.json");
            seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot start", e);
        }
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        api = new Api(seed, baseUrl);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The last verification code sent to this mobile (any purpose), as the user reads the SMS; null if none. */
    public String codeFor(String mobile) {
        return api.codeFor(mobile);
    }

    /** Marks an order paid (the only way one becomes paid) and gives its buyer what it bought. */
    public void markPaid(String orderId) {
        api.markPaid(orderId);
    }

    /** Ids of the orders this account placed, oldest first. */
    public List<String> ordersOf(String mobile) {
        return api.ordersOf(mobile);
    }

    /** Course ids in this account's cart. */
    public List<Integer> cartOf(String mobile) {
        return api.cartOf(mobile);
    }

    /** Course ids in this account's studies (free courses started and courses bought). */
    public List<Integer> studiesOf(String mobile) {
        return api.studiesOf(mobile);
    }

    /** Adds copies of a seed course (same stage, price and lists; ids id * 100 + 2, ...), e.g. to fill more than a page. */
    public void copyCourse(int id, int copies) {
        api.copyCourse(id, copies);
    }

    /** Back to the seed: accounts, sessions, codes, orders and per-user state are dropped. */
    public void reset() {
        api = new Api(seed, baseUrl);
        holdFiles(false);
        failing.clear();
    }

    private final Set<String> failing = ConcurrentHashMap.newKeySet();

    /** Until reset, requests to this path fail with a server error (500), as a broken link or server would. */
    public void fail(String path) {
        failing.add(path);
    }

    private volatile CountDownLatch gate;

    /** While held, a course video, audio or document is served only halfway: a download caught in progress. */
    public void holdFiles(boolean hold) {
        CountDownLatch old = gate;
        gate = hold ? new CountDownLatch(1) : null;
        if (old != null) {
            old.countDown();
        }
    }

    /** A request: its parameters (query, form or multipart fields; first value wins) and uploaded file. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        byte[] file;
        String fileName;

        String str(String name) {
            return params.get(name);
        }

        int num(String name, int def) {
            Integer value = integer(name);
            return value == null ? def : value;
        }

        Integer integer(String name) {
            String value = params.get(name);
            try {
                return value == null || value.isEmpty() ? null : Integer.valueOf(value.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    /** A non-JSON answer: a file, a page or a redirect. */
    static final class Blob {
        final int status;
        final String type;
        final byte[] bytes;
        String location;

        Blob(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Req req = new Req();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                parseForm(query, req);
            }
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/")) {
                parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), req);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), req);
            }
            String path = exchange.getRequestURI().getPath();
            if (failing.contains(path)) {
                send(exchange, 500, "text/plain;charset=utf-8", "failing".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Api current = api;
            JsonObject json = current.call(path, req);
            if (json != null) {
                send(exchange, 200, "application/json;charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Blob blob = path.startsWith("/files/pic/") ? new Blob(200, "image/png", picture(path)) : current.blob(path, req);
            if (blob == null) {
                send(exchange, 404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (blob.location != null) {
                exchange.getResponseHeaders().set("Location", blob.location);
                send(exchange, blob.status, blob.type, blob.bytes);
            } else {
                sendRange(exchange, blob, blob.type.matches("video/.*|audio/.*|application/pdf") ? gate : null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** Serves a whole file, or the part a "Range: bytes=from-[to]" header asks for. */
    private static void sendRange(HttpExchange exchange, Blob blob, CountDownLatch gate) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int length = blob.bytes.length;
        if (blob.status != 200 || range == null || !range.startsWith("bytes=") || range.contains(",")) {
            send(exchange, blob.status, blob.type, blob.bytes, gate);
            return;
        }
        String[] bounds = range.substring(6).split("-", -1);
        int from = bounds[0].isEmpty() ? Math.max(0, length - Integer.parseInt(bounds[1])) : Integer.parseInt(bounds[0]);
        int to = bounds[0].isEmpty() || bounds[1].isEmpty() ? length - 1 : Math.min(length - 1, Integer.parseInt(bounds[1]));
        if (from >= length || from > to) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
            send(exchange, 416, blob.type, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        send(exchange, 206, blob.type, Arrays.copyOfRange(blob.bytes, from, to + 1), gate);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        send(exchange, status, type, bytes, null);
    }

    /** With a gate, sends the first half and the rest only once the gate opens. */
    private static void send(HttpExchange exchange, int status, String type, byte[] bytes, CountDownLatch gate) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            int half = gate == null ? bytes.length : bytes.length / 2;
            out.write(bytes, 0, half);
            out.flush();
            try {
                if (gate != null && gate.await(60, TimeUnit.SECONDS)) {
                    out.write(bytes, half, bytes.length - half);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Req req) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!req.params.containsKey(name)) {
                req.params.put(name, value);
            }
        }
    }

    /** Reads each part of a multipart body: a part with a filename is the upload, the others are fields. */
    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headerEnd < 0 ? -1 : indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (fileName != null) {
                if (req.file == null) {
                    req.file = content;
                    req.fileName = fileName;
                }
            } else if (name != null && !req.params.containsKey(name)) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private final Map<String, byte[]> pictures = new HashMap<>();

    /** The placeholder picture every picture URL serves: 160x90, one colour taken from its name. */
    private synchronized byte[] picture(String path) throws IOException {
        byte[] png = pictures.get(path);
        if (png == null) {
            BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.35f, 0.95f);
            for (int y = 0; y < 90; y++) {
                for (int x = 0; x < 160; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            pictures.put(path, png);
        }
        return png;
    }
}
