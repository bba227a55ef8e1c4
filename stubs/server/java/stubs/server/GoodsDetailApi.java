// 服务端替身（server replacement）的一部分：商品详情、商品收藏、加入购物车、立即购买、检测报告
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static stubs.server.Reply.obj;
import static stubs.server.Reply.pick;

/** Contact.GOODS_DETAIL、Contact.ADD_SHOPPING_CART，和详情里的检测报告 data/baogao/<goods_id>.pdf */
public class GoodsDetailApi {
    public static final String GOODS_DETAIL = "/goods_detail.php", CART_ADD = "/cart_add.php";

    static void register(ZhidaServer s) {
        s.on(GOODS_DETAIL, "detal", GoodsDetailApi::detail);
        s.on(GOODS_DETAIL, "collect", r -> collect(r, true));
        s.on(GOODS_DETAIL, "quxiao", r -> collect(r, false));
        s.on(CART_ADD, "add_cart", r -> addCart(r, false));
        s.on(CART_ADD, "buy_now", r -> addCart(r, true));
        for (String id : s.state.goods.keySet()) s.on("/" + baogao(id), "", GoodsDetailApi::report);
    }

    static String baogao(String goodsId) {
        return "data/baogao/" + goodsId + ".pdf";
    }

    /** GoodsDetailbean{data{goods{…, shuxing, image_list, tongxilie, is_sc, baogao}, peise[], weixin, qq, tel}} */
    static Reply detail(Req r) {
        JsonObject g = r.st.goods.get(r.p("goods_id", ""));
        if (g == null) return Reply.fail("商品不存在");
        String id = g.get("goods_id").getAsString();
        JsonObject o = pick(g, "goods_id", "goods_name", "goods_sn", "goods_img", "shop_price", "goods_number", "danwei", "gid",
                "is_huanzhuang", "chengfen", "menfu", "kezhong", "huaju");
        o.add("shuxing", Catalogue.shuxing(r.st, g));
        o.add("image_list", Reply.tree(new JsonObject[]{obj("img_url", g.get("goods_img")), obj("img_url", g.get("goods_thumb"))}));
        JsonArray same = new JsonArray();
        for (JsonObject s : Catalogue.goodsOfSeries(r.st, g.get("xilie_id").getAsString())) same.add(pick(s, "gid", "goods_id", "goods_img"));
        o.add("tongxilie", same);
        o.addProperty("is_sc", r.st.set("goods", r.uid()).contains(id) ? "1" : "0");
        o.addProperty("baogao", baogao(id));
        List<JsonObject> peise = new ArrayList<>();
        for (JsonObject p : r.st.list("peise")) if (p.getAsJsonArray("goods").contains(g.get("goods_id"))) peise.add(p);
        JsonObject service = r.st.data.getAsJsonObject("service");
        return Reply.ok(obj("goods", o, "peise", Blendents.items(peise), "weixin", service.get("weixin"), "qq", service.get("qq"), "tel", service.get("tel")));
    }

    /** 商品收藏，与收藏列表、换装自选共用 set("goods", user_id) */
    static Reply collect(Req r, boolean add) {
        if (r.user() == null) return Reply.fail("请先登录");
        if (!r.st.goods.containsKey(r.p("goods_id", ""))) return Reply.fail("商品不存在");
        if (add) r.st.set("goods", r.uid()).add(r.p("goods_id"));
        else r.st.set("goods", r.uid()).remove(r.p("goods_id"));
        return Reply.ok(add ? "收藏成功" : "取消收藏", null);
    }

    /** 加入购物车（同一商品累加数量）；立即购买总是新的一条，回 rec_id 去结算 */
    static Reply addCart(Req r, boolean buyNow) {
        if (r.user() == null) return Reply.fail("请先登录");
        JsonObject g = r.st.goods.get(r.p("goods_id", ""));
        if (g == null) return Reply.fail("商品不存在");
        BigDecimal number;
        try {
            number = new BigDecimal(r.p("number", "").trim());
        } catch (NumberFormatException e) {
            return Reply.fail("请输入购买数量");
        }
        if (number.signum() <= 0) return Reply.fail("请输入购买数量");
        List<JsonObject> cart = r.st.cart(r.uid());
        JsonObject item = null;
        if (!buyNow) for (JsonObject c : cart) if (c.get("goods_id").equals(g.get("goods_id"))) item = c;
        if (item == null) {
            item = obj("rec_id", String.valueOf(r.st.nextId()), "goods_id", g.get("goods_id"), "goods_number", "0", "is_checked", "1");
            cart.add(item);
        }
        item.addProperty("goods_number", number.add(new BigDecimal(item.get("goods_number").getAsString())).stripTrailingZeros().toPlainString());
        return Reply.ok(buyNow ? "成功" : "已加入购物车", obj("rec_id", item.get("rec_id")));
    }

    /** 检测报告：一页的 PDF */
    static Reply report(Req r) {
        String id = r.path.substring(r.path.lastIndexOf('/') + 1, r.path.length() - 4);
        String text = "BT /F1 18 Tf 72 720 Td (Test report " + r.st.goods.get(id).get("goods_sn").getAsString() + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return new Reply("application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }
}
