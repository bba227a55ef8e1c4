// 服务端替身（server replacement）的一部分：订单（列表、详情、取消、删除、收货、再次购买）、支付（信用额度）、售后和旧订单
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Reply.obj;
import static stubs.server.Reply.pick;
import static stubs.server.ZhidaServer.*;

/**
 * USER_ORDER、USER_INFORMATION 的订单、支付和售后，User_url 的旧订单，Flow_url 的 mydone。
 * 订单 new_status：0 待付款，1 待发货，2 待收货，6 交易完成，8 交易完成（已申请售后），7 已取消。
 * 店家的动作由时间推动（系统属性 zhida.delay，秒，默认 60）：付款后过 delay 发货，发货 10 天后自动收货；
 * 找布需求发布后过 delay 有反馈，拿样申请后过 delay 寄样，售后申请后过 delay 有回复。
 */
public class Orders {
    static final Map<String, String> NAMES = new HashMap<>(), LEGACY = new HashMap<>(), TABS = new HashMap<>();
    /** 发货后自动收货的秒数 */
    static final long AUTO_RECEIVE = 10 * 86400;

    static {
        String[][] a = {{"0", "待付款", "1"}, {"1", "待发货", "2"}, {"2", "待收货", "3"}, {"6", "交易完成", "5"}, {"8", "交易完成", "5"}, {"7", "已取消", "6"}};
        for (String[] s : a) {
            NAMES.put(s[0], s[1]);
            LEGACY.put(s[0], s[2]);
        }
        String[][] tabs = {{"100", "0"}, {"101", "1"}, {"102", "2"}, {"103", "68"}, {"104", "7"}};
        for (String[] t : tabs) TABS.put(t[0], t[1]);
    }

    /** 本组和购物车、地址、找布拿样各组 */
    static void register(ZhidaServer s) {
        Cart.register(s);
        Addresses.register(s);
        Requests.register(s);
        on(s, USER_ORDER, "order_list", Orders::list);
        on(s, USER_ORDER, "order_detail", Orders::detail);
        on(s, USER_ORDER, "buy_again", Orders::buyAgain);
        on(s, USER_INFO, "cancel_order", r -> move(r, r.p("order_id"), "0", "7", "cancel_time", "订单已取消", "订单不能取消"));
        on(s, USER_INFO, "affirm_received", r -> move(r, r.p("order_id"), "2", "6", "finish_time", "已确认收货", "该订单不能确认收货"));
        on(s, USER_INFO, "delete_order", r -> delete(r, r.p("order_id")));
        on(s, USER_INFO, "pay_list", Orders::payList);
        on(s, USER_INFO, "credit_lines", Orders::creditLines);
        on(s, USER_INFO, "credit_pay", Orders::creditPay);
        on(s, USER_INFO, "back_apply", Orders::backApply);
        on(s, USER_INFO, "back_after", Orders::backAfter);
        // 旧订单：order_id，删除时是 orderid
        on(s, USER, "order_detail", Orders::legacyDetail);
        on(s, USER, "cancel_order", r -> move(r, r.p("order_id"), "0", "7", "cancel_time", "订单已取消", "订单不能取消"));
        on(s, USER, "do_order", Orders::confirm);
        on(s, USER, "cfm_order", r -> move(r, r.p("order_id"), "2", "6", "finish_time", "已确认收货", "该订单不能确认收货"));
        on(s, USER, "delete", r -> delete(r, r.p("orderid")));
        on(s, USER, "buy_again", Orders::legacyAgain);
        on(s, FLOW, "mydone", Orders::flowDone);
    }

    /** 注册一个接口，处理前先推进该用户的订单、需求和拿样 */
    static void on(ZhidaServer s, String path, String act, ZhidaServer.Act a) {
        s.on(path, act, r -> {
            advance(r);
            return a.run(r);
        });
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long delay() {
        return Long.getLong("zhida.delay", 60);
    }

    /** 秒级时间，0 为 "" */
    static String time(JsonObject o, String key) {
        long t = o.get(key).getAsLong();
        return t == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t * 1000));
    }

    static String serial(String prefix, String id) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id;
    }

    static String tel(Req r) {
        return r.st.data.getAsJsonObject("service").get("tel").getAsString();
    }

    /** 配送方式（data.json 的 shipping），没有时 null */
    static JsonObject shipping(State st, String id) {
        return st.find("shipping", "shipping_id", id);
    }

    static JsonObject order(Req r, String id) {
        for (JsonObject o : r.st.records("order", r.uid())) if (o.get("order_id").getAsString().equals(id)) return o;
        return null;
    }

    /** 新订单（待付款）；consignee 为收货人（自提时 null），child 为物流公司或自提门店 */
    static JsonObject create(Req r, JsonArray goods, JsonObject ship, JsonObject child, JsonObject consignee, String postscript) {
        String id = String.valueOf(r.st.nextId());
        JsonObject o = obj("order_id", id, "order_sn", serial("", id), "add_time", now(), "new_status", "0", "goods", goods,
                "order_amount", Cart.money(Cart.amount(r.st, State.objects(goods))), "postscript", postscript,
                "shipping_id", ship.get("shipping_id"), "shipping_name", ship.get("shipping_name"), "child_id", child == null ? "" : child.get("child_id"),
                "pay_name", "", "pay_sn", "", "pay_time", 0, "ship_time", 0, "finish_time", 0, "cancel_time", 0, "back_id", "", "danwei", "", "fb_id", "");
        if (child != null) o.add("child", child);
        if (consignee != null) o.add("consignee", consignee);
        r.st.records("order", r.uid()).add(0, o);
        return o;
    }

    /** 找布、拿样和旧订单的下单：一种商品，店家按标价报价（待付款，可确认后月结）；商品或数量不对时 null */
    static JsonObject legacy(Req r, String goodsId, String number, String danwei, JsonObject consignee, String fbId) {
        JsonObject g = r.st.goods.get(goodsId);
        BigDecimal n = Cart.number(number);
        if (g == null || n == null) return null;
        JsonArray goods = new JsonArray();
        goods.add(obj("goods_id", goodsId, "goods_number", n.toPlainString(), "shop_price", g.get("shop_price")));
        JsonObject o = create(r, goods, shipping(r.st, "1"), null, consignee, "");
        o.addProperty("danwei", danwei.isEmpty() ? g.get("danwei").getAsString() : danwei);
        o.addProperty("fb_id", fbId == null ? "" : fbId);
        return o;
    }

    /** 表单里的收货人：addressName、mobile、province、city、district（地区 id）、address */
    static JsonObject consignee(Req r) {
        return Addresses.named(r.st, obj("consignee", r.p("addressName", ""), "mobile", r.p("mobile", ""), "province", r.p("province", ""),
                "city", r.p("city", ""), "district", r.p("district", ""), "address", r.p("address", "")));
    }

    /** 到时间的店家动作：发货、自动收货，需求反馈、寄样 */
    static void advance(Req r) {
        long now = now(), d = delay();
        for (JsonObject o : r.st.records("order", r.uid())) {
            String s = o.get("new_status").getAsString();
            if (s.equals("1") && now >= o.get("pay_time").getAsLong() + d) {
                JsonObject carrier = o.has("child") && !"2".equals(o.get("shipping_id").getAsString()) ? o.getAsJsonObject("child")
                        : State.objects(shipping(r.st, "1").getAsJsonArray("shipping_child")).get(0);
                o.addProperty("new_status", "2");
                o.addProperty("ship_time", o.get("pay_time").getAsLong() + d);
                o.add("chengyun", carrier.get("child_name"));
                o.addProperty("danhao", "YD" + o.get("order_sn").getAsString());
            } else if (s.equals("2") && now >= o.get("ship_time").getAsLong() + AUTO_RECEIVE) {
                o.addProperty("new_status", "6");
                o.addProperty("finish_time", o.get("ship_time").getAsLong() + AUTO_RECEIVE);
            }
        }
        Requests.advance(r, now, d);
    }

    /** MyOrder 的一项 */
    static JsonObject item(State st, JsonObject o) {
        JsonArray all = Cart.groups(st, State.objects(o.getAsJsonArray("goods")));
        JsonObject v = pick(o, "order_id", "order_sn", "order_amount", "new_status", "back_id", "postscript", "shipping_name", "pay_name", "pay_sn");
        v.addProperty("status_name", NAMES.get(o.get("new_status").getAsString()));
        v.add("cat_name", all.get(0).getAsJsonObject().get("cat_name"));
        v.addProperty("real_goods_count", String.valueOf(o.getAsJsonArray("goods").size()));
        v.add("all_goods", all);
        return v;
    }

    /** new_status 为 ""（全部）或 100..104（标签） */
    static Reply list(Req r) {
        if (r.user() == null) return Reply.fail("请先登录");
        String want = TABS.get(r.p("new_status", ""));
        JsonArray all = new JsonArray();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : r.st.records("order", r.uid())) if (want == null || want.contains(o.get("new_status").getAsString())) l.add(o);
        int size = r.i("count", 20);
        for (JsonObject o : Reply.page(l, r.i("page", 1), size)) all.add(item(r.st, o));
        return Reply.ok(obj("orders", all, "pager", Reply.pager(l.size(), size)));
    }

    static Reply detail(Req r) {
        JsonObject o = order(r, r.p("order_id"));
        if (o == null) return Reply.fail("订单不存在");
        JsonObject v = item(r.st, o);
        for (String k : new String[]{"add_time", "pay_time", "finish_time", "cancel_time"}) v.addProperty(k, time(o, k));
        String s = o.get("new_status").getAsString();
        boolean pickup = "2".equals(o.get("shipping_id").getAsString());
        v.addProperty("shipping_status", o.get("ship_time").getAsLong() == 0 ? "" : !s.equals("2") ? "已签收" : pickup ? "已到店，待自提" : "运输中");
        v.addProperty("shipping_status_icon", "images/shipping/" + (s.equals("2") ? "ship" : "sign") + ".png");
        if (o.get("ship_time").getAsLong() > 0) {
            String text = pickup ? "您的订单已到" + o.getAsJsonObject("child").get("child_name").getAsString() + "，请凭订单号自提"
                    : "【" + o.get("chengyun").getAsString() + "】已揽收，运单号 " + o.get("danhao").getAsString();
            JsonArray info = new JsonArray();
            if (!s.equals("2")) info.add(obj("context", "已签收", "time", time(o, "finish_time")));
            info.add(obj("context", text, "time", time(o, "ship_time")));
            v.add("shipping_info", info);
        }
        if (s.equals("2")) {
            long left = o.get("ship_time").getAsLong() + AUTO_RECEIVE - now();
            v.addProperty("left_time", String.valueOf(left / 86400));
            v.addProperty("left_hour", String.valueOf(left % 86400 / 3600));
        }
        JsonObject c = o.has("consignee") ? o.getAsJsonObject("consignee") : new JsonObject(), store = o.getAsJsonObject("child");
        JsonObject pickupBean = pickup ? obj("address", store.get("child_add"), "tel", store.get("child_tel"), "company", store.get("child_name")) : new JsonObject();
        JsonObject service = r.st.data.getAsJsonObject("service");
        return Reply.ok(obj("order", v, "consignee", c, "pickup", pickupBean, "qq", service.get("qq"), "tel", service.get("tel"), "weixin", service.get("weixin")));
    }

    /** 订单从 from 改到 to，记下时间 timeKey */
    static Reply move(Req r, String id, String from, String to, String timeKey, String done, String refuse) {
        JsonObject o = order(r, id);
        if (o == null) return Reply.fail("订单不存在");
        if (!o.get("new_status").getAsString().equals(from)) return Reply.fail(refuse);
        o.addProperty("new_status", to);
        o.addProperty(timeKey, now());
        return Reply.ok(done, done);
    }

    /** 只有完成和取消的订单能删 */
    static Reply delete(Req r, String id) {
        JsonObject o = order(r, id);
        if (o == null) return Reply.fail("订单不存在");
        if ("012".contains(o.get("new_status").getAsString())) return Reply.fail("订单未完成，不能删除");
        r.st.records("order", r.uid()).remove(o);
        return Reply.ok("删除成功", "删除成功");
    }

    /** 订单的商品重新加进购物车（新条目），回 rec_id 去结算 */
    static Reply buyAgain(Req r) {
        JsonObject o = order(r, r.p("order_id"));
        if (o == null) return Reply.fail("订单不存在");
        List<String> ids = new ArrayList<>();
        for (JsonObject l : State.objects(o.getAsJsonArray("goods"))) {
            String rec = String.valueOf(r.st.nextId());
            r.st.cart(r.uid()).add(obj("rec_id", rec, "goods_id", l.get("goods_id"), "goods_number", l.get("goods_number"), "is_checked", "1"));
            ids.add(rec);
        }
        return Reply.ok("已加入购物车", obj("rec_id", String.join(",", ids)));
    }

    static void pay(JsonObject o, String name) {
        o.addProperty("new_status", "1");
        o.addProperty("pay_name", name);
        o.addProperty("pay_sn", "P" + o.get("order_sn").getAsString());
        o.addProperty("pay_time", now());
    }

    /** 待付款订单的支付方式，按位置：0 微信，1 支付宝，2 信用额度 */
    static Reply payList(Req r) {
        JsonObject o = order(r, r.p("order_id"));
        if (o == null) return Reply.fail("订单不存在");
        if (!"0".equals(o.get("new_status").getAsString())) return Reply.fail("7".equals(o.get("new_status").getAsString()) ? "订单已取消" : "订单已支付");
        JsonArray pays = new JsonArray();
        String[] codes = {"wxpay", "alipay", "credit"};
        for (int i = 0; i < codes.length; i++) pays.add(obj("pay_id", String.valueOf(i + 1), "notifyURL", r.base + "/pay_notify.php?code=" + codes[i]));
        String sn = o.get("order_sn").getAsString();
        return Reply.ok(obj("order", obj("order_amount", o.get("order_amount"), "out_trade_no", sn, "body", "布仓订单" + sn), "pay_list", pays));
    }

    /** 可用信用额度：data.json 的 credit_line 减去已用 */
    static BigDecimal credit(Req r) {
        JsonObject u = r.user();
        BigDecimal used = u.has("credit_used") ? u.get("credit_used").getAsBigDecimal() : BigDecimal.ZERO;
        return r.st.data.get("credit_line").getAsBigDecimal().subtract(used);
    }

    static Reply creditLines(Req r) {
        if (r.user() == null) return Reply.fail("请先登录");
        BigDecimal c = credit(r);
        return Reply.ok(obj("credit_lines", c.signum() > 0 ? Cart.money(c) : "", "tel", r.st.data.getAsJsonObject("yewuyuan").get("yewuyuan_phone")));
    }

    /** 信用额度支付（唯一能在这里完成的支付） */
    static Reply creditPay(Req r) {
        JsonObject o = order(r, r.p("order_id"));
        if (o == null) return Reply.fail("订单不存在");
        if ("7".equals(o.get("new_status").getAsString())) return Reply.fail("订单已取消");
        if (!"0".equals(o.get("new_status").getAsString())) return Reply.fail("订单已支付");
        BigDecimal amount = o.get("order_amount").getAsBigDecimal();
        if (amount.compareTo(credit(r)) > 0) return Reply.fail("信用额度不足，请联系业务员");
        JsonObject u = r.user();
        u.addProperty("credit_used", Cart.money(r.st.data.get("credit_line").getAsBigDecimal().subtract(credit(r)).add(amount)));
        pay(o, "信用额度");
        return Reply.ok("支付成功", pick(o, "order_id", "order_sn", "order_amount"));
    }

    /** 旧订单的确认下单（报价后）：月结，待发货 */
    static Reply confirm(Req r) {
        JsonObject o = order(r, r.p("order_id"));
        if (o == null) return Reply.fail("订单不存在");
        if (!"0".equals(o.get("new_status").getAsString())) return Reply.fail("订单已确认");
        pay(o, "月结");
        return Reply.ok("确认成功", "确认成功");
    }

    /** 交易完成的订单申请售后（退款 0 / 退货 1），照片 images0..N */
    static Reply backApply(Req r) {
        JsonObject o = order(r, r.p("order_id"));
        if (o == null) return Reply.fail("订单不存在");
        if (!"6".equals(o.get("new_status").getAsString())) return Reply.fail("该订单不能申请售后");
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.p("amount", "").trim());
        } catch (NumberFormatException e) {
            return Reply.fail("退款金额不能为空！");
        }
        if (amount.signum() < 0 || amount.compareTo(o.get("order_amount").getAsBigDecimal()) > 0) return Reply.fail("退款金额不能大于订单金额");
        JsonArray images = new JsonArray();
        for (byte[] f : r.files.values()) if (f.length > 0) images.add(r.st.saveFile("images/back", f));
        String id = String.valueOf(r.st.nextId());
        r.st.records("back", r.uid()).add(obj("back_id", id, "order_id", o.get("order_id"), "back_type", "1".equals(r.p("back_type")) ? "1" : "0",
                "amount", Cart.money(amount), "postscript", r.p("postscript", ""), "images", images, "add_time", now()));
        o.addProperty("new_status", "8");
        o.addProperty("back_id", id);
        return Reply.ok("售后申请已提交", null);
    }

    /** 售后详情：图片为绝对地址；过 delay 后有客服回复 */
    static Reply backAfter(Req r) {
        for (JsonObject b : r.st.records("back", r.uid())) {
            if (!b.get("back_id").getAsString().equals(r.p("back_id"))) continue;
            JsonObject v = pick(b, "amount", "postscript", "back_type");
            boolean refund = "0".equals(b.get("back_type").getAsString());
            v.addProperty("reply_content", now() < b.get("add_time").getAsLong() + delay() ? ""
                    : refund ? "退款申请已受理，款项将退回原支付账户" : "退货申请已受理，请将货物寄回并注明订单号");
            JsonArray images = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("images")) images.add(r.base + "/" + e.getAsString());
            v.add("images", images);
            return Reply.ok(v);
        }
        return Reply.fail("售后申请不存在");
    }

    /** Orderdetailbean：status 为旧的 0..6 */
    static Reply legacyDetail(Req r) {
        JsonObject o = order(r, r.p("order_id"));
        if (o == null) return Reply.fail("订单不存在");
        JsonObject line = Cart.line(r.st, o.getAsJsonArray("goods").get(0).getAsJsonObject());
        JsonObject v = pick(line, "goods_id", "goods_name", "goods_number", "goods_thumb", "shop_price");
        v.add("xiaoshoujia", line.get("shop_price"));
        v.addProperty("status", LEGACY.get(o.get("new_status").getAsString()));
        v.add("order_sn", o.get("order_sn"));
        v.add("order_amount", o.get("order_amount"));
        v.addProperty("add_time", o.get("add_time").getAsString());
        v.addProperty("danwei", o.get("danwei").getAsString().isEmpty() ? r.st.goods.get(line.get("goods_id").getAsString()).get("danwei").getAsString()
                : o.get("danwei").getAsString());
        v.addProperty("chengyun", o.has("chengyun") ? o.get("chengyun").getAsString() : "");
        v.addProperty("danhao", o.has("danhao") ? o.get("danhao").getAsString() : "");
        v.addProperty("baojiabeizhu", "按标价报价，共 " + o.get("order_amount").getAsString() + " 元");
        v.addProperty("wuliubeizhu", o.has("chengyun") ? "由" + o.get("chengyun").getAsString() + "承运" : "");
        v.add("fbid", o.get("fb_id"));
        JsonObject f = Requests.fabu(r, o.get("fb_id").getAsString());
        v.addProperty("fb_sn", f == null ? "" : f.get("fb_sn").getAsString());
        if (o.has("consignee")) for (Map.Entry<String, JsonElement> e : Addresses.legacy(o.getAsJsonObject("consignee")).entrySet()) v.add(e.getKey(), e.getValue());
        return Reply.ok(v);
    }

    /** 旧订单再次下单：同一商品，新的数量、单位；带收货人时用新的，否则用原来的 */
    static Reply legacyAgain(Req r) {
        JsonObject old = order(r, r.p("order_id"));
        if (old == null) return Reply.fail("订单不存在");
        JsonObject c = r.p("addressName") != null ? consignee(r) : old.has("consignee") ? old.getAsJsonObject("consignee") : null;
        String goodsId = old.getAsJsonArray("goods").get(0).getAsJsonObject().get("goods_id").getAsString();
        JsonObject o = legacy(r, goodsId, r.p("number", ""), r.p("danwei", ""), c, old.get("fb_id").getAsString());
        if (o == null) return Reply.fail("请填写采购数量");
        return Reply.ok("下单成功", obj("service_phone", tel(r), "order_sn", o.get("order_sn"), "orderid", o.get("order_id"), "order_id", o.get("order_id")));
    }

    /** 直接下单（可关联找布需求 fb_id） */
    static Reply flowDone(Req r) {
        if (r.user() == null) return Reply.fail("请先登录");
        JsonObject o = legacy(r, r.p("goodsId", ""), r.p("numbers", ""), r.p("danwei", ""), consignee(r), r.p("fb_id", ""));
        if (o == null) return Reply.fail("请填写采购数量");
        Requests.ordered(r, r.p("fb_id", ""), o);
        return Reply.ok("下单成功", obj("order_id", o.get("order_id"), "service_phone", tel(r), "order_sn", o.get("order_sn")));
    }
}
