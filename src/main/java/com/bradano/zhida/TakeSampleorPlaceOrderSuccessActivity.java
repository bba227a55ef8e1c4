/*
 * Shows the success screen after a sample request or an order is placed, with texts and labels
 * chosen by the "method" extra. init copies every intent extra into fields once, and the click
 * handler and popup listener later read method, nyid, order_id and service_phone from those
 * fields, so init must run before any click is handled. Contacting customer service first checks
 * the recording and calling permissions; if any is missing it shows an explanation dialog and
 * requests them, otherwise it builds the call/cancel popup at once. The confirm button and the
 * home link return to MainActivity, while back broadcasts a refresh action and finishes.
 */
package com.bradano.zhida;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.easemob.helpdeskdemo.ui.EaseLoginActivity;
import com.bradano.utils.PermissionUtils;
import com.bradano.widget.PopupContactService;

import java.util.ArrayList;
import java.util.List;

import org.freeman.zxing.view.DialogDownload;

public class TakeSampleorPlaceOrderSuccessActivity extends BaseActivity {

    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;
    @ViewInject(id = R.id.text_success)
    TextView text_success;//申请成功
    @ViewInject(click = "onclick", id = R.id.text_detail)
    TextView text_detail;//样品详情/订单
    @ViewInject(click = "onclick", id = R.id.text_contact_servers)
    TextView text_contact_servers;//联系客服
    @ViewInject(click = "onclick", id = R.id.text_goback_index)
    TextView text_goback_index;//返回首页
    @ViewInject(id = R.id.text_number_name)
    TextView text_number_name;//样品号
    @ViewInject(id = R.id.text_goods_number)
    TextView text_goods_number;//产品编号
    @ViewInject(id = R.id.text_number_name2)
    TextView text_number_name2;//样品号
    @ViewInject(click = "onclick", id = R.id.line_show2)
    LinearLayout line_show2;
    @ViewInject(click = "onclick", id = R.id.line_confirm)
    LinearLayout line_confirm;
    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;
    @ViewInject(id = R.id.text_confirm)
    TextView text_confirm;
    /**
     * Read from the intent but not used again by the code below.
     */
    String from;
    String order_id;//订单id
    /**
     * Only "takesample" and "iwanttoorder" change the screen; any other value leaves the layout's
     * own texts and opens nothing from the detail link.
     */
    String method;//判断是否是iwanttoorder下单or takesample申请样品
    String nyid;//申请样品的nyid
    /**
     * Used both for the popup's call entry text and for the tel: URI of the call intent.
     */
    String service_phone;//客服电话;
    /**
     * Replaced by a new popup each time the contact option succeeds, so it holds only the most
     * recent one.
     */
    PopupContactService popup;
    /**
     * Created lazily on the first contact attempt without permissions and then reused, so its
     * button listeners are set only once.
     */
    private DialogDownload dialogDownload;
    /**
     * Every entry must be granted before the contact popup is built directly; the same array is
     * passed to XXPermissions for the runtime request.
     */
    static final String[] PERMISSIONS = new String[]{
            //语音
            Manifest.permission.RECORD_AUDIO,
            //电话
            Manifest.permission.CALL_PHONE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takesampleorplaceorder_success);
        init();
    }

    /**
     * Both branches hide the title-bar back button and show the confirm button labelled as done,
     * differing only in the title, success text, detail-link text and number labels.
     */
    @Override
    public void init() {
        Intent intent = getIntent();
        method = intent.getStringExtra("method");
        from = intent.getStringExtra("from");
        order_id = intent.getStringExtra("order_id");
        nyid = intent.getStringExtra("ny_id");
        service_phone = intent.getStringExtra("service_phone");
        // Compared as method.equals(...), so the intent must carry a non-null "method" extra.
        if (method.equals("takesample")) {
            title_head_text.setText(R.string.shenqingchenggong);
            text_success.setText(R.string.shenqingchenggong);
            text_detail.setText(R.string.yangpinxiangqing);
            text_number_name.setText("样品号");
            text_number_name2.setText("样品号：");
            line_title_back.setVisibility(View.INVISIBLE);
            line_confirm.setVisibility(View.VISIBLE);
            text_confirm.setText(R.string.wancheng);
        } else if (method.equals("iwanttoorder")) {
            title_head_text.setText(R.string.xiadanchenggong);
            text_success.setText(R.string.xiadanchenggong);
            text_detail.setText(R.string.dingdanxiangqing);
            text_number_name.setText("订单号");
            text_number_name2.setText("订单号：");
            line_title_back.setVisibility(View.INVISIBLE);
            line_confirm.setVisibility(View.VISIBLE);
            text_confirm.setText(R.string.wancheng);
        }
        //按传入的编号依次显示
        if (!TextUtils.isEmpty(getIntent().getStringExtra("fabu_sn"))) {
            // The first non-empty extra of fabu_sn, ny_sn and order_sn wins; for example, with
            // fabu_sn empty and ny_sn "N12", "N12" is shown and order_sn is ignored, and if all
            // three are empty the layout's default text stays.
            text_goods_number.setText(getIntent().getStringExtra("fabu_sn"));
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("ny_sn"))) {
            text_goods_number.setText(getIntent().getStringExtra("ny_sn"));
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("order_sn"))) {
            text_goods_number.setText(getIntent().getStringExtra("order_sn"));
        }
    }

    @Override
    public void loadData() {
    }

    /**
     * Back does not go to MainActivity like the confirm button; it only tells listeners of the
     * "from_back_torefresh" action to reload and closes this screen.
     */
    @Override
    public void onBackPressed() {
        //通知刷新后关闭此界面
        sendBroadcast(new Intent("from_back_torefresh"));
        // Runs after the broadcast is sent, so receivers registered elsewhere still get it even
        // though this activity is finishing.
        finish();
    }


    /**
     * Dispatches clicks for the detail link, contact link, home link, copy row and confirm row;
     * other ids fall through to default and do nothing.
     */
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.text_detail:
                //查看样品详情
                if (method.equals("takesample")) {
                    // Sample details are looked up by nyid while order details use order_id, so
                    // each flow needs its own extra passed in.
                    Intent intentSample = new Intent(this, SampleDetailActivity.class);
                    intentSample.putExtra("nyid", nyid);
                    startActivity(intentSample);
                } else if (method.equals("iwanttoorder")) {
                    Intent intentOrder = new Intent(this, OrderDetailActivity.class);
                    intentOrder.putExtra("order_id", order_id);
                    startActivity(intentOrder);
                }
                break;
            // Contact flow: if any permission is missing, the dialog path below returns early;
            // only when all are already held does the code fall through to the direct request and
            // the popup.
            case R.id.text_contact_servers:
                //联系客服
                //动态权限判断权限
                Boolean havapermission = true;
                // Stops at the first missing permission, so havapermission is false if at least
                // one of the two is not granted.
                for (int i = 0; i < PERMISSIONS.length; i++) {
                    //如果没有权限会得到false,证明没有全部获取
                    if (!PermissionUtils.hasPermission(this, PERMISSIONS[i])) {
                        havapermission = false;
                        break;
                    }
                }

                //如果没有权限,动态请求权限,
                if (!havapermission) {

                    //动态任务申请权限-如果有的权限没有授权,进入权限申请
                    if (dialogDownload == null) {
                        // The dialog's title and text explain the phone permission before the
                        // system request is shown.
                        dialogDownload = new DialogDownload(TakeSampleorPlaceOrderSuccessActivity.this, "未获得授权使用电话", "请在“设置>隐私>电话“开启一下吧\n功能说明:用于录入个人采购布料相关信息,以便商家快速反馈用户");

                        // Both the dismiss view and the confirm view are made visible here, since
                        // the dialog is used with two actions.
                        dialogDownload.getMv_qux().setVisibility(View.VISIBLE);
                        dialogDownload.getText_confirm().setVisibility(View.VISIBLE);
                        // Dismissing only closes the dialog; no permission request is made and no
                        // popup appears.
                        dialogDownload.getMv_qux().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogDownload.dismiss();
                            }
                        });
                        // Confirming starts the real runtime request, and its callbacks dismiss
                        // the dialog whatever the result.
                        dialogDownload.getText_confirm().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                XXPermissions.with(TakeSampleorPlaceOrderSuccessActivity.this)
                                        // 申请多个权限
                                        .permission(PERMISSIONS)
                                        .request(new OnPermissionCallback() {

                                            @Override
                                            public void onGranted(List<String> permissions, boolean all) {
                                                // The null check guards the dismiss even though the
                                                // dialog is normally still set at callback time.
                                                if (dialogDownload != null) {
                                                    dialogDownload.dismiss();
                                                }
                                                // all is true only when every requested permission
                                                // was granted; with a partial grant no popup is
                                                // built and a toast is shown instead.
                                                if (all) {
                                                    //弹出popupwindow
                                                    List<String> mList = new ArrayList<String>();
                                                    mList.add("致电：" + service_phone);
                                                    mList.add("取消");
                                                    // The popup is anchored to the contact link and
                                                    // lists a call entry with the service number and a
                                                    // cancel entry.
                                                    popup = new PopupContactService(TakeSampleorPlaceOrderSuccessActivity.this, text_contact_servers, mList);
                                                    popup.setOnPopupItemClickListener(onPopupItemClickListener);
                                                } else {
                                                    showToast("获取部分权限成功，但部分权限未正常授予");
                                                }
                                            }

                                            @Override
                                            public void onDenied(List<String> permissions, boolean never) {
                                                if (dialogDownload != null) {
                                                    dialogDownload.dismiss();
                                                }
                                                // never marks a permanent denial, where the system
                                                // will not ask again, so the app permission settings
                                                // page is opened instead; both branches show the
                                                // same message.
                                                if (never) {
                                                    showToast(PERMISSION_STORAGE_MSG);
                                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                                    XXPermissions.startPermissionActivity(TakeSampleorPlaceOrderSuccessActivity.this, permissions);
                                                } else {
                                                    showToast(PERMISSION_STORAGE_MSG);//被拒绝
                                                }
                                            }
                                        });
                            }
                        });
                    }
                    // The dialog exists at this point, either just created or kept from an earlier
                    // click, so it is shown again on every attempt without permissions.
                    if (dialogDownload != null)
                        dialogDownload.show();
                    // Returning here keeps the popup below from being built until the permission
                    // callback succeeds.
                    return;
                }

                //动态任务申请权限-如果有的权限没有授权,进入权限申请
                XXPermissions.with(this)
                        // 申请多个权限
                        .permission(PERMISSIONS)
                        .request(new OnPermissionCallback() {

                            // In this path the permissions were already held, so the request
                            // normally reports a full grant and only a partial grant shows a
                            // toast.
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
                                    XXPermissions.startPermissionActivity(TakeSampleorPlaceOrderSuccessActivity.this, permissions);
                                } else {
                                    showToast(PERMISSION_STORAGE_MSG);//被拒绝
                                }
                            }
                        });


                // Built right after the request is started, without waiting for its callback,
                // since the check above already found every permission granted.
                List<String> mList = new ArrayList<String>();
                mList.add("致电：" + service_phone);
                mList.add("取消");
                popup = new PopupContactService(TakeSampleorPlaceOrderSuccessActivity.this, text_contact_servers, mList);
                popup.setOnPopupItemClickListener(onPopupItemClickListener);
                break;
            // Opens MainActivity with result "showindex"; FLAG_ACTIVITY_CLEAR_TOP removes
            // activities above an existing MainActivity instance in the task.
            case R.id.text_goback_index:
                //返回首页
                Intent intentMain = new Intent(this, MainActivity.class);
                intentMain.putExtra("result", "showindex");
                intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentMain);
                break;
            // Copies the trimmed number shown in text_goods_number, so the copied value follows
            // the fabu_sn, ny_sn, order_sn order chosen in init.
            case R.id.line_show2:
                //直接复制
                ClipboardManager cm2 = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm2.setText(text_goods_number.getText().toString().trim());
                showCustomToast(this, "复制成功");
                break;
            // Same target and flag as the home link but without the "result" extra, so
            // MainActivity gets no request to show its index.
            case R.id.line_confirm:
                //返回主界面
                Intent bakcToOrderList = new Intent(this, MainActivity.class);
                bakcToOrderList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(bakcToOrderList);
                break;
            default:
                break;
        }
    }

    /**
     * 弹窗选择联系人/打电话/关闭的操作
     */
    PopupContactService.onPopupItemClickListener onPopupItemClickListener = new PopupContactService.onPopupItemClickListener() {
        // Places a call right away with the ACTION_CALL intent to the service number; this depends
        // on the CALL_PHONE permission checked before the popup was shown.
        @Override
        public void onTakePhotoClick() {
            //打电话
            Intent phone_intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + service_phone));
            startActivity(phone_intent);
        }

        // Opens the chat login screen with message_to set to 1 instead of placing a call.
        @Override
        public void onSelectClick() {
            //联系对方
            startActivity(new Intent(TakeSampleorPlaceOrderSuccessActivity.this, EaseLoginActivity.class).putExtra("message_to", 1));
        }
    };


    /**
     * Instance field initialised at construction, so it is already set before any permission
     * callback reads it.
     */
    private String PERMISSION_STORAGE_MSG = "请授予权限，否则影响部分使用功能";


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the cached dialog if one was created, so it is not left showing after the
        // activity is destroyed.
        if (null != dialogDownload) {
            dialogDownload.dismiss();
        }
    }
}
