// 服务端替身（server replacement）的一部分：账户（注册、短信验证码、登录、资料、密码、头像）和省市区
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;

import static stubs.server.Reply.obj;
import static stubs.server.Reply.pick;
import static stubs.server.ZhidaServer.*;

/** User_url 的账户部分、User_url2、ORDER_REMINDER、Send_Sms、Region_url */
public class Accounts {
    static final String[] PROFILE = {"user_id", "user_name", "user_rank", "nick_img", "true_name", "mobile_phone", "email",
            "gongsi", "zhiwei", "address", "province", "city", "district"};
    private static final Random RANDOM = new Random();

    static void register(ZhidaServer s) {
        s.on(USER, "act_login", Accounts::login);
        s.on(USER, "act_register", Accounts::register);
        s.on(SMS, "send_sms", Accounts::sendSms);
        s.on(USER, "check_yzm", Accounts::checkCode);
        s.on(USER, "act_edit_password", Accounts::resetPassword);
        s.on(USER, "my_edit_password", Accounts::changePassword);
        s.on(USER, "updatehx", Accounts::updateHx);
        s.on(USER, "logout", Accounts::logout);
        s.on(USER, "updateimg", Accounts::updateImg);
        s.on(USER, "do_edit", Accounts::edit);
        s.on(USER2, "main", Accounts::profile);
        s.on(USER2, "wanshan", Accounts::company);
        s.on(ORDER_REMINDER, "main", Accounts::myPage);
        s.on(REGION, "", Accounts::regions);
    }

    /** Tokenbean */
    static JsonObject tokenBean(Req r, JsonObject u) {
        JsonObject o = pick(u, "user_id", "nick_img", "user_rank");
        o.addProperty("token", r.st.login(u));
        o.addProperty("username", u.get("user_name").getAsString());
        o.addProperty("password", u.get("hx_password").getAsString());
        return o;
    }

    static Reply login(Req r) {
        JsonObject u = r.st.userByName(r.p("username", ""));
        if (u == null || !u.get("password").getAsString().equals(r.p("password"))) return Reply.fail("用户名或密码错误");
        return Reply.ok("登录成功", tokenBean(r, u));
    }

    static Reply register(Req r) {
        String phone = r.p("phone", ""), name = r.p("username", phone), pwd = r.p("password", "");
        if (phone.isEmpty() || pwd.isEmpty()) return Reply.fail("手机号和密码不能为空");
        if (!pwd.equals(r.p("confirmpassword"))) return Reply.fail("两次输入的密码不一致");
        if (r.st.userByName(phone) != null || r.st.userByName(name) != null) return Reply.fail("该用户已注册");
        JsonObject u = obj("user_id", String.valueOf(r.st.nextId()), "user_name", name, "password", pwd, "mobile_phone", phone,
                "email", r.p("email", ""), "true_name", "", "nick_img", "images/avatar/default.png", "gongsi", r.p("gongsi", ""),
                "zhiwei", "", "province", r.p("province", ""), "city", r.p("city", ""), "district", r.p("district", ""),
                "address", "", "user_rank", "1", "hx_password", pwd);
        r.st.users.put(u.get("user_id").getAsString(), u);
        return Reply.ok("注册成功", tokenBean(r, u));
    }

    static Reply sendSms(Req r) {
        String phone = r.p("phone", "");
        if (!phone.matches("1\\d{10}")) return Reply.fail("手机号格式不正确");
        boolean known = r.st.userByName(phone) != null;
        if ("1".equals(r.p("reg")) && known) return Reply.fail("该手机号已注册");
        if ("2".equals(r.p("reg")) && !known) return Reply.fail("该手机号未注册");
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        r.st.codes.put(phone, code);
        return Reply.ok("验证码已发送", obj("captchaword", code));
    }

    static Reply checkCode(Req r) {
        String phone = r.p("phone", "");
        String code = r.st.codes.get(phone);
        if (code == null || !code.equals(r.p("yzm"))) return Reply.fail("验证码错误");
        r.st.set("verified", "sms").add(phone);
        return Reply.ok("验证成功", phone);
    }

    /** 凭短信验证找回密码 */
    static Reply resetPassword(Req r) {
        String phone = r.p("phone", "");
        JsonObject u = r.st.userByName(phone);
        if (u == null) return Reply.fail("该手机号未注册");
        if (!r.st.set("verified", "sms").remove(phone)) return Reply.fail("请先验证手机号");
        return setPassword(r, u);
    }

    static Reply changePassword(Req r) {
        JsonObject u = r.st.user(r.p("token"), null);
        return u == null ? Reply.fail("请先登录") : setPassword(r, u);
    }

    static Reply setPassword(Req r, JsonObject u) {
        String pwd = r.p("newpassword", "");
        if (pwd.isEmpty() || !pwd.equals(r.p("confirmpassword"))) return Reply.fail("两次输入的密码不一致");
        u.addProperty("password", pwd);
        return Reply.ok("密码修改成功", "密码修改成功");
    }

    static Reply updateHx(Req r) {
        JsonObject u = r.st.user(r.p("token"), null);
        if (u == null) return Reply.fail("请先登录");
        u.addProperty("hx_password", r.p("password", ""));
        return Reply.ok("修改成功", "修改成功");
    }

    static Reply logout(Req r) {
        if (r.st.tokens.remove(r.p("token", "")) == null) return Reply.fail("未登录");
        return Reply.ok("退出成功", "退出成功");
    }

    static Reply updateImg(Req r) {
        JsonObject u = r.st.user(r.p("token"), null);
        byte[] img = r.files.get("nickimg");
        if (u == null) return Reply.fail("请先登录");
        if (img == null || img.length == 0) return Reply.fail("请选择头像");
        u.addProperty("nick_img", r.st.saveFile("images/avatar", img));
        return Reply.ok("头像上传成功", "头像上传成功");
    }

    /** 改资料：送来的字段都保存（地区为 region_id） */
    static Reply edit(Req r) {
        JsonObject u = r.st.user(r.p("token"), null);
        if (u == null) return Reply.fail("请先登录");
        for (String k : new String[]{"true_name", "email", "gongsi", "zhiwei", "address", "province", "city", "district"})
            if (r.p(k) != null) u.addProperty(k, r.p(k));
        return Reply.ok("修改成功", pick(u, PROFILE));
    }

    /** PersonInfoBean */
    static JsonObject info(Req r, JsonObject u) {
        JsonObject o = pick(u, PROFILE);
        String diqu = "";
        for (String k : new String[]{"province", "city", "district"}) {
            JsonObject reg = r.st.find("regions", "region_id", u.get(k).getAsString());
            if (reg != null) diqu += reg.get("region_name").getAsString();
        }
        o.addProperty("diqu", diqu);
        for (String k : new String[]{"yewuyuan_name", "yewuyuan_phone"}) o.add(k, r.st.data.getAsJsonObject("yewuyuan").get(k));
        return o;
    }

    static Reply profile(Req r) {
        JsonObject u = r.user();
        return u == null ? Reply.fail(401, "请先登录") : Reply.ok(info(r, u));
    }

    static Reply company(Req r) {
        JsonObject u = r.user();
        if (u == null) return Reply.fail("请先登录");
        if (r.p("company", "").isEmpty()) return Reply.fail("请填写公司名称");
        u.addProperty("gongsi", r.p("company"));
        return Reply.ok("提交成功", null);
    }

    /** "我的"页面：资料加角标数 */
    static Reply myPage(Req r) {
        JsonObject u = r.user();
        if (u == null) return Reply.fail(401, "请先登录");
        String id = u.get("user_id").getAsString();
        JsonObject o = info(r, u);
        o.addProperty("count_fabu", String.valueOf(r.st.records("fabu", id).size()));
        o.addProperty("count_nayang", String.valueOf(r.st.records("nayang", id).size()));
        o.addProperty("count_order", String.valueOf(r.st.records("order", id).size()));
        o.add("vip_share", r.st.data.get("vip_share"));
        return Reply.ok(o);
    }

    /** 某地区下一级的列表 */
    static Reply regions(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject reg : r.st.list("regions"))
            if (reg.get("parent").getAsString().equals(r.p("parent", "1"))) a.add(pick(reg, "region_id", "region_name"));
        return Reply.ok(a);
    }
}
