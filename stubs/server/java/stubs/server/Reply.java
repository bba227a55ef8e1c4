// 服务端替身（server replacement）的一部分：回复 {status, message, data} 和对象拼装的小工具
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** 一个回复：内容和类型 */
public class Reply {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final String type;
    public final byte[] body;

    public Reply(String type, byte[] body) {
        this.type = type;
        this.body = body;
    }

    /** status 200 */
    public static Reply ok(Object data) {
        return ok("成功", data);
    }

    public static Reply ok(String message, Object data) {
        return json(200, message, data);
    }

    public static Reply fail(String message) {
        return json(400, message, null);
    }

    public static Reply fail(int status, String message) {
        return json(status, message, null);
    }

    /** status 是 JSON 数字 */
    public static Reply json(int status, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (data != null) o.add("data", tree(data));
        return new Reply("application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** 原样的 JSON 对象 */
    public static Reply raw(JsonObject o) {
        return new Reply("application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply html(String title, String body) {
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new Reply("text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    public static JsonElement tree(Object o) {
        return o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
    }

    /** obj("k1", v1, "k2", v2, ...) */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] == null ? null : tree(kv[i + 1]));
        return o;
    }

    /** 只取对象里的这些键（没有的键不写） */
    public static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k));
        return o;
    }

    /** 列表里每个对象都只取这些键 */
    public static JsonArray pick(List<JsonObject> from, String... keys) {
        JsonArray a = new JsonArray();
        for (JsonObject o : from) a.add(pick(o, keys));
        return a;
    }

    /** 第 page 页（从 1 起） */
    public static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** 分页信息 {page_count, record_count} */
    public static JsonObject pager(int count, int size) {
        return obj("page_count", Math.max(1, (count + size - 1) / size), "record_count", count);
    }
}
