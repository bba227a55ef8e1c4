/*
 * Shows one chat conversation as a two-line list, with the message digest over its timestamp, and
 * sends text from the input box. onCreate opens the conversation, marks it read and binds the
 * adapter to the conversation's message list, so sending later only asks the adapter to redraw.
 * When entered with the goods-detail code, it sends a goods card built from values saved in shared
 * preferences before the user types anything.
 */
package com.bradano.easemob.helpdeskdemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradano.base.BaseAppAdapter;
import com.bradano.base.BaseViewHolder;
import com.bradano.base.Contact;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;
import com.bradano.zhida.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.util.DateUtils;

import java.util.Date;

/**
 * 在线客服聊天界面：与客服的会话，消息列表、输入框和发送
 * extras：message_to 客服账号（经 EaseLoginActivity 进来时是 int 1，同一个客服），
 * img_selected 进入时的入口，5 是商品详情：先发出商品卡片（Contact.EaseUser_Goods*）
 */
public class ChatActivity extends Activity implements View.OnClickListener {

    private EditText edit_chat;
    private EMConversation conversation;
    private BaseAppAdapter<EMMessage> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ease_chat);
        ((TextView) findViewById(R.id.title_head_text)).setText(R.string.ease_chat_title);
        // INVISIBLE hides relative_message but still lays it out, so it keeps its space in the
        // title bar.
        findViewById(R.id.relative_message).setVisibility(View.INVISIBLE);
        findViewById(R.id.line_title_back).setOnClickListener(this);
        findViewById(R.id.text_send).setOnClickListener(this);
        edit_chat = (EditText) findViewById(R.id.edit_chat);

        Object to = getIntent().getExtras().get("message_to");
        // Only a String extra names the peer; any other type, including an int, falls back to the
        // fixed account string.
        conversation = EMChatManager.getInstance().getConversation(to instanceof String ? (String) to : "t258");
        conversation.markAllMessagesAsRead();
        // The adapter gets the conversation's message list once at creation and is never given
        // another, so each refresh shows whatever that list holds.
        adapter = new BaseAppAdapter<EMMessage>(conversation.getAllMessages(), this, android.R.layout.simple_list_item_2) {
            @Override
            public void convert(BaseViewHolder holder, EMMessage message, int position) {
                holder.setText(android.R.id.text1, EaseCommonUtils.getMessageDigest(message, mContext));
                holder.setText(android.R.id.text2, DateUtils.getTimestampString(new Date(message.getMsgTime())));
            }
        };
        ((ListView) findViewById(R.id.listview_chat)).setAdapter(adapter);

        if (getIntent().getIntExtra("img_selected", 0) == 5) {
            // Example: a stored name Coat and price 199 give Coat, then ￥199, then the share link,
            // on three lines; missing values become empty strings.
            sendTextMessage(ShareUtil.getString(this, Contact.EaseUser_Goodsname, "")
                    + "\n￥" + ShareUtil.getString(this, Contact.EaseUser_GoodsPrice, "")
                    + "\n" + ShareUtil.getString(this, Contact.EaseUser_GoodsShareUrl, ""));
        }
    }

    private void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, conversation.getUserName());
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Adapter changes must run on the UI thread, and this hop makes no assumption
                // about which thread the SDK calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_title_back:
                finish();
                break;
            case R.id.text_send:
                String content = edit_chat.getText().toString();
                // The trim is used only for the blank check; the untrimmed text is what gets sent.
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtil.showToastShort("不能发送空白消息");
                    return;
                }
                // The box is cleared before sending starts, so the typed text is gone whatever the
                // send result is.
                edit_chat.setText("");
                sendTextMessage(content);
                break;
        }
    }
}
