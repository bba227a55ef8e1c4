/*
 * Feeds a RecyclerView with goods cards, each showing a Glide-loaded image, a title tagged by
 * status, and the price. onBindViewHolder first sizes the image container from a height cached in
 * the bean. The Glide listener then measures the loaded image, caps it, and writes the new height
 * back into the bean for the next bind. The spot icon leads to the search-by-image screen: if all
 * camera and storage permissions are already held it goes straight there. Otherwise a single,
 * lazily built dialog offers to request them and continues with the item remembered in
 * dialogBanner. Tapping a card logs an analytics event and opens the detail screen.
 */
package com.bradano.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.base.MobOnEvent;
import com.bradano.bean.GoodslistBean;
import com.bradano.utils.PermissionUtils;
import com.bradano.utils.ToastUtil;
import com.bradano.zhida.GoodsDetailActivity;
import com.bradano.zhida.R;
import com.bradano.zhida.SearchByImageResultActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.freeman.zxing.view.DialogDownload;

public class GoodsListviewAdapter extends RecyclerView.Adapter<GoodsListviewAdapter.ViewHolder> {
    private Context context;
    private List<GoodslistBean> banners;
    BaseApplication application;
    private LayoutInflater inflater;
    private View view;
    /**
     * Created on the first spot click that finds a permission missing and reused afterwards, so
     * its button listeners are attached only once.
     */
    private DialogDownload dialogDownload;
    /**
     * The item the permission dialog was last opened for. The confirm listener reads this field
     * instead of capturing banner, because it was built during an earlier click and would
     * otherwise keep the first item.
     */
    private GoodslistBean dialogBanner;
    /**
     * Toast text shown whenever the permission request reports a denial.
     */
    private String PERMISSION_STORAGE_MSG = "请授予权限，否则影响部分使用功能";
    ImageLoader imageLoader;

    /**
     * 启动相机权限
     */
    static final String[] PERMISSIONS = new String[]{
            Permission.CAMERA,
            Permission.READ_EXTERNAL_STORAGE,
            Permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The context is kept for inflation, starting activities and permission requests; its
     * application object must be a BaseApplication.
     */
    public GoodsListviewAdapter(Context context, List<GoodslistBean> banners) {
        this.context = context;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        application = (BaseApplication) context.getApplicationContext();
    }

    @Override
    public GoodsListviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView adds the view itself.
        view = inflater.inflate(R.layout.adapter_goodslist_item, parent,false);
        // This root-level click carries no extras; the per-bind listener on line_view is the one
        // that passes goods_id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                context.startActivity(intent);
            }
        });

        // Child views are looked up once here and cached in the holder, so binding needs no
        // findViewById.
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mivspot = (ImageView)view.findViewById(R.id.iv_spot);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.img_goods);
        viewHolder.ling_img = (LinearLayout) view.findViewById(R.id.ling_img);
        viewHolder.line_price = (LinearLayout) view.findViewById(R.id.line_goodslist_price);
        viewHolder.line_view = (RelativeLayout) view.findViewById(R.id.line_view);
        viewHolder.line_islogin = (LinearLayout) view.findViewById(R.id.line_goodslist_islogin);
        viewHolder.text_goodstitle = (TextView) view.findViewById(R.id.text_goodstitle);
        viewHolder.text_price = (TextView) view.findViewById(R.id.text_price);
        viewHolder.text_xianliang = (TextView) view.findViewById(R.id.text_xianliang);
        viewHolder.text_tingchan = (TextView) view.findViewById(R.id.text_tingchan);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final GoodslistBean banner = banners.get(position);
        // The cast requires ling_img's parent to be a RelativeLayout; the same params object is
        // mutated later by the Glide callbacks.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ling_img.getLayoutParams();
        // A cached height of "0" means not yet measured; any non-numeric text would throw
        // NumberFormatException.
        if (Integer.valueOf(banner.getHeight()) != 0) {
            layoutParams.height = Integer.valueOf(banner.getHeight());
            layoutParams.width = Integer.valueOf(application.getScreenWidth() / 2);
        }

        holder.mivspot.setVisibility(View.VISIBLE);

        // Spot icon: confirms that all three permissions are held before opening the
        // search-by-image screen.
        holder.mivspot.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Stops at the first permission not held, so the flag stays true only when every
                // entry in PERMISSIONS is granted.
                Boolean haspermissions = true;
                for (int i = 0; i < PERMISSIONS.length; i++) {
                    if (!PermissionUtils.hasPermission(context, PERMISSIONS[i])) {
                        haspermissions = false;
                        break;
                    }
                }
                if(haspermissions){
                    // With every permission already held, the request is still sent and the search
                    // screen starts right away, without waiting for the callback.
                    XXPermissions.with(context)
                            .permission(PERMISSIONS)
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // A partial grant only shows a toast; a full grant needs no
                                    // further action here.
                                    if (!all) {
                                        ToastUtil.showToastShort("获取部分权限成功，但部分权限未正常授予");
                                        return;
                                    }
                                }
                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // never marks a permanent denial, so the app's system
                                    // permission settings page is opened after the toast.
                                    if (never) {
                                        //如果是被永久拒绝就跳转到应用权限系统设置页面
                                        ToastUtil.showToastShort(PERMISSION_STORAGE_MSG);
                                        XXPermissions.startPermissionActivity(((Context) context), permissions);
                                    } else {
                                        ToastUtil.showToastShort(PERMISSION_STORAGE_MSG);
                                    }
                                }
                            });
                    // Records the search-by-image analytics event before navigating.
                    MobOnEvent.getInstance(context).SetOnEvent("商品列表_以图搜布","","");
                    Intent intent = new Intent(context, SearchByImageResultActivity.class);
                    intent.putExtra("goods_id", banner.getGoods_id());
                    // The image URL joins the server base Contact.url to the bean's relative
                    // goods_img path.
                    intent.putExtra("imageUri_img_url", Contact.url + "/" + banner.getGoods_img());
                    context.startActivity(intent);
                }else {
                    // Stored before the dialog shows, so its confirm button acts on the item just
                    // tapped.
                    dialogBanner = banner;
                    if (dialogDownload == null) {
                        dialogDownload = new DialogDownload(context, "未获得授权使用摄像头以及读取存储文件权限", "请在“设置>隐私>相机“开启一下吧\n" +
                                "功能说明:用于拍摄获取以及临时保存对应产品材质图片，识别图片展示对应产品");

                        // Both the cancel icon and the confirm text are made visible; cancel only
                        // dismisses the dialog.
                        dialogDownload.getMv_qux().setVisibility(View.VISIBLE);
                        dialogDownload.getText_confirm().setVisibility(View.VISIBLE);
                        dialogDownload.getMv_qux()
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialogDownload.dismiss();
                                    }
                                });
                        dialogDownload
                                .getText_confirm()
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Confirm requests the permissions. Both callbacks dismiss
                                        // the dialog, and the search screen opens only when all
                                        // permissions are granted.
                                        XXPermissions.with(context)
                                                .permission(PERMISSIONS)
                                                .request(new OnPermissionCallback() {

                                                    @Override
                                                    public void onGranted(List<String> permissions, boolean all) {
                                                        if (dialogDownload != null) {
                                                            dialogDownload.dismiss();
                                                        }
                                                        if (!all) {
                                                            ToastUtil.showToastShort("获取部分权限成功，但部分权限未正常授予");
                                                            return;
                                                        }
                                                        // Same event and extras as the direct path, but
                                                        // taken from dialogBanner rather than the bound
                                                        // item.
                                                        MobOnEvent.getInstance(context).SetOnEvent("商品列表_以图搜布","","");
                                                        Intent intent = new Intent(context, SearchByImageResultActivity.class);
                                                        intent.putExtra("goods_id", dialogBanner.getGoods_id());
                                                        intent.putExtra("imageUri_img_url", Contact.url + "/" + dialogBanner.getGoods_img());
                                                        context.startActivity(intent);
                                                    }
                                                    @Override
                                                    public void onDenied(List<String> permissions, boolean never) {
                                                        if (dialogDownload != null) {
                                                            dialogDownload.dismiss();
                                                        }
                                                        if (never) {
                                                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                                                            ToastUtil.showToastShort(PERMISSION_STORAGE_MSG);
                                                            XXPermissions.startPermissionActivity(((Context) context), permissions);
                                                        } else {
                                                            ToastUtil.showToastShort(PERMISSION_STORAGE_MSG);
                                                        }
                                                    }
                                                });
                                    }

                                });

                    }

                    // Shown on every click that lacks a permission, whether the dialog was just
                    // built or reused.
                    if (dialogDownload != null){
                        dialogDownload.show();
                    }
                }

            }

        });

        // The card body logs a count keyed by goods_sn and opens the detail screen with goods_id.
        holder.line_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobOnEvent.getInstance(context).SetOnEvent("商品列表页计数",banner.getGoods_sn(),"");
              Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("goods_id",banner.getGoods_id());
              context.startActivity(intent);
            }
        });

        Log.i("--", "--layoutParams.height " + layoutParams.height + "__" + layoutParams.width);
        // If neither a cached height nor a layout height is set, falls back to half the screen
        // width minus 30, e.g. 510 on a 1080-wide screen.
        if(layoutParams.height <= 0)
            layoutParams.height = (application.getScreenWidth() / 2-30)*1;
        // Both listener methods return false, so Glide still handles the result itself and sets
        // the drawable or error into mImg.
        Glide.with(context) .load(Contact.url + "/" + banner.getGoods_img())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                        // On a load failure the container gets the same fallback height as an
                        // unmeasured card.
                        layoutParams.height = (application.getScreenWidth() / 2 - 30)*1;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (resource != null) {
                            int width = resource.getIntrinsicWidth();
                            int height = resource.getIntrinsicHeight();
                            // Scales the drawable's aspect ratio to half the screen width minus
                            // 30: an 800x1200 drawable on a 1080-wide screen gives 1.5 × 510 =
                            // 765.
                            int imageHeight = (int) ((float) height / width * (application.getScreenWidth() / 2-30));
                            // Caps the height at 1392 so one very tall image cannot stretch a
                            // card; a 300x1000 drawable would give 1700 and is cut to 1392.
                            if(imageHeight > 1392)
                                imageHeight = 1392;
                            // Cached in the bean so the next bind of this item reserves the
                            // measured height before loading.
                            banner.setHeight(String.valueOf(imageHeight));
                            layoutParams.height = imageHeight;
                        }
                        return false;
                    }
                }).into(holder.mImg);

        // Status "2" and "3" prefix the title with a colored four-character tag. Any other value,
        // including null, shows the plain title.
        if("2".equals(banner.getZhuangtai())){
            holder.text_xianliang.setVisibility(View.GONE);
            holder.text_tingchan.setVisibility(View.GONE);

            // The title is the trimmed name followed directly by the trimmed goods_sn, with no
            // separator.
            String goodsTitle = "[限量]"+banner.getGoods_name().trim()+ banner.getGoods_sn().trim();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(goodsTitle);
            int color = Color.parseColor("#fa7250");//限量的颜色
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // The span covers indices 0 to 4, exactly the bracketed tag. EXCLUSIVE_INCLUSIVE would
            // also color text inserted right after it.
            spannableStringBuilder.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.text_goodstitle.setText(spannableStringBuilder);
        }else if("3".equals(banner.getZhuangtai())){

            holder.text_xianliang.setVisibility(View.GONE);
            holder.text_tingchan.setVisibility(View.GONE);

            String goodsTitle = "[停产]"+banner.getGoods_name().trim()+ banner.getGoods_sn().trim();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(goodsTitle);
            int color = Color.parseColor("#a7a7a7");//停产的颜色
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spannableStringBuilder.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.text_goodstitle.setText(spannableStringBuilder);
        }else {
            // Both badges are hidden on all three branches, so status appears only through the
            // title prefix.
            holder.text_xianliang.setVisibility(View.GONE);
            holder.text_tingchan.setVisibility(View.GONE);

            String goodsTitle = banner.getGoods_name().trim()+ banner.getGoods_sn().trim();
            holder.text_goodstitle.setText(goodsTitle);
        }
        // The price is always shown and the login prompt hidden, with no login-state check in this
        // adapter.
        holder.line_price.setVisibility(View.VISIBLE);

        holder.text_price.setText(banner.getShop_price());
        holder.line_islogin.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so the caller must notify the adapter after changing the list.
        return banners.size();
    }


    /**
     * Fields are filled by onCreateViewHolder; the constructor only passes the item view up.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg,mivspot;
        TextView text_goodstitle,text_price,text_xianliang,text_tingchan;
        LinearLayout ling_img,line_price, line_islogin;
        RelativeLayout line_view;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
