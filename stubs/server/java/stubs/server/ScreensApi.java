// 服务端替身（server replacement）的一部分：意见反馈、注销账号、改手机号和用户名、在线换装的部位和面料
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static stubs.server.Reply.obj;
import static stubs.server.ZhidaServer.*;

/** User_url 的 act_add_message、cancel_account、edit_account；Model_url 的 getModelIndex、getAsynColth */
public class ScreensApi {

    static void register(ZhidaServer s) {
        s.on(USER, "act_add_message", ScreensApi::feedback);
        s.on(USER, "cancel_account", ScreensApi::cancelAccount);
        s.on(USER, "edit_account", ScreensApi::editAccount);
        s.on(MODEL, "getModelIndex", ScreensApi::modelIndex);
        s.on(MODEL, "getAsynColth", ScreensApi::asynColth);
    }

    /** 意见反馈：记在该用户名下 */
    static Reply feedback(Req r) {
        JsonObject u = r.st.user(r.p("token"), null);
        if (u == null) return Reply.fail("请先登录");
        if (r.p("msg_content", "").trim().isEmpty()) return Reply.fail("请输入您的意见或建议");
        r.st.records("feedback", u.get("user_id").getAsString()).add(obj("msg_content", r.p("msg_content"),
                "contact", r.p("contact", ""), "add_time", System.currentTimeMillis() / 1000));
        return Reply.ok("提交成功", "提交成功");
    }

    /** 注销：删掉用户和他的全部令牌 */
    static Reply cancelAccount(Req r) {
        JsonObject u = r.st.user(r.p("token"), null);
        if (u == null) return Reply.fail("请先登录");
        String id = u.get("user_id").getAsString();
        r.st.users.remove(id);
        r.st.tokens.values().removeIf(id::equals);
        return Reply.ok("账号已注销", "账号已注销");
    }

    /** 改手机号（mobile_phone）或用户名（user_name），不能与别人的重复 */
    static Reply editAccount(Req r) {
        JsonObject u = r.st.user(r.p("token"), null);
        if (u == null) return Reply.fail("请先登录");
        for (String k : new String[]{"mobile_phone", "user_name"}) {
            String v = r.p(k, "").trim();
            if (r.p(k) == null) continue;
            if (v.isEmpty()) return Reply.fail("内容不能为空");
            if (k.equals("mobile_phone") && !v.matches("1\\d{10}")) return Reply.fail("手机号格式不正确");
            JsonObject other = r.st.userByName(v);
            if (other != null && other != u) return Reply.fail(k.equals("mobile_phone") ? "该手机号已被使用" : "该用户名已被使用");
            u.addProperty(k, v);
        }
        return Reply.ok("修改成功", Reply.pick(u, Accounts.PROFILE));
    }

    /** 模特的部位（不含 fabtmp）：id 为部位的 fabcom 号 */
    static Reply modelIndex(Req r) {
        JsonObject m = r.st.data.getAsJsonObject("models");
        if (!m.getAsJsonArray("list").contains(Reply.tree(DressUp.model(r, "ModelGid")))) return Reply.fail("模特不存在");
        JsonArray a = new JsonArray();
        for (JsonObject p : State.objects(m.getAsJsonArray("parts")))
            if (!p.get("comname").getAsString().equals("fabtmp")) a.add(obj("id", p.get("comId"), "comName", p.get("comname")));
        return Reply.ok(a);
    }

    /** 模特身上的面料：用户试穿的（goodsSource 4，可删）在前，推荐的（goodsSource 1）在后；带 goods_id 时先穿上 */
    static Reply asynColth(Req r) {
        Set<String> on = DressUp.tryOn(r);
        if (r.p("goods_id") != null && r.st.goods.containsKey(r.p("goods_id"))) on.add(r.p("goods_id"));
        JsonArray a = new JsonArray();
        for (JsonObject g : r.st.goodsOf(on)) a.add(colth(r, g, 4));
        List<JsonObject> rest = new ArrayList<>();
        for (JsonObject g : DressUp.dressable(r.st.goods.values())) if (!on.contains(g.get("goods_id").getAsString()) && rest.size() < 6) rest.add(g);
        for (JsonObject g : rest) a.add(colth(r, g, 1));
        return Reply.ok(a);
    }

    /** getAsynColthBean.DataBean；tab 为面料的材质分类 */
    static JsonObject colth(Req r, JsonObject g, int source) {
        String tab = "";
        JsonArray cats = r.st.list("attrs").get(1).getAsJsonArray("childs");
        for (JsonElement c : cats) {
            JsonElement id = c.getAsJsonObject().get("cat_id");
            if (g.getAsJsonArray("attrs").contains(id)) tab = id.getAsString();
        }
        return obj("goodsSource", source, "gid", g.get("gid"), "goodsId", g.get("goods_id"), "goodsName", g.get("goods_name"),
                "tab", tab, "goods_thumb", g.get("goods_thumb"), "goodsSn", g.get("goods_sn"));
    }
}
