/*
 * Test screen for sending and receiving app broadcasts by hand. init builds one receiver and a
 * filter for the "text_number" action; the buttons then register or unregister that receiver, send
 * a broadcast whose "number" extra grows by one per press, or clear the label. The label changes
 * only while the receiver is registered, so pressing send before register leaves it as it is.
 */
package com.bradano.zhida;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;

/**
 * 广播测试
 */
public class TestBroadcastActivity extends BaseActivity {
    @ViewInject(id = R.id.text_text)
    TextView text_text;
    @ViewInject(click = "onclick", id = R.id.btn_send)
    Button btn_send;
    @ViewInject(click = "onclick", id = R.id.btn_register)
    Button btn_register;
    @ViewInject(click = "onclick", id = R.id.btn_cancelregister)
    Button btn_cancelregister;
    @ViewInject(click = "onclick", id = R.id.btn_cleartext)
    Button btn_cleartext;
    /**
     * Created once in init and reused by every register and unregister press.
     */
    BroadcastReceiver receiver;
    IntentFilter intentFilter;
    /**
     * Send counter; it is never reset, so clearing the text does not restart the numbering.
     */
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testbroadcast);
        init();
    }

    /**
     * Only builds the receiver and filter; nothing is registered until the register button is
     * pressed.
     */
    @Override
    public void init() {
        //初始化广播
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Shows the received "number" extra in the label and logs it.
                    if (intent != null) {
                        text_text.setText("现在是" + intent.getStringExtra("number"));
                        Log.i("--", "--onReceiveTest" + intent.getStringExtra("number"));
                    }
                }
            };
            // Matches only the "text_number" action, the same action the send button uses.
            intentFilter = new IntentFilter();
        intentFilter.addAction("text_number");
    }

    @Override
    public void loadData() {

    }

    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.btn_cleartext:
                //清空文本内容
                    text_text.setText("");
                break;
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught and logged, so pressing this twice does not crash.
            case R.id.btn_cancelregister:
                //取消注册广播
                    try {
                        unregisterReceiver(receiver);
                    } catch (IllegalArgumentException e) {
                        Log.i("--", "--receiver not registered");
                    }
                break;
            case R.id.btn_register:
                //注册广播
                    registerReceiver(receiver, intentFilter);
                break;
            case R.id.btn_send:
                // Incremented before sending, so the first press sends "1", the second "2", and so
                // on.
                ++i;
                //发送广播
                Intent intentSend = new Intent();
                intentSend.setAction("text_number");
                // Sent as a string because the receiver reads it with getStringExtra.
                intentSend.putExtra("number", i + "");
                sendBroadcast(intentSend);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
