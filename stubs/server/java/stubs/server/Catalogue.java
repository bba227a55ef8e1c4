// 服务端替身（server replacement）的一部分：首页、分类、商品列表与筛选、搜索、以图搜图、品牌系列、花型、专题
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubs.server.Reply.obj;
import static stubs.server.Reply.pick;
import static stubs.server.ZhidaServer.*;

/** Home_url、Catalog_url、Category_url、Index_url、identifyThePicture、Xilie_url、BRAND_LIST、FLOWER_LIST、SPECIAL_TOPIC */
public class Catalogue {
    /** GoodslistBean 等列表项的字段 */
    public static final String[] ITEM = {"goods_id", "goods_name", "goods_sn", "goods_img", "goods_thumb", "shop_price", "zhuangtai"};
    static final int PAGE = 10;

    static void register(ZhidaServer s) {
        s.on(HOME, "", Catalogue::home);
        s.on(CATALOG, "", r -> Reply.ok(r.st.data.get("attrs")));
        s.on(CATEGORY, "shaixuan", Catalogue::filters);
        s.on(CATEGORY, "", Catalogue::goodsList);
        s.on(INDEX, "hotsearch", Catalogue::hotSearch);
        s.on(INDEX, "contact", r -> Reply.ok(r.st.data.get("contact")));
        s.on(SEARCH_IMAGES, "search_images", Catalogue::searchImages);
        s.on(XILIE, "list", Catalogue::seriesGoods);
        s.on(BRAND, "list", Catalogue::brand);
        s.on(BRAND, "detal", Catalogue::series);
        s.on(HUAXING, "list", Catalogue::flowers);
        s.on(HUAXING, "detal", Catalogue::flower);
        s.on(TOPIC, "detal", Catalogue::topic);
    }

    static Reply home(Req r) {
        JsonObject home = r.st.data.getAsJsonObject("home");
        JsonArray category = new JsonArray();
        for (JsonElement id : home.getAsJsonArray("category")) category.add(pick(attr(r.st, id.getAsString()), "cat_id", "cat_name"));
        JsonArray ads = new JsonArray();
        for (JsonObject ad : State.objects(home.getAsJsonArray("ad_list"))) {
            JsonObject o = ad.deepCopy();
            o.add("gotoX", ad.get("goto"));
            ads.add(o);
        }
        return Reply.ok(obj("banner", home.get("banner"), "category", category, "ad_list", ads,
                "peise", Blendents.items(r.st.list("peise").subList(0, 4)),
                "linggan", Inspirations.items(r.st.list("linggan").subList(0, 4))));
    }

    /** 属性（分类）项，按 cat_id */
    public static JsonObject attr(State st, String catId) {
        for (JsonObject group : st.list("attrs"))
            for (JsonObject c : State.objects(group.getAsJsonArray("childs"))) if (c.get("cat_id").getAsString().equals(catId)) return c;
        return null;
    }

    /** 商品在第 group 组属性（0 花型, 1 材质, 2 风格, 3 颜色）里的名字 */
    public static String attrName(State st, JsonObject g, int group) {
        for (JsonObject c : State.objects(st.list("attrs").get(group).getAsJsonArray("childs")))
            for (JsonElement id : g.getAsJsonArray("attrs")) if (c.get("cat_id").equals(id)) return c.get("cat_name").getAsString();
        return "";
    }

    /** 商品的 shuxing{材质, 花型, 适用范围} */
    public static JsonObject shuxing(State st, JsonObject g) {
        return obj("材质", attrName(st, g, 1), "花型", attrName(st, g, 0), "适用范围", g.get("fanwei"));
    }

    static Reply filters(Req r) {
        JsonArray two = new JsonArray();
        for (JsonObject f : r.st.list("filters2"))
            two.add(obj("cat_name", f.get("cat_name"), "childs", pick(State.objects(f.getAsJsonArray("childs")), "key", "name")));
        return Reply.ok(obj("shuxing", r.st.data.get("attrs"), "shuxing2", two));
    }

    static Reply goodsList(Req r) {
        String keyword = r.p("keyword", "").trim();
        if (!keyword.isEmpty()) r.st.searches.merge(keyword, 1, Integer::sum);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : r.st.goods.values()) if (matches(r, g, keyword)) list.add(g);
        final String sort = r.p("sort", "last_update");
        Comparator<JsonObject> c = Comparator.comparingDouble(g -> g.has(sort) ? g.get(sort).getAsDouble() : 0);
        list.sort("ASC".equalsIgnoreCase(r.p("order")) ? c : c.reversed());
        int page = r.i("page", 1);
        return Reply.ok(obj("goodslist", pick(Reply.page(list, page, PAGE), ITEM), "pager", Reply.pager(list.size(), PAGE)));
    }

    /** 关键词、属性 shuxing（都要有）和 leixing/jiage/kucun/zhuangtai 筛选 */
    static boolean matches(Req r, JsonObject g, String keyword) {
        if (!keyword.isEmpty()) {
            String text = g.get("goods_name").getAsString() + g.get("goods_sn").getAsString() + g.get("erp_sn").getAsString();
            for (int i = 0; i < 4; i++) text += attrName(r.st, g, i);
            if (!text.toLowerCase().contains(keyword.toLowerCase())) return false;
        }
        for (String id : r.p("shuxing", "0").split(","))
            if (!id.trim().isEmpty() && !id.trim().equals("0") && !g.getAsJsonArray("attrs").toString().contains("\"" + id.trim() + "\"")) return false;
        for (JsonObject f : r.st.list("filters2")) {
            String key = r.p(f.get("param").getAsString(), "0");
            for (JsonObject c : State.objects(f.getAsJsonArray("childs"))) {
                if (key.equals("0") || !c.get("key").getAsString().equals(key)) continue;
                double v = g.get(f.get("field").getAsString()).getAsDouble();
                if (v < c.get("min").getAsDouble() || v > c.get("max").getAsDouble()) return false;
            }
        }
        return true;
    }

    /** 热搜：搜得多的在前，再接种子词 */
    static Reply hotSearch(Req r) {
        List<String> words = new ArrayList<>(r.st.searches.keySet());
        words.sort((a, b) -> r.st.searches.get(b) - r.st.searches.get(a));
        Set<String> hot = new LinkedHashSet<>(words);
        for (JsonElement w : r.st.data.getAsJsonArray("hot")) hot.add(w.getAsString());
        return Reply.ok(new ArrayList<>(hot).subList(0, Math.min(10, hot.size())));
    }

    /** 以图搜图：按与图片平均色的距离排商品；id 为商品时用它的颜色；shuxing 为材质 */
    static Reply searchImages(Req r) throws Exception {
        int rgb;
        JsonObject byGoods = r.st.goods.get(r.p("id", ""));
        if (byGoods != null) {
            rgb = Integer.parseInt(byGoods.get("colour").getAsString().substring(1), 16);
        } else {
            String image = r.p("image", "");
            if (image.isEmpty()) return Reply.fail("请上传图片");
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(image.substring(image.indexOf(',') + 1))));
            if (img == null) return Reply.fail("无法识别图片");
            rgb = average(img);
        }
        final int c = rgb;
        List<JsonObject> all = new ArrayList<>(r.st.goods.values());
        all.sort(Comparator.comparingInt(g -> distance(c, Integer.parseInt(g.get("colour").getAsString().substring(1), 16))));
        JsonArray caizhi = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        List<JsonObject> list = new ArrayList<>();
        String shuxing = r.p("shuxing", "");
        for (JsonObject g : all) {
            String name = attrName(r.st, g, 1);
            for (JsonObject m : State.objects(r.st.list("attrs").get(1).getAsJsonArray("childs")))
                if (m.get("cat_name").getAsString().equals(name) && seen.add(name)) caizhi.add(pick(m, "cat_id", "cat_name"));
            if (shuxing.isEmpty() || g.getAsJsonArray("attrs").toString().contains("\"" + shuxing + "\"")) list.add(g);
        }
        int size = r.i("page_size", PAGE);
        return Reply.ok(obj("goods_list", pick(Reply.page(list, r.i("page", 1), size), ITEM), "caizhi_list", caizhi,
                "pager", Reply.pager(list.size(), size)));
    }

    static int average(BufferedImage img) {
        long red = 0, green = 0, blue = 0, n = 0;
        int step = Math.max(1, Math.max(img.getWidth(), img.getHeight()) / 100);
        for (int y = 0; y < img.getHeight(); y += step)
            for (int x = 0; x < img.getWidth(); x += step, n++) {
                int p = img.getRGB(x, y);
                red += p >> 16 & 255;
                green += p >> 8 & 255;
                blue += p & 255;
            }
        return (int) (red / n) << 16 | (int) (green / n) << 8 | (int) (blue / n);
    }

    static int distance(int a, int b) {
        int dr = (a >> 16 & 255) - (b >> 16 & 255), dg = (a >> 8 & 255) - (b >> 8 & 255), db = (a & 255) - (b & 255);
        return dr * dr + dg * dg + db * db;
    }

    static List<JsonObject> goodsOfSeries(State st, String xilieId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : st.goods.values()) if (g.get("xilie_id").getAsString().equals(xilieId)) l.add(g);
        return l;
    }

    /** 系列的商品；只给 pinpai_id 时是该品牌的系列列表 */
    static Reply seriesGoods(Req r) {
        if (r.p("xlid") == null) {
            JsonObject b = r.st.find("brands", "pinpai_id", r.p("pinpai_id", ""));
            if (b == null) return Reply.fail("品牌不存在");
            return Reply.ok(pick(seriesOf(r.st, b), "cat_id", "cat_name", "catico"));
        }
        JsonObject x = r.st.find("series", "cat_id", r.p("xlid"));
        if (x == null) return Reply.fail("系列不存在");
        List<JsonObject> goods = Reply.page(goodsOfSeries(r.st, r.p("xlid")), r.i("page", 1), PAGE);
        return Reply.ok(obj("goods", pick(goods, ITEM), "cat_desc", x.get("cat_desc"), "catico", x.get("catico"), "cat_name", x.get("cat_name")));
    }

    static List<JsonObject> seriesOf(State st, JsonObject brand) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement id : brand.getAsJsonArray("xilie")) l.add(st.find("series", "cat_id", id.getAsString()));
        return l;
    }

    static Reply brand(Req r) {
        JsonObject b = r.st.find("brands", "pinpai_id", r.p("pinpai_id", ""));
        if (b == null) return Reply.fail("品牌不存在");
        return Reply.ok(obj("pinpai", b.get("pinpai"), "xilie_list", pick(seriesOf(r.st, b), "cat_id", "cat_name", "catico")));
    }

    static Reply series(Req r) {
        JsonObject x = r.st.find("series", "cat_id", r.p("xilie_id", ""));
        if (x == null) return Reply.fail("系列不存在");
        JsonObject share = obj("url", "brand_xl.php?act=list&xilie_id=" + x.get("cat_id").getAsString() + "&from=share", "title", x.get("cat_name"),
                "desc", x.get("cat_desc"), "logo", x.get("catico"));
        return Reply.ok(obj("cat_name", x.get("cat_name"), "cat_desc", x.get("cat_desc"), "catico", x.get("catico"), "share", share,
                "goods", pick(goodsOfSeries(r.st, x.get("cat_id").getAsString()), ITEM)));
    }

    /** 花型商品（带 flower_attrs 里的属性） */
    static List<JsonObject> flowerGoods(State st) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : st.goods.values())
            for (JsonElement id : st.data.getAsJsonArray("flower_attrs")) if (g.getAsJsonArray("attrs").contains(id) && !l.contains(g)) l.add(g);
        return l;
    }

    /** type 0 热门（销量），1 最新 */
    static Reply flowers(Req r) {
        List<JsonObject> l = flowerGoods(r.st);
        final String key = "1".equals(r.p("type")) ? "last_update" : "order_count";
        l.sort(Comparator.comparingLong((JsonObject g) -> g.get(key).getAsLong()).reversed());
        return Reply.ok(obj("goods_list", pick(Reply.page(l, r.i("page", 1), PAGE), ITEM)));
    }

    static Reply flower(Req r) {
        JsonObject g = r.st.goods.get(r.p("goods_id", ""));
        if (g == null) return Reply.fail("商品不存在");
        JsonObject o = pick(g, "goods_id", "goods_name", "goods_sn", "goods_img", "shop_price", "chengfen", "menfu", "kezhong", "huaju", "is_huanzhuang");
        o.add("shuxing", shuxing(r.st, g));
        o.add("image_list", Reply.tree(new JsonObject[]{obj("img_url", g.get("goods_img")), obj("img_url", g.get("goods_thumb"))}));
        JsonArray same = new JsonArray();
        for (JsonObject s : goodsOfSeries(r.st, g.get("xilie_id").getAsString())) same.add(pick(s, "gid", "goods_id", "goods_img"));
        o.add("tongxilie", same);
        List<JsonObject> alike = new ArrayList<>();
        String huaxing = attrName(r.st, g, 0);
        for (JsonObject f : flowerGoods(r.st)) if (f != g && attrName(r.st, f, 0).equals(huaxing)) alike.add(f);
        JsonObject service = r.st.data.getAsJsonObject("service");
        return Reply.ok(obj("goods", o, "huaxing_list", pick(alike, ITEM), "weixin", service.get("weixin"), "qq", service.get("qq"), "tel", service.get("tel")));
    }

    static Reply topic(Req r) {
        JsonObject t = r.st.find("topics", "act_id", r.p("act_id", ""));
        if (t == null) return Reply.fail("专题不存在");
        JsonArray cats = new JsonArray();
        for (JsonObject c : State.objects(t.getAsJsonArray("all_cat")))
            cats.add(obj("cat_name", c.get("cat_name"), "goods_list", pick(r.st.goodsOf(c.getAsJsonArray("goods")), ITEM)));
        return Reply.ok(obj("act_info", pick(t, "act_name", "back_pic", "theme_pic"),
                "goods_tui", pick(r.st.goodsOf(t.getAsJsonArray("goods_tui")), "goods_id", "goods_thumb"), "all_cat", cats));
    }
}
