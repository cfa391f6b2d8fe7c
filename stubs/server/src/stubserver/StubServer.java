// Part of the backend stand-in for the app's server, which can't be had: the HTTP server, the
// table of endpoints, the answer envelope, the seed data and the uploaded files.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

    public static final String PREFIX = "/hdmyb2b_server/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Answers a request with the data of the envelope's "object", or throws a {@link Fail}. */
    public interface Handler {
        Object handle(Request req);
    }

    /** A refused request, answered as {"code":code,"msg":msg}. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The seed data read from data.json. */
    public final JsonObject data;
    public final Accounts accounts;
    public final Messages messages;
    public final Wallet wallet;
    public final Goods goods;
    public final Orders orders;
    public final Shops shops;
    public final Home home;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Request.Upload> files = new ConcurrentHashMap<>();
    private final AtomicInteger fileSeq = new AtomicInteger();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    private StubServer(int port) throws IOException {
        Path path = Path.of(System.getProperty("stub.data", "stubs/server/data.json"));
        data = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
        accounts = new Accounts(this);
        Areas.register(this);
        messages = new Messages(this);
        wallet = new Wallet(this);
        Profile.register(this);
        Receivers receivers = new Receivers(this);
        Versions.register(this);
        goods = new Goods(this);
        orders = new Orders(this);
        shops = new Shops(this);
        new Markets(this);
        Logistics logistics = new Logistics(this);
        home = new Home(this);
        orders.catalog = new Orders.GoodsCatalog(goods, shops);
        orders.addresses = receivers::receiver;
        orders.coupons = new Orders.GoodsCoupons(goods);
        orders.logisticsOrders = logistics::unpaid;
        shops.orderCount = orders::count;
        shops.products = goods::storeProducts;
        home.giveCoupon = goods::addCoupon;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on http://127.0.0.1:" + server.port() + "/");
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The SMS code last issued for the phone and not yet used, or null. */
    public String lastCode(String phone) {
        return accounts.lastCode(phone);
    }

    /** Registers an endpoint; path is relative to the prefix, e.g. "areaController/selectAllArea". */
    public void route(String path, Handler handler) {
        routes.put(PREFIX + path, handler);
    }

    /** Keeps an uploaded file and answers the URL that serves it back (null for none). */
    public String keep(Request.Upload upload) {
        if (upload == null) {
            return null;
        }
        String name = upload.filename();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        name = fileSeq.incrementAndGet() + (dot < 0 ? "" : name.substring(dot));
        files.put(name, upload);
        return "http://127.0.0.1:" + port() + "/files/" + name;
    }

    /** A JSON object from keys and values; null values are left out. */
    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                map.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return map;
    }

    /** Data for a model extending ObjectResult: the data plus "code":200 and "msg". */
    public static Map<String, Object> ok(String msg, Map<String, ?> data) {
        Map<String, Object> map = obj("code", 200, "msg", msg);
        map.putAll(data);
        return map;
    }

    public static Fail refuse(String msg) {
        return new Fail(500, msg);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, files.get(path.substring(7)));
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                System.err.println("stub server: no endpoint " + path);
                answer(ex, 404, obj("code", 404, "msg", "no endpoint " + path));
                return;
            }
            Map<String, Object> envelope;
            try {
                Object result = handler.handle(new Request(this, ex));
                Object msg = result instanceof Map ? ((Map<?, ?>) result).get("msg") : null;
                envelope = obj("code", 200, "msg", msg != null ? msg : "success", "object", result);
            } catch (Fail f) {
                envelope = obj("code", f.code, "msg", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                envelope = obj("code", 500, "msg", String.valueOf(e));
            }
            answer(ex, 200, envelope);
        }
    }

    private static void answer(HttpExchange ex, int status, Object json) throws IOException {
        byte[] body = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static void serveFile(HttpExchange ex, Request.Upload file) throws IOException {
        if (file == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String type = file.contentType() != null ? file.contentType()
                : URLConnection.guessContentTypeFromName(file.filename());
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        ex.sendResponseHeaders(200, file.bytes().length == 0 ? -1 : file.bytes().length);
        ex.getResponseBody().write(file.bytes());
    }
}
