/*
 * Runs a payment entirely from the constructor. It builds a quoted key=value order string, signs
 * it, URL-encodes the signature and appends it along with the sign type. It then starts the
 * payment on a new thread. Success reaches the caller only through the handler; every other
 * outcome appears only as a toast on the UI thread.
 */
package com.bradano.utils.alipay.alipay;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Base64;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;

/**
 * 支付宝支付：没有支付宝客户端时提示未支付；有时拼订单信息、签名后交给 PayTask。支付成功（resultStatus 9000）时向 handler 发 9000，
 * 其它结果提示未支付
 */
public class AlipayUtil {
    // 商户 PID、收款账号和商户私钥（发布时填写）
    public static final String PARTNER = "YOUR_PARTNER";
    public static final String SELLER = "YOUR_SELLER";
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE";

    private Activity activity;
    /**
     * This handler receives only the 9000 success message, which is sent from the payment thread,
     * so it must be bound to a looper.
     */
    private Handler handler;

    public AlipayUtil(Activity activity, String out_trade_no, String body, String order_amount, String notifyURL, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        try {
            // Throws NameNotFoundException when that package is absent, which stops here before
            // any order is built.
            activity.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(activity, "您还没有安装支付宝客户端，订单未支付", Toast.LENGTH_SHORT).show();
            return;
        }
        String orderInfo = getOrderInfo(out_trade_no, body, order_amount, notifyURL);
        // The signature covers the order string exactly as built, so no field may change after
        // this point.
        String sign = sign(orderInfo);
        try {
            // Base64 output can contain + / and =, which are percent-encoded here; if encoding
            // fails, the raw signature is used instead.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Final payload: the signed order followed by &sign="…"&sign_type="RSA", with each value
        // quoted like the order fields.
        pay(orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"");
    }

    private void pay(final String payInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user leaves the payment flow, which is why it runs on
                // this thread and not the UI thread.
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                final String resultStatus = result.get("resultStatus");
                if ("9000".equals(resultStatus)) {
                    // 9000 is sent as the message's what value; the caller's handler decides how
                    // to confirm the order.
                    handler.sendEmptyMessage(9000);
                } else {
                    // Toasts must be shown on the UI thread, so failures are posted back to it.
                    // Status 6001 gets the cancelled text, and any other status gets the failure
                    // text.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "6001".equals(resultStatus) ? "支付已取消，订单未支付" : "支付失败，订单未支付", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Each value is wrapped in double quotes and joined with &. The body argument fills both
     * subject and body.
     */
    private String getOrderInfo(String out_trade_no, String body, String price, String notifyURL) {
        String orderInfo = "partner=\"" + PARTNER + "\"";
        orderInfo += "&seller_id=\"" + SELLER + "\"";
        orderInfo += "&out_trade_no=\"" + out_trade_no + "\"";
        orderInfo += "&subject=\"" + body + "\"";
        orderInfo += "&body=\"" + body + "\"";
        orderInfo += "&total_fee=\"" + price + "\"";
        orderInfo += "&notify_url=\"" + notifyURL + "\"";
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=\"30m\"";
        return orderInfo;
    }

    /**
     * Decodes the Base64 PKCS#8 key, signs the UTF-8 bytes with SHA1withRSA and returns the
     * signature as unwrapped Base64. Any failure, such as a bad key, is printed and yields an
     * empty string, which the constructor still appends as the sign.
     */
    private String sign(String content) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
            PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
