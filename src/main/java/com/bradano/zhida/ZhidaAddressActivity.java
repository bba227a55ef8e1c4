/*
 * Shows a contact address loaded from the server and offers a call button and an entry into
 * customer-service chat. On creation, init sets the title, hides the message icon, asks for
 * microphone and phone permissions and then calls loadData. loadData posts the "contact" act with
 * the API key, and a reply with a non-null "data" object is mapped to ZhidaAddressbean and copied
 * into four text views by initview. The call button dials whatever text_phone shows, so it depends
 * on a load having finished. One lazily built DialogDownload is shared by the permission prompt
 * and onDestroy.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.ZhidaAddressbean;
import com.bradano.easemob.helpdeskdemo.ui.EaseLoginActivity;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.PermissionUtils;
import com.bradano.utils.ShareUtil;
import com.bradano.widget.GsonUtil;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.freeman.zxing.view.DialogDownload;

public class ZhidaAddressActivity extends BaseActivity {
    @ViewInject(id = R.id.text_name)
    TextView text_name;
    @ViewInject(id = R.id.text_phone)
    TextView text_phone;
    @ViewInject(id = R.id.text_zipcode)
    TextView text_zipcode;
    @ViewInject(id = R.id.text_address)
    TextView text_address;
    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;
    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;
    @ViewInject(id = R.id.relative_message)
    RelativeLayout relative_message;
    @ViewInject(click = "onclick", id = R.id.relative_callphone)
    RelativeLayout relative_callphone;
    @ViewInject(click = "onclick", id = R.id.text_startcustomer)
    TextView text_startcustomer;

    /**
     * Holds the last parsed reply; stays null until a load returns usable data.
     */
    ZhidaAddressbean zhidaAddressbean;
    BaseApplication application;
    /**
     * Used as the log tag and also passed along with the request to MD5HttpUtil.
     */
    String TAG = "ZhidaAddressActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhida_address);
        init();
    }

    @Override
    public void init() {
        application = (BaseApplication) getApplication();
        title_head_text.setText(R.string.zhidaadress);
        relative_message.setVisibility(View.INVISIBLE);

        // Both callbacks are empty, so the outcome is not used here; the call button checks the
        // permissions again before dialing.
        XXPermissions.with(this)
                .permission(PERMISSIONS)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                    }
                });

        loadData();
    }

    @Override
    public void loadData() {
        // A TreeMap keeps the request parameters sorted by key.
        Map<String, String> map = new TreeMap<String, String>();
        map.put(Contact.Api_key, Contact.Api_key_Value);
        map.put("act","contact");
        // The progress dialog opened here is closed on every reply, including a null one, before
        // any parsing.
        onDialogStart();
        MD5HttpUtil.RequestPost(Contact.Index_url, map, application,TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String result) {
                Log.i("--", "--result" + result);
                onDialogEnd();
                // On a null result nothing is parsed and the views keep their layout text.
                if (result != null) {
                    try {
                        LogUtils.logstring(result, 1000);
                        JsonObject object = new JsonParser().parse(result)
                                .getAsJsonObject();
                        // A reply without "data", or with a JSON null there, ends quietly and
                        // leaves the views unchanged.
                        if (!object.has("data") || object.get("data").isJsonNull()) {
                            return;
                        }
                        // The data element is serialized back to a string so GsonUtil can map it
                        // onto the bean.
                        String data = object.get("data").toString();
                        zhidaAddressbean = GsonUtil.getInstance().createGson(
                                data, ZhidaAddressbean.class);
                        initview(zhidaAddressbean);
                    } catch (JsonSyntaxException e) {
                        // malformed response is ignored
                    }
                }
            }
        });
    }

    /**
     * text_phone filled here is later the only source of the number the call button dials.
     */
    public void initview(ZhidaAddressbean zhidaAddressbean) {
        text_name.setText(zhidaAddressbean.getName());
        text_address.setText(zhidaAddressbean.getAddress());
        text_zipcode.setText(zhidaAddressbean.getZipcode());
        text_phone.setText(zhidaAddressbean.getTel());
    }

    /**
     * Bound through the ViewInject click attribute on the back row, the call row and the
     * customer-service text.
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.line_title_back:
                finish();
                break;
            case R.id.relative_callphone:
                //打电话
                Boolean b=true;
                // b stays true only when every entry in PERMISSIONS is held; for example, with
                // RECORD_AUDIO granted and CALL_PHONE not, the loop breaks at the second entry and
                // b becomes false.
                for(int i=0;i<PERMISSIONS.length;i++){
                    if(!PermissionUtils.hasPermission(this,PERMISSIONS[i])){
                        b=false;
                        break;
                    }
                }
                if(!b){
                    // 授权弹框
                    if(dialogDownload==null){
                        dialogDownload = new DialogDownload(this, "未获得授权使用电话", "请在“设置>隐私>电话“开启一下吧\n功能说明:用于咨询商家布料相关信息");
                        dialogDownload.getMv_qux().setVisibility(View.VISIBLE);
                        dialogDownload.getText_confirm().setVisibility(View.VISIBLE);
                        dialogDownload.getMv_qux().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogDownload.dismiss();

                            }
                        });
                        dialogDownload.getText_confirm().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming asks for the permissions again; a full grant
                                // dismisses the dialog and dials straight away.
                                XXPermissions.with(ZhidaAddressActivity.this)
                                        .permission(PERMISSIONS)
                                        .request(new OnPermissionCallback() {
                                            @Override
                                            public void onGranted(List<String> permissions, boolean all) {
                                                if(dialogDownload!=null){
                                                    dialogDownload.dismiss();
                                                }
                                                // all is false when only some permissions were
                                                // granted, so a toast is shown and no call is made.
                                                if (all) {
                                                    //直接拨打电话
                                                    String mobile = text_phone.getText().toString();
                                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));//启动系统的拨号服务

                                                    startActivity(intent);
                                                }
                                                else {

                                                    showToast("获取部分权限成功，但部分权限未正常授予");
                                                }
                                            }

                                            @Override
                                            public void onDenied(List<String> permissions, boolean never) {
                                                if(dialogDownload!=null){
                                                    dialogDownload.dismiss();
                                                }
                                                // never means the user refused for good, so the
                                                // app's system permission page is opened.
                                                if (never) {
                                                    showToast(PERMISSION_STORAGE_MSG);
                                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                                    XXPermissions.startPermissionActivity(ZhidaAddressActivity.this, permissions);
                                                }
                                                else {
                                                    showToast(PERMISSION_STORAGE_MSG);
                                                }
                                            }
                                        });

                            }
                        });
                    }
                    if(dialogDownload!=null){
                        dialogDownload.show();
                    }
                    // Stops here so the call below is never started while a permission is missing.
                    return;
                }

                // Reached only when every permission is already held; the callbacks just report a
                // partial grant or a denial, and the dial below runs without waiting for them.
                XXPermissions.with(this)
                        .permission(PERMISSIONS)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (!all) {
                                    showToast("获取部分权限成功，但部分权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (never) {
                                    showToast(PERMISSION_STORAGE_MSG);
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(ZhidaAddressActivity.this, permissions);
                                }
                                else {
                                    showToast(PERMISSION_STORAGE_MSG);
                                }
                            }
                        });
                // The number is read from the view, so if text_phone shows 12345 the intent URI
                // becomes tel:12345.
                String mobile = text_phone.getText().toString();
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));//启动系统的拨号服务
                startActivity(intent);
                break;
            case R.id.text_startcustomer:
                // A missing login state defaults to "", which never equals Contact.True, so the
                // user is sent to login.
                if (!ShareUtil.getString(this, Contact.Login_State, "").equals(Contact.True)) {
                    showCustomToast(this, "请先登录！");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {

                    startActivity(new Intent(this, EaseLoginActivity.class).putExtra("message_to", 1));
                }
                break;
            default:
                break;
        }
    }
    /**
     * Shared by init, the check loop in onclick and both permission requests.
     */
    static final String[] PERMISSIONS = new String[]{Permission.RECORD_AUDIO, Permission.CALL_PHONE};

    private String PERMISSION_STORAGE_MSG = "请授予权限，否则影响部分使用功能";

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Closes the prompt if it is still open so it does not outlive the activity.
        if(dialogDownload!=null){
            dialogDownload.dismiss();
        }
    }
    private DialogDownload dialogDownload;
}
