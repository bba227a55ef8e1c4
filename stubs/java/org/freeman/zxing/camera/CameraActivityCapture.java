package org.freeman.zxing.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

// 代替 org.freeman.zxing 的扫码界面 CameraActivityCapture（未上仓库）。这里没有摄像头可扫，
// 二维码的内容由人填进输入框，点“确定”后照原来的约定带着 extra "data" 结束（RESULT_OK）。
public class CameraActivityCapture extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("扫一扫：没有摄像头，请填入二维码内容");
        root.addView(title);
        final EditText editResult = new EditText(this);
        editResult.setHint("二维码内容");
        root.addView(editResult);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("data", editResult.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(confirm);
        setContentView(root);
    }
}
