// Stand-in for the shop's HTTP server (which can't be had): answers the app's form POSTs to
// http://cms.shop.example/DingGuoGuo/phone/<action>.action from in-memory state seeded by seed.json,
// in the envelope {"code":"001"|other,"desc":...,"data":"<JSON text>"}. Point the app at it with the
// JVM's http.proxyHost=127.0.0.1 / http.proxyPort=getPort(); the https URLs (login, password, refresh)
// come through https.proxyHost=127.0.0.1 / https.proxyPort=getTlsProxyPort() as CONNECT tunnels to a
// TLS port whose key for cms.shop.example keytool makes; the client trusts it through tls().
// Also serves img/<name>.png (solid colour) and web/<name>.html.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ShopServer {

    /** Base of every URL the app uses; image and page URLs in the seed start with it. */
    public static final String BASE = "http://cms.shop.example/DingGuoGuo/";
    static final int PAGE_SIZE = 5;

    private final Gson gson = new Gson();
    private static SSLContext tls;
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    /** The whole state: the seed's lists plus carts, collects, orders, jf_orders, applies, feedbacks. */
    private final JsonObject db;
    private final Map<String, Function<Map<String, String>, String>> actions = new HashMap<>();
    private final Map<String, Integer> searches = new HashMap<>();
    private final Map<String, Integer> shakes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 1000;

    /** Seeded from seed.json beside this class on the class path, else stubs/shopserver/seed.json. */
    public ShopServer(int port) throws IOException {
        this(port, readSeed());
    }

    public ShopServer(int port, String seedJson) throws IOException {
        db = JsonParser.parseString(seedJson).getAsJsonObject();
        for (String k : new String[]{"carts", "collects", "orders", "jf_orders", "applies", "feedbacks"}) {
            if (!db.has(k)) db.add(k, new JsonArray());
        }
        // free-send times are seeded as hours from now, so the list always has a running countdown
        for (JsonElement e : db.getAsJsonArray("free_sends")) {
            JsonObject f = e.getAsJsonObject();
            f.addProperty("start_time", time(System.currentTimeMillis() + f.get("start_hours").getAsLong() * 3600_000));
            f.addProperty("end_time", time(System.currentTimeMillis() + f.get("end_hours").getAsLong() * 3600_000));
        }
        GoodsRoutes.add(this);
        UserRoutes.add(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::handle);
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    /**
     * TLS with one self-signed key for cms.shop.example, made by the JDK's keytool once per run: the
     * TLS port serves it, and a client that uses this context's socket factory trusts it.
     */
    public static synchronized SSLContext tls() throws IOException {
        if (tls != null) return tls;
        try {
            Path file = Files.createTempFile("shop", ".p12");
            Files.delete(file);
            file.toFile().deleteOnExit();
            String pass = Long.toHexString(new SecureRandom().nextLong());
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "shop", "-keyalg", "RSA", "-dname", "CN=cms.shop.example",
                    "-ext", "SAN=dns:cms.shop.example", "-validity", "2", "-storetype", "PKCS12",
                    "-keystore", file.toString(), "-storepass", pass, "-keypass", pass).inheritIO().start();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(file)) {
                keys.load(in, pass.toCharArray());
            }
            KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            km.init(keys, pass.toCharArray());
            TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tm.init(keys);
            SSLContext c = SSLContext.getInstance("TLS");
            c.init(km.getKeyManagers(), tm.getTrustManagers(), null);
            return tls = c;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    static String readSeed() throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return Files.readString(Path.of("stubs/shopserver/seed.json"));
    }

    public void start() {
        http.start();
        https.start();
        daemon(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    daemon(() -> tunnel(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The port that takes the https URLs' CONNECT requests, as a proxy does. */
    public int getTlsProxyPort() {
        return tunnel.getLocalPort();
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.start();
        System.out.println("shop server on 127.0.0.1:" + s.getPort() + ", https CONNECT on " + s.getTlsProxyPort());
    }

    // ---- HTTP ----

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    /** Reads the CONNECT request's head, answers 200, then pipes bytes both ways to the TLS port. */
    private void tunnel(Socket client) {
        try (client; Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            for (int matched = 0, b; matched < 4 && (b = in.read()) != -1; ) {
                matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> {
                try {
                    in.transferTo(server.getOutputStream());
                    server.shutdownOutput();
                } catch (IOException e) {
                    // the other direction closed both sockets
                }
            });
            server.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException e) {
            // the client went away
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        String type = "application/json;charset=UTF-8";
        if (path.contains("/img/") && name.endsWith(".png")) {
            body = png(name.substring(0, name.length() - 4));
            type = "image/png";
        } else if (path.contains("/web/") || path.endsWith(".html")) {
            JsonElement page = db.getAsJsonObject("pages").get(name.replace(".html", ""));
            body = ("<html><head><meta charset=\"UTF-8\"></head><body>" + (page == null ? name : page.getAsString())
                    + "</body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html;charset=UTF-8";
        } else {
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Function<Map<String, String>, String> action = actions.get(name.replace(".action", ""));
            String reply;
            synchronized (this) {
                try {
                    reply = action == null ? fail("404", "没有这个接口: " + name) : action.apply(p);
                } catch (RuntimeException e) {
                    reply = fail("500", "请求有误: " + e);
                }
            }
            body = reply.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            m.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** An uploaded picture, else a 64x64 PNG of one colour: seed "colors" names it, else the name's hash. */
    private byte[] png(String name) throws IOException {
        if (uploads.containsKey(name)) return uploads.get(name);
        JsonElement c = db.getAsJsonObject("colors").get(name);
        int rgb = c != null ? Integer.parseInt(c.getAsString().substring(1), 16) : (name.hashCode() & 0x7f7f7f) + 0x404040;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- envelope and state helpers ----

    String ok(String desc, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "001");
        o.addProperty("desc", desc);
        o.addProperty("data", data == null ? "" : data instanceof JsonElement ? data.toString() : gson.toJson(data));
        return o.toString();
    }

    static String fail(String code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("desc", desc);
        o.addProperty("data", "");
        return o.toString();
    }

    /** The parameter, "" when missing or sent as "null". */
    static String p(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null || v.equals("null") ? "" : v.trim();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    List<JsonObject> all(String table, Predicate<JsonObject> f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) if (f.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject find(String table, Predicate<JsonObject> f) {
        List<JsonObject> l = all(table, f);
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject byId(String table, String id) {
        return find(table, o -> s(o, "id").equals(id));
    }

    void remove(String table, Predicate<JsonObject> f) {
        JsonArray a = db.getAsJsonArray(table);
        for (int n = a.size() - 1; n >= 0; n--) if (f.test(a.get(n).getAsJsonObject())) a.remove(n);
    }

    JsonObject insert(String table, JsonObject o) {
        if (!o.has("id")) o.addProperty("id", String.valueOf(nextId++));
        db.getAsJsonArray(table).add(o);
        return o;
    }

    static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    /** One page of l: {data, total_count, total_page_count}; pageNo from 1, pageSize if sent. */
    static JsonObject page(List<JsonObject> l, Map<String, String> p) {
        int no = p(p, "pageNo").isEmpty() ? 1 : Integer.parseInt(p(p, "pageNo"));
        int size = p(p, "pageSize").isEmpty() ? PAGE_SIZE : Integer.parseInt(p(p, "pageSize"));
        JsonObject o = new JsonObject();
        o.add("data", arr(l.subList(Math.min(l.size(), (no - 1) * size), Math.min(l.size(), no * size))));
        o.addProperty("total_count", l.size());
        o.addProperty("total_page_count", (l.size() + size - 1) / size);
        return o;
    }

    JsonObject cartItem(String userId, String goodId) {
        return find("carts", c -> s(c, "user_id").equals(userId) && s(c, "good_id").equals(goodId));
    }

    /** A goods row as the user sees it: good_number and cart_id from the user's cart. */
    JsonObject goodsFor(JsonObject g, String userId) {
        JsonObject c = g.deepCopy();
        JsonObject item = cartItem(userId, s(g, "id"));
        c.addProperty("good_number", item == null ? 0 : i(item, "good_number"));
        if (item != null) c.addProperty("cart_id", s(item, "id"));
        return c;
    }

    List<JsonObject> goodsFor(List<JsonObject> l, String userId) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject g : l) r.add(goodsFor(g, userId));
        return r;
    }

    static boolean inCity(JsonObject o, String cityId) {
        return cityId.isEmpty() || s(o, "city_id").isEmpty() || s(o, "city_id").equals(cityId);
    }

    /** The user's row without the password. */
    JsonObject userOut(JsonObject u) {
        JsonObject c = u.deepCopy();
        c.remove("password");
        return c;
    }

    // ---- actions ----

    void route(String action, Function<Map<String, String>, String> f) {
        actions.put(action, f);
    }

    JsonObject db() {
        return db;
    }

    /** Counts a searched word toward the hot words. */
    void searched(String word) {
        searches.merge(word, 1, Integer::sum);
    }

    List<JsonObject> hotWords() {
        Map<String, Integer> count = new HashMap<>(searches);
        JsonArray seeded = db.getAsJsonArray("hot_words");
        for (int n = 0; n < seeded.size(); n++) count.merge(seeded.get(n).getAsString(), seeded.size() - n, Integer::sum);
        List<String> words = new ArrayList<>(count.keySet());
        words.sort(Comparator.comparing((String w) -> -count.get(w)).thenComparing(w -> w));
        List<JsonObject> l = new ArrayList<>();
        for (String w : words.subList(0, Math.min(10, words.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("key_word", w);
            l.add(o);
        }
        return l;
    }

    /** Shakes today by the user, after counting this one. */
    int shake(String userId) {
        return shakes.merge(userId + "@" + LocalDate.now(), 1, Integer::sum);
    }

    /** Keeps Base64 picture data; its URL under img/. */
    String upload(String prefix, String base64) {
        String name = prefix + "_" + nextId++;
        uploads.put(name, Base64.getMimeDecoder().decode(base64));
        return BASE + "img/" + name + ".png";
    }
}
