/*
 * Shows one fabric product's detail screen. It fetches the product by goods id, fills an image
 * pager, spec rows, a grid of related patterns and a grid of same-series colors, and wires buttons
 * for customer service, outfit booking, sharing and going back. onCreate looks up the views first,
 * then sends the request, and the success callback fills every view. Tapping a color cell swaps
 * the current goods id and repeats the same request, so one loading method serves both the first
 * load and later reloads. Fields set by the callback, such as goodsBean, urls, yanselist and
 * index, are then read by the click handler.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.bradano.adapter.FlowerAdapter;
import com.bradano.adapter.FlowerDetailAdapter;
import com.bradano.adapter.FlowerListAdapter;
import com.bradano.base.BaseActivity;
import com.bradano.base.Contact;
import com.bradano.bean.CustomerServiceBean;
import com.bradano.bean.FlowerDetail;
import com.bradano.bean.XiLie;
import com.bradano.helper.UMShareHelperV5;
import com.bradano.utils.DialogShow;
import com.bradano.utils.Dp2px2spUtils;
import com.bradano.utils.ImageUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.SpacesItemDecoration;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.widget.CustomerServicePopup;
import com.bradano.widget.MyGridview;
import com.bradano.widget.PhotoviewDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class FlowerDetailActivity extends BaseActivity implements View.OnClickListener {


    private TextView tvIngredient;
    private TextView tvDoorWidth;
    private TextView tvWeight;
    private TextView tvPitch;
    private TextView tvUse;
    private TextView tvFlowerPattern;
    private TextView tvCai;
    private TextView tvNumbering;
    /**
     * Full image URLs built from the server path, in the same order as the pager pages, so the
     * page index chosen in the photo dialog matches an entry here; the same list object is handed
     * to the customer service popup.
     */
    private List<String> urls;
    private ImageView iv_facelift_back;
    private TextView text_goodsname, text_price, tv_guige, tv_color, tv_description;
    private TextView tv_material;
    private ViewPager vp_flower_details;
    private RecyclerView recycler_flower;
    private LinearLayout linear_lianxi, linear_huangzhuang;
    private ImageView iv_share;
    /**
     * Current goods id: it comes from the "goods_id" intent extra, is replaced when a color cell
     * is tapped, is sent with every detail request and is compared with each same-series id to
     * mark the selected color.
     */
    private String goods;
    private MyGridview gridview_yanse;
    private List<FlowerDetail.DataBean.GoodsBean.ImageListBean> imageData;
    private FlowerAdapter flowerAdapter;
    protected AutoRelativeLayout arlFlowerDetail;
    private UMShareHelperV5 umShareHelperV5;
    private FlowerDetailAdapter flowerDetailAdapter;
    private CircleIndicator indicator;
    /**
     * One inflated page per product image, rebuilt on every successful load and wrapped by a new
     * FlowerAdapter.
     */
    private List<View> views;
    private List<FlowerDetail.DataBean.HuaxingListBean> flowerList;
    private LinearLayout linear_flower;
    private String tel;
    private String qq, weixin, user_rank;
    private DialogShow dialogShow;
    /**
     * Slim copies (gid, goods id, image) of the same-series entries, passed as a Serializable
     * extra to the outfit booking screen.
     */
    private List<XiLie> xiLieData;

    private List<FlowerDetail.DataBean.GoodsBean.TongxilieBean> yanselist;
    /**
     * Stays null until the first successful response; the contact and share branches of onClick
     * check it before use.
     */
    private FlowerDetail.DataBean.GoodsBean goodsBean;
    /**
     * Position of the selected color in yanselist, set on tap and again when the response marks
     * the matching goods id; the booking branch reads gid and goods id at this position.
     */
    private int index = 0;

    private FlowerListAdapter flowerListAdapter;
    protected AutoLinearLayout llWeight;
    protected AutoLinearLayout llDoorWidth;
    protected AutoLinearLayout llUse;
    protected AutoLinearLayout llIngredient;
    protected AutoLinearLayout llFlowerPattern;
    protected AutoLinearLayout llCai;
    protected AutoLinearLayout llNumbering;
    protected AutoLinearLayout llPitch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init and initView look up their views.
        super.setContentView(R.layout.activity_flowerdetails);

        imageData = new ArrayList<>();
        views = new ArrayList<>();

        // Without the extra, goods stays null and is sent that way in the first request.
        String id = getIntent().getStringExtra("goods_id");
        if (id != null) {
            goods = id;
        }


        // init must run before loadFlowerData because it creates dialogShow and the lists the
        // callback fills. initView must also run before any response arrives, since the callback
        // hides the spec rows it looks up.
        init();
        initView();
        loadFlowerData();

    }

    @Override
    public void init() {
        user_rank = new ShareUtil(this).GetContent(Contact.User_Rank);
        xiLieData = new ArrayList<>();
        dialogShow = new DialogShow(this);
        urls = new ArrayList<>();
        arlFlowerDetail = (AutoRelativeLayout) findViewById(R.id.arl_flower_detail);
        text_goodsname = (TextView) findViewById(R.id.text_goodsname);
        text_price = (TextView) findViewById(R.id.text_price);
        tv_material = (TextView) findViewById(R.id.tv_material);
        tvIngredient = (TextView) findViewById(R.id.tv_ingredient);
        tvDoorWidth = (TextView) findViewById(R.id.tv_door_width);
        tvFlowerPattern = (TextView) findViewById(R.id.tv_flower_pattern);
        tvWeight = (TextView) findViewById(R.id.tv_weight);
        tvUse = (TextView) findViewById(R.id.tv_use);
        tvPitch = (TextView) findViewById(R.id.tv_pitch);
        tvNumbering = (TextView) findViewById(R.id.tv_numbering);
        tv_guige = (TextView) findViewById(R.id.tv_guige);
        tvCai = (TextView) findViewById(R.id.tv_cai);
        tv_color = (TextView) findViewById(R.id.tv_color);
        tv_description = (TextView) findViewById(R.id.tv_description);
        vp_flower_details = (ViewPager) findViewById(R.id.vp_flower_details);
        recycler_flower = (RecyclerView) findViewById(R.id.recycler_flower);
        iv_facelift_back = (ImageView) findViewById(R.id.iv_facelift_back);
        linear_lianxi = (LinearLayout) findViewById(R.id.linear_lianxi);
        gridview_yanse = (MyGridview) findViewById(R.id.gridview_yanse);
        linear_huangzhuang = (LinearLayout) findViewById(R.id.linear_huangzhuang);
        linear_flower = (LinearLayout) findViewById(R.id.linear_flower);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        iv_facelift_back.setOnClickListener(this);
        linear_lianxi.setOnClickListener(this);
        linear_huangzhuang.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        // A tapped color loads a different goods id on this same screen instead of opening a new
        // activity; index is also reset by the response loop.
        gridview_yanse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                index = position;
                goods = yanselist.get(position).getGoods_id();
                loadFlowerData();
            }

        });

    }

    /**
     * Posts the detail request for the current goods id and, on success, rebuilds every
     * data-driven view. Each call replaces the pager adapter, the pattern adapter and the color
     * adapter, so repeated calls leave no stale pages behind.
     */
    private void loadFlowerData() {
        // The loading dialog is closed in both success and onError so it cannot stay on screen
        // after a reply.
        dialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.FLOWER_LIST);
        params.addBody("act", "detal");
        params.addBody("goods_id", goods);
        HttpUtil.getInstance().post(this, params.addApiSign(), new XCallBack<FlowerDetail>(FlowerDetail.class) {
            @Override
            public void success(String result, FlowerDetail model) {
                super.success(result, model);
                dialogShow.EndDialog();
                FlowerDetail.DataBean data = model.getData();
                // When data is null, the dialog still closes but every view keeps the contents of
                // the previous load.
                if (data != null) {
                    goodsBean = data.getGoods();
                    // Pages are rebuilt from scratch, so the old ones are dropped before new ones
                    // are added.
                    views.clear();
                    weixin = data.getWeixin();
                    qq = data.getQq();
                    // Concatenating with an empty string turns a null field into the text "null",
                    // which is shown. Only an empty string hides the row. For example, chengfen ""
                    // hides llIngredient, while chengfen null shows "null".
                    if (!"".equals("" + goodsBean.getChengfen())) {
                        tvIngredient.setText("" + goodsBean.getChengfen());
                    }else {
                        llIngredient.setVisibility(View.GONE);
                    }
                    if (!"".equals("" + goodsBean.getMenfu())) {
                        tvDoorWidth.setText("" + goodsBean.getMenfu());
                    }else {
                          llDoorWidth.setVisibility(View.GONE);
                    }
                    if (!"".equals("" + goodsBean.getKezhong())) {
                        tvWeight.setText("" + goodsBean.getKezhong());
                    }else {
                        llWeight.setVisibility(View.GONE);
                    }
                    if (!"".equals("" + goodsBean.getHuaju())) {
                        tvPitch.setText("" + goodsBean.getHuaju());
                    }else {
                        llPitch.setVisibility(View.GONE);
                    }
                    if (!"".equals("" + goodsBean.getGoods_sn())) {
                        tvNumbering.setText("" + goodsBean.getGoods_sn());
                    }else {
                        llNumbering.setVisibility(View.GONE);
                    }
                    // The three attribute rows read from getShuxing(), which must be non-null
                    // here, and follow the same empty-string rule as the rows above.
                    if (!"".equals("" + goodsBean.getShuxing().get材质())) {
                        tvCai.setText("" + goodsBean.getShuxing().get材质());
                    }else {
                        llCai.setVisibility(View.GONE);
                    }
                    if (!"".equals("" + goodsBean.getShuxing().get花型())) {
                        tvFlowerPattern.setText("" + goodsBean.getShuxing().get花型());
                    }else {
                        llFlowerPattern.setVisibility(View.GONE);
                    }
                    if (!"".equals("" + goodsBean.getShuxing().get适用范围())) {
                        tvUse.setText("" + goodsBean.getShuxing().get适用范围());
                    }else {
                        llUse.setVisibility(View.GONE);
                    }
                    if (!"1".equals(goodsBean.getIs_huanzhuang())) {
                        linear_huangzhuang.setVisibility(View.GONE);
                    } else {
                        linear_huangzhuang.setVisibility(View.GONE);
                    }
                    text_price.setText(goodsBean.getShop_price());
                    // Name and serial number are joined with no separator.
                    text_goodsname.setText(goodsBean.getGoods_name() + goodsBean.getGoods_sn());
                    imageData.clear();
                    urls.clear();
                    imageData.addAll(goodsBean.getImage_list());
                    tel = data.getTel();
                    // Each image gets its own inflated page. The full URL is built once for
                    // loading and again for the urls list, so both use the same
                    // "Contact.url/img_url" form.
                    for (int i = 0; i < imageData.size(); i++) {
                        View view = getLayoutInflater().inflate(R.layout.item_flower, null);
                        ImageView iv_flower_image = (ImageView) view.findViewById(R.id.iv_flower_image);
                        ImageUtil.loadNetWorkImages(Contact.url + "/" + imageData.get(i).getImg_url(), iv_flower_image, FlowerDetailActivity.this);
                        urls.add(Contact.url + "/" + imageData.get(i).getImg_url());
                        iv_flower_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog opens at the pager's current page at tap time, not at
                                // the loop index, so the page the user sees is the one shown.
                                PhotoviewDialog dialog = new PhotoviewDialog(FlowerDetailActivity.this, vp_flower_details.getCurrentItem(), urls);
                                // Only user ranks "3" and "4", read once in init, get the save
                                // image button.
                                if (TextUtils.equals("3", user_rank) || TextUtils.equals("4", user_rank)) {
                                    dialog.setShowSaveImageButton(true);
                                }
                                dialog.show();
                            }
                        });
                        views.add(view);

                    }
                    flowerAdapter = new FlowerAdapter(views);
                    vp_flower_details.setAdapter(flowerAdapter);

                    // The dot indicator is shown only for more than one image. With zero or one
                    // image its visibility is left as set in the layout or by an earlier load.
                    if (imageData.size() > 1) {
                        indicator.setVisibility(View.VISIBLE);
                        indicator.setViewPager(vp_flower_details);
                    }
                    flowerList = data.getHuaxing_list();
                    // An empty pattern list hides both the section header and the grid.
                    if (flowerList.size() == 0) {
                        linear_flower.setVisibility(View.GONE);
                        recycler_flower.setVisibility(View.GONE);
                    } else {
                        flowerListAdapter = new FlowerListAdapter(FlowerDetailActivity.this, flowerList);
                        // Two vertical columns with vertical scrolling turned off, so the grid
                        // lays out all its items and does not scroll on its own.
                        StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                        recycler_flower.setHasFixedSize(true);
                        recycler_flower.setItemAnimator(null);
                        // The same RecyclerView is reused on every reload. Adding the 5dp spacing
                        // only when none exists keeps gaps from stacking up each time a color is
                        // tapped.
                        if (recycler_flower.getItemDecorationCount() == 0) {
                            recycler_flower.addItemDecoration(new SpacesItemDecoration(Dp2px2spUtils.dip2px(FlowerDetailActivity.this, 5)));
                        }
                        recycler_flower.setAdapter(flowerListAdapter);
                        recycler_flower.setLayoutManager(layout);
                    }

                    List<FlowerDetail.DataBean.GoodsBean.TongxilieBean> tongxilie = data.getGoods().getTongxilie();

                    xiLieData.clear();
                    for (int i = 0; i < tongxilie.size(); i++) {
                        FlowerDetail.DataBean.GoodsBean.TongxilieBean bean = tongxilie.get(i);
                        XiLie xiLie = new XiLie();
                        xiLie.setGid(bean.getGid());
                        xiLie.setGoods_id(bean.getGoods_id());
                        xiLie.setGoods_img(bean.getGoods_img());
                        xiLieData.add(xiLie);
                        // Marks the cell whose goods id equals the current goods as clicked and
                        // records its position in index. Every other cell is unmarked, so exactly
                        // the matching entries are highlighted.
                        if (goods.equals(tongxilie.get(i).getGoods_id())) {
                            index = i;
                            tongxilie.get(i).setClick(true);
                        } else {
                            tongxilie.get(i).setClick(false);
                        }
                    }

                    yanselist = tongxilie;
                    if (yanselist != null) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridview_yanse.getLayoutParams();
                        // The grid height is 35dp times the item count divided by 3 in integer
                        // arithmetic. For example, 7 colors give 7 / 3 = 2, so 70dp converted to
                        // pixels; 2 colors give 0.
                        layoutParams.height = Dp2px2spUtils.dip2px(FlowerDetailActivity.this, 35) * (yanselist.size() / 3);
                    }
                    flowerDetailAdapter = new FlowerDetailAdapter(yanselist, FlowerDetailActivity.this, R.layout.adapter_color_gridview);
                    gridview_yanse.setAdapter(flowerDetailAdapter);
                }

            }

            // On failure only the dialog closes, so the screen keeps whatever the last successful
            // load showed.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                dialogShow.EndDialog();
            }
        });
    }

    /**
     * Handles the contact, booking, share and back controls, all registered in init.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_lianxi://联系客服
                // Tapping contact before any product has loaded does nothing.
                if (goodsBean == null) {
                    break;
                }
                CustomerServiceBean customerServiceBean = new CustomerServiceBean();
                customerServiceBean.setGoods_id(goodsBean.getGoods_id());
                customerServiceBean.setGoods_name(goodsBean.getGoods_name());
                customerServiceBean.setGoods_sn(goodsBean.getGoods_sn());
                customerServiceBean.setQq(qq);
                customerServiceBean.setShop_price(goodsBean.getShop_price());
                customerServiceBean.setTel(tel);
                // The popup gets the same urls list this activity clears and refills on every
                // load.
                customerServiceBean.setUrls(urls);
                customerServiceBean.setWeixin(weixin);
                CustomerServicePopup customerServicePopup = new CustomerServicePopup(this, arlFlowerDetail, customerServiceBean);
                customerServicePopup.showAtLocation(arlFlowerDetail, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.linear_huangzhuang://换装预约
                Intent intent = new Intent(this, NewFaceliftActivity.class);
                intent.putExtra("XiLie", (Serializable) xiLieData);
                // Reads gid and goods id at index, so yanselist must already be set by a
                // successful load.
                intent.putExtra("GID", yanselist.get(index).getGid());
                intent.putExtra("GLOBGID", yanselist.get(index).getGoods_id());
                startActivity(intent);
                break;
            case R.id.iv_share:
                if (goodsBean == null) {
                    break;
                }
                // The share link is GoodsDetail_url with "?id=" and the goods id. The title is the
                // name plus the trimmed serial number.
                umShareHelperV5 = new UMShareHelperV5(Contact.GoodsDetail_url + "?id=" + goodsBean.getGoods_id(), goodsBean.getGoods_name() + goodsBean.getGoods_sn().trim(), "我发现这款布很不错！", FlowerDetailActivity.this);
                UMImage umImage = umShareHelperV5.setUMImageUrl(Contact.url + "/" + goodsBean.getGoods_img());
                umShareHelperV5.setImage(umImage);
                // The helper is built again on every tap, so the listener and image always belong
                // to the goods shown at tap time.
                umShareHelperV5.setDialog("", "请稍后");
                umShareHelperV5.setUmShareListener(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Only a successful share gives feedback; start, error and cancel are
                        // silent.
                        ToastUtil.showToastShort(getString(R.string.fenxiangchenggong));

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
                // Opens the share panel once the link, image, dialog and listener are set.
                umShareHelperV5.ShowShareWindows();
                break;
            case R.id.iv_facelift_back:
                finish();
                break;
        }
    }

    /**
     * Looks up the spec rows that the load callback hides when their field is empty. It is called
     * after init, which has already found the indicator, so that view is looked up a second time
     * here.
     */
    private void initView() {
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        llNumbering = (AutoLinearLayout) findViewById(R.id.ll_numbering);
        llCai = (AutoLinearLayout) findViewById(R.id.ll_cai);
        llIngredient = (AutoLinearLayout) findViewById(R.id.ll_ingredient);
        llFlowerPattern = (AutoLinearLayout) findViewById(R.id.ll_flower_pattern);
        llDoorWidth = (AutoLinearLayout) findViewById(R.id.ll_door_width);
        llWeight = (AutoLinearLayout) findViewById(R.id.ll_weight);
        llPitch = (AutoLinearLayout) findViewById(R.id.ll_pitch);
        llUse = (AutoLinearLayout) findViewById(R.id.ll_use);
    }

    /**
     * Left empty: loading runs through loadFlowerData, called from onCreate and from the color
     * grid.
     */
    @Override
    public void loadData() {

    }


}
