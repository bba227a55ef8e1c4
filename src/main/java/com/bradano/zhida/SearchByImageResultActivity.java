/*
 * Runs a search by image. An image arrives as a content URI, a file path or a URL, optionally with
 * a goods id. Glide draws it into rl_content, and after one second the layout's drawing cache is
 * snapshotted, compressed, base64-encoded as a JPEG data URI and posted by loadData with signed
 * form fields. Each response fills a two-column goods grid and a horizontal strip of material
 * tabs, and slides the result panel (hrLayout) up. Pull-to-refresh, load-more, tab clicks and
 * EventBus messages feed loadData through shared fields: the page number, the selected tab, the
 * ids, the bitmaps and several flags. Intermediate JPEGs go into a DCIM subfolder that is wiped on
 * close, destroy and clear.
 */
package com.bradano.zhida;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.easemob.util.DensityUtil;
import com.bradano.adapter.AImageResultAdapter;
import com.bradano.adapter.SearchByImageResultGoodsListviewAdapter;
import com.bradano.adapter.SearchByImageResultTextAdapter;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.Contact;
import com.bradano.bean.BaseBean;
import com.bradano.bean.GoodslistBean;
import com.bradano.bean.IdentifyPictureBean;
import com.bradano.bean.Orderbean;
import com.bradano.utils.Dp2px2spUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.MessageEvent;
import com.bradano.utils.NormalLLRVDecoration;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.SpacesItemDecoration;
import com.bradano.utils.StatusBarUtil;
import com.bradano.utils.SuperSwipeRefreshLayout2;
import com.bradano.utils.ToastUtil;
import com.bradano.widget.GsonUtil;
import com.bradano.widget.HrLayout;
import com.bradano.zhida.imagepicker.CutView;
import com.bradano.zhida.imagepicker.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchByImageResultActivity extends BaseActivity {
    /**
     * Folder under the external storage DCIM directory for the intermediate JPEGs Crop_img_sss.jpg
     * and Crop_img.jpg. deleteDirectoryAllFile empties it on destroy, on both close clicks and on
     * the "clear_data" event.
     */
    private static final String PATH_IMAGES ;
    static {
        PATH_IMAGES = Environment.getExternalStorageDirectory()
                .toString()
                + File.separator
                + Environment.DIRECTORY_DCIM
                + File.separator
                + "zhida_check"
                + File.separator;
    }
    /**
     * Called from onNewIntent to restart the search for a reused activity. It resets the
     * per-search state and repeats onCreate's image loading. Unlike onCreate, it also resets
     * shuxing and currentPage, hides the cut view and loads the round thumbnail itself. It never
     * calls super.setIntent, so getIntent() keeps returning the launch intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        bitmap = null;
        bitmap2 = null;
        goods_id = "";
        l_goods_id = "";
        shuxing = "";
        currentPage = 1;
        Intent intent = newIntent;
        // The three extras are checked in turn and each match overwrites imageUri, so a URL wins
        // over a path and a path wins over a plain URI string. If none is present, imageUri keeps
        // its previous value.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("imageUri_img"))) {
            imageUri = Uri.parse(intent.getStringExtra("imageUri_img"));
        }
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("imageUri_img_path"))) {
            imageUri = Utils.toUri(SearchByImageResultActivity.this, intent.getStringExtra("imageUri_img_path"));
        }
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("imageUri_img_url"))) {
            imageUri = Uri.parse(intent.getStringExtra("imageUri_img_url"));
            // A goods id is read only together with an image URL. l_goods_id is the copy loadData
            // sends as "id", and a crop clears it. goods_id keeps the original so a "tab_data"
            // event can restore it.
            if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("goods_id"))) {
                goods_id = intent.getStringExtra("goods_id");
                l_goods_id = goods_id;
            }
        }
        //特殊情况
        try {
            // The adapter's view holder may not be bound yet, so this call can throw. The
            // exception is swallowed and the reload continues either way.
            aImageResultAdapter.getViewHolder().getC_view().setVisibility(View.GONE);
        } catch (Exception e) {
        }
        // firstLoad makes the next response build the circular thumbnail from imageUri instead of
        // from the compressed crop bytes. onResponse clears the flag afterwards.
        firstLoad = true;
        // The first decode only signals that the image is available. sList is reset to the single
        // new URI and row 0 of rv_img is rebound before ivPicture is reloaded for the snapshot.
        Glide.with(SearchByImageResultActivity.this)
                .load(imageUri)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bit, GlideAnimation<? super Bitmap> glideAnimation) {
                        try {
                            bitmap = bit;
                            sList.clear();
                            sList.add(imageUri);
                            aImageResultAdapter.notifyItemChanged(0);
                            // The drawing cache is switched off here and switched on again in the
                            // delayed task. The snapshot taken there is therefore requested after
                            // the new image was loaded into ivPicture.
                            rl_content.setDrawingCacheEnabled(false);
                            Glide.with(SearchByImageResultActivity.this)
                                    .load(imageUri)
                                    .into(new GlideDrawableImageViewTarget(ivPicture) {
                                        @Override
                                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                            super.onResourceReady(glideDrawable, glideAnimation);
                                        }
                                    });
                            // The Runnable runs on the main thread one second later. This leaves
                            // time for the image in ivPicture to be drawn before rl_content's
                            // drawing cache is read as the search image.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The full snapshot is saved first, because compressImageBit
                                    // works from a file path. saveBitmap returns the path that
                                    // compressImageBit then decodes.
                                    String fileName = PATH_IMAGES + File.separator + "Crop_img_sss.jpg";
                                    rl_content.setDrawingCacheEnabled(true);
                                    bitmap = rl_content.getDrawingCache();
                                    fileName = Utils.saveBitmap(SearchByImageResultActivity.this, bitmap, fileName);
                                    bitmap2 = bitmap;
                                    String cropFileName = PATH_IMAGES + File.separator + "Crop_img.jpg";
                                    // compressImageBit re-encodes the snapshot until its JPEG is
                                    // at most about 300 KB. The result is saved as Crop_img.jpg
                                    // and becomes the base64 payload.
                                    bitmap2 = compressImageBit(fileName);
                                    Utils.saveBitmap(SearchByImageResultActivity.this, bitmap2, cropFileName);
                                    // image becomes a data URI with the JPEG MIME prefix. loadData
                                    // sends it as the "image" field only when it is non-empty.
                                    image = Utils.bitmapToBase64(bitmap2);
                                    image = "data:image/jpeg;base64," + image;
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                    baos.toByteArray();
                                    // The top thumbnail is made circular from the original URI.
                                    // The close button iv_close1 is shown together with it.
                                    Glide.with(SearchByImageResultActivity.this)
                                            .load(imageUri)
                                            .asBitmap()
                                            .centerCrop()
                                            .into(new BitmapImageViewTarget(iv_image_top) {
                                                @Override
                                                protected void setResource(Bitmap resource) {
                                                    RoundedBitmapDrawable circularBitmapDrawable =
                                                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                                                    circularBitmapDrawable.setCircular(true);
                                                    iv_image_top.setImageDrawable(circularBitmapDrawable);
                                                    iv_close1.setVisibility(View.VISIBLE);
                                                    iv_image_top.setVisibility(View.VISIBLE);
                                                }
                                            });
                                    //加载数据
                                    loadData();
                                }
                            }, 1000);
                        } catch (Exception e) {
                        }
                    }
                });
    }
    /**
     * Reuse of this activity for a new intent goes through the overridden setIntent below. That
     * restarts the image load and the search.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
    /**
     * These three views, like the other unannotated views below, are looked up in the header view
     * inflated in onCreate rather than in the activity layout.
     */
    SuperSwipeRefreshLayout2 swipeRefreshLayout;
    View view_norefresh;
    LinearLayout line_no_result;

    @ViewInject(id = R.id.llRoot)
    LinearLayout llRoot;

    @ViewInject(id = R.id.cl_content)
    ConstraintLayout cl_content;
    @ViewInject(id = R.id.rl_content)
    RelativeLayout rl_content;
    /**
     * Kept INVISIBLE from onCreate until the first response that is not a tab-click reload makes
     * it visible.
     */
    LinearLayout cl_identify_content;

    /**
     * Two vertical columns for the goods grid in recycler_view_goodslist.
     */
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    RecyclerView rv_brow;
    ConstraintLayout cl_material;
    @ViewInject(id = R.id.c_view)
    CutView c_view;

    ImageView iv_close;
    ImageView iv_close1;
    RecyclerView recycler_view_goodslist;
    /**
     * Full display size read in onCreate. The height minus 35 dp sets llRoot's height, hrLayout's
     * real height and the SpecificLocation offset.
     */
    int heightPixels;
    int widthPixels;
    @ViewInject(id = R.id.rl_bottom)
    ConstraintLayout rl_bottom;
    /**
     * Unregisters only if registered, so a second destroy path cannot throw. It also removes the
     * temporary JPEGs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) { //加上判断
            EventBus.getDefault().unregister(this);
        }
        Utils.deleteDirectoryAllFile(PATH_IMAGES);
    }
    ImageView iv_image_top;
    @Override
    public void init() {


    }
    String str_distribute = "";

    private SearchByImageResultTextAdapter searchByImageResultTextAdapter;
    /**
     * Material tabs taken from caizhi_list and shown by searchByImageResultTextAdapter. The choise
     * flag marks the selected tab, and a tab's cat_id becomes shuxing when picked.
     */
    private List<IdentifyPictureBean.DataBean.CaizhiListBean> ModelTabList;
    /**
     * Goods shown in the grid. The adapter is given this list and every change notifies it. Page 1
     * responses replace the contents, later pages append.
     */
    List<GoodslistBean> mDatas;
    SearchByImageResultGoodsListviewAdapter goodsListviewAdapter;

    /**
     * Pager from the last response that had one. onLoadMore compares its page_count with
     * currentPage to decide whether another page exists.
     */
    Orderbean.PagerBean pagerBean;
    /**
     * 1-based page sent as "page". Every new search, tab change or pull-to-refresh resets it to 1,
     * and only onLoadMore increments it.
     */
    int currentPage = 1;
    int page_size = 10;
    private View mHeaderView, mFooterView;
    private ImageView mHeaderImageView, mFooterImageView;
    private TextView mHeaderTextView, mFooterTextView, mHeaderUpdateTextView;
    private ProgressBar mHeaderProgressBar, mFooterProgressBar;
    //请求结束后才为true，此时才允许重新截取区域
    private boolean dragAndDropExecution;

    /**
     * Handle of the latest request. Each loadData builds a new OkHttpClient and a new Call.
     */
    Call call;

    /**
     * Shows sList, which holds the single current image URI, in rv_img. Its view holder exposes
     * the CutView whose rectangle defines a crop.
     */
    AImageResultAdapter aImageResultAdapter;
    private List<Uri> sList;

    @ViewInject(id = R.id.ll_content_all)
    LinearLayout ll_content_all;
    @ViewInject(id = R.id.ll_take_photo)
    LinearLayout ll_take_photo;
    @ViewInject(id = R.id.hrLayout)
    HrLayout hrLayout;
    @ViewInject(id = R.id.tv_massage)
    TextView tv_massage;
    /**
     * 0 means the result panel has not yet been raised. The first full response raises it and
     * stores the negative panel height, for example 2000 px high at density 3: -(2000 - 105) =
     * -1895. "tab_SendClose" resets it to 0.
     */
    int SpecificLocation = 0;

    ImageView ivPicture;
    Uri imageUri;
    Bitmap bitmap;
    Bitmap bitmap2;
    /**
     * Base64 JPEG data URI of the current search image, replaced after every snapshot or crop.
     */
    String image="";
    String user_id="";
    /**
     * goods_id holds the id from the launching intent. l_goods_id is what gets sent, and it is
     * cleared on crop and on "clear_data".
     */
    String goods_id="";
    /**
     * cat_id of the selected material tab, sent as "shuxing". An empty value omits the field.
     */
    String shuxing="";
    String l_goods_id="";
    /**
     * Set true when a crop starts a search, so the next response does not overwrite the crop's
     * thumbnail. Every response resets it to false.
     */
    private Boolean interception_area=false;
    /**
     * Has no case labels, so every click falls through to default and does nothing.
     */
    public void onclick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
    String rectLeft;
    String rectTop;
    String rectRight;
    String rectBottom;
    /**
     * True for reloads from pull-to-refresh, load-more, tab clicks and "tab_data". While true,
     * loadData leaves cl_material visible and the response does not rebuild ModelTabList. A
     * successful parse resets it.
     */
    public boolean isPullRefresh = false;
    /**
     * Only a tab click sets this true. The response then skips raising the panel and redrawing the
     * thumbnail.
     */
    public boolean tag_refresh_loading = false;
    private boolean firstLoad = false;

    /**
     * Wiring order matters. The header is inflated and sized first, then the intent is read and
     * the image load started, then EventBus is registered and the folder created. Listeners,
     * adapters and the refresh header and footer are set up last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_image_result);
        sList = new ArrayList<>();
        ivPicture = findViewById(R.id.iv_picture);
        // Inflated with hrLayout as the parent for layout params but not attached. addHeaderView
        // attaches it below.
        View headerView = LayoutInflater.from(this).inflate(R.layout.adapter_swiper_header_item,hrLayout, false);
        cl_identify_content = (LinearLayout) headerView.findViewById(R.id.cl_identify_content);
        swipeRefreshLayout = (SuperSwipeRefreshLayout2) headerView.findViewById(R.id.swipe_refresh);
        rv_brow = (RecyclerView) headerView.findViewById(R.id.rv_brow);
        view_norefresh =  headerView.findViewById(R.id.view_norefresh);
        line_no_result = (LinearLayout) headerView.findViewById(R.id.line_no_result);
        recycler_view_goodslist = (RecyclerView) headerView.findViewById(R.id.recycler_view_goodslist);
        iv_close1 = headerView.findViewById(R.id.iv_close1);
        iv_close = headerView.findViewById(R.id.iv_close);
        cl_material = (ConstraintLayout) headerView.findViewById(R.id.cl_material);
        iv_image_top = (ImageView) headerView.findViewById(R.id.iv_image_top);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        user_id = ShareUtil.getString(this, Contact.User_id, "");
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        // Bottom area fixed to the full screen width and 180 dp high.
        ViewGroup.LayoutParams layoutParamWX = rl_bottom.getLayoutParams();
        layoutParamWX.width = widthPixels;
        layoutParamWX.height = DensityUtil.dip2px(this,180);
        rl_bottom.setLayoutParams(layoutParamWX);
        // Root height is the screen minus 35 dp, for example 2000 - 105 = 1895 px at density 3.
        // The same value goes to hrLayout.setRealHeight.
        ViewGroup.LayoutParams LEL = llRoot.getLayoutParams();
        LEL.width = widthPixels;
        LEL.height = heightPixels-DensityUtil.dip2px(this,35);
        llRoot.setLayoutParams(LEL);
        hrLayout.setRealHeight(heightPixels-DensityUtil.dip2px(this,35));
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setCanRefresh(true);
        // Both panels stay invisible until the first response.
        hrLayout.setVisibility(View.INVISIBLE);
        cl_identify_content.setVisibility(View.INVISIBLE);
        hrLayout.addTouchView(llRoot);
        hrLayout.addHeaderView(headerView);
        StatusBarUtil.setRootViewFitsSystemWindows(SearchByImageResultActivity.this, false);
        StatusBarUtil.setTranslucentStatus(this);
        //1.根据偏移量 调整布局
        if (hrLayout.isTop()){
            hrLayout.toBottom();
        }
        bitmap = null;
        bitmap2 = null;
        goods_id = "";
        l_goods_id = "";
        // Same precedence as in setIntent: URL over path over URI. shuxing and currentPage are not
        // reset here because their initializers already give "" and 1.
        Intent intent = getIntent();
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("imageUri_img"))) {
            imageUri = Uri.parse(intent.getStringExtra("imageUri_img"));
        }
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("imageUri_img_path"))) {
            imageUri = Utils.toUri(SearchByImageResultActivity.this, intent.getStringExtra("imageUri_img_path"));
        }
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("imageUri_img_url"))) {
            imageUri = Uri.parse(intent.getStringExtra("imageUri_img_url"));
            if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("goods_id"))) {
                goods_id = intent.getStringExtra("goods_id");
                l_goods_id = goods_id;
            }
        }
        // No thumbnail is loaded in this path before the request. The response draws it from
        // imageUri because firstLoad is true.
        firstLoad = true;
        Glide.with(SearchByImageResultActivity.this)
                .load(imageUri)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bit, GlideAnimation<? super Bitmap> glideAnimation) {
                        try {
                            bitmap = bit;
                            sList.clear();
                            sList.add(imageUri);
                            aImageResultAdapter.notifyItemChanged(0);
                            Glide.with(SearchByImageResultActivity.this)
                                    .load(imageUri)
                                    .into(new GlideDrawableImageViewTarget(ivPicture) {
                                        @Override
                                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                            super.onResourceReady(glideDrawable, glideAnimation);
                                        }
                                    });
                            // Same delayed snapshot, compression and encoding as in setIntent,
                            // then the first search.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String fileName = PATH_IMAGES + File.separator + "Crop_img_sss.jpg";
                                    rl_content.setDrawingCacheEnabled(true);
                                    bitmap = rl_content.getDrawingCache();
                                    fileName = Utils.saveBitmap(SearchByImageResultActivity.this, bitmap, fileName);
                                    bitmap2 = bitmap;
                                    String cropFileName = PATH_IMAGES + File.separator + "Crop_img.jpg";
                                    bitmap2 = compressImageBit(fileName);
                                    Utils.saveBitmap(SearchByImageResultActivity.this, bitmap2, cropFileName);
                                    image = Utils.bitmapToBase64(bitmap2);
                                    image = "data:image/jpeg;base64," + image;
                                    //加载数据
                                    loadData();
                                }
                            }, 1000);
                        } catch (Exception e) {
                        }
                    }
                });
        init();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//加上判断
        }
        try{
            // Makes sure the folder exists before saveBitmap writes into it. Any failure is
            // swallowed.
            File file=new File(PATH_IMAGES);
            if(!file.exists()){
                file.mkdirs();
            }
        }catch (Exception e){
        }
        // Tapping the close mark on the thumbnail only collapses the result panel, and keeps the
        // data.
        iv_close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    //展开
                    hrLayout.toBottom();

                }catch (Exception e){
                }
            }
        });

        ((ImageView) findViewById(R.id.img_take_photo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the temporary folder is emptied right away
                // on the same click. onDestroy empties it again.
                finish();
                Utils.deleteDirectoryAllFile(PATH_IMAGES);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Utils.deleteDirectoryAllFile(PATH_IMAGES);
            }
        });
        //recycler_view_goodslist
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        // Created before the adapter because the adapter is given this same list object.
        mDatas = new ArrayList<>();
        recycler_view_goodslist.setLayoutManager(staggeredGridLayoutManager);
        recycler_view_goodslist.setHasFixedSize(true);
        //禁止闪动
        recycler_view_goodslist.setItemAnimator(null);
        // 5 dp spacing between grid items, converted to pixels for this screen.
        recycler_view_goodslist.addItemDecoration(new SpacesItemDecoration(Dp2px2spUtils.dip2px(this, 5)));
        goodsListviewAdapter = new SearchByImageResultGoodsListviewAdapter(SearchByImageResultActivity.this, mDatas);
        recycler_view_goodslist.setAdapter(goodsListviewAdapter);
        // Horizontal strip of material tabs.
        LinearLayoutManager browLayoutManager = new LinearLayoutManager(this);
        browLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_brow.setLayoutManager(browLayoutManager);
        ModelTabList = new ArrayList<>();
        aImageResultAdapter = new AImageResultAdapter(this, sList);
        // rv_img holds a single row with the image and the cut view, so vertical scrolling is
        // turned off.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_img.setLayoutManager(linearLayoutManager);

        rv_img.setAdapter(aImageResultAdapter);

        ((SimpleItemAnimator) rv_img.getItemAnimator()).setSupportsChangeAnimations(false);
        //实例化并设置适配器
        searchByImageResultTextAdapter = new SearchByImageResultTextAdapter(SearchByImageResultActivity.this, ModelTabList);
        rv_brow.setAdapter(searchByImageResultTextAdapter);
        // A tab click selects only the entries whose cat_id equals data1 and restarts at page 1
        // with that shuxing. tag_refresh_loading makes the response skip panel and thumbnail
        // handling, and isPullRefresh keeps the tab list as it is. With no tabs the click is
        // ignored.
        searchByImageResultTextAdapter.setOnItemClickListener(new SearchByImageResultTextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String data1, int pos, View view) {
                if(ModelTabList!=null&&ModelTabList.size()>=1){
                    try{
                        for(int i=0; i<ModelTabList.size(); i++){
                            ModelTabList.get(i).setChoise(false);
                            if(!TextUtils.isEmpty(ModelTabList.get(i).getCat_id())&&data1.equals(ModelTabList.get(i).getCat_id())){
                                ModelTabList.get(i).setChoise(true);
                            }
                        }
                    }catch (Exception e){}
                    shuxing = data1;
                    currentPage = 1;
                    tag_refresh_loading = true;
                    isPullRefresh = true;
                    if (currentPage == 1) {
                        mDatas.clear();
                    }
                    goodsListviewAdapter.notifyDataSetChanged();
                    searchByImageResultTextAdapter.setmDatas(ModelTabList);
                    searchByImageResultTextAdapter.notifyDataSetChanged();
                    // Starts BaseActivity's dialog. onDialogEnd is called when the response or the
                    // failure arrives.
                    onDialogStart();
                    loadData();
                }
            }

        });
        // Transparent divider of the d_10 dimension between tabs.
        rv_brow.addItemDecoration(new NormalLLRVDecoration(getResources().getDimensionPixelSize(R.dimen.d_10),
                new ColorDrawable(ContextCompat.getColor(this, R.color.transparent))));
        // The header and footer must be created here before their image, text and progress fields
        // are used in the lines that follow.
        swipeRefreshLayout.setHeaderView(createHeaderView());// add headerView
        swipeRefreshLayout.setFooterView(createFooterView());// add footerView
        mHeaderImageView.setVisibility(View.VISIBLE);
        mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
        mHeaderProgressBar.setVisibility(View.GONE);
        mFooterImageView.setVisibility(View.VISIBLE);
        mFooterImageView.setImageResource(R.drawable.down_arrow_refresh);
        mFooterProgressBar.setVisibility(View.GONE);
        // Pull-to-refresh reloads page 1 with the current image, tab and ids. tag_refresh_loading
        // is false, so the response also refreshes the panel and thumbnail.
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout2.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                view_norefresh.setVisibility(View.VISIBLE);
                mHeaderTextView.setText("正在加载…");
                mHeaderImageView.setVisibility(View.GONE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);
                isPullRefresh = true;
                currentPage = 1;
                tag_refresh_loading = false;
                try{
                    // Scrolls the grid back to the top before page 1 replaces it.
                    recycler_view_goodslist.scrollToPosition(0);
                }catch (Exception e){
                }
                loadData();
            }

            @Override
            public void onPullEnable(boolean enable) {
                mHeaderTextView.setText(enable ? "释放即可刷新…" : "下拉即可刷新…");
                mHeaderImageView.setVisibility(View.VISIBLE);
                mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
                mHeaderProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPullDistance(int distance) {

            }
        });
        // Load-more asks for the next page only while pages remain. For example, with page_count 3
        // and currentPage 2 it requests page 3. With currentPage 3, or no pager yet, it just hides
        // the footer.
        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout2.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                view_norefresh.setVisibility(View.VISIBLE);
                tag_refresh_loading = false;
                mFooterTextView.setText("正在加载…");
                mFooterImageView.setVisibility(View.GONE);
                mFooterProgressBar.setVisibility(View.VISIBLE);
                if (pagerBean != null && pagerBean.getPage_count() > currentPage) {
                    currentPage++;
                    isPullRefresh = true;
                    loadData();
                } else {
                    view_norefresh.setVisibility(View.GONE);
                    mFooterProgressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setLoadMore(false);
                }
            }

            @Override
            public void onPushEnable(boolean enable) {
                mFooterTextView.setText(enable ? "释放即可刷新…" : "上拉即可刷新…");
                mFooterImageView.setVisibility(View.VISIBLE);
                mFooterImageView.setImageResource(R.drawable.up_arrow_refresh);
                mFooterProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPushDistance(int distance) {
                Log.i("--", "--");
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Builds the request from the shared fields and posts it asynchronously. Callbacks run on an
     * OkHttp thread and move every view change to the UI thread. Callers set currentPage, shuxing,
     * image, l_goods_id and the flags before calling.
     */
    @Override
    public void loadData() {
        tv_massage.setText("正在扫描识别...");
        // A TreeMap keeps the keys sorted, so fields are added to the form in key order. Md5_Sign
        // receives the same map.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("api_key", Contact.Api_key_Value);
        treeMap.put("act", "search_images");
        treeMap.put("devices", "app");
        // Empty values are left out of both the form and the signed map.
        if (!TextUtils.isEmpty(user_id)) {
            treeMap.put("user_id", user_id);
        }
        if (!TextUtils.isEmpty(l_goods_id)) {
            treeMap.put("id", l_goods_id);
        }
        if (!TextUtils.isEmpty(shuxing)) {
            treeMap.put("shuxing", shuxing);
        }
        if (!TextUtils.isEmpty(image)) {
            treeMap.put("image", image);
        }
        // Page size and page number are sent as decimal strings, for example "10" and "1".
        treeMap.put("page_size", "" + page_size);
        treeMap.put("page", "" + currentPage);
        treeMap.put("debug","0");
        FormBody.Builder builder = new FormBody.Builder();
        Set<String> keys = treeMap.keySet();
        for (String key : keys) {
            builder.add(key, treeMap.get(key));
        }
        // api_sign is added after the loop, so the value is not part of the map it is computed
        // from.
        builder.add("api_sign", MD5HttpUtil.Md5_Sign(treeMap));
        FormBody formBody = builder.build();
        Request request = new Request.Builder().url(Contact.identifyThePicture).header("signer", "").post(formBody).build();
        call = new OkHttpClient().newCall(request);
        // Shows the scanning area while the request runs. The response hides it.
        ll_take_photo.setVisibility(View.VISIBLE);
        // A fresh search hides the material tabs. Reloads keep them visible.
        if(!isPullRefresh){
            cl_material.setVisibility(View.GONE);
        }
        // Blocks crop events until this request finishes.
        dragAndDropExecution = false;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isPullRefresh = false;
                        dragAndDropExecution = true;
                        onRefreshEnd();
                        onDialogEnd();
                    }
                });
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    // The body is read on the OkHttp thread. Only the resulting string is handed
                    // to the UI thread.
                    final String result = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                onRefreshEnd();
                                // Shows the cut view again and hides the scanning area before the
                                // result is processed.
                                try{ aImageResultAdapter.getViewHolder().getC_view().setVisibility(View.VISIBLE); }catch (Exception e){}
                                ll_take_photo.setVisibility(View.GONE);
                                // Panel raising and thumbnail refresh are skipped for tab-click
                                // reloads.
                                if (!tag_refresh_loading) {
                                    // Only the first response after a reset raises the panel and
                                    // records its offset in SpecificLocation.
                                    if(SpecificLocation==0){
                                        cl_identify_content.setVisibility(View.VISIBLE);
                                        hrLayout.setVisibility(View.VISIBLE);
                                        //2.根据偏移量 调整布局
                                        hrLayout.toTop();
                                        SpecificLocation = -(heightPixels-DensityUtil.dip2px(SearchByImageResultActivity.this,35));
                                    }
                                    //初次加载的特殊情况需要去重新截取
                                    try {
                                        // Falls back to the raw snapshot if no compressed bitmap
                                        // exists yet.
                                        if(bitmap2==null&&bitmap!=null){
                                            bitmap2 = bitmap;
                                        }
                                        // The current search bitmap is re-encoded as a quality-100
                                        // JPEG. These bytes feed the thumbnail when the image did
                                        // not come from a new intent.
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                        byte[] bvt = baos.toByteArray();
                                        // The first response after an image load draws the
                                        // thumbnail from imageUri, later ones from the search
                                        // bytes. Both branches are skipped after a crop because
                                        // the crop already drew it.
                                        if (firstLoad){
                                            if(!interception_area){
                                                Glide.with(SearchByImageResultActivity.this)
                                                        .load(imageUri)
                                                        .asBitmap()
                                                        .centerCrop()
                                                        .into(new BitmapImageViewTarget(iv_image_top) {
                                                            @Override
                                                            protected void setResource(Bitmap resource) {
                                                                RoundedBitmapDrawable circularBitmapDrawable =
                                                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                                                circularBitmapDrawable.setCircular(true);
                                                                iv_image_top.setImageDrawable(circularBitmapDrawable);
                                                                iv_close1.setVisibility(View.VISIBLE);
                                                                iv_image_top.setVisibility(View.VISIBLE);
                                                            }
                                                        });
                                            }
                                        }else{
                                            if(!interception_area){
                                                Glide.with(SearchByImageResultActivity.this)
                                                        .load(bvt)
                                                        .asBitmap()
                                                        .centerCrop()
                                                        .into(new BitmapImageViewTarget(iv_image_top) {
                                                            @Override
                                                            protected void setResource(Bitmap resource) {
                                                                RoundedBitmapDrawable circularBitmapDrawable =
                                                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                                                circularBitmapDrawable.setCircular(true);
                                                                iv_image_top.setImageDrawable(circularBitmapDrawable);
                                                                iv_close1.setVisibility(View.VISIBLE);
                                                                iv_image_top.setVisibility(View.VISIBLE);
                                                            }
                                                        });
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                // Reset on every handled response, whatever the status.
                                interception_area = false;
                                firstLoad = false;
                                if (!TextUtils.isEmpty(result)) {
                                    // The body is parsed twice: once as BaseBean to read the
                                    // status string, and once as IdentifyPictureBean for the data.
                                    // Only status "200" fills the lists.
                                    BaseBean baseBean = GsonUtil.getInstance().createGson(result, BaseBean.class);
                                    if (baseBean.getStatus().equals("200")) {
                                        onDialogEnd();
                                        // Page 1 replaces the grid contents and later pages append
                                        // to them.
                                        if (currentPage == 1) {
                                            mDatas.clear();
                                        }
                                        IdentifyPictureBean beanList = GsonUtil.getInstance().createGson(result, IdentifyPictureBean.class);
                                        tv_massage.setText("");
                                        if (beanList != null) {
                                            if (beanList.getData().getGoods_list() != null && beanList.getData().getGoods_list().size() > 0) {
                                                mDatas.addAll(beanList.getData().getGoods_list());
                                            }
                                            //如果不是通过点击选项卡选项返回的数据，则更新底部tab
                                            if (!isPullRefresh) {
                                                ModelTabList.clear();//清空集合中原有数据
                                            }
                                            // Tabs are rebuilt only for fresh searches. The
                                            // material area is shown whenever the response has
                                            // tabs.
                                            if(beanList.getData().getCaizhi_list()!=null&&beanList.getData().getCaizhi_list().size() > 0){
                                                cl_material.setVisibility(View.VISIBLE);
                                                if(!isPullRefresh){
                                                    ModelTabList.addAll(beanList.getData().getCaizhi_list());
                                                }
                                                //如果不是通过点击选项卡选项返回的数据,则判断是否有选择状态，没有就默认启用第一个
                                                if (!isPullRefresh) {
                                                    // If no tab is marked as chosen, the first becomes
                                                    // selected. The list cannot be empty here because
                                                    // the addAll above just added a non-empty
                                                    // caizhi_list.
                                                    Boolean ff = false;
                                                    for(int i=0; i<ModelTabList.size(); i++){
                                                        if(ModelTabList.get(i).getChoise()){
                                                            ff = true;
                                                        }
                                                    }
                                                    if(!ff){
                                                        ModelTabList.get(0).setChoise(true);
                                                    }
                                                }
                                            }
                                            isPullRefresh = false;
                                            searchByImageResultTextAdapter.setmDatas(ModelTabList);
                                            searchByImageResultTextAdapter.notifyDataSetChanged();
                                            // A response without a pager keeps the previous
                                            // pagerBean.
                                            if (beanList.getData().getPager() != null) {
                                                pagerBean = beanList.getData().getPager();
                                            }
                                        }
                                    } else {
                                        // A non-200 status clears the message and shows the server
                                        // message as a toast. The lists are not changed.
                                        tv_massage.setText("");
                                        ToastUtil.showToastShort(baseBean.getMessage());
                                    }
                                    // positionStart is the list size after the new goods were
                                    // added.
                                    int positionStart = mDatas.size();
                                    // The no-result view follows the grid's current contents, so
                                    // an empty first page shows it.
                                    if (mDatas == null || mDatas.size() == 0) {
                                        line_no_result.setVisibility(View.VISIBLE);
                                    } else {
                                        line_no_result.setVisibility(View.GONE);
                                    }
                                    // Page 1 refreshes the grid fully and scrolls to the top only
                                    // when it has goods. Later pages notify the insert and then
                                    // the whole data set.
                                    if (currentPage == 1) {
                                        if (mDatas != null && mDatas.size() > 0) {
                                            goodsListviewAdapter.notifyDataSetChanged();
                                            recycler_view_goodslist.smoothScrollToPosition(0);
                                        }
                                    } else {
                                        goodsListviewAdapter.notifyItemInserted(positionStart);
                                        goodsListviewAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty body only closes the dialog.
                                    onDialogEnd();
                                }
                            } catch (Exception e) {
                            }
                            // Re-enables crop events after handling, including when an exception
                            // was swallowed above.
                            dragAndDropExecution = true;
                        }
                    });
                } catch (IOException e) {
                }
                // The dialog is closed again after every response, including when reading the body
                // threw.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDialogEnd();
                    }
                });
            }
        });
    }

    /**
     * Handles app-wide messages on the main thread. "tab_data" selects a tab and reloads.
     * "tab_SendClose" prepares a new crop. "clear_data" resets everything. "interception_area"
     * crops the snapshot and searches again. "whether_to_distribute" does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if (event.getMessage().equals("tab_data")){
            // While the header or footer spinner is visible a load is running, so the event is
            // dropped.
            if(mHeaderProgressBar.getVisibility()==View.VISIBLE||mFooterProgressBar.getVisibility()==View.VISIBLE){
                //防重复执行加载数据
                return ;
            }
            view_norefresh.setVisibility(View.VISIBLE);
            mHeaderTextView.setText("正在加载…");
            mHeaderImageView.setVisibility(View.GONE);
            mHeaderProgressBar.setVisibility(View.VISIBLE);
            isPullRefresh = true;
            // The payload is a cat_id string. It triggers a reload only if it is non-empty and
            // tabs exist.
            final String obtainData = (String) event.getObj();
            if (!TextUtils.isEmpty(obtainData)&&ModelTabList!=null&&ModelTabList.size()>=1) {
                //执行跟随搜索事件
                try{
                    for(int i=0; i<ModelTabList.size(); i++){
                        ModelTabList.get(i).setChoise(false);
                        if(!TextUtils.isEmpty(ModelTabList.get(i).getCat_id())&&obtainData.equals(ModelTabList.get(i).getCat_id())){
                            ModelTabList.get(i).setChoise(true);
                        }
                    }
                }catch (Exception e){}
                shuxing = obtainData;
                currentPage = 1;
                // Unlike a tab click, this reload keeps tag_refresh_loading false, so the response
                // also refreshes the panel and thumbnail.
                tag_refresh_loading = false;
                searchByImageResultTextAdapter.setmDatas(ModelTabList);
                searchByImageResultTextAdapter.notifyDataSetChanged();
                try{
                    // Restores the launch goods id, which a crop may have cleared, so the search
                    // is sent with it again.
                    l_goods_id = goods_id;
                }catch (Exception e){}
                swipeRefreshLayout.setRefreshing(true);
                loadData();
            }

        }else if (event.getMessage().equals("whether_to_distribute")){
        }
        // After a close, a later response raises the panel again. The cut view is flagged so the
        // next crop takes a new snapshot.
        if (event.getMessage().equals("tab_SendClose")) {
            //获取图片后接着下一步截取图片
            tag_refresh_loading = false;
            SpecificLocation = 0;
            //特殊情况
            try{aImageResultAdapter.getViewHolder().getC_view().setInit_tag(true);}catch(Exception e){}
        }else if (event.getMessage().equals("clear_data")) {
            //清空当前数据
            cl_material.setVisibility(View.GONE);
            // Removes the temporary JPEGs and clears the tabs, the goods, the selected tab and
            // both ids, then collapses the panel. The next search starts from scratch.
            Utils.deleteDirectoryAllFile(PATH_IMAGES);
            tag_refresh_loading = false;
            iv_close1.setVisibility(View.INVISIBLE);
            currentPage = 1;
            if (currentPage == 1) {
                mDatas.clear();
            }
            if (currentPage == 1) {
                ModelTabList.clear();
            }
            //特殊情况
            try{aImageResultAdapter.getViewHolder().getC_view().setVisibility(View.GONE);}catch(Exception e){}
            shuxing = "";
            goods_id = "";
            l_goods_id = "";
            searchByImageResultTextAdapter.setmDatas(ModelTabList);
            searchByImageResultTextAdapter.notifyDataSetChanged();
            goodsListviewAdapter.notifyDataSetChanged();
            ll_take_photo.setVisibility(View.INVISIBLE);
            //展开
            hrLayout.toBottom();
        }else if (event.getMessage().equals("interception_area")) {
            //拦截区域-区域切换
            if(!dragAndDropExecution){
                // Crops are ignored until the current request has finished.
                return;
            }
            // The CutView rectangle is in view coordinates and is used directly as pixel offsets
            // into the snapshot bitmap.
            CutView c_content =aImageResultAdapter.getViewHolder().getC_view();
            iv_close1.setVisibility(View.INVISIBLE);
            iv_image_top.setVisibility(View.INVISIBLE);
            // The payload only has to be a non-empty string. Its content is not used otherwise.
            String imageSource = (String) event.getObj();
            if (!TextUtils.isEmpty(imageSource)) {
                c_content.setVisibility(View.VISIBLE);
                ll_take_photo.setVisibility(View.VISIBLE);
                try {
                    c_content.getCanvas().save();
                    // When the cut view is flagged, rl_content is snapshotted again into bitmap.
                    // Otherwise the previous snapshot is cropped.
                    if(c_content.isInit_tag()){
                        //需要拷贝底图
                        String fileName = PATH_IMAGES + File.separator + "Crop_img_sss.jpg";
                        rl_content.setDrawingCacheEnabled(true);
                        bitmap = rl_content.getDrawingCache();
                        fileName = Utils.saveBitmap(SearchByImageResultActivity.this, bitmap, fileName);
                    }
                    c_content.setVisibility(View.VISIBLE);
                    bitmap2 = null;
                    // The rectangle's width and height are rounded. For example, left 100.4 and
                    // right 350.6 give round(250.2) = 250. Each is then clamped between 1 and the
                    // bitmap's size.
                    int width_Dp = Math.round(c_content.getRectRight() - c_content.getRectLeft());
                    int height_Dp = Math.round(c_content.getRectBottom() - c_content.getRectTop());
                    width_Dp = width_Dp > 0 ? width_Dp : 1;
                    height_Dp = height_Dp > 0 ? height_Dp : 1;
                    if (height_Dp > bitmap.getHeight()) {
                        height_Dp = bitmap.getHeight();
                    }
                    if (width_Dp > bitmap.getWidth()) {
                        width_Dp = bitmap.getWidth();
                    }
                    // createBitmap throws IllegalArgumentException if left + width exceeds the
                    // bitmap, for example left 900 + width 300 > 1080. The catch then searches the
                    // whole snapshot instead.
                    try {
                        bitmap2 = Bitmap.createBitmap(bitmap, Math.round(c_content.getRectLeft()), Math.round(c_content.getRectTop()), width_Dp, height_Dp, null, false);
                    } catch (Exception e) {
                        bitmap2 = bitmap;
                    }
                    // The crop is saved and encoded as it is, without passing through
                    // compressImageBit.
                    String fileName = PATH_IMAGES + File.separator + "Crop_img.jpg";
                    fileName = Utils.saveBitmap(SearchByImageResultActivity.this, bitmap2, fileName);
                    image = Utils.bitmapToBase64(bitmap2);
                    image = "data:image/jpeg;base64," + image;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] bvt = baos.toByteArray();
                    Glide.with(SearchByImageResultActivity.this)
                            .load(bvt)
                            .asBitmap()
                            .centerCrop()
                            .into(new BitmapImageViewTarget(iv_image_top) {
                                // The state reset and the new search run inside setResource, so
                                // they start only after the cropped thumbnail is decoded.
                                // interception_area stops the response from replacing this
                                // thumbnail, and the cleared l_goods_id makes the crop search by
                                // image alone.
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    iv_image_top.setImageDrawable(circularBitmapDrawable);
                                    iv_close1.setVisibility(View.VISIBLE);
                                    iv_image_top.setVisibility(View.VISIBLE);
                                    tag_refresh_loading = false;
                                    currentPage = 1;
                                    if (currentPage == 1) {
                                        mDatas.clear();
                                    }
                                    if (currentPage == 1) {
                                        ModelTabList.clear();
                                    }
                                    shuxing = "";
                                    searchByImageResultTextAdapter.setmDatas(ModelTabList);
                                    searchByImageResultTextAdapter.notifyDataSetChanged();
                                    goodsListviewAdapter.notifyDataSetChanged();
                                    l_goods_id = "";
                                    interception_area=true;
                                    //加载数据
                                    loadData();
                                }
                            });
                } catch (Exception e) {
                }
            }
        }
    }



    /**
     * Resolves a URI to a file path. Null input returns null. No scheme or a file scheme returns
     * the URI's path. A content URI returns the MediaStore DATA column of its first row. Any other
     * scheme, or a missing row or column, returns null.
     */
    public  static String getRealFilePath( final Context context, final Uri uri ) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals ( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals ( scheme ) ) {
            // The cursor may be null, in which case data stays null. A cursor that is returned is
            // always closed.
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 返回头部
     *
     * @return
     */
    public View createHeaderView() {
        // Inflated without a parent and stored in fields that the refresh listeners and
        // onRefreshEnd use later.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.refresh_header, null);
        mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
        mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
        return mHeaderView;
    }

    /**
     * 返回尾部
     *
     * @return
     */
    public View createFooterView() {
        mFooterView = LayoutInflater.from(this).inflate(R.layout.refresh_footer2, null);
        mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
        return mFooterView;
    }


    /**
     * 刷新完成
     */
    public void onRefreshEnd() {
        // Puts both header and footer into the success state. After 500 ms it hides view_norefresh
        // and stops both the refresh and the load-more animation. Called after every request,
        // successful or failed.
        try {
            mHeaderTextView.setText("刷新成功…");
            mHeaderImageView.setVisibility(View.VISIBLE);
            mHeaderImageView.setImageResource(R.drawable.success_refresh);
            mHeaderProgressBar.setVisibility(View.GONE);
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view_norefresh.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 500);
            mFooterProgressBar.setVisibility(View.GONE);
            mFooterTextView.setText("刷新成功…");
            mFooterImageView.setVisibility(View.VISIBLE);
            mFooterImageView.setImageResource(R.drawable.success_refresh);
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view_norefresh.setVisibility(View.GONE);
                    swipeRefreshLayout.setLoadMore(false);
                }
            }, 500);
        } catch (Exception e) {
        }
    }
    /**
     * Single-row list showing the current image and its cut view, fed by aImageResultAdapter.
     */
    @ViewInject(id = R.id.rv_img)
    RecyclerView rv_img;
    /**
     * Re-encodes a saved image to a smaller JPEG and decodes it again, so only quality drops and
     * pixel dimensions stay the same. An empty path returns null. Sizes are in KB by integer
     * division, for example 307,199 bytes gives 299.
     */
    public static Bitmap compressImageBit(String srcPath ) {
        if (TextUtils.isEmpty(srcPath)) return null;
        Bitmap bit = BitmapFactory.decodeFile(srcPath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        // A first tier picks quality 30, 40, 50 or 70 from the quality-100 size. For example,
        // 3,500 KB is above 3,000 but not above 4,000, so quality 50 is used.
        if (baos.toByteArray().length / 1024 > 5000) {
            baos.reset();// 重置baos即清空baos
            // 这里以质量30压缩，把压缩后的数据存放到baos中
            bit.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        } else if (baos.toByteArray().length / 1024 > 4000) {
            baos.reset();// 重置baos即清空baos
            // 这里以质量40压缩，把压缩后的数据存放到baos中
            bit.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        } else if (baos.toByteArray().length / 1024 > 3000) {
            baos.reset();// 重置baos即清空baos
            // 这里以质量50压缩，把压缩后的数据存放到baos中
            bit.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        } else if (baos.toByteArray().length / 1024 > 2500) {
            baos.reset();// 重置baos即清空baos
            // 这里以质量70压缩，把压缩后的数据存放到baos中
            bit.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        }
        // Each pass recompresses the original bitmap, not the previous output, at 90, then 80 and
        // so on. The first pass therefore replaces any tiered result, and the loop stops once the
        // size is 300 KB or less.
        while (baos.toByteArray().length / 1024 > 300) {
            // 重置baos即清空baos
            baos.reset();
            // 这里压缩options%，把压缩后的数据存放到baos中
            bit.compress(Bitmap.CompressFormat.JPEG, options, baos);

            options -= 10;
        }
        ByteArrayInputStream isBit = new ByteArrayInputStream(
                baos.toByteArray());
        // The returned bitmap is decoded from the final JPEG bytes. Callers save it and
        // base64-encode it.
        Bitmap bitmap = BitmapFactory.decodeStream(isBit, null, null);
        return bitmap;
    }
}
