// 服务端替身（server replacement）的一部分：启动、路由和分发
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 布仓后台的替身：127.0.0.1 上的 HTTP 服务，路径与 com.bradano.base.Contact 一致。
 * 每个路径按 act（没有 act 时按 Url、step）分给各组的处理方法；没有注册的路径当作网页或图片。
 */
public class ZhidaServer {

    /** 处理一个请求，返回 Reply */
    public interface Act {
        Reply run(Req r) throws Exception;
    }

    // Contact 里的路径
    public static final String USER = "/user.php", USER2 = "/user_profile.php", ORDER_REMINDER = "/order_reminder.php",
            SMS = "/sms.php", FABU = "/fabu.php", NAYANG = "/nayang.php", FLOW = "/flow.php", REGION = "/region.php",
            XILIE = "/xilie.php", INDEX = "/index.php", CATEGORY = "/category.php", CATALOG = "/catalog.php",
            GOODS = "/goods.php", WEB_LINGGAN = "/linggan.php", HOME = "/home.php", MODEL = "/model.php",
            MODEL2 = "/model_render.php", HUANZHUANG = "/huanzhuang.php", SEARCH_IMAGES = "/search_images.php",
            CART = "/cart.php", CART_CHECKOUT = "/cart_checkout.php", CART_FLOW = "/cart_flow.php",
            USER_INFO = "/user_info.php", USER_ORDER = "/user_order.php", HUANZHUANG_GOODS = "/huanzhuang_goods.php",
            PEISE = "/peise.php", BRAND = "/brand_xl.php", HUAXING = "/huaxing.php", ERP = "/erp.php",
            INSPIRATION = "/inspiration.php", SHARE = "/share.php", TOPIC = "/topic.php";

    /** 路径 -> (act -> 处理方法)；act 为 "*" 的是该路径的兜底（网页） */
    private final Map<String, Map<String, Act>> routes = new HashMap<>();
    public final State state;
    private HttpServer http;
    private ExecutorService pool;

    public ZhidaServer(State state) {
        this.state = state;
        Accounts.register(this);
        Catalogue.register(this);
        Blendents.register(this);
        Inspirations.register(this);
        Stock.register(this);
        DressUp.register(this);
        ScreensApi.register(this);
        Pages.register(this);
        GoodsDetailApi.register(this);
        Orders.register(this);
    }

    /** 注册一个接口 */
    public void on(String path, String act, Act a) {
        Map<String, Act> m = routes.get(path);
        if (m == null) {
            m = new HashMap<>();
            routes.put(path, m);
        }
        m.put(act, a);
    }

    public static ZhidaServer start(int port) throws Exception {
        ZhidaServer s = new ZhidaServer(State.load());
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "zhida-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) {
        Reply reply;
        try {
            Req r = new Req(ex, state);
            reply = dispatch(r);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(500, "服务器错误：" + e);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(200, reply.body.length);
            OutputStream out = ex.getResponseBody();
            out.write(reply.body);
            out.close();
        } catch (Exception e) {
            ex.close();
        }
    }

    Reply dispatch(Req r) throws Exception {
        String key = r.p("act", r.p("Url", r.p("step", "")));
        Map<String, Act> m = routes.get(r.path);
        Act a = m == null ? null : m.get(key);
        if (a == null && m != null) a = m.get("*");
        if (a == null) return Pages.other(r);
        synchronized (state) {
            return a.run(r);
        }
    }

    public static void main(String[] args) throws Exception {
        ZhidaServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("http://127.0.0.1:" + s.port());
    }
}
