/*
 * Shows the result screen after a publish or an order: init fills the number and optional account
 * fields from Intent extras, then onclick routes taps. The extras registerState, mobile,
 * service_phone and one of fabu_sn, ny_sn or order_sn are read in init, while from and fbid are
 * read again at tap time, so the calling screen must supply them before start. The from extra
 * decides where continue and confirm lead. The contact button opens a PopupContactService menu
 * whose callbacks place a call or open chat. Back broadcasts a refresh request before closing.
 */
package com.bradano.zhida;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.easemob.helpdeskdemo.ui.EaseLoginActivity;
import com.bradano.widget.PopupContactService;

import java.util.ArrayList;
import java.util.List;

public class PublicSuccessActivity extends BaseActivity {
  @ViewInject(id = R.id.text_goods_number)
    TextView text_goods_number;

    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;

    @ViewInject(click = "onclick", id = R.id.line_show2)
    LinearLayout line_show2;

    @ViewInject(click = "onclick", id = R.id.line_confirm)
    LinearLayout line_confirm;

    @ViewInject(click = "onclick", id = R.id.text_continue_public)
    TextView text_continue_public;


    @ViewInject(click = "onclick", id = R.id.text_needs_detail)
    TextView text_needs_detail;

    @ViewInject(click = "onclick", id = R.id.text_contact_servers)
    TextView text_contact_servers;

    @ViewInject(id = R.id.text_confirm)
    TextView text_confirm;

    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;

    @ViewInject(id = R.id.text_phone)
    TextView text_phone;

    @ViewInject(id = R.id.text_password)
    TextView text_password;

    @ViewInject(id = R.id.line_numberinfo)
    LinearLayout line_numberinfo;

    /**
     * Rebuilt on every contact tap, so it holds only the latest menu.
     */
    PopupContactService popup;
    String registerState = "";
    String mobile = "";
    static final String[] PERMISSIONS = new String[]{
            "android.permission.RECORD_AUDIO",
            "android.permission.CALL_PHONE"
    };
    /**
     * Read from the extra in init; if the extra is missing, the menu text becomes "致电：null" and
     * the URI becomes "tel:null".
     */
    String service_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publicsuccess);
        init();

    } 

    @Override
    public void loadData() {

    }

    @Override
    public void init() {
        title_head_text.setText(R.string.fabuchenggong);
        text_confirm.setText(R.string.wancheng);
        // Only the exact string "true" shows the account block; null or any other value hides it.
        registerState = getIntent().getStringExtra("registerState");//注册状态
        mobile = getIntent().getStringExtra("mobile");//手机号
        service_phone = getIntent().getStringExtra("service_phone");
        if (registerState != null && registerState.equals("true")) {
            line_numberinfo.setVisibility(View.VISIBLE);
            // The phone field and the password field both display the mobile number that was
            // passed in.
            text_phone.setText(mobile);
            text_password.setText(mobile);
        }else{
            line_numberinfo.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the title bar's layout, while the back row can no
        // longer be tapped; the system back key still goes through onBackPressed.
        line_title_back.setVisibility(View.INVISIBLE);
        // The first non-empty extra among fabu_sn, ny_sn and order_sn wins; for example, an empty
        // fabu_sn with ny_sn "N1" shows "N1". If all three are empty, the layout's default text
        // stays.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("fabu_sn"))) {
            text_goods_number.setText(getIntent().getStringExtra("fabu_sn"));//发布单号
        }else if (!TextUtils.isEmpty(getIntent().getStringExtra("ny_sn"))){
            text_goods_number.setText(getIntent().getStringExtra("ny_sn"));
        }else if (!TextUtils.isEmpty(getIntent().getStringExtra("order_sn"))){
            text_goods_number.setText(getIntent().getStringExtra("order_sn"));//订单编号
        }
    }

    public void onclick(View v){
        switch (v.getId()){
            case R.id.text_contact_servers://联系客服

                // Two rows: a call entry with the service number and a cancel entry.
                List<String> menuList = new ArrayList<>();
                menuList.add("致电：" + service_phone);
                menuList.add("取消");
                popup = new PopupContactService(this,text_contact_servers,menuList);
                popup.setOnPopupItemClickListener(onPopupItemClickListener);
                break;
            case R.id.text_continue_public://继续发布
                // When opened from ModifyRepublicActivity, this goes to MainActivity with result
                // "find", and CLEAR_TOP removes activities above an existing MainActivity in the
                // task; otherwise it simply finishes back to the caller.
                if("ModifyRepublicActivity".equals(getIntent().getStringExtra("from"))){
                    Intent intent = new Intent(PublicSuccessActivity.this, MainActivity.class);
                    intent.putExtra("result", "find");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else{
                    finish();//返回，
                }
                break;
            case R.id.line_confirm://确定，
                if("ModifyRepublicActivity".equals(getIntent().getStringExtra("from"))){
                    startActivity(new Intent(this,MypublicActivity.class));
                }else{
                    finish();//返回，
                }
                break;
            case R.id.line_show2://复制到粘贴板
                ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // The number text is trimmed before copying, so surrounding spaces never reach the
                // clipboard.
                cm.setText(text_goods_number.getText().toString().trim());
                showCustomToast(this,"复制成功");
                break;
            case R.id.text_needs_detail://查看需求详情
                // Passes state "0" and the fbid extra unchanged; a missing fbid is passed on as
                // null.
                Intent intent = new Intent(PublicSuccessActivity.this,NeedsDetailActivity.class);
                intent.putExtra("state","0");
                intent.putExtra("fbid", getIntent().getStringExtra("fbid"));
                startActivity(intent);
                break;
            default:break;
        }
    }

    /**
     * Callbacks from the contact popup; each starts a new activity and leaves this one open
     * underneath.
     */
    PopupContactService.onPopupItemClickListener onPopupItemClickListener=new PopupContactService.onPopupItemClickListener() {
        @Override
        public void onTakePhotoClick() {
            // Checks CALL_PHONE for this process. If granted, ACTION_CALL places the call
            // directly; otherwise ACTION_DIAL opens the dialer with the number filled in, which
            // needs no permission.
            boolean canCall = PublicSuccessActivity.this.checkPermission("android.permission.CALL_PHONE",
                    Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
            Intent phoneIntent = new Intent(canCall ? "android.intent.action.CALL" : Intent.ACTION_DIAL,
                       Uri.parse("tel:" + service_phone));
            startActivity(phoneIntent);
        }

        @Override
        public void onSelectClick() {
            // Opens the chat login screen with message_to set to 1.
            Intent intent = new Intent(PublicSuccessActivity.this, EaseLoginActivity.class)
                    .putExtra("message_to",1) ;
            startActivity(intent);
        }
    };
    @Override
    public void onBackPressed() {
        // Sent before finish so receivers listening for from_back_torefresh can reload; this
        // happens whatever the from extra says.
        sendBroadcast(new Intent("from_back_torefresh"));//通知需要刷新
        finish();
    }
}
