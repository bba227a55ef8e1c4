package com.bradano.easemob.helpdeskdemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradano.zhida.R;

/**
 * 在线客服聊天界面。这里连不上环信客服服务，只显示无法连接的提示
 * extras：message_to 客服（技能组），img_selected 进入时的入口
 */
public class ChatActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ease_chat);
        ((TextView) findViewById(R.id.title_head_text)).setText(R.string.ease_chat_title);
        findViewById(R.id.relative_message).setVisibility(View.INVISIBLE);
        findViewById(R.id.line_title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_chat_tips)).setText(R.string.ease_service_unreachable);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
