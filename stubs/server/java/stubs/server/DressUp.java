// 服务端替身（server replacement）的一部分：换装（模特、部件、渲染、选布）
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static stubs.server.Reply.obj;
import static stubs.server.Reply.pick;
import static stubs.server.ZhidaServer.*;

/** Model_url、Model2_url、huanzhuang_url、DEFAULT_RECOMMENDATION */
public class DressUp {
    /** GoodsRecommend 的字段 */
    static final String[] ITEM = {"goods_id", "gid", "goods_sn", "goods_thumb", "goods_name", "shop_price"};

    static void register(ZhidaServer s) {
        s.on(MODEL, "getmodeldepart", DressUp::parts);
        s.on(MODEL, "getmodel", DressUp::models);
        s.on(MODEL2, "", DressUp::render);
        s.on(HUANZHUANG, "list", r -> Reply.ok(obj("goods_list", pick(r.st.goodsOf(ids(r.p("goods_ids", ""))),
                "goods_id", "goods_img", "goods_name", "goods_sn", "shop_price"))));
        s.on(HUANZHUANG_GOODS, "goods_list", DressUp::current);
        s.on(HUANZHUANG_GOODS, "collect", DressUp::collected);
        s.on(HUANZHUANG_GOODS, "fabrics", DressUp::fabrics);
        s.on(HUANZHUANG_GOODS, "add_goods", r -> {
            tryOn(r).clear();
            tryOn(r).addAll(ids(r.p("goods_id", "")));
            return Reply.ok("添加成功", null);
        });
        s.on(HUANZHUANG_GOODS, "del_all", r -> {
            tryOn(r).clear();
            return Reply.ok("已清空", null);
        });
    }

    static List<String> ids(String list) {
        List<String> l = new ArrayList<>();
        for (String id : list.split(",")) if (!id.trim().isEmpty()) l.add(id.trim());
        return l;
    }

    /** 用户正在试穿的商品 */
    static Set<String> tryOn(Req r) {
        return r.st.set("huanzhuang", r.p("user_id", "0"));
    }

    /** 可换装的商品 */
    static List<JsonObject> dressable(Iterable<JsonObject> goods) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : goods) if ("1".equals(g.get("is_huanzhuang").getAsString())) l.add(g);
        return l;
    }

    /** 请求里的模特；没选过模特（空）时为默认模特（列表第一个） */
    static String model(Req r, String name) {
        String gid = r.p(name, "");
        return gid.isEmpty() ? r.st.data.getAsJsonObject("models").getAsJsonArray("list").get(0).getAsString() : gid;
    }

    /** 模特的部件（comname 为 fabtmp 的由客户端跳过） */
    static Reply parts(Req r) {
        JsonObject m = r.st.data.getAsJsonObject("models");
        if (!m.getAsJsonArray("list").contains(Reply.tree(model(r, "ModelGid")))) return Reply.fail("模特不存在");
        return Reply.ok(m.get("parts"));
    }

    static Reply models(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement gid : r.st.data.getAsJsonObject("models").getAsJsonArray("list")) a.add(obj("gid", gid));
        return Reply.ok(a);
    }

    /** 渲染图：imgBm 为绝对地址，由模特、各部件的面料（部件-面料，如 2-3102 为裙子穿 3102，多个以 + 相连）和缩放、位置组成 */
    static Reply render(Req r) {
        String fab = "";
        for (JsonObject p : State.objects(r.st.data.getAsJsonObject("models").getAsJsonArray("parts"))) {
            String gid = r.p("fabcom_" + p.get("comId").getAsString(), "").split(",")[0];
            if (!gid.isEmpty()) fab += (fab.isEmpty() ? "" : "+") + p.get("comId").getAsString() + "-" + gid;
        }
        String img = r.base + "/render/" + model(r, "mote") + "_" + (fab.isEmpty() ? "0" : fab) + "_" + r.p("MainScaling", "2") + "_"
                + r.p("Scaling", "80") + "_" + r.p("DePartPosXMain", "0") + "_" + r.p("DePartPosYMain", "0") + ".png";
        JsonObject o = obj("status", 200, "message", "成功", "imgBm", img);
        return Reply.raw(o);
    }

    /** 当前试穿、自选（收藏里可换装的）和推荐；带 goods_id 时先把它加进试穿 */
    static Reply current(Req r) {
        Set<String> on = tryOn(r);
        if (r.p("goods_id") != null && r.st.goods.containsKey(r.p("goods_id"))) on.add(r.p("goods_id"));
        List<JsonObject> tuijian = new ArrayList<>();
        for (JsonObject g : dressable(r.st.goods.values())) if (!on.contains(g.get("goods_id").getAsString()) && tuijian.size() < 6) tuijian.add(g);
        return Reply.ok(obj("goods_list", pick(r.st.goodsOf(on), ITEM),
                "zixuan_list", pick(dressable(r.st.goodsOf(r.st.set("goods", r.p("user_id", "0")))), ITEM),
                "tuijian_list", pick(tuijian, ITEM)));
    }

    static Reply collected(Req r) {
        List<JsonObject> l = dressable(r.st.goodsOf(r.st.set("goods", r.p("user_id", "0"))));
        return Reply.ok(obj("goods_list", pick(Reply.page(l, r.i("page", 1), 10), ITEM), "pager", Reply.pager(l.size(), 10)));
    }

    /** 选布：分类为材质，cat_id 为空或 0 时为第一个分类（它的商品给第一页） */
    static Reply fabrics(Req r) {
        JsonArray cats = pick(State.objects(r.st.list("attrs").get(1).getAsJsonArray("childs")), "cat_id", "cat_name");
        String cat = r.p("cat_id", "");
        if (cat.isEmpty() || cat.equals("0")) cat = cats.get(0).getAsJsonObject().get("cat_id").getAsString();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : dressable(r.st.goods.values()))
            if (g.getAsJsonArray("attrs").contains(Reply.tree(cat))) l.add(g);
        return Reply.ok(obj("huanzhuang_cat", cats, "goods_list", pick(Reply.page(l, r.i("page", 1), 10), ITEM),
                "pager", Reply.pager(l.size(), 10)));
    }
}
