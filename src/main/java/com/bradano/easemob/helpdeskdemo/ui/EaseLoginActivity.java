/*
 * Forwards straight to ChatActivity, copying every extra from its own intent, then finishes.
 * Because it finishes, it leaves no screen behind, and Back from the chat skips it.
 */
package com.bradano.easemob.helpdeskdemo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 登录环信客服后进入聊天界面（extras 原样交给 ChatActivity：message_to、img_selected，
 * 商品卡片在 Contact.EaseUser_Goods* 的 SharedPreferences 里）
 */
public class EaseLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }
}
