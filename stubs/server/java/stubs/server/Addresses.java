// 服务端替身（server replacement）的一部分：收货地址
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static stubs.server.Reply.obj;
import static stubs.server.Reply.pick;
import static stubs.server.ZhidaServer.USER_INFO;

/** USER_INFORMATION 的 address_list、drop_consignee 和 EditAddressActivity 的新增、修改 */
public class Addresses {
    static final String[] FIELDS = {"consignee", "mobile", "province", "city", "district", "address"};

    static void register(ZhidaServer s) {
        Orders.on(s, USER_INFO, "address_list", Addresses::list);
        Orders.on(s, USER_INFO, "drop_consignee", Addresses::drop);
        Orders.on(s, USER_INFO, "add_consignee", r -> save(r, null));
        Orders.on(s, USER_INFO, "edit_consignee", r -> save(r, r.p("address_id", "")));
    }

    static List<JsonObject> all(Req r) {
        return r.st.records("address", r.uid());
    }

    static JsonObject find(Req r, String id) {
        for (JsonObject a : all(r)) if (a.get("address_id").getAsString().equals(id)) return a;
        return null;
    }

    /** 默认地址，没有时第一个，一个都没有时 null */
    static JsonObject preferred(Req r) {
        for (JsonObject a : all(r)) if (a.get("default_address").getAsInt() == 1) return a;
        return all(r).isEmpty() ? null : all(r).get(0);
    }

    /** 复制一份并加上 province_name、city_name、district_name */
    static JsonObject named(State st, JsonObject a) {
        JsonObject o = a.deepCopy();
        for (String k : new String[]{"province", "city", "district"}) {
            JsonObject reg = st.find("regions", "region_id", a.get(k).getAsString());
            o.addProperty(k + "_name", reg == null ? "" : reg.get("region_name").getAsString());
        }
        return o;
    }

    /** 旧订单、拿样的地址字段：address3 为省市区，address2 为全址 */
    static JsonObject legacy(JsonObject c) {
        JsonObject o = pick(c, FIELDS);
        String area = c.get("province_name").getAsString() + c.get("city_name").getAsString() + c.get("district_name").getAsString();
        o.addProperty("address3", area);
        o.addProperty("address2", area + c.get("address").getAsString());
        return o;
    }

    static Reply list(Req r) {
        if (r.user() == null) return Reply.fail("请先登录");
        JsonArray a = new JsonArray();
        for (JsonObject o : all(r)) a.add(named(r.st, o));
        return Reply.ok(obj("consignee_list", a));
    }

    /** 删掉默认地址时，剩下的第一个成为默认 */
    static Reply drop(Req r) {
        JsonObject a = find(r, r.p("address_id", ""));
        if (a == null) return Reply.fail("地址不存在");
        all(r).remove(a);
        if (a.get("default_address").getAsInt() == 1 && !all(r).isEmpty()) all(r).get(0).addProperty("default_address", 1);
        return Reply.ok("删除成功", null);
    }

    /** 新增（id 为 null）或修改：consignee、mobile、province、city、district（地区 id）、address，default_address 为 "1" 时设为默认 */
    static Reply save(Req r, String id) {
        if (r.user() == null) return Reply.fail("请先登录");
        JsonObject a = id == null ? obj("address_id", String.valueOf(r.st.nextId()), "default_address", 0) : find(r, id);
        if (a == null) return Reply.fail("地址不存在");
        for (String k : new String[]{"consignee", "mobile"})
            if (r.p(k, a.has(k) ? a.get(k).getAsString() : "").trim().isEmpty()) return Reply.fail("请填写收货人和手机号");
        for (String k : FIELDS) a.addProperty(k, r.p(k, a.has(k) ? a.get(k).getAsString() : "").trim());
        if (id == null) all(r).add(a);
        if ("1".equals(r.p("default_address")) || all(r).size() == 1)
            for (JsonObject b : all(r)) b.addProperty("default_address", b == a ? 1 : 0);
        return Reply.ok(id == null ? "添加成功" : "修改成功", named(r.st, a));
    }
}
