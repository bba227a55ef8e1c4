/*
 * Shows a product filter screen whose options come from a "shaixuan" request and whose current
 * choices arrive in the launching intent's "filter_info" map. When the response arrives, loadData
 * fills four attribute rows from the first four "shuxing" groups by matching the comma-separated
 * "shuxing" ids against child cat_ids. It also builds up to four tag sections from "shuxing2"
 * through init_layout, preselecting the tag at each index passed in. Tapping an attribute row
 * opens FilterSelectListActivity with request code 21, and onActivityResult writes the picked id
 * back into the matching field. Confirm joins the chosen attribute ids, adds each section's
 * selected key, and returns them under "filter_info" with result code 22, using the same keys it
 * reads on entry.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.FilrerBean;
import com.bradano.bean.FilterClickbean;
import com.bradano.bean.Filterbean;
import com.bradano.bean.SerializableMap;
import com.bradano.utils.Dp2px2spUtils;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.NetstateUtil;
import com.bradano.widget.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 商品筛选界面
 */
public class FilterActivity extends BaseActivity {
    /**
     * Views whose annotation names click = "onclick" send their taps to onclick(View), which
     * switches on the view id.
     */
    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;
    @ViewInject(click = "onclick", id = R.id.relative_colorstyle)
    RelativeLayout relative_colorstyle;
    @ViewInject(click = "onclick", id = R.id.relative_color)
    RelativeLayout relative_color;
    @ViewInject(click = "onclick", id = R.id.relative_texture)
    RelativeLayout relative_texture;
    @ViewInject(click = "onclick", id = R.id.relative_style)
    RelativeLayout relative_style;
    @ViewInject(click = "onclick", id = R.id.line_confirm)
    LinearLayout line_confirm;
    /**
     * Containers into which init_layout adds horizontal rows of tag views.
     */
    @ViewInject(id = R.id.container_type)
    LinearLayout container_type;
    @ViewInject(id = R.id.container_price)
    LinearLayout container_price;
    @ViewInject(id = R.id.container_stock)
    LinearLayout container_stock;
    @ViewInject(id = R.id.container_state)
    LinearLayout container_state;

    /**
     * Wrapper sections; the code only ever sets them VISIBLE, and only when the response holds a
     * shuxing2 group with the matching name.
     */
    @ViewInject(id = R.id.ll_filter_type)
    LinearLayout ll_filter_type;
    @ViewInject(id = R.id.ll_price)
    LinearLayout ll_price;
    @ViewInject(id = R.id.ll_stock)
    LinearLayout ll_stock;
    @ViewInject(id = R.id.ll_status)
    LinearLayout ll_status;

    /**
     * Labels showing the chosen child name of groups 0 to 3 of "shuxing", in the order
     * text_huaxin, text_yanse, text_caizhi, text_fengge.
     */
    @ViewInject(id = R.id.text_huaxin)
    TextView text_huaxin;
    @ViewInject(id = R.id.text_yanse)
    TextView text_yanse;
    @ViewInject(id = R.id.text_caizhi)
    TextView text_caizhi;
    @ViewInject(id = R.id.text_fengge)
    TextView text_fengge;
    /**
     * Labels that receive the names of groups 0 to 3 of "shuxing".
     */
    @ViewInject(id = R.id.text_item1)
    TextView text_item1;
    @ViewInject(id = R.id.text_item2)
    TextView text_item2;
    @ViewInject(id = R.id.text_item3)
    TextView text_item3;
    @ViewInject(id = R.id.text_item4)
    TextView text_item4;


    BaseApplication application;
    /**
     * Each holds a chosen child cat_id, or "not" for no choice; confirm skips any still "not".
     * Pairing used throughout: group 0 with text_huaxin and huaxin_id, group 1 with text_yanse and
     * caizhi_id, group 2 with text_caizhi and fengge_id, group 3 with text_fengge and yanse_id.
     */
    public String huaxin_id = "not";
    public String yanse_id = "not";
    public String caizhi_id = "not";
    public String fengge_id = "not";
    private List<FilrerBean> datas = new ArrayList<FilrerBean>();
    Activity context;
    /**
     * One per tag section (type, price, stock, status, in that order), each holding that section's
     * selected key; they stay null until a response gets past the header labels.
     */
    FilterClickbean clickbean1;
    FilterClickbean clickbean2;
    FilterClickbean clickbean3;
    FilterClickbean clickbean4;
    String TAG = "FilterActivity";
    /**
     * Group names in response order; onclick's size checks make sure a group exists before its
     * name is used as a title.
     */
    List<String> listItemName = new ArrayList<>();
    /**
     * Pixel values set in init: the gap right of each tag, and the top margin of every row after
     * the first.
     */
    int itemMargins = 0;
    int lineMargins = 0;
    /**
     * JSON text of the response's "data" element, forwarded unchanged to every
     * FilterSelectListActivity launch.
     */
    public String data;
    List<String> slist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        init();

    }

    @Override
    public void init() {
        context = this;
        application = (BaseApplication) getApplication();
        loadData();
        // Converts 8dp and 12dp to pixels through Dp2px2spUtils.
        itemMargins = Dp2px2spUtils.dip2px(this, 8);
        lineMargins = Dp2px2spUtils.dip2px(this, 12);
        String[] s = {"全部", "精品", "新品"};
        for (int i = 0; i < 3; i++) {
            FilrerBean bean = new FilrerBean();
            bean.setName(s[i]);
            datas.add(bean);
        }
        String[] s2 = {"全部", "1~49元", "50~99元", "100~199元", "大于200元"};
        String[] s3 = {"全部", "1~99米", "100~199米", "大于200米"};
        String[] s4 = {"全部", "在售", "限量", "停产"};
    }

    @Override
    public void loadData() {
        // A TreeMap orders the parameters by key before they are handed to MD5HttpUtil.
        Map<String, String> param = new TreeMap<>();
        param.put("api_key", Contact.Api_key_Value);
        param.put("act", "shaixuan");
        onDialogStart();
        MD5HttpUtil.RequestPost(Contact.Category_url, param, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String result) {
                // The dialog is closed first, for every result including null.
                onDialogEnd();
                if (result != null) {
                    try {
                        LogUtils.logstring(result, 1000);
                        JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                        // Only a non-null "data" member with non-empty text goes on; otherwise the
                        // callback ends without touching any view.
                        if (jsonObject.get("data") != null && !TextUtils.isEmpty(new JsonParser().parse(result).getAsJsonObject().get("data").toString())) {
                            data = new JsonParser().parse(result).getAsJsonObject().get("data").toString();
                            final Filterbean bean = GsonUtil.getInstance().createGson(data, Filterbean.class);
                            listItemName.clear();
                            for (int i = 0; i < bean.getShuxing().size(); i++) {
                                listItemName.add(bean.getShuxing().get(i).getCat_name());
                            }
                            text_item1.setText(bean.getShuxing().get(0).getCat_name());
                            text_item2.setText(bean.getShuxing().get(1).getCat_name());
                            text_item3.setText(bean.getShuxing().get(2).getCat_name());
                            text_item4.setText(bean.getShuxing().get(3).getCat_name());
                            // Fresh section holders are created on each response, so keys from an
                            // earlier response never carry over.
                            clickbean1 = new FilterClickbean();
                            clickbean2 = new FilterClickbean();
                            clickbean3 = new FilterClickbean();
                            clickbean4 = new FilterClickbean();

                            //选中item下标
                            SerializableMap serializableMap = (SerializableMap) getIntent().getExtras().get("filter_info");
                            Map<String, String> mapData = serializableMap.getMap();
                            String shuxing = mapData.get("shuxing");
                            int leixing = Integer.valueOf(mapData.get("leixing"));
                            int jiage = Integer.valueOf(mapData.get("jiage"));
                            int kucun = Integer.valueOf(mapData.get("kucun"));
                            int zhuangtai = Integer.valueOf(mapData.get("zhuangtai"));
                            if (!TextUtils.isEmpty(shuxing)) {
                                String[] split;//分割获取下标
                                // For example, "12,35" gives ["12","35"] and "12" gives ["12"].
                                // Each id is compared with every child cat_id in every group. A
                                // match in group j sets that group's label and id, so a later id
                                // matching the same group overwrites the earlier one.
                                if(shuxing.contains(",")) {
                                    split = shuxing.split(",");
                                }else {
                                    split = new String[]{shuxing};
                                }
                                for (int i = 0; i < split.length; i++) {
                                    for (int j = 0; j < bean.getShuxing().size(); j++) {
                                        for (int k = 0; k < bean.getShuxing().get(j).getChilds().size(); k++) {
                                            if (bean.getShuxing().get(j).getChilds().get(k).getCat_id().equals(split[i])) {
                                                if (j == 0) {
                                                    //选中标签
                                                    text_huaxin.setText(bean.getShuxing().get(j).getChilds().get(k).getCat_name());
                                                    huaxin_id = bean.getShuxing().get(j).getChilds().get(k).getCat_id();
                                                } else if (j == 1) {
                                                    //选中标签
                                                    text_yanse.setText(bean.getShuxing().get(j).getChilds().get(k).getCat_name());
                                                    caizhi_id = bean.getShuxing().get(j).getChilds().get(k).getCat_id();
                                                } else if (j == 2) {
                                                    //选中标签
                                                    text_caizhi.setText(bean.getShuxing().get(j).getChilds().get(k).getCat_name());
                                                    fengge_id = bean.getShuxing().get(j).getChilds().get(k).getCat_id();
                                                } else if (j == 3) {
                                                    //选中标签
                                                    text_fengge.setText(bean.getShuxing().get(j).getChilds().get(k).getCat_name());
                                                    yanse_id = bean.getShuxing().get(j).getChilds().get(k).getCat_id();
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                            // With no shuxing2 groups the callback ends here, and no tag section
                            // is built.
                            if (bean.getShuxing2() == null || bean.getShuxing2().size() <= 0) {
                                return;
                            } else {
                                // Sections are picked by the group's cat_name, and each gets its
                                // own holder and starting index. A name matching none of the four
                                // is ignored.
                                for (int i = 0; i < bean.getShuxing2().size(); i++) {
                                    if (bean.getShuxing2().get(i).getCat_name().equals("推荐类型")) {
                                        ll_filter_type.setVisibility(View.VISIBLE);
                                        final List<Filterbean.Shuxing2Bean.ChildsBean> childs = bean.getShuxing2().get(i).getChilds();
                                        init_layout(container_type, childs, clickbean1, leixing);
                                    }
                                    if (bean.getShuxing2().get(i).getCat_name().equals("价格")) {
                                        ll_price.setVisibility(View.VISIBLE);
                                        final List<Filterbean.Shuxing2Bean.ChildsBean> childs = bean.getShuxing2().get(i).getChilds();
                                        init_layout(container_price, childs, clickbean2, jiage);
                                    }
                                    if (bean.getShuxing2().get(i).getCat_name().equals("库存")) {
                                        ll_stock.setVisibility(View.VISIBLE);
                                        final List<Filterbean.Shuxing2Bean.ChildsBean> childs = bean.getShuxing2().get(i).getChilds();
                                        init_layout(container_stock, childs, clickbean3, kucun);
                                    }

                                    if (bean.getShuxing2().get(i).getCat_name().equals("状态")) {
                                        ll_status.setVisibility(View.VISIBLE);
                                        final List<Filterbean.Shuxing2Bean.ChildsBean> childs = bean.getShuxing2().get(i).getChilds();
                                        init_layout(container_state, childs, clickbean4, zhuangtai);
                                    }
                                }

                            }
                        }

                    } catch (JsonSyntaxException | NumberFormatException e) {

                    }
                }
            }
        });

    }

    /**
     * Lays the childs' names out as tags in rows inside con, starting a new row when the measured
     * width no longer fits. It then highlights the tag at index and wires single selection that
     * writes the picked child's key into clickbean.
     */
    private void init_layout(LinearLayout con, final List<Filterbean.Shuxing2Bean.ChildsBean> childs, final FilterClickbean clickbean, int index) {
        final TextView textView_tag;
        final List<TextView> tvlists = new ArrayList<TextView>();
        // Usable row width is the screen width minus the container's left and right padding.
        int containerWidth = application.getScreenWidth() - con.getPaddingRight() - con.getPaddingLeft();
        LayoutInflater inflater = context.getLayoutInflater();
        Paint tvPaint = new Paint();

        // This tag is inflated only to read its compound paddings and text size, so measurements
        // match the real tags; it is never added to a layout.
        textView_tag = (TextView) inflater.inflate(R.layout.view_textview_tag_hx, null);
        int tvBetweenPadding = textView_tag.getCompoundPaddingLeft() + textView_tag.getCompoundPaddingRight();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, itemMargins, 0);
        tvPaint.setTextSize(textView_tag.getTextSize());

        // The first row gets zero margins; rows started later use outLayoutParams2, which has
        // lineMargins on top.
        LinearLayout childLayout = new LinearLayout(context);
        LinearLayout.LayoutParams outLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);  //定义填充父窗体的参数
        outLayoutParams.setMargins(0, 0, 0, 0);
        childLayout.setLayoutParams(outLayoutParams);
        childLayout.setOrientation(LinearLayout.HORIZONTAL);
        con.addView(childLayout);

        LinearLayout.LayoutParams outLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);  //定义填充父窗体的参数
        outLayoutParams2.setMargins(0, lineMargins, 0, 0);


        int remainWidth = containerWidth;
        for (int i = 0; i < childs.size(); i++) {
            String string = childs.get(i).getName();
            float itemWidth = tvBetweenPadding + tvPaint.measureText(string);
            Log.i("--", "--i:" + i + " containerWidth:" + containerWidth + "  remainWidth:" + remainWidth + "  itemWidth:" + itemWidth + " itemMargins:" + itemMargins);
            Log.i("--", "remainWidth" + remainWidth + " itemWidth-itemMargins:" + (itemWidth - itemMargins));
            // A tag fits only if the remaining width exceeds its width plus the gap. With
            // containerWidth 1000, itemMargins 24 and tags of 200, 700 and 100: 1000 > 224 fits,
            // 774 > 724 fits, then 48 > 124 fails and the 100-wide tag starts a new row.
            if (remainWidth > itemWidth + itemMargins) {
                Log.i("--", "-----remainWidth > itemWidth");
                addItemView(inflater, childLayout, params, string, i, tvlists);

            } else {
                Log.i("--", "-----else");
                // Before a new row is opened, the full row's last tag loses its right gap. If that
                // row is empty, because the first tag was wider than the container, getChildAt(-1)
                // returns null and the helper returns.
                resetTextViewMarginsRight2(childLayout);
                childLayout = new LinearLayout(context);
                childLayout.setLayoutParams(outLayoutParams2);
                childLayout.setOrientation(LinearLayout.HORIZONTAL);
                con.addView(childLayout);
                addItemView(inflater, childLayout, params, string, i, tvlists);
                remainWidth = containerWidth;
            }
            // The 1.1 px slack and the gap are taken off after every tag, and the int cast drops
            // the fraction. For example, 1000 - 200 - 1.1 = 798.9 becomes 798, minus 24 gives 774.
            // After a wrap, the count restarts from containerWidth before this subtraction.
            remainWidth = (int) (remainWidth - itemWidth - 1.1f) - itemMargins;
        }

        // The last row also gets its trailing gap removed.
        resetTextViewMarginsRight2(childLayout);
        Log.i("json", "container:" + con.getChildCount());
        Log.i("json", "layout: " + ((LinearLayout) con.getChildAt(0)).getChildCount());
        Log.i("TAG", "ListTv size :" + tvlists.size());
        // The tag is preselected only when index is inside the list; otherwise no tag is
        // highlighted and clickbean's key is not set here.
        if (tvlists.size() > index) {
            tvlists.get(index).setTextColor(ContextCompat.getColor(this, R.color.white));
            tvlists.get(index).setBackgroundResource(R.drawable.btn_filter_selector);
            clickbean.setKey(childs.get(index).getKey());
        }

        for (int i = 0; i < tvlists.size(); i++) {
            final int type = i;
            // Each listener captures its tag's position. A tap recolors every tag in the section,
            // white on btn_filter_selector for the tapped one and globalColor6 on
            // btn_search_selector for the rest, and stores that child's key.
            tvlists.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int j = type;
                    //选中标签
                    for (int i = 0; i < tvlists.size(); i++) {
                        if (i == j) {
                            clickbean.setKey(childs.get(i).getKey());
                            tvlists.get(i).setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
                            tvlists.get(i).setBackgroundResource(R.drawable.btn_filter_selector);

                        } else {
                            tvlists.get(i).setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.globalColor6));
                            tvlists.get(i).setBackgroundResource(R.drawable.btn_search_selector);
                        }
                    }
                }
            });

        }

    }

    private void resetTextViewMarginsRight(LinearLayout childLayout) {
        View textView = childLayout.getChildAt(childLayout.getChildCount() - 1);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp2);
    }

    /**
     * Replaces the last child's params with wrap-content ones with zero margins, removing the
     * right gap given by init_layout; the null check covers an empty row.
     */
    private void resetTextViewMarginsRight2(LinearLayout childLayout) {
        View textView = childLayout.getChildAt(childLayout.getChildCount() - 1);
        if (textView == null) {
            return;
        }
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(0, 0, 0, 0);
        textView.setLayoutParams(lp2);
    }

    /**
     * Inflates a new tag and appends it to tvlists in the same order as childs, so position i in
     * tvlists matches childs.get(i); preselection and clicks rely on this.
     */
    private void addItemView(LayoutInflater inflater, LinearLayout layout, ViewGroup.LayoutParams lp, String data, int position, List<TextView> tvlists) {
        TextView textView_tag = (TextView) inflater.inflate(R.layout.view_textview_tag_hx, null);
        tvlists.add(textView_tag);
        textView_tag.setText(data);
        layout.addView(textView_tag, lp);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 21 is handled. The returned "method" extra chooses which label and id
        // field receive "cat_name" and "cat_id", following the same pairing used when the response
        // is applied.
        if (resultCode == 21) {
            if (data.getStringExtra("method").equals("huaxin")) {
                text_huaxin.setText(data.getStringExtra("cat_name"));
                huaxin_id = data.getStringExtra("cat_id");
            } else if (data.getStringExtra("method").equals("yanse")) {
                text_fengge.setText(data.getStringExtra("cat_name"));
                yanse_id = data.getStringExtra("cat_id");
            } else if (data.getStringExtra("method").equals("caizhi")) {
                text_yanse.setText(data.getStringExtra("cat_name"));
                caizhi_id = data.getStringExtra("cat_id");
            } else if (data.getStringExtra("method").equals("fengge")) {
                text_caizhi.setText(data.getStringExtra("cat_name"));
                fengge_id = data.getStringExtra("cat_id");

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.line_title_back:
                finish();
                break;
            case R.id.line_confirm:
                Log.i("--", "--line_confirm ");
                // Confirm needs all four section holders, which exist only after a response got
                // past the header labels; before that, the tap does nothing.
                if (clickbean1 == null || clickbean2 == null || clickbean3 == null || clickbean4 == null) {
                    break;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                SerializableMap serializableMap = new SerializableMap();
                Map<String, String> map = new HashMap<>();
                StringBuilder sb = new StringBuilder();
                // Ids still "not" are left out. For example, huaxin_id "12", caizhi_id "40" and
                // the others "not" build "12,40,".
                if (!huaxin_id.equals("not")) {
                    sb.append(huaxin_id + ",");
                }
                if (!yanse_id.equals("not")) {
                    sb.append(yanse_id + ",");
                }
                if (!caizhi_id.equals("not")) {
                    sb.append(caizhi_id + ",");
                }
                if (!fengge_id.equals("not")) {
                    sb.append(fengge_id + ",");
                }

                String shuxing;
                // Drops the trailing comma, so "12,40," becomes "12,40"; with no choices the value
                // stays an empty string.
                if (sb.length() > 0) {
                    shuxing = sb.subSequence(0, sb.length() - 1).toString();
                } else {
                    shuxing = sb.toString();
                }
                Log.i("--", "--shuxing ");
                map.put("shuxing", shuxing);
                map.put("leixing", clickbean1.getKey());
                map.put("jiage", clickbean2.getKey());
                map.put("kucun", clickbean3.getKey());
                map.put("zhuangtai", clickbean4.getKey());
                String s = "--huaxin_id " + huaxin_id + " --yanse_id " + yanse_id + " --caizhi_id " + caizhi_id +
                        " --fengge_id " + fengge_id + "--clickbean1 " + clickbean1.getKey() + "--clickbean2 "
                        + clickbean2.getKey() + "--clickbean3 " + clickbean3.getKey() + "--clickbean4 " + clickbean4.getKey();

                serializableMap.setMap(map);
                bundle.putSerializable("filter_info", serializableMap);
                intent.putExtras(bundle);
                // The result is returned with code 22, under the same "filter_info" keys read on
                // entry.
                setResult(22, intent);
                finish();
                break;
            case R.id.relative_colorstyle:
                // Each attribute row opens only with a network connection and an existing group at
                // that position. It passes the group name as title, the method, the current id
                // under a key named after the method, and the raw data, using request code 21.
                if (NetstateUtil.isConnecting(this) && listItemName.size() > 0) {
                    Intent intent1 = new Intent(this, FilterSelectListActivity.class);
                    intent1.putExtra("title", listItemName.get(0));
                    intent1.putExtra("method", "huaxin");
                    intent1.putExtra("huaxin_id", huaxin_id);
                    intent1.putExtra("data", data);
                    startActivityForResult(intent1, 21);
                }
                break;
            case R.id.relative_color:
                if (NetstateUtil.isConnecting(this) && listItemName.size() > 1) {
                    Intent intent2 = new Intent(this, FilterSelectListActivity.class);
                    intent2.putExtra("title", listItemName.get(1));
                    intent2.putExtra("method", "caizhi");
                    intent2.putExtra("caizhi_id", caizhi_id);
                    intent2.putExtra("data", data);
                    startActivityForResult(intent2, 21);
                }
                break;
            case R.id.relative_texture:
                if (NetstateUtil.isConnecting(this) && listItemName.size() > 2) {
                    Intent intent3 = new Intent(this, FilterSelectListActivity.class);
                    intent3.putExtra("title", listItemName.get(2));
                    intent3.putExtra("method", "fengge");
                    intent3.putExtra("fengge_id", fengge_id);
                    intent3.putExtra("data", data);
                    startActivityForResult(intent3, 21);
                }
                break;
            case R.id.relative_style:
                if (NetstateUtil.isConnecting(this) && listItemName.size() > 3) {
                    Intent intent4 = new Intent(this, FilterSelectListActivity.class);
                    intent4.putExtra("title", listItemName.get(3));
                    intent4.putExtra("method", "yanse");
                    intent4.putExtra("yanse_id", yanse_id);
                    intent4.putExtra("data", data);
                    startActivityForResult(intent4, 21);
                }
                break;

            default:
                break;
        }

    }
}
