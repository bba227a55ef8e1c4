/*
 * Settings screen that shows the size of the app's external cache directory and, after a
 * confirmation dialog, clears it together with the image loader's disk cache. It also opens the
 * password change, account cancellation and customer message screens. Logout goes through a popup
 * whose first item posts a logout request; a successful reply blanks the stored session values,
 * posts a "RefreshData" event on the default EventBus and closes the screen. The password and
 * cancellation screens are opened for a result, and a returned result code of 21 clears the
 * session locally and opens the login screen. loadData is where the cache size label is computed,
 * both at start and after clearing.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.easemob.helpdeskdemo.DemoHelper;
import com.bradano.utils.Dialog_takesample_placeorder;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.MessageEvent;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;
import com.bradano.widget.LogoutPopup;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class SetingActivity extends BaseActivity {
    BaseApplication application;
    String TAG = "SetingActivity";

    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;
    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;
    @ViewInject(click = "onclick", id = R.id.text_exitlogin)
    TextView text_exitlogin;

    @ViewInject(click = "onclick", id = R.id.line_modifypassword)
    LinearLayout line_modifypassword;
    @ViewInject(click = "onclick", id = R.id.line_clearcache)
    LinearLayout line_clearcache;
    @ViewInject(id = R.id.text_cackesize)
    TextView text_cackesize;

    @ViewInject(click = "onclick", id = R.id.ll_cancel_account)
    LinearLayout ll_cancel_account;



    @ViewInject(click = "onclick", id = R.id.relative_message)
    RelativeLayout relative_message;


    /**
     * The external cache directory as last read by loadData; clearing the cache deletes this same
     * directory.
     */
    private File file;
    String stringsize;

    /**
     * Created with the activity on the main thread, so its posts run there; it recomputes the
     * cache size a short while after clearing.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting);

        init();
    }


    @Override
    public void init() {
        application = (BaseApplication) getApplication();
        title_head_text.setText(R.string.set);

        loadData();
    }

    @Override
    public void loadData() {

        // getExternalCacheDir returns null when external storage is unavailable. getFileSize then
        // throws, the catch below swallows it, and the label keeps its previous text.
        file = getExternalCacheDir();

        try {
            long filesize = getFileSize(file);
            stringsize = FormetFileSize(filesize);

            text_cackesize.setText(stringsize);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.line_title_back:
                finish();
                break;
            // The popup is anchored to the logout text and only its listener is set here; choosing
            // position 0 triggers Postlogout.
            case R.id.text_exitlogin:

                LogoutPopup logoutPopup = new LogoutPopup(this, text_exitlogin);
                logoutPopup.setOnPopupItemClickListener(onPopupItemClickListener);

                break;
            case R.id.line_modifypassword:

                Intent intent = new Intent(this, ModifyPasswordActivity.class);
                // Request code 21 is passed, but onActivityResult checks only the result code, so
                // the child screen must finish with result code 21 for the session to be cleared.
                startActivityForResult(intent, 21);
                break;
            case R.id.ll_cancel_account:
                Intent intent2 = new Intent(this, SetingActivity2.class);
                startActivityForResult(intent2,21);
                break;

            case R.id.relative_message:

                // Messages need a login: unless the stored login state equals Contact.True, a
                // toast asks the user to log in and the login screen opens instead.
                String string = ShareUtil.getString(this, Contact.Login_State, "");
                if (!string.equals(Contact.True)
                        && view.getId() != R.id.img_back && view.getId() != R.id.img_goodsdetail_share) {

                    ToastUtil.showToastShort("请先登录！");
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1);
                    return;

                }

                Intent intent3 = new Intent(this, CustomerListActivity.class);
                startActivity(intent3);

                break;
            case R.id.line_clearcache:

                List<String> list = new ArrayList<>();
                list.add("是否确定清除缓存？");

                Dialog_takesample_placeorder dialog_qq = new Dialog_takesample_placeorder(this, new Dialog_takesample_placeorder.DialogClicklisten() {
                    @Override
                    public void click(int which) {
                        // Only which == 1, the confirming choice, clears anything; other values
                        // close the dialog with no effect.
                        if (which == 1) {


                           ImageLoader.getInstance().getDiskCache().clear();

                            // Deletes the files and subfolders of the cache directory and then the
                            // directory itself; after 700 ms, runnable calls loadData to show the
                            // new size.
                            deleteDirFile(file);

                            handler.postDelayed(runnable, 700);


                        }
                    }
                }, list, null);

                dialog_qq.show();
                break;

        }
    }



    /**
     * 方法描述：取得文件夹大小
     *
     * @param f File
     */
    public long getFileSize(File f) throws Exception {
        // Adds up the lengths of all files under f, recursing into subdirectories; directories add
        // nothing themselves. listFiles returns null when f is not a readable directory, which
        // makes the loop throw, and loadData catches that.
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSize(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }

    /**
     * 方法描述：转换文件大小
     *
     * @param fileS
     */
    public String FormetFileSize(long fileS) {
        // Uses the largest 1024-based unit that fits and keeps two decimals: 512 gives "512.00B",
        // 1536 gives "1.50K" and 5242880 gives "5.00M". Anything from 1073741824 up is shown in G.
        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }


    //退出登录
    public void Postlogout() {

        // The request carries the API key, action "logout", the push registration id from
        // JPushInterface as driveID, and the stored token.
        Map<String, String> objectMap = new TreeMap<>();
        objectMap.put("api_key", Contact.Api_key_Value);
        objectMap.put("act", "logout");
        objectMap.put("driveID", JPushInterface.getRegistrationID(getApplicationContext()));
        objectMap.put(Contact.Token, ShareUtil.getString(this, Contact.Token, ""));


        onDialogStart();

        MD5HttpUtil.RequestPost(Contact.User_url, objectMap, application, TAG, new MD5HttpUtil.GetResultListner() {

            @Override
            public void Result(String result) {

                // The dialog closes whatever the reply is. Only a "data" value that is a non-empty
                // primitive counts as success, and its text is shown as a toast.
                onDialogEnd();

                if (result != null) {
                    try {

                        LogUtils.logstring(result, 1000);

                        JsonElement root = new JsonParser().parse(result);
                        JsonElement data1 = root.isJsonObject() ? root.getAsJsonObject().get("data") : null;
                        //返回成功
                        if (data1 != null && data1.isJsonPrimitive() && !TextUtils.isEmpty(data1.getAsString())) {

                            String string = data1.getAsString();

                            showCustomToast(SetingActivity.this, string);

                            // On success the help-desk session is logged out and the stored
                            // session values are blanked, with the login state set to
                            // Contact.False, before other screens are told to refresh through the
                            // event.
                            DemoHelper.getInstance().logout(true, null);

                            ShareUtil.setString(SetingActivity.this, Contact.Token, "");
                            ShareUtil.setString(SetingActivity.this, Contact.EaseUser_name, "");
                            ShareUtil.setString(SetingActivity.this, Contact.EaseUser_Password, "");
                            ShareUtil.setString(SetingActivity.this, Contact.Login_State, Contact.False);
                            ShareUtil.setString(SetingActivity.this, Contact.User_id, "");
                            ShareUtil.setString(SetingActivity.this, Contact.Title_img, "");
                            ShareUtil.setString(SetingActivity.this, Contact.User_Rank, "");

                            MessageEvent message = new MessageEvent("RefreshData");
                            EventBus.getDefault().post(message);

                            finish();

                        }
                    } catch (JsonSyntaxException e) {


                    }
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 21 from the password or cancellation screen clears the local session
        // without a server call, then the login screen opens and this screen closes.
        if (resultCode == 21) {
            DemoHelper.getInstance().logout(true, null);

            ShareUtil.setString(this, Contact.Token, "");
            ShareUtil.setString(this, Contact.EaseUser_name, "");
            ShareUtil.setString(this, Contact.EaseUser_Password, "");
            ShareUtil.setString(this, Contact.Login_State, Contact.False);

            ShareUtil.setString(this, Contact.Title_img, "");

            Intent intent1 = new Intent(this, LoginActivity.class);
            startActivity(intent1);

            finish();
        }
    }

    /**
     * 方法描述：删除缓存文件
     *
     * @param f File
     */
    private void deleteDirFile(File f) {
        // 判断f是否存在
        if (f != null && f.exists()) {
            // 判断f是否是目录
            if (f.isDirectory()) {
                // 获取子File数组
                File[] files = f.listFiles();
                // 遍历files[]数组
                for (File file : files) {
                    // 判断子file是文件还是目录
                    if (file.isFile()) {
                        // 删除file文件
                        file.delete();
                    } else if (file.isDirectory()) {

                        // 递归调用方法
                        deleteDirFile(file);

                    }
                }

                // 删除目录f
                f.delete();
            }

        }
    }


    /**
     * Popup listener: position 0 starts the logout request and any other position is ignored.
     */
    LogoutPopup.onPopupItemClickListener onPopupItemClickListener = new LogoutPopup.onPopupItemClickListener() {
        @Override
        public void click(int position) {

            switch (position) {
                case 0:

                    Postlogout();

                    break;

                default:
                    break;
            }
        }
    };
}
