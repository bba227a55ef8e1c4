// 服务端替身（server replacement）的一部分：商品收藏、购物车、结算（分组、配送方式、自提门店）和下单
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static stubs.server.Reply.obj;
import static stubs.server.Reply.pick;
import static stubs.server.ZhidaServer.*;

/** User_url 的 collection_list、delete_collection，SHOPPING_CART、SELECT_SHOPPING_CART、SHOPPING_CART_FLOW */
public class Cart {
    /** 购物车的两组，客户端按这两个名字比较 */
    static final String BUCANG = "布仓直供", HUA = "花无缺";

    static void register(ZhidaServer s) {
        Orders.on(s, USER, "collection_list", Cart::collections);
        Orders.on(s, USER, "delete_collection", Cart::deleteCollection);
        Orders.on(s, CART, "get_cart", Cart::cart);
        Orders.on(s, CART, "get_total", r -> total(r, "rec_id"));
        Orders.on(s, CART, "update_group_cart", Cart::updateNumber);
        Orders.on(s, CART, "delete_cart", Cart::delete);
        Orders.on(s, CART_CHECKOUT, "checkout", Cart::checkout);
        Orders.on(s, CART_FLOW, "checkout", Cart::checkout);
        Orders.on(s, CART_FLOW, "done", Cart::done);
    }

    /** 收藏的商品，新收藏的在前 */
    static Reply collections(Req r) {
        if (r.user() == null) return Reply.fail("请先登录");
        List<JsonObject> l = r.st.goodsOf(r.st.set("goods", r.uid()));
        Collections.reverse(l);
        return Reply.ok(obj("goods_list", pick(Reply.page(l, r.i("page", 1), 10), "goods_id", "goods_name", "goods_sn", "goods_thumb", "shop_price"),
                "pager", Reply.pager(l.size(), 10)));
    }

    static Reply deleteCollection(Req r) {
        if (r.user() == null) return Reply.fail("请先登录");
        if (!r.st.set("goods", r.uid()).remove(r.p("goods_id", ""))) return Reply.fail("该商品未收藏");
        return Reply.ok("取消收藏", "取消收藏");
    }

    /** 商品所在的组：系列属于"花无缺"品牌的是花无缺，其余是布仓直供 */
    static String group(State st, JsonObject g) {
        return st.find("brands", "pinpai", HUA).getAsJsonArray("xilie").contains(g.get("xilie_id")) ? HUA : BUCANG;
    }

    /** 一行商品（购物车条目或订单行）加上商品的名称、货号、图和组名；没有 shop_price 时取现价 */
    static JsonObject line(State st, JsonObject item) {
        JsonObject o = item.deepCopy(), g = st.goods.get(item.get("goods_id").getAsString());
        for (String k : new String[]{"goods_name", "goods_sn", "goods_thumb"}) o.add(k, g.get(k));
        if (!o.has("shop_price")) o.add("shop_price", g.get("shop_price"));
        o.addProperty("cat_name", group(st, g));
        return o;
    }

    /** all_goods[]{cat_name, icon, goods_list[]}：布仓直供在前，空组不列 */
    static JsonArray groups(State st, List<JsonObject> items) {
        JsonArray all = new JsonArray();
        for (String name : new String[]{BUCANG, HUA}) {
            JsonArray list = new JsonArray();
            for (JsonObject i : items) {
                JsonObject l = line(st, i);
                if (l.get("cat_name").getAsString().equals(name)) list.add(l);
            }
            if (list.size() > 0) all.add(obj("cat_name", name, "icon", "images/cat/" + (name.equals(HUA) ? "huawuque" : "bucang") + ".png", "goods_list", list));
        }
        return all;
    }

    /** 单价乘数量之和 */
    static BigDecimal amount(State st, List<JsonObject> items) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject i : items) {
            JsonObject l = line(st, i);
            sum = sum.add(new BigDecimal(l.get("shop_price").getAsString()).multiply(new BigDecimal(l.get("goods_number").getAsString())));
        }
        return sum;
    }

    static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** 大于 0 的数量（可带小数，如米数），否则 null */
    static BigDecimal number(String s) {
        try {
            BigDecimal n = new BigDecimal(s.trim());
            return n.signum() > 0 ? n.stripTrailingZeros() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** 购物车里 rec_id 在逗号列表 ids 中的条目 */
    static List<JsonObject> items(Req r, String ids) {
        List<String> want = DressUp.ids(ids);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : r.st.cart(r.uid())) if (want.contains(c.get("rec_id").getAsString())) l.add(c);
        return l;
    }

    static Reply cart(Req r) {
        if (r.user() == null) return Reply.fail("请先登录");
        List<JsonObject> cart = r.st.cart(r.uid()), checked = new ArrayList<>();
        for (JsonObject c : cart) if ("1".equals(c.get("is_checked").getAsString())) checked.add(c);
        return Reply.ok(obj("all_goods", groups(r.st, cart), "total", obj("goods_amount", money(amount(r.st, checked)))));
    }

    /** 参数 key 里的条目选中（其余不选），回它们的总价 */
    static Reply total(Req r, String key) {
        if (r.user() == null) return Reply.fail("请先登录");
        List<JsonObject> sel = items(r, r.p(key, ""));
        for (JsonObject c : r.st.cart(r.uid())) c.addProperty("is_checked", sel.contains(c) ? "1" : "0");
        return Reply.ok(obj("total", obj("goods_amount", money(amount(r.st, sel)))));
    }

    static Reply updateNumber(Req r) {
        if (r.user() == null) return Reply.fail("请先登录");
        List<JsonObject> l = items(r, r.p("rec_id", ""));
        BigDecimal n = number(r.p("number", ""));
        if (l.isEmpty()) return Reply.fail("购物车里没有该商品");
        if (n == null) return Reply.fail("请输入购买数量");
        l.get(0).addProperty("goods_number", n.toPlainString());
        return total(r, "sel_goods");
    }

    static Reply delete(Req r) {
        if (r.user() == null) return Reply.fail("请先登录");
        List<JsonObject> l = items(r, r.p("rec_id", ""));
        if (l.isEmpty()) return Reply.fail("请选择要删除的商品");
        r.st.cart(r.uid()).removeAll(l);
        return Reply.ok("删除成功", null);
    }

    /** 结算：选的商品跨两组时回 300 和各组，让用户选一组；否则回 Settlement */
    static Reply checkout(Req r) {
        if (r.user() == null) return Reply.fail("请先登录");
        List<JsonObject> sel = items(r, r.p("sel_rec_id", ""));
        if (sel.isEmpty()) return Reply.fail("请选择要结算的商品");
        JsonArray all = groups(r.st, sel);
        if (all.size() > 1) {
            JsonArray choose = new JsonArray();
            for (JsonElement e : all) {
                List<JsonObject> part = State.objects(e.getAsJsonObject().getAsJsonArray("goods_list"));
                List<String> ids = new ArrayList<>();
                for (JsonObject l : part) ids.add(l.get("rec_id").getAsString());
                choose.add(obj("cat_name", e.getAsJsonObject().get("cat_name"), "goods_amount", money(amount(r.st, part)),
                        "real_goods_count", String.valueOf(part.size()), "sel_rec_id", String.join(",", ids)));
            }
            return Reply.json(300, BUCANG + "和" + HUA + "的商品请分开结算", obj("order_list", choose));
        }
        // 默认配送方式：上一单的，没有时是第一种
        List<JsonObject> orders = r.st.records("order", r.uid());
        JsonObject def = orders.isEmpty() ? obj("shipping_id", "1", "shipping_name", Orders.shipping(r.st, "1").get("shipping_name"), "child_id", "")
                : pick(orders.get(0), "shipping_id", "shipping_name", "child_id");
        JsonObject a = Addresses.preferred(r);
        JsonObject consignee = a == null ? new JsonObject()
                : pick(Addresses.named(r.st, a), "address_id", "consignee", "mobile", "province_name", "city_name", "district_name", "address");
        return Reply.ok(obj("all_goods", all, "cat_name", all.get(0).getAsJsonObject().get("cat_name"), "consignee", consignee,
                "shipping_default", def, "shipping_list", r.st.data.get("shipping"),
                "total", obj("goods_amount", money(amount(r.st, sel)), "real_goods_count", String.valueOf(sel.size()))));
    }

    /** 下单：门店自提要 child_id（门店），其余要 address_id；下单的商品移出购物车 */
    static Reply done(Req r) {
        if (r.user() == null) return Reply.fail("请先登录");
        List<JsonObject> sel = items(r, r.p("sel_rec_id", ""));
        if (sel.isEmpty()) return Reply.fail("请选择要结算的商品");
        if (groups(r.st, sel).size() > 1) return Reply.fail(BUCANG + "和" + HUA + "的商品请分开结算");
        JsonObject ship = Orders.shipping(r.st, r.p("shipping_id", ""));
        if (ship == null) return Reply.fail("请选择配送方式");
        JsonObject child = null;
        for (JsonObject c : State.objects(ship.getAsJsonArray("shipping_child")))
            if (c.get("child_id").getAsString().equals(r.p("child_id", ""))) child = c;
        JsonObject a = Addresses.find(r, r.p("address_id", ""));
        boolean pickup = "2".equals(ship.get("shipping_id").getAsString());
        if (pickup && child == null) return Reply.fail("请选择自提门店");
        if (!pickup && a == null) return Reply.fail("请填写收货地址");
        JsonArray goods = new JsonArray();
        for (JsonObject i : sel) goods.add(pick(line(r.st, i), "goods_id", "goods_number", "shop_price"));
        JsonObject o = Orders.create(r, goods, ship, child, pickup ? null : Addresses.named(r.st, a), r.p("postscript", ""));
        r.st.cart(r.uid()).removeAll(sel);
        return Reply.ok("提交成功", pick(o, "order_sn", "order_amount", "order_id"));
    }
}
