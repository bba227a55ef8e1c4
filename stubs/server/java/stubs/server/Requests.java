// 服务端替身（server replacement）的一部分：找布需求（发布、列表、详情、修改、取消、删除）和拿样
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.Reply.obj;
import static stubs.server.Reply.pick;
import static stubs.server.ZhidaServer.*;

/**
 * Fabu_url（fbid）和 Nayang_url（nyid）。
 * 需求 status：0 寻找中，1 已反馈，2 已申请拿样（ny_id），3 已下单（order_id），4 已取消。
 * 拿样 order_status：0 已申请，1 已寄样，2 已转订单（order_id2），3 已取消。
 */
public class Requests {

    static void register(ZhidaServer s) {
        Orders.on(s, FABU, "checkphone", r -> Reply.ok(r.st.userByName(r.p("mobile", "")) != null ? "yes" : "no"));
        Orders.on(s, FABU, "backtoken", Requests::backToken);
        Orders.on(s, FABU, "add", Requests::add);
        Orders.on(s, FABU, "list", Requests::list);
        Orders.on(s, FABU, "detal", Requests::detail);
        Orders.on(s, FABU, "edit", r -> {
            JsonObject f = fabu(r, r.p("fbid"));
            if (f == null) return Reply.fail("需求不存在");
            JsonObject o = pick(f, "fb_sn", "description", "goods_number", "consignee", "mobile", "danwei");
            o.add("images2", f.get("images"));
            return Reply.ok(o);
        });
        Orders.on(s, FABU, "doedit", Requests::doEdit);
        Orders.on(s, FABU, "cancel", Requests::cancel);
        Orders.on(s, FABU, "delete", r -> remove(r, "fabu", fabu(r, r.p("fbid")), "需求不存在"));
        Orders.on(s, NAYANG, "add", Requests::sampleAdd);
        Orders.on(s, NAYANG, "list", Requests::sampleList);
        Orders.on(s, NAYANG, "detal", Requests::sampleDetail);
        Orders.on(s, NAYANG, "cancel", r -> {
            JsonObject n = sample(r, r.p("nyid"));
            if (n == null) return Reply.fail("拿样申请不存在");
            if (!"0".equals(n.get("order_status").getAsString())) return Reply.fail("样品已寄出，不能取消");
            n.addProperty("order_status", "3");
            return Reply.ok("已取消", "已取消");
        });
        Orders.on(s, NAYANG, "delete", r -> remove(r, "nayang", sample(r, r.p("nyid")), "拿样申请不存在"));
        Orders.on(s, NAYANG, "done", Requests::sampleDone);
    }

    static JsonObject fabu(Req r, String id) {
        for (JsonObject f : r.st.records("fabu", r.uid())) if (f.get("fb_id").getAsString().equals(id)) return f;
        return null;
    }

    static JsonObject sample(Req r, String id) {
        for (JsonObject n : r.st.records("nayang", r.uid())) if (n.get("ny_id").getAsString().equals(id)) return n;
        return null;
    }

    static Reply remove(Req r, String kind, JsonObject o, String missing) {
        if (o == null) return Reply.fail(missing);
        r.st.records(kind, r.uid()).remove(o);
        return Reply.ok("删除成功", "删除成功");
    }

    /** 到时间的店家动作：需求找到面料（反馈），样品寄出 */
    static void advance(Req r, long now, long d) {
        for (JsonObject f : r.st.records("fabu", r.uid()))
            if ("0".equals(f.get("status").getAsString()) && now >= f.get("add_time").getAsLong() + d) feedback(r.st, f);
        for (JsonObject n : r.st.records("nayang", r.uid())) {
            if (!"0".equals(n.get("order_status").getAsString()) || now < n.get("add_time").getAsLong() + d) continue;
            BigDecimal count = Cart.number(n.get("numbers").getAsString());
            n.addProperty("order_status", "1");
            n.addProperty("card_message", "样品已寄出，请注意查收");
            n.addProperty("order_amount", Cart.money(r.st.goods.get(n.get("goods_id").getAsString()).get("shop_price").getAsBigDecimal()
                    .multiply(count == null ? BigDecimal.ONE : count)));
        }
    }

    /** 反馈：名称和属性与描述共有字最多的面料；有库存为现货，否则外购 */
    static void feedback(State st, JsonObject f) {
        String want = f.get("description").getAsString();
        JsonObject best = null;
        int score = -1;
        for (JsonObject g : st.goods.values()) {
            String text = g.get("goods_name").getAsString();
            for (int i = 0; i < 4; i++) text += Catalogue.attrName(st, g, i);
            int n = 0;
            for (char c : text.toCharArray()) if (want.indexOf(c) >= 0) n++;
            if (n > score) {
                best = g;
                score = n;
            }
        }
        boolean stock = State.stock(best) > 0;
        f.addProperty("status", "1");
        f.add("goods_id", best.get("goods_id"));
        f.addProperty("chuli", stock ? "现货" : "外购");
        f.addProperty("fankui", "为您找到相近的面料：" + best.get("goods_name").getAsString() + (stock ? "，现货供应" : "，需外购，请联系客服"));
    }

    /** 已验证短信的已注册手机号直接登录 */
    static Reply backToken(Req r) {
        String mobile = r.p("mobile", "");
        JsonObject u = r.st.userByName(mobile);
        if (u == null) return Reply.fail("该手机号未注册");
        if (!r.st.set("verified", "sms").remove(mobile)) return Reply.fail("请先验证手机号");
        return Reply.ok("登录成功", Accounts.tokenBean(r, u));
    }

    /** 最多三张照片 images0..images2 */
    static JsonArray images(Req r) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < 3; i++) {
            byte[] b = r.files.get("images" + i);
            if (b != null && b.length > 0) a.add(r.st.saveFile("images/fabu", b));
        }
        return a;
    }

    /** 发布或修改：description、goodsNumber、danwei、consignee、mobile 和照片；回到寻找中 */
    static void fill(Req r, JsonObject f) {
        f.addProperty("description", r.p("description", ""));
        f.addProperty("goods_number", r.p("goodsNumber", ""));
        for (String k : new String[]{"danwei", "consignee", "mobile"}) f.addProperty(k, r.p(k, ""));
        f.add("images", images(r));
        f.addProperty("status", "0");
        f.addProperty("add_time", Orders.now());
        for (String k : new String[]{"goods_id", "fankui", "chuli", "ny_id", "order_id"}) f.addProperty(k, "");
    }

    static Reply add(Req r) {
        if (r.user() == null) return Reply.fail("请先登录");
        if (r.p("description", "").trim().isEmpty() && r.files.isEmpty()) return Reply.fail("请描述您要找的面料或上传图片");
        String id = String.valueOf(r.st.nextId());
        JsonObject f = obj("fb_id", id, "fb_sn", Orders.serial("FB", id));
        fill(r, f);
        r.st.records("fabu", r.uid()).add(0, f);
        return Reply.ok("发布成功", obj("fb_id", id, "service_phone", Orders.tel(r), "fb_sn", f.get("fb_sn")));
    }

    static Reply doEdit(Req r) {
        JsonObject f = fabu(r, r.p("fbid"));
        if (f == null) return Reply.fail("需求不存在");
        fill(r, f);
        return Reply.ok("修改成功", "修改成功");
    }

    static Reply cancel(Req r) {
        JsonObject f = fabu(r, r.p("fbid"));
        if (f == null) return Reply.fail("需求不存在");
        if (!"01".contains(f.get("status").getAsString())) return Reply.fail("该需求不能取消");
        f.addProperty("status", "4");
        return Reply.ok("已取消", "已取消");
    }

    /** 关联的拿样（status 2）或订单（status 3）已删时为 "1" */
    static String isDel(Req r, JsonObject f) {
        String s = f.get("status").getAsString();
        if (s.equals("2")) return sample(r, f.get("ny_id").getAsString()) == null ? "1" : "0";
        if (s.equals("3")) return Orders.order(r, f.get("order_id").getAsString()) == null ? "1" : "0";
        return "0";
    }

    /** 列表项：images2 为第一张图（一个路径） */
    static JsonObject item(Req r, JsonObject f) {
        JsonObject v = pick(f, "fb_id", "fb_sn", "status", "description", "goods_number", "danwei", "consignee", "mobile", "ny_id", "order_id");
        v.addProperty("add_time", f.get("add_time").getAsString());
        v.addProperty("is_del", isDel(r, f));
        return v;
    }

    /** status 为 0、1 或不给（全部） */
    static Reply list(Req r) {
        if (r.user() == null) return Reply.fail("请先登录");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : r.st.records("fabu", r.uid())) {
            if (r.p("status") != null && !r.p("status").equals(f.get("status").getAsString())) continue;
            JsonObject v = item(r, f);
            JsonArray images = f.getAsJsonArray("images");
            v.addProperty("images2", images.size() == 0 ? "" : images.get(0).getAsString());
            l.add(v);
        }
        return Reply.ok(obj("list", Reply.page(l, r.i("page", 1), 10), "pager", Reply.pager(l.size(), 10)));
    }

    /** NeedsDetailbean：反馈后带上面料的资料 */
    static Reply detail(Req r) {
        JsonObject f = fabu(r, r.p("fbid"));
        if (f == null) return Reply.fail("需求不存在");
        JsonObject v = item(r, f);
        for (String k : new String[]{"fankui", "chuli", "goods_id"}) v.add(k, f.get(k));
        v.add("images2", f.get("images"));
        JsonObject g = r.st.goods.get(f.get("goods_id").getAsString());
        if (g != null) {
            for (String k : new String[]{"goods_name", "goods_sn", "shop_price", "market_price", "chengfen", "menfu", "kezhong", "huaju", "zhuangtai"}) v.add(k, g.get(k));
            v.add("shuxing", Catalogue.shuxing(r.st, g));
            v.add("goods_img2", Reply.tree(new JsonObject[]{obj("img_url", g.get("goods_img")), obj("img_url", g.get("goods_thumb"))}));
            JsonArray yanse = new JsonArray();
            for (JsonObject same : Catalogue.goodsOfSeries(r.st, g.get("xilie_id").getAsString())) yanse.add(obj("catico", same.get("goods_thumb")));
            v.add("yanse", yanse);
        }
        v.add("vip_share", r.st.data.get("vip_share"));
        return Reply.ok(v);
    }

    /** 需求转为订单（fb_id 为空或不是本人的需求时不做） */
    static void ordered(Req r, String fbId, JsonObject order) {
        JsonObject f = fabu(r, fbId);
        if (f == null) return;
        f.addProperty("status", "3");
        f.add("order_id", order.get("order_id"));
    }

    /** 申请拿样：goodsId、numbers、danwei、收货人，可关联需求 fb_id */
    static Reply sampleAdd(Req r) {
        if (r.user() == null) return Reply.fail("请先登录");
        JsonObject g = r.st.goods.get(r.p("goodsId", ""));
        if (g == null) return Reply.fail("商品不存在");
        String id = String.valueOf(r.st.nextId());
        JsonObject n = obj("ny_id", id, "ny_sn", Orders.serial("NY", id), "order_status", "0", "goods_id", g.get("goods_id"),
                "numbers", r.p("numbers", ""), "danwei", r.p("danwei", ""), "consignee", Orders.consignee(r), "fb_id", r.p("fb_id", ""),
                "add_time", Orders.now(), "card_message", "", "order_amount", "", "order_id2", "");
        r.st.records("nayang", r.uid()).add(0, n);
        JsonObject f = fabu(r, r.p("fb_id", ""));
        if (f != null) {
            f.addProperty("status", "2");
            f.addProperty("ny_id", id);
        }
        return Reply.ok("申请成功", obj("ny_id", id, "service_phone", Orders.tel(r), "ny_sn", n.get("ny_sn")));
    }

    /** MySamplebean：样品 id 在 order_id 里 */
    static JsonObject sampleItem(Req r, JsonObject n) {
        JsonObject g = r.st.goods.get(n.get("goods_id").getAsString());
        JsonObject v = pick(n, "order_status", "order_amount", "order_id2", "goods_id", "fb_id", "card_message");
        v.add("order_id", n.get("ny_id"));
        v.add("order_sn", n.get("ny_sn"));
        v.addProperty("add_time", n.get("add_time").getAsString());
        for (String k : new String[]{"goods_name", "goods_thumb", "shop_price"}) v.add(k, g.get(k));
        v.addProperty("is_del", "2".equals(n.get("order_status").getAsString()) && Orders.order(r, n.get("order_id2").getAsString()) == null ? "1" : "0");
        return v;
    }

    /** status "0" 为全部样品，1..3 为已寄样、已转订单、已取消 */
    static Reply sampleList(Req r) {
        if (r.user() == null) return Reply.fail("请先登录");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : r.st.records("nayang", r.uid()))
            if (r.p("status", "0").equals("0") || r.p("status").equals(n.get("order_status").getAsString())) l.add(sampleItem(r, n));
        return Reply.ok(obj("list", Reply.page(l, r.i("page", 1), 10), "pager", Reply.pager(l.size(), 10)));
    }

    static Reply sampleDetail(Req r) {
        JsonObject n = sample(r, r.p("nyid"));
        if (n == null) return Reply.fail("拿样申请不存在");
        JsonObject v = sampleItem(r, n);
        v.add("goods", pick(v, "goods_name", "goods_thumb", "shop_price"));
        JsonObject f = fabu(r, n.get("fb_id").getAsString());
        v.addProperty("fb_sn", f == null ? "" : f.get("fb_sn").getAsString());
        for (Map.Entry<String, JsonElement> e : Addresses.legacy(n.getAsJsonObject("consignee")).entrySet()) v.add(e.getKey(), e.getValue());
        return Reply.ok(v);
    }

    /** 已寄样的转为订单：numbers、danwei，带收货人时用新的 */
    static Reply sampleDone(Req r) {
        JsonObject n = sample(r, r.p("nyid"));
        if (n == null) return Reply.fail("拿样申请不存在");
        if (!"1".equals(n.get("order_status").getAsString())) return Reply.fail("样品尚未寄出");
        JsonObject c = r.p("addressName") != null ? Orders.consignee(r) : n.getAsJsonObject("consignee");
        JsonObject o = Orders.legacy(r, n.get("goods_id").getAsString(), r.p("numbers", ""), r.p("danwei", ""), c, n.get("fb_id").getAsString());
        if (o == null) return Reply.fail("请填写采购数量");
        n.addProperty("order_status", "2");
        n.add("order_id2", o.get("order_id"));
        ordered(r, n.get("fb_id").getAsString(), o);
        return Reply.ok("下单成功", obj("order_id", o.get("order_id"), "service_phone", Orders.tel(r), "order_sn", o.get("order_sn")));
    }
}
