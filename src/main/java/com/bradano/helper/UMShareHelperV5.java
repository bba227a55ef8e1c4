/*
 * Wraps the Umeng share SDK to share a web link. Each constructor stores the context, casts it to
 * an Activity, and registers WeChat and QQ/QZone credentials through the static PlatformConfig, so
 * every new helper repeats that registration. The title, description, thumbnail and result
 * listener are held in fields and read only when ShowShareWindows runs, so setImage,
 * setUmShareListener and setShareContent must be called before it. ShowShareWindows wraps these
 * values in a UMWeb and opens a share board restricted to displaylist.
 */
package com.bradano.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class UMShareHelperV5 {

    private Context context;
    private String ShareUrl;
    private String shareContent="";
    private String shareTitle="";
    UMShareListener umShareListener;
    UMImage image;
    private Activity activity;
    public static final String DESCRIPTOR = "com.umeng.share";
    /**
     * Passed to setDisplayList, so the board offers only WeChat, WeChat Moments, QQ and QZone.
     */
    final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE,
    };

    public void setUmShareListener(UMShareListener umShareListener) {
        this.umShareListener = umShareListener;
    }

    public void setImage(UMImage image) {
        this.image = image;
    }

    public UMShareHelperV5(Context context) {
        this.context = context;
        // Throws ClassCastException for any context that is not an Activity, such as an
        // application context.
        activity = (Activity) context;
        configPlatforms();
    }


    public UMShareHelperV5(String ShareUrl, String shareContent,
                           String shareTitle, Context context) {
        this.ShareUrl = ShareUrl;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.activity = (Activity) context;;
        this.image = image;
        this.context = context;

        configPlatforms();
    }

    public void configPlatforms() {
        addWXPlatform();
        addQQQZonePlatform();
    }

    public void setShareContent(
            String shareContent, String shareTitle) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
    }


    /**
     * Like the two builders below, this only returns the new image; pass it to setImage so
     * ShowShareWindows can use it.
     */
    public  UMImage  setUMImageUrl(String url){
        UMImage img = new UMImage(context, url);
        return img;
    }


    public  UMImage  setUMImage(int id){
        // decodeResource returns null when the id cannot be decoded into a bitmap.
        UMImage img = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), id));
        return img;
    }

    public  UMImage  setUMImageFile(String filepath){
        UMImage img = new UMImage(context, BitmapFactory.decodeFile(filepath));
        return img;
    }


    public void LoginWX()
    {

    }
    // 以网页形式打开分享面板
    public void ShowShareWindows() {
        // ShareUrl is assigned only by the four-argument constructor, so after the one-argument
        // form it is still null here.
        UMWeb umWeb = new UMWeb(ShareUrl);
        umWeb.setTitle(shareTitle);
        umWeb.setThumb(image);
        umWeb.setDescription(shareContent);

        // TextUtils.isEmpty is true for null or "", so an unset title or description is replaced
        // by a single space.
        if(TextUtils.isEmpty(shareTitle)){
            umWeb.setTitle(" ");
        }
        if(TextUtils.isEmpty(shareContent)){
            umWeb.setDescription(" ");
        }


        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setCancelButtonVisibility(false);config.setTitleVisibility(false);
        config.setIndicatorVisibility(false);
        // This later call overrides the circular shape set above, so menu items end up with no
        // background shape.
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);

        new ShareAction(activity)
                .withMedia(umWeb)
                .setDisplayList(displaylist)
                .setCallback(umShareListener)
                .open(config);
    }

    public void setDialog(String title,String message){
        ProgressDialog dialog=new ProgressDialog(context);
        if (!TextUtils.isEmpty(title)){
            dialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)){
            dialog.setMessage(message);
        }

    }

    private void addWXPlatform() {

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    }
    private void addSinaWeiboPlatform() {
    }
    private void addQQQZonePlatform() {

        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }




}
