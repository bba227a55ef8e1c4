// 服务端替身（server replacement）的一部分：配色（列表、筛选、详情、收藏）
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static stubs.server.Reply.obj;
import static stubs.server.Reply.pick;
import static stubs.server.ZhidaServer.PEISE;

/** BLENDENT：配色 */
public class Blendents {
    static final String[] ITEM = {"id", "cat_name", "catico", "catico_imgw", "catico_imgh", "can_see"};

    static void register(ZhidaServer s) {
        s.on(PEISE, "index", Blendents::list);
        s.on(PEISE, "detail", Blendents::detail);
        s.on(PEISE, "collect", r -> collect(r, true));
        s.on(PEISE, "quxiao", r -> collect(r, false));
        s.on(PEISE, "category", r -> Reply.ok(obj("peise_cat_list", r.st.data.get("peise_cats"))));
    }

    /** NewHome.DataBean.PeiseBean 列表 */
    static JsonArray items(List<JsonObject> peise) {
        return pick(peise, ITEM);
    }

    /** cat_id 筛选（空或 0 为全部），keywords 搜名称和所含商品名 */
    static Reply list(Req r) {
        String cat = r.p("cat_id", ""), kw = r.p("keywords", "").trim();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : r.st.list("peise")) {
            if (!cat.isEmpty() && !cat.equals("0") && !p.getAsJsonArray("cat_ids").contains(Reply.tree(cat))) continue;
            String text = p.get("cat_name").getAsString();
            for (JsonObject g : r.st.goodsOf(p.getAsJsonArray("goods"))) text += g.get("goods_name").getAsString();
            if (text.contains(kw)) l.add(p);
        }
        int size = r.i("page_size", 10);
        return Reply.ok(obj("goods_list", items(Reply.page(l, r.i("page", 1), size)), "pager", Reply.pager(l.size(), size)));
    }

    static Reply detail(Req r) {
        JsonObject p = r.st.find("peise", "id", r.p("id", ""));
        if (p == null) return Reply.fail("配色不存在");
        JsonObject info = pick(p, "cat_name", "catico2");
        info.addProperty("is_sc", r.st.set("peise", r.uid()).contains(r.p("id")) ? "1" : "0");
        JsonArray goods = new JsonArray();
        for (JsonObject g : r.st.goodsOf(p.getAsJsonArray("goods"))) {
            JsonObject o = pick(g, Catalogue.ITEM);
            o.addProperty("goods_imgh", "400");
            o.addProperty("goods_imgw", "300");
            goods.add(o);
        }
        info.add("goods_list", goods);
        JsonObject share = obj("url", "peise_share.php?id=" + p.get("id").getAsString(), "title", p.get("cat_name"),
                "desc", "布仓配色：" + p.get("cat_name").getAsString(), "logo", p.get("catico"));
        JsonObject newShare = share.deepCopy();
        newShare.addProperty("url", "peise_share.php?id=" + p.get("id").getAsString() + "&new=1");
        return Reply.ok(obj("peise_info", info, "share", share, "new_share", newShare));
    }

    static Reply collect(Req r, boolean add) {
        JsonObject u = r.user();
        if (u == null) return Reply.fail("请先登录");
        if (r.st.find("peise", "id", r.p("id", "")) == null) return Reply.fail("配色不存在");
        Set<String> set = r.st.set("peise", r.uid());
        if (add) set.add(r.p("id"));
        else set.remove(r.p("id"));
        return Reply.ok(add ? "收藏成功" : "取消收藏", obj("is_sc", add ? "1" : "0"));
    }
}
