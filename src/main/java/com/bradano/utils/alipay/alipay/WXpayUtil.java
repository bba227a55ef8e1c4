/*
 * Sends a WeChat Pay request from the constructor. It registers the app ID, stops with a toast
 * when the client isn't installed, then fills a PayReq and hands it to the WeChat client. The
 * order number travels in extData.
 */
package com.bradano.utils.alipay.alipay;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：把订单交给微信客户端，结果由 wxapi.WXPayEntryActivity 收到（成功时广播 WX_PAY）
 */
public class WXpayUtil {
    // 微信开放平台的 AppID 和商户号（发布时填写）
    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String MCH_ID = "YOUR_WX_MCH_ID";

    public WXpayUtil(Activity activity, String notifyURL, String body, String out_trade_no, String order_amount) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        api.registerApp(APP_ID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "您还没有安装微信客户端，订单未支付", Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = MCH_ID;
        // The nonce comes from nanoTime, and timeStamp is Unix time in seconds.
        req.nonceStr = String.valueOf(System.nanoTime());
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        req.extData = out_trade_no;
        api.sendReq(req);
    }
}
