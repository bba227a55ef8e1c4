package org.freeman.zxing.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

// 代替 org.freeman.zxing 的 DialogDownload（未上仓库）：说明为何要某项权限的对话框，
// 标题、说明，下面“取消”“确定”两个键（先隐藏，调用方设为可见并挂上点击）。
public class DialogDownload extends Dialog {

    private TextView mv_qux;
    private TextView text_confirm;

    public DialogDownload(Context context, String title, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        TextView text_title = new TextView(context);
        text_title.setText(title);
        text_title.setTextSize(17);
        text_title.setTextColor(Color.BLACK);
        text_title.setGravity(Gravity.CENTER);
        root.addView(text_title);
        TextView text_message = new TextView(context);
        text_message.setText(message);
        text_message.setPadding(0, pad, 0, pad);
        root.addView(text_message);
        LinearLayout buttons = new LinearLayout(context);
        mv_qux = button(context, "取消");
        text_confirm = button(context, "确定");
        buttons.addView(mv_qux, new LinearLayout.LayoutParams(0, pad * 3, 1));
        buttons.addView(text_confirm, new LinearLayout.LayoutParams(0, pad * 3, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setVisibility(View.GONE);
        return button;
    }

    public TextView getMv_qux() {
        return mv_qux;
    }

    public TextView getText_confirm() {
        return text_confirm;
    }
}
