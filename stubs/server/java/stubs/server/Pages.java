// 服务端替身（server replacement）的一部分：网页（协议、隐私、VIP、商品分享页等）和图片占位
package stubs.server;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static stubs.server.ZhidaServer.GOODS;

/** 不是接口的路径：图片给上传的内容或按路径取色的纯色方块 PNG，其余是简单网页 */
public class Pages {
    static final int[] COLORS = {0x90CAF9, 0xA5D6A7, 0xFFCC80, 0xCE93D8, 0xF48FB1, 0x80CBC4, 0xFFE082, 0xBCAAA4};
    static final Map<Integer, byte[]> PNGS = new ConcurrentHashMap<>();

    static void register(ZhidaServer s) {
        s.on(GOODS, "*", Pages::goods);
    }

    /** goods.php?id=：商品分享页 */
    static Reply goods(Req r) {
        JsonObject g = r.st.goods.get(r.p("id", ""));
        if (g == null) return Reply.html("商品", "<p>商品不存在</p>");
        return Reply.html(g.get("goods_name").getAsString(), "<p><img src=\"" + r.base + "/" + g.get("goods_img").getAsString()
                + "\" width=\"100%\"></p><p>货号：" + g.get("goods_sn").getAsString() + "</p><p>价格：￥" + g.get("shop_price").getAsString()
                + "/" + g.get("danwei").getAsString() + "</p><p>成分：" + g.get("chengfen").getAsString() + "</p>");
    }

    /** 图片占位：按路径取色的纯色方块，同一张图颜色不变，编号相连的图颜色不同 */
    static byte[] png(String path) {
        return PNGS.computeIfAbsent(COLORS[Math.floorMod(path.hashCode(), COLORS.length)], c -> {
            BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(new Color(c));
            g.fillRect(0, 0, 200, 200);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return out.toByteArray();
        });
    }

    static Reply other(Req r) {
        String path = r.path.toLowerCase();
        if (path.matches(".*\\.(png|jpe?g|gif|webp|bmp)$")) {
            byte[] up = r.st.files.get(r.path.substring(1));
            return new Reply(up != null ? "image/jpeg" : "image/png", up != null ? up : png(r.path));
        }
        JsonObject vip = r.st.data.getAsJsonObject("vip_share"), contact = r.st.data.getAsJsonObject("contact");
        switch (path) {
            case "/":
            case "/index.html":
                return Reply.html("布仓", "<p>找面料，上布仓。</p><p>" + contact.get("name").getAsString() + "　" + contact.get("tel").getAsString() + "</p>");
            case "/zhuce.html":
                return Reply.html("布仓用户协议", "<p>欢迎使用布仓。注册即表示您同意遵守本协议：如实填写资料，妥善保管账号和密码，"
                        + "不发布违法信息。布仓为您提供面料查找、拿样和下单服务。</p>");
            case "/yinsi.html":
                return Reply.html("布仓隐私政策", "<p>我们只收集提供服务所必需的信息（手机号、收货地址、订单信息），"
                        + "不会向第三方出售您的个人信息。您可以随时在设置中退出登录。</p>");
            case "/vip.php":
                return Reply.html(vip.get("title").getAsString(), "<p>" + vip.get("desc").getAsString() + "</p><p>开通请致电 <a href=\"" + r.base
                        + "/vip.php?tel=1\">" + vip.get("tel").getAsString() + "</a></p>");
            case "/share_app.html":
                return Reply.html("布仓", "<p>" + r.st.data.getAsJsonObject("share").get("desc").getAsString() + "</p>");
            case "/share_huan.php":
                return Reply.html("布仓在线换装", "<p><img src=\"" + r.p("imgurl", "") + "\" width=\"100%\"></p>"
                        + (r.p("goods_id") == null ? "" : "<p><a href=\"" + r.base + "/goods.php?id=" + r.p("goods_id") + "\">查看面料</a></p>"));
            case "/peise_share.php":
                JsonObject p = r.st.find("peise", "id", r.p("id", ""));
                return Reply.html(p == null ? "配色" : p.get("cat_name").getAsString(), p == null ? "<p>配色不存在</p>"
                        : "<p><img src=\"" + r.base + "/" + p.get("catico2").getAsString() + "\" width=\"100%\"></p>");
            default:
                return Reply.html("页面不存在", "<p>" + r.path + "</p>");
        }
    }
}
