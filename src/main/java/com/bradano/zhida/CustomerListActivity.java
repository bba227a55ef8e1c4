/*
 * Shows the chat conversations held by EMChatManager that have at least one message, one row per
 * conversation with name, last message, time and unread count. The list is rebuilt on every
 * onResume, so returning from a chat refreshes it. Tapping a row, or the contact-service text,
 * opens ChatActivity addressed to a user name.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradano.adapter.CustomerListAdapter;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.bean.Customerlistbean;
import com.bradano.easemob.helpdeskdemo.ui.ChatActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表（与客服的会话）
 */
public class CustomerListActivity extends BaseActivity {

    /**
     * click = "onclick" points to the onclick method below by name, both for this field and for
     * text_contact_service.
     */
    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;
    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;
    @ViewInject(id = R.id.relative_message)
    RelativeLayout relative_message;
    @ViewInject(id = R.id.listview_customer)
    ListView listview_customer;
    @ViewInject(id = R.id.text_empty)
    TextView text_empty;
    @ViewInject(click = "onclick", id = R.id.text_contact_service)
    TextView text_contact_service;

    /**
     * loadData clears and refills this same instance, and the row click handler reads names from
     * it by position.
     */
    List<Customerlistbean> list = new ArrayList<>();
    CustomerListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_list);
        init();
    }

    @Override
    public void init() {
        title_head_text.setText(R.string.customer_list_title);
        relative_message.setVisibility(View.INVISIBLE);
        adapter = new CustomerListAdapter(list, this, R.layout.item_customer_list);
        listview_customer.setAdapter(adapter);
        // text_empty shows in place of the list while there are no rows.
        listview_customer.setEmptyView(text_empty);
        listview_customer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toChatActivity(list.get(position).getName());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate picks up new messages and unread counts each time
        // the screen returns. init has already created the adapter by then.
        loadData();
    }

    @Override
    public void loadData() {
        // 有消息的会话：名字、最后一条消息、时间、未读数
        EMChatManager.getInstance().loadAllConversations();
        list.clear();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            // Conversations with no last message are left out of the list.
            if (conversation.getLastMessage() != null) {
                Customerlistbean bean = new Customerlistbean();
                bean.setName(conversation.getUserName());
                bean.setEmMessage(conversation.getLastMessage());
                // The message time is stored as its raw number in decimal text; no formatting
                // happens here.
                bean.setTime(String.valueOf(conversation.getLastMessage().getMsgTime()));
                bean.setUnReadNumber(String.valueOf(conversation.getUnreadMsgCount()));
                list.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void toChatActivity(String name) {
        startActivity(new Intent(this, ChatActivity.class).putExtra("img_selected", 1).putExtra("message_to", name));
    }

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.line_title_back:
                finish();
                break;
            case R.id.text_contact_service:
                // Opens a chat with the fixed account name given here, independent of the list
                // rows.
                toChatActivity("t258");
                break;
        }
    }
}
