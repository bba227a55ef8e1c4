// 服务端替身（server replacement）的一部分：内存里的全部数据（种子来自 stubs/server/data.json）
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 服务端的状态：种子数据、用户、令牌、验证码、收藏等，全在内存里 */
public class State {
    /** 数据文件，可用系统属性 zhida.data 改 */
    public static final String DATA = System.getProperty("zhida.data", "stubs/server/data.json");

    /** data.json 的全部内容 */
    public final JsonObject data;
    /** 商品，按 goods_id */
    public final Map<String, JsonObject> goods = new LinkedHashMap<>();
    /** 用户，按 user_id */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** token -> user_id */
    public final Map<String, String> tokens = new HashMap<>();
    /** 手机号 -> 短信验证码 */
    public final Map<String, String> codes = new HashMap<>();
    /** 各种"某用户的一组 id"（收藏、换装选布等），键为 种类:user_id */
    private final Map<String, Set<String>> sets = new HashMap<>();
    /** 各用户的记录（找布发布 fabu、拿样 nayang、订单 order 等），键为 种类:user_id */
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    /** 搜索过的关键词 -> 次数 */
    public final Map<String, Integer> searches = new HashMap<>();
    /** 上传的文件：相对路径 -> 内容 */
    public final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1000;

    public State(JsonObject data) {
        this.data = data;
        for (JsonObject g : list("goods")) {
            String id = g.get("goods_id").getAsString();
            if (!g.has("goods_thumb")) g.addProperty("goods_thumb", "images/goods/" + id + "_thumb.jpg");
            if (!g.has("goods_img")) g.addProperty("goods_img", "images/goods/" + id + ".jpg");
            g.addProperty("goods_number", stock(g));
            goods.put(id, g);
        }
        for (JsonObject u : list("users")) users.put(u.get("user_id").getAsString(), u);
    }

    public static State load() throws Exception {
        String s = new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8);
        return new State(JsonParser.parseString(s).getAsJsonObject());
    }

    /** data.json 中名为 key 的数组 */
    public List<JsonObject> list(String key) {
        return objects(data.getAsJsonArray(key));
    }

    public static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    /** 在 data.json 的数组 key 里按字段 field 找一项 */
    public JsonObject find(String key, String field, String value) {
        for (JsonObject o : list(key)) if (o.get(field).getAsString().equals(value)) return o;
        return null;
    }

    /** 按 id 列表取商品（不存在的跳过） */
    public List<JsonObject> goodsOf(Iterable<?> ids) {
        List<JsonObject> l = new ArrayList<>();
        for (Object id : ids) {
            JsonObject g = goods.get(id instanceof JsonElement ? ((JsonElement) id).getAsString() : String.valueOf(id));
            if (g != null) l.add(g);
        }
        return l;
    }

    /** 按 token 找用户，没有 token 时按 user_id */
    public JsonObject user(String token, String userId) {
        if (token != null && !token.isEmpty()) {
            String id = tokens.get(token);
            if (id != null) return users.get(id);
        }
        return userId == null ? null : users.get(userId);
    }

    public JsonObject userByName(String name) {
        for (JsonObject u : users.values())
            if (u.get("user_name").getAsString().equals(name) || u.get("mobile_phone").getAsString().equals(name)) return u;
        return null;
    }

    /** 新令牌 */
    public String login(JsonObject u) {
        String t = "t" + u.get("user_id").getAsString() + "x" + Long.toHexString(System.nanoTime());
        tokens.put(t, u.get("user_id").getAsString());
        return t;
    }

    /** 某用户某种类的 id 集合（可改） */
    public Set<String> set(String kind, String userId) {
        String k = kind + ":" + userId;
        Set<String> s = sets.get(k);
        if (s == null) {
            s = new LinkedHashSet<>();
            sets.put(k, s);
        }
        return s;
    }

    /** 某用户某种类的记录（可改） */
    public List<JsonObject> records(String kind, String userId) {
        String k = kind + ":" + userId;
        List<JsonObject> l = records.get(k);
        if (l == null) {
            l = new ArrayList<>();
            records.put(k, l);
        }
        return l;
    }

    /** 保存上传的文件，返回相对路径 */
    public String saveFile(String dir, byte[] content) {
        String path = dir + "/" + nextId() + ".jpg";
        files.put(path, content);
        return path;
    }

    public synchronized int nextId() {
        return ++nextId;
    }

    /** 某商品的库存总数 */
    public static int stock(JsonObject g) {
        int n = 0;
        for (Map.Entry<String, JsonElement> e : g.getAsJsonObject("depot").entrySet()) n += e.getValue().getAsInt();
        return n;
    }

    /** 购物车：某用户的条目 {rec_id, goods_id, goods_number, is_checked}，商品其余字段取 goods */
    public List<JsonObject> cart(String userId) {
        return records("cart", userId);
    }
}
