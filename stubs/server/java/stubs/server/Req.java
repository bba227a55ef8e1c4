// 服务端替身（server replacement）的一部分：请求参数（查询串、表单、multipart）
package stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** 一个请求：路径、参数（查询串和表单合在一起）、上传的文件 */
public class Req {
    public final String path;
    public final String query;
    public final Map<String, String> params = new HashMap<>();
    /** 上传的文件：字段名 -> 内容 */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final State st;
    /** 本服务的根地址，如 http://127.0.0.1:8080 */
    public final String base;

    Req(HttpExchange ex, State st) throws Exception {
        this.st = st;
        path = ex.getRequestURI().getPath();
        base = "http://" + ex.getRequestHeaders().getFirst("Host");
        query = ex.getRequestURI().getRawQuery();
        form(query);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** 参数值，没有时为 null */
    public String p(String name) {
        return params.get(name);
    }

    public String p(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    /** 整数参数，空或不是数字时取 def */
    public int i(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** 按 token（没有时按 user_id）找到的用户，未登录为 null */
    public JsonObject user() {
        return st.user(p("token"), p("user_id"));
    }

    /** 用户 id，未登录为 "0" */
    public String uid() {
        JsonObject u = user();
        return u == null ? "0" : u.get("user_id").getAsString();
    }

    private void form(String s) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8");
            params.put(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int next = indexOf(body, sep, start);
            if (next < 0 || start > body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] value = new byte[Math.max(0, next - 2 - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, value, 0, value.length);
            String name = attr(head, " name");
            if (head.contains("filename=")) files.put(name, value);
            else params.put(name, new String(value, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(key + "=\"");
        return i < 0 ? "" : head.substring(i + key.length() + 2, head.indexOf('"', i + key.length() + 2));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
