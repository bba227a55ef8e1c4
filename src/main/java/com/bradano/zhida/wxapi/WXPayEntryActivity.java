/*
 * Receives the result of a payment made through the WeChat SDK. onCreate and onNewIntent both hand
 * the incoming intent to the SDK API, which calls back onResp. A successful pay response is
 * broadcast as WX_PAY within this package, while a cancellation or any other error shows a toast.
 * The activity finishes after every response.
 */
package com.bradano.zhida.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bradano.utils.alipay.alipay.WXpayUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付的回调：支付成功时广播 WX_PAY（ChoosePayActivity 收到后进入支付成功页），否则提示未支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXpayUtil.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new result rather than
        // the one this activity started with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // setPackage limits the broadcast to receivers inside this app.
                sendBroadcast(new Intent("WX_PAY").setPackage(getPackageName()));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(this, "支付已取消，订单未支付", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "支付失败，订单未支付", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
