/*
 * Screen that shows the app version, a QR code for a share link fetched from the server, and rows
 * that open feedback, messages, web pages, the store page or a share panel. init reads the
 * version, sets the header, creates the progress dialog and calls loadData. loadData posts an
 * act=share request; on success it stores url, title, desc and logo and renders the QR code.
 * onclick routes taps by view id, and the share row builds its content from the fields loadData
 * fills, so it depends on that request having succeeded.
 */
package com.bradano.zhida;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.Contact;
import com.bradano.bean.QRCodeShare;
import com.bradano.helper.UMShareHelperV5;
import com.bradano.utils.DialogShow;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.freeman.zxing.CodeUtils;

public class AboutFeedbackActivity extends BaseActivity {

    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;
    /**
     * click = "onclick" names the onclick(View) method below as the tap handler for this view; the
     * same holds for the other annotated rows.
     */
    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;
    @ViewInject(click = "onclick", id = R.id.relative_zhidadizhi)
    RelativeLayout relative_zhidadizhi;
    @ViewInject(click = "onclick", id = R.id.relative_feedback)
    RelativeLayout relative_feedback;

    @ViewInject(click = "onclick", id = R.id.relative_goscore)
    RelativeLayout relative_goscore;
    @ViewInject(click = "onclick", id = R.id.rl_yonghuxieyi)
    RelativeLayout rl_yonghuxieyi;
    @ViewInject(click = "onclick", id = R.id.relative_yinsizhengce)
    RelativeLayout relative_yinsizhengce;
    @ViewInject(id = R.id.text_versionname)
    TextView text_versionname;

    @ViewInject(id = R.id.iv_share_qr_code)
    ImageView ivShareQrCode;
    private DialogShow dialogShow;
    /**
     * Filled from the share response. url and logo are paths that are joined onto Contact.url with
     * "/".
     */
    private String url;
    private String title;
    private String desc;
    private String logo;
    private UMShareHelperV5 umShareHelperV5;

    @ViewInject(click = "onclick", id = R.id.rl_share)
    RelativeLayout rlShare;

    @ViewInject(click = "onclick", id = R.id.relative_message)
    RelativeLayout relativeMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_feedback);
        init();
    }

    @Override
    public void init() {
        try {
            // The version is shown with a leading "V", so "1.2.0" becomes "V1.2.0". If the lookup
            // fails, the text is left as the layout set it.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
            text_versionname.setText("V" + versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        title_head_text.setText(R.string.guanyujifankui);
        dialogShow = new DialogShow(this);
        // loadData shows dialogShow at once, so the dialog must be created before this call.
        loadData();


    }

    @Override
    public void loadData() {
        // The dialog is closed in both the success and the error callback.
        dialogShow.showDialog();

        MyRequestParams requestParams = new MyRequestParams(Contact.SHARE);
        requestParams.addBody("act", "share");
        HttpUtil.getInstance().post(this, requestParams.addApiSign(),
                new XCallBack<QRCodeShare>(QRCodeShare.class) {
                    @Override
                    public void success(String json, QRCodeShare bean) {
                        super.success(json, bean);

                        dialogShow.EndDialog();
                        QRCodeShare.DataBean dataBean = bean.getData();
                        url = dataBean.getShare().getUrl();
                        title = dataBean.getShare().getTitle();
                        desc = dataBean.getShare().getDesc();
                        logo = dataBean.getShare().getLogo();

                        // A url of "share/abc" becomes Contact.url + "/share/abc", and that full
                        // link is what the QR code encodes.
                        String url2 = Contact.url + "/" + url;
                        //生成带图标的二维码
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loachimg2);
                        Bitmap qrImage = CodeUtils.createQRImage(AboutFeedbackActivity.this, url2, bitmap);
                        ivShareQrCode.setImageBitmap(qrImage);
                    }

                    @Override
                    public void error(Throwable ex, boolean os) {
                        super.error(ex, os);
                        dialogShow.EndDialog();
                        ex.printStackTrace();
                    }
                });
    }

    /**
     * Renders a drawable at its intrinsic size into a new bitmap. It uses RGB_565 (no alpha) only
     * when the drawable reports itself opaque, and ARGB_8888 otherwise. It needs positive
     * intrinsic width and height, because createBitmap rejects zero or -1 sizes.
     */
    public static final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),

                drawable.getIntrinsicHeight(),

                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888

                        : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);

        // A drawable paints inside its bounds, so without this it would draw nothing into the
        // bitmap.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),

                drawable.getIntrinsicHeight());

        drawable.draw(canvas);

        return bitmap;

    }

    public void onclick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.line_title_back:
                finish();
                break;
            case R.id.relative_feedback:
                // A missing login state defaults to Contact.False, which sends the user to the
                // login screen instead of feedback.
                if (ShareUtil.getString(this, Contact.Login_State, Contact.False).equals(Contact.False)) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, FeedbackActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.relative_zhidadizhi:
                intent = new Intent(this, ZhidaAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.relative_message:
                // A missing login state defaults to "", so only a stored Contact.True opens the
                // message list. Any other value shows a toast and opens login.
                boolean login_in = ShareUtil.getString(AboutFeedbackActivity.this,
                        Contact.Login_State, "").equals(Contact.True);
                if (login_in || v.getId() == R.id.img_back || v.getId() == R.id.img_goodsdetail_share) {
                    intent = new Intent(AboutFeedbackActivity.this, CustomerListActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showToastShort("请先登录！");
                    startActivity(new Intent(AboutFeedbackActivity.this, LoginActivity.class));
                }
                break;
            case R.id.rl_share:
                // The helper is rebuilt on each tap from the stored link, description, title and
                // logo URL. Only a successful share does anything, which is to show a toast;
                // start, error and cancel are ignored.
                umShareHelperV5 = new UMShareHelperV5(Contact.url + "/" + url, desc, title, this);
                UMImage image = umShareHelperV5.setUMImageUrl(Contact.url + "/" + logo);
                umShareHelperV5.setImage(image);
                umShareHelperV5.setDialog("", "请稍后");
                umShareHelperV5.setUmShareListener(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        showCustomToast(AboutFeedbackActivity.this, getString(R.string.fenxiangchenggong));
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
                umShareHelperV5.ShowShareWindows();
                break;
            case R.id.relative_yinsizhengce:
                intent = new Intent();
                intent.setClass(AboutFeedbackActivity.this, WebActivity2.class);
                // Both web rows open WebActivity2 with an ArticleId, a page URL under Contact.url
                // and a title.
                intent.putExtra("ArticleId", "189");
                intent.putExtra("url", Contact.url + "/yinsi.html");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;
            case R.id.rl_yonghuxieyi:
                intent = new Intent();
                intent.setClass(AboutFeedbackActivity.this, WebActivity2.class);
                intent.putExtra("ArticleId", "191");
                intent.putExtra("url", Contact.url + "/zhuce.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.relative_goscore:
                intent = new Intent(Intent.ACTION_VIEW);
                // The market URI asks a store app to open this package's page. With no app able to
                // handle it, the exception is caught and printed, and the tap has no visible
                // effect.
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("--", "--onDestroy AboutFeedbackActivity");
    }
}
