/*
 * Runs the dress-up editing panel hosted by FaceliftActivity: it shows the model's parts in a
 * horizontal text list and the model's goods in a horizontal image list, and handles confirm,
 * cancel, model choice and fabric choice. onCreateView chains two requests: the part list from
 * Contact.Model_url, whose success stores the first part's ids and calls getModelGoods, whose
 * success builds imageData and the ImageAdapter. Confirming outside edit mode scans
 * FaceliftActivity.MODEL_URL for "fabcom_" markers, matches the extracted codes against imageData
 * gids, and fills FaceliftActivity.GlobGID with the matching goods ids. State is shared with
 * FaceliftActivity and ImageAdapter through static fields such as isSave, GlobGID, Good_Id and
 * isEditModel.
 */
package com.bradano.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bradano.adapter.ImageAdapter;
import com.bradano.adapter.TextAdapter;
import com.bradano.afinal.FinalActivity;
import com.bradano.base.BaseFragment;
import com.bradano.base.Contact;
import com.bradano.bean.DressUp;
import com.bradano.bean.GoodsRecommend;
import com.bradano.bean.Module;
import com.bradano.interutil.IChangeAdapterIndex;
import com.bradano.interutil.IDialogShow;
import com.bradano.interutil.IEditMode;
import com.bradano.utils.CustomRecycleView;
import com.bradano.utils.DialogShow;
import com.bradano.utils.MessageEvent;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.zhida.FaceliftActivity;
import com.bradano.zhida.ModelActivity;
import com.bradano.zhida.R;
import com.bradano.zhida.RecommendActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * adapterIndex is the IChangeAdapterIndex entry that selects and scrolls the image list; this
 * fragment is handed to TextAdapter when the part list loads.
 */
public class CostumeFragment extends BaseFragment implements
        View.OnClickListener, IChangeAdapterIndex {

    private ImageView iv_submit;
    /**
     * Selected image position: it starts from the "Index" extra (default -2) and is replaced by
     * goodId's position in imageData when found; negative values scroll to the start.
     */
    private int index;
    private View view;
    public ImageView iv_close;
    public View viewCostumeBackground;
    public TextView tv_choose;
    private ImageAdapter imageAdapter;
    private TextAdapter textAdapter;
    private ImageView model;
    /**
     * Request code for the RecommendActivity launch.
     */
    private static final int COSTUME_FRAGMENT = 1;
    /**
     * Model parts from the first request, excluding any whose comname is "fabtmp".
     */
    private List<com.bradano.bean.Module.DataBean> data;
    /**
     * Filled in getModelGoods in order: goods_list items, then zixuanList items, then tuijian_list
     * items.
     */
    private List<GoodsRecommend> imageData; // 图片数据
    /**
     * Four-character codes cut from MODEL_URL on each confirm; cleared before each scan.
     */
    private List<String> gid;

    // 底部编辑栏
    private RelativeLayout relative_edit; // 编辑模式整体布局
    private LinearLayout llModel; // 选择模型
    private LinearLayout llFabric; // 选择面料

    private LinearLayoutManager imageManager;
    private CustomRecycleView textRecyclerView;
    private CustomRecycleView imageRecyclerView;


    // 解析 fabcom 标识
    private Boolean parts = true;
    /**
     * Search cursor into MODEL_URL for the fabcom_ scan; with parts as the loop flag it is reset
     * to 0 when no match remains, so the next confirm scans from the beginning.
     */
    private int i = 0;
    private IDialogShow iDialogShow;

    private ShareUtil shareUtil;
    /**
     * From the "GLOBGID" extra; when it is null, no goods_id is sent and no image is preselected
     * by id.
     */
    private String goodId;
    private String goodGid;
    /**
     * The three product groups from the server are kept apart so they can be passed to
     * RecommendActivity.
     */
    private List<GoodsRecommend> goods_list;
    private List<GoodsRecommend> zixuanList;
    private List<GoodsRecommend> tuijian_list;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        shareUtil = new ShareUtil(getActivity());
        view = inflater.inflate(R.layout.fragment_costume, container, false);
        FinalActivity.initInjectedView(this, view);
        gid = new ArrayList<String>();
        // The static edit flag is reset so a new panel starts outside edit mode; onClick reads it
        // to choose between confirming and leaving edit mode.
        ImageAdapter.isEditModel = false;

        data = new ArrayList<com.bradano.bean.Module.DataBean>();
        imageData = new ArrayList<GoodsRecommend>();
        zixuanList=new ArrayList<>();
        goods_list=new ArrayList<>();
        tuijian_list=new ArrayList<>();
        iDialogShow = new DialogShow(getActivity());
        // Shared with adapterIndex, which scrolls the image list through it.
        imageManager = new LinearLayoutManager(getActivity());
        imageManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        Intent intent = getActivity().getIntent();
        index = intent.getIntExtra("Index", -2);
        goodId = intent.getStringExtra("GLOBGID");
        goodGid = intent.getStringExtra("GID");

        // This dialog is closed in getModelGoods's success callback, after the second request.
        iDialogShow.showDialog();
        MyRequestParams params = new MyRequestParams(Contact.Model_url);
        params.addBody("Url", "getmodeldepart");
        params.addBody("ModelGid", shareUtil.GetContent("GID"));
        HttpUtil.getInstance().get(getActivity(), params, new XCallBack<Module>(Module.class) {

            @Override
            public void success(String result, Module modules) {
                super.success(result, modules);
                List<Module.DataBean> module = modules.getData();
                for (int i = 0; i < module.size(); i++) {
                    if (!module.get(i).getComname().equals("fabtmp"))
                        data.add(module.get(i));
                }
                LinearLayoutManager textManager = new LinearLayoutManager(getActivity());
                textManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                textAdapter = new TextAdapter(getActivity(), CostumeFragment.this, data, textRecyclerView, textManager);
                textRecyclerView.setLayoutManager(textManager);
                textRecyclerView.setAdapter(textAdapter);
                // 保存第一项的 id
                shareUtil.SetContent("COMID", data.get(0).getComId());
                shareUtil.SetContent("ID", data.get(0).getId());
                //获取模型商品
                getModelGoods();
            }
        });

        // init looks up the views, including textRecyclerView and imageRecyclerView, which the
        // success callbacks configure.
        init();
        loadData();
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void init() {
        // Looked up in the activity's layout rather than this fragment's view, then given to
        // ImageAdapter.
        model = (ImageView) getActivity().findViewById(R.id.iv_model);
        tv_choose = (TextView) view.findViewById(R.id.tv_choose);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_submit = (ImageView) view.findViewById(R.id.iv_submit);
        relative_edit = (RelativeLayout) view
                .findViewById(R.id.relative_edit);
        llModel = (LinearLayout) view.findViewById(R.id.ll_model);
        llFabric = (LinearLayout) view.findViewById(R.id.ll_fabric);
        viewCostumeBackground = view.findViewById(R.id.view_costume_background);
        iv_close.setOnClickListener(this);
        iv_submit.setOnClickListener(this);
        relative_edit.setOnClickListener(this);
        llModel.setOnClickListener(this);
        llFabric.setOnClickListener(this);
        viewCostumeBackground.setOnClickListener(this);
        imageRecyclerView =  view.findViewById(R.id.rv_image);
        textRecyclerView =  view.findViewById(R.id.rv_text);
    }

    @Override
    public void loadData() {
        tv_choose.setText(getString(R.string.facelift));
    }

    @Override
    public void onClick(View view) {

        // Requires the host activity to be a FaceliftActivity; any other host makes this cast
        // throw.
        FaceliftActivity faceliftActivity = (FaceliftActivity) getActivity();

        switch (view.getId()) {
            case R.id.iv_close: // 取消按钮
                // Cancel marks isSave as 1 before restoring; confirm uses 2.
                FaceliftActivity.isSave = 1;
                // 还原到上一次配置
                faceliftActivity.reduction();
                break;
            case R.id.iv_submit:
                // Outside edit mode the button confirms; inside edit mode it clears long-click
                // marks and leaves edit mode.
                if (!ImageAdapter.isEditModel) {
                    FaceliftActivity.GlobGID.clear();
                    gid.clear();
                    parts = true;
                    FaceliftActivity.isSave = 2;
                    faceliftActivity.reduction();
                    try {
                        // Any exception while copying the stored "Goodids" or posting the event is
                        // printed, and the marker scan still runs.
                        FaceliftActivity.Good_Id = shareUtil.GetContent("Goodids");
                        MessageEvent messageEvent = new MessageEvent("1");
                        EventBus.getDefault().post(messageEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    /************** 确定按钮更换，取 fabcom 标识 ***************/
                    while (parts) {
                        // Example: a match at index 20 adds characters 29 to 32, and the search
                        // resumes at 21; when indexOf returns -1, i goes back to 0 and the loop
                        // ends.
                        i = FaceliftActivity.MODEL_URL.indexOf("fabcom_", i);
                        if (i != -1) {
                            gid.add(FaceliftActivity.MODEL_URL.substring(i + 9, i + 13));
                            i = i + 1;
                        } else {
                            i = 0;
                            parts = false;
                        }
                    }
                    // Each extracted code is compared with every imageData gid, and each match
                    // appends that item's goods_id.
                    for (int m = 0; m < gid.size(); m++) {
                        String indexGid = gid.get(m);
                        for (int n = 0; n < imageData.size(); n++) {
                            if (indexGid.equals(imageData.get(n).getGid())) {
                                //  选中后的GID
                                FaceliftActivity.GlobGID.add(imageData.get(n).getGoods_id());
                            }
                        }
                    }
                    // 有选中商品时点亮清单按钮
                    if (FaceliftActivity.GlobGID.size() != 0) {
                        ((FaceliftActivity) getActivity()).iv_detailedlist.setImageResource(R.mipmap.detailedlist);
                        ((FaceliftActivity) getActivity()).tv_detailedlist.setTextColor(getResources().getColor(R.color.text_color_green));
                    }

                } else {
                    // The host must implement IEditMode; goneClose needs imageAdapter, which
                    // exists only after getModelGoods succeeds.
                    goneClose();
                    ImageAdapter.isEditModel = false;
                    ((IEditMode) getActivity()).editMode();
                }
                break;
            case R.id.ll_model:
                Intent intent = new Intent(getActivity(), ModelActivity.class);
                intent.putExtra("GoodId", goodId);
                intent.putExtra("GID", goodGid);
                startActivity(intent);
                break;
            case R.id.ll_fabric:
                Intent intent1 = new Intent(getActivity(), RecommendActivity.class);
                // The three lists are ArrayLists created in onCreateView and are passed as
                // Serializable extras.
                intent1.putExtra("GoodsList", (Serializable) goods_list);
                intent1.putExtra("ZixuanList", (Serializable) zixuanList);
                intent1.putExtra("TuijianList", (Serializable) tuijian_list);
                if(goodId!=null){
                    intent1.putExtra("GoodId",goodId);
                }
                startActivityForResult(intent1, COSTUME_FRAGMENT);
                break;

        }

    }

    /**
     * 设置 imageList 选中项并滚动到该位置
     */

    @Override
    public void adapterIndex(int index) {
        // Does nothing until getModelGoods creates imageAdapter; a negative index such as the
        // default -2 scrolls to the first item.
        if (imageAdapter != null) {
            imageAdapter.setIndex(index);
            if(index<0){
                imageManager.scrollToPositionWithOffset(0, 0);
            }
            else{
                imageManager.scrollToPositionWithOffset(index, 0);
                imageManager.setStackFromEnd(true);
            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts goods_list with the api key, the stored user id ("0" when missing), the optional
     * goods_id and addApiSign(); its success callback ends the dialog opened in onCreateView.
     */
    private void getModelGoods() {
        MyRequestParams params = new MyRequestParams(Contact.DEFAULT_RECOMMENDATION);
        params.addBody("act", "goods_list");
        params.addBody(Contact.Api_key,Contact.Api_key_Value);
        params.addBody(Contact.User_id, ShareUtil.getString(getActivity(), Contact.User_id, "0"));
        if(goodId!=null){
            params.addBody("goods_id",goodId);
        }
        HttpUtil.getInstance().post(getActivity(), params.addApiSign(), new XCallBack<DressUp>(DressUp.class) {
            @Override
            public void success(String result, DressUp modelFabric) {
                super.success(result, modelFabric);
                iDialogShow.EndDialog();
                DressUp.DataBean idBean = modelFabric.getData();
                // 模型展示
                if(idBean.getGoods_list()!=null){
                    goods_list.addAll(idBean.getGoods_list());
                    // Items from goods_list and tuijian_list are marked default, while zixuan
                    // items are added unchanged.
                    for (int i=0;i<goods_list.size();i++){
                        GoodsRecommend recommendBean=goods_list.get(i);
                        recommendBean.setDefault(true);
                        imageData.add(recommendBean);
                    }
                }
                if(idBean.getZixuan_list()!=null){
                    zixuanList.addAll(idBean.getZixuan_list());
                    imageData.addAll(zixuanList);
                }
                if(idBean.getTuijian_list()!=null){
                    tuijian_list.addAll(idBean.getTuijian_list());
                    for (int i=0;i<tuijian_list.size();i++){
                        GoodsRecommend recommendBean=tuijian_list.get(i);
                        recommendBean.setDefault(true);
                        imageData.add(recommendBean);
                    }
                }
                // The loop doesn't stop at a match, so the last matching position wins: if items 1
                // and 4 both match goodId, index becomes 4.
                if(goodId!=null){
                    for(int i=0;i<imageData.size();i++){
                        if(goodId.equals(imageData.get(i).getGoods_id())){
                            index=i;
                        }
                    }
                }
                List<GoodsRecommend> allGoodsList=new ArrayList<>();
                allGoodsList.addAll(goods_list);
                allGoodsList.addAll(tuijian_list);


                // The adapter receives the same index that adapterIndex then uses for the scroll.
                imageAdapter = new ImageAdapter(getActivity(), imageData, model, index, imageRecyclerView, zixuanList);
                imageRecyclerView.setLayoutManager(imageManager);
                imageRecyclerView.setAdapter(imageAdapter);
                adapterIndex(index);
            }
        });
    }

    /**
     * Clears the long-click marks in both zixuanList and imageData before redrawing.
     */
    private void goneClose() {
        for (int i = 0; i < zixuanList.size(); i++) {
            zixuanList.get(i).setLongClick(false);
        }
        for (int i = 0; i < imageData.size(); i++) {
            imageData.get(i).setLongClick(false);
        }
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check makes this a no-op when the fragment isn't an EventBus
        // subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
