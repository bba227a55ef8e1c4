// 服务端替身（server replacement）的一部分：灵感（分类、列表、详情、收藏、图片）和灵感网页
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static stubs.server.Reply.obj;
import static stubs.server.Reply.pick;
import static stubs.server.ZhidaServer.INSPIRATION;
import static stubs.server.ZhidaServer.WEB_LINGGAN;

/** LING_GAN 和 weburl_3 */
public class Inspirations {
    static final String[] ITEM = {"cat_id", "cat_name", "catico", "scene_image", "url", "url_link"};

    static void register(ZhidaServer s) {
        s.on(INSPIRATION, "cat_list", r -> Reply.ok(obj("linggan_cat", r.st.data.get("linggan_cats"))));
        s.on(INSPIRATION, "index", Inspirations::list);
        s.on(INSPIRATION, "linggan_list", Inspirations::collected);
        s.on(INSPIRATION, "detal", Inspirations::detail);
        s.on(INSPIRATION, "is_collect", r -> Reply.ok(obj("is_sc", mine(r).contains(r.p("cat_id")) ? "1" : "0")));
        s.on(INSPIRATION, "collect", r -> collect(r, true));
        s.on(INSPIRATION, "quxiao", r -> collect(r, false));
        s.on(INSPIRATION, "get_images", Inspirations::images);
        s.on(INSPIRATION, "*", Inspirations::detailPage);
        s.on(WEB_LINGGAN, "collect", r -> collect(r, true));
        s.on(WEB_LINGGAN, "quxiao", r -> collect(r, false));
        s.on(WEB_LINGGAN, "counts_linggan", r -> r.user() == null ? Reply.fail("请先登录") : Reply.ok(obj("count", mine(r).size())));
        s.on(WEB_LINGGAN, "*", Inspirations::listPage);
    }

    /** 详情网页的相对地址（带查询串，t=1） */
    static String url(JsonObject l) {
        return "inspiration.php?act=page&cat_id=" + l.get("cat_id").getAsString() + "&t=1";
    }

    /** AffatusList.DataBean.LingganBean 列表 */
    static JsonArray items(List<JsonObject> linggan) {
        JsonArray a = new JsonArray();
        for (JsonObject l : linggan) {
            JsonObject o = l.deepCopy();
            o.addProperty("url", url(l));
            a.add(pick(o, ITEM));
        }
        return a;
    }

    static Set<String> mine(Req r) {
        return r.st.set("linggan", r.uid());
    }

    static Reply list(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : r.st.list("linggan"))
            if (o.get("linggan_id").getAsString().equals(r.p("linggan_id", "")) || r.p("linggan_id", "0").equals("0")) l.add(o);
        return Reply.ok(obj("linggan", items(Reply.page(l, r.i("page", 1), 10)), "pager", Reply.pager(l.size(), 10)));
    }

    static List<JsonObject> collectedOf(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : mine(r)) l.add(r.st.find("linggan", "cat_id", id));
        return l;
    }

    static Reply collected(Req r) {
        if (r.user() == null) return Reply.fail("请先登录");
        List<JsonObject> l = collectedOf(r);
        return Reply.ok(obj("linggan_list", items(Reply.page(l, r.i("page", 1), 10)), "pager", Reply.pager(l.size(), 10)));
    }

    static Reply detail(Req r) {
        JsonObject l = r.st.find("linggan", "cat_id", r.p("cat_id", ""));
        if (l == null) return Reply.fail("灵感不存在");
        List<String> ids = new ArrayList<>();
        for (JsonElement id : l.getAsJsonArray("goods")) ids.add(id.getAsString());
        return Reply.ok(obj("cat_name", l.get("cat_name"), "scene_image", l.get("scene_image"), "url", url(l), "goods_arr", String.join(",", ids)));
    }

    /** message 恰为 "收藏成功" / "取消收藏" */
    static Reply collect(Req r, boolean add) {
        if (r.user() == null) return Reply.fail("请先登录");
        if (r.st.find("linggan", "cat_id", r.p("cat_id", "")) == null) return Reply.fail("灵感不存在");
        if (add) mine(r).add(r.p("cat_id"));
        else mine(r).remove(r.p("cat_id"));
        return Reply.ok(add ? "收藏成功" : "取消收藏", obj("is_sc", add ? "1" : "0"));
    }

    /** 大图的绝对地址 */
    static List<String> imageUrls(Req r, JsonObject l) {
        List<String> a = new ArrayList<>();
        for (int i = 1; i <= l.get("images").getAsInt(); i++) a.add(r.base + "/images/linggan/" + l.get("cat_id").getAsString() + "_" + i + ".jpg");
        return a;
    }

    static Reply images(Req r) {
        JsonObject l = r.st.find("linggan", "cat_id", r.p("cat_id", ""));
        if (l == null) return Reply.fail("灵感不存在");
        return Reply.ok(obj("all_images", imageUrls(r, l)));
    }

    /** 灵感详情网页：图（点图看这张大图）、大图（#picid=N，翻看全部大图）和商品链接（goods.php?id=） */
    static Reply detailPage(Req r) {
        JsonObject l = r.st.find("linggan", "cat_id", r.p("cat_id", ""));
        if (l == null) return Reply.html("灵感", "<p>没有这个灵感</p>");
        StringBuilder b = new StringBuilder("<p><img src=\"" + r.base + "/" + l.get("scene_image").getAsString() + "\" width=\"100%\"></p>");
        List<String> images = imageUrls(r, l);
        for (int i = 0; i < images.size(); i++)
            b.append("<p><a href=\"").append(images.get(i)).append("\"><img src=\"").append(images.get(i)).append("\" width=\"100%\"></a>")
                    .append("<a href=\"#picid=").append(i + 1).append("\">大图").append(i + 1).append("</a></p>");
        for (JsonObject g : r.st.goodsOf(l.getAsJsonArray("goods")))
            b.append("<p><a href=\"").append(r.base).append("/goods.php?id=").append(g.get("goods_id").getAsString()).append("\">")
                    .append(g.get("goods_name").getAsString()).append(" ￥").append(g.get("shop_price").getAsString()).append("</a></p>");
        return Reply.html(l.get("cat_name").getAsString(), b.toString());
    }

    /** 灵感列表网页（act=linggan_list 时为我的收藏），每项有分享（title、img、url）、收藏/取消收藏的链接 */
    static Reply listPage(Req r) throws Exception {
        boolean mineOnly = "linggan_list".equals(r.p("act"));
        List<JsonObject> list = mineOnly ? collectedOf(r) : r.st.list("linggan");
        StringBuilder b = new StringBuilder();
        for (JsonObject l : list) {
            String id = l.get("cat_id").getAsString(), name = l.get("cat_name").getAsString();
            boolean sc = mine(r).contains(id);
            b.append("<div id=\"l").append(id).append("\"><a href=\"").append(r.base).append("/linggan.php?title=").append(URLEncoder.encode(name, "UTF-8"))
                    .append("&img=").append(l.get("scene_image").getAsString()).append("&url=").append(url(l).replace("&t=1", "")).append("\">")
                    .append("<img src=\"").append(r.base).append("/").append(l.get("catico").getAsString()).append("\">").append(name).append("</a> ")
                    .append("<a href=\"").append(r.base).append("/linggan.php?act=").append(sc ? "quxiao" : "collect").append("&cat_id=").append(id)
                    .append("#l").append(id).append("\">").append(sc ? "取消收藏" : "收藏").append("</a></div>");
        }
        return Reply.html(mineOnly ? "我的灵感" : "灵感", b.length() == 0 ? "<p>暂无灵感</p>" : b.toString());
    }
}
