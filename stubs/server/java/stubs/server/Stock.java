// 服务端替身（server replacement）的一部分：库存查询、分享和 VIP 数据
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static stubs.server.Reply.obj;
import static stubs.server.ZhidaServer.*;

/** INVENTORY_SEARCH、GoodsDetail_url 的 search_erp_sn 和 getnumber、SHARE */
public class Stock {

    static void register(ZhidaServer s) {
        s.on(ERP, "get_erp_number", Stock::erpNumber);
        s.on(ERP, "get_depot_number", Stock::depotNumber);
        s.on(GOODS, "search_erp_sn", Stock::erpKeywords);
        s.on(GOODS, "getnumber", Stock::goodsNumber);
        s.on(SHARE, "share", r -> Reply.ok(obj("share", r.st.data.get("share"))));
        s.on(SHARE, "vip_share", r -> Reply.ok(obj("vip_share", r.st.data.get("vip_share"))));
    }

    /** 按 ERP 编码（或货号）找商品，不分大小写 */
    static JsonObject byErp(State st, String erp) {
        for (JsonObject g : st.goods.values())
            if (g.get("erp_sn").getAsString().equalsIgnoreCase(erp.trim()) || g.get("goods_sn").getAsString().equalsIgnoreCase(erp.trim())) return g;
        return null;
    }

    /** 状态码的名称（正常、限量、停产） */
    static String statusName(State st, JsonObject g) {
        for (JsonElement c : st.list("filters2").get(3).getAsJsonArray("childs"))
            if (c.getAsJsonObject().get("key").equals(g.get("zhuangtai"))) return c.getAsJsonObject().get("name").getAsString();
        return "";
    }

    /** 查不到时 message 恰为 "产品编码不存在"（仍是 200，查询本身成功） */
    static Reply erpNumber(Req r) {
        JsonObject g = byErp(r.st, r.p("erp_sn", ""));
        if (g == null) return Reply.ok("产品编码不存在", null);
        JsonArray depots = new JsonArray();
        for (Map.Entry<String, JsonElement> e : g.getAsJsonObject("depot").entrySet()) depots.add(e.getKey());
        JsonObject o = Reply.pick(g, "erp_sn", "goods_name", "goods_id");
        o.addProperty("goods_number", g.get("goods_number").getAsString() + g.get("danwei").getAsString());
        o.addProperty("zhuangtai", statusName(r.st, g));
        o.add("depository", depots);
        JsonObject y = r.st.data.getAsJsonObject("yewuyuan");
        for (String k : new String[]{"yewuyuan_name", "yewuyuan_phone"}) o.add(k, y.get(k));
        return Reply.ok("查询成功", o);
    }

    static Reply depotNumber(Req r) {
        JsonObject g = byErp(r.st, r.p("erp_sn", ""));
        if (g == null) return Reply.ok("产品编码不存在", null);
        JsonElement n = g.getAsJsonObject("depot").get(r.p("dep_name", ""));
        if (n == null) return Reply.ok("该仓库暂无库存", obj());
        return Reply.ok(obj("stockqty", n.getAsString(), "sunitname", g.get("danwei")));
    }

    /** 以输入开头（不分大小写）的 ERP 编码 */
    static Reply erpKeywords(Req r) {
        String erp = r.p("erp_sn", "").trim().toUpperCase();
        JsonArray a = new JsonArray();
        if (!erp.isEmpty())
            for (JsonObject g : r.st.goods.values()) if (g.get("erp_sn").getAsString().toUpperCase().startsWith(erp)) a.add(g.get("erp_sn"));
        return Reply.ok(obj("keywords", a));
    }

    /** 商品库存；来样定制、外购没有现货 */
    static Reply goodsNumber(Req r) {
        JsonObject g = r.st.goods.get(r.p("goods_id", ""));
        if (g == null) return Reply.fail("商品不存在");
        boolean none = "来样定制".equals(r.p("chuli")) || "外购".equals(r.p("chuli"));
        return Reply.ok(obj("nStockQty", none ? "0" : g.get("goods_number").getAsString(), "sUnitName", g.get("danwei")));
    }
}
