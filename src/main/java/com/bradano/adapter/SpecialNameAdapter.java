/*
 * Shows one row per topic category: a name header, hidden on position 0, above a two-column,
 * non-scrolling grid of that category's goods. The first bind of each position registers the row's
 * grid view and adds the header's height to heights once it has been laid out. Each grid reports
 * to the internal handler once its last item has been sized. When the count matches, every
 * registered grid's height is added to the matching heights entry, and handler2 gets message 1.
 */
package com.bradano.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.bean.SpecialPhoto;
import com.bradano.zhida.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SpecialNameAdapter extends BaseRecyclerAdapter2<SpecialPhoto.DataBean.AllCatBean> {
    private Context context;
    private List<SpecialPhoto.DataBean.AllCatBean> allCatBeen;
    private SpecialDetailsAdapter specialDetailsAdapter;

    private List<Integer> heights;
    private Handler handler2;
    /**
     * Counts the reports from the nested grids, starting at 1.
     */
    private int index=1;
    private List<RecyclerView> recyclerViewList;
    private  int allCatBeenSize;
    private Set<Integer> boundPositions = new HashSet<>();
    //设置handler
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            index++;
            // Trace with 4 categories, one of them empty: allCatBeenSize becomes 4 - 1 = 3, and
            // index goes from 1 to 2 to 3, so the heights are summed on the second report.
            if (allCatBeenSize == index){
                // recyclerViewList and heights are paired by index, so heights needs at least as
                // many entries as there are registered grids when this runs.
                for (int i=0;i<recyclerViewList.size();i++){
                    RecyclerView recyclerView = recyclerViewList.get(i);
                    int height = recyclerView.getHeight();
                    int integer = heights.get(i);
                    heights.set(i,integer+height);
                }
                handler2.sendEmptyMessage(1);
            }

        }
    };
    public SpecialNameAdapter(List<SpecialPhoto.DataBean.AllCatBean> datas, Context context, List<Integer> heights, Handler handler2) {
        super();
        setLayout(R.layout.item_special_name);
        this.setmDatas(datas);
        this.allCatBeen=datas;
        this.context = context;
        this.heights=heights;
        this.handler2=handler2;
        recyclerViewList = new ArrayList<>();
        // -1 means the size has not been taken yet; it is set from the list on the first bind.
        allCatBeenSize=-1;
    }


    @Override
    public void convert(BaseRecyclerHolder holder, int position) {

        final SpecialPhoto.DataBean.AllCatBean allCatBean = allCatBeen.get(position);
        // Set.add returns true only the first time a position is bound. That first bind alone
        // lowers the expected count, registers the grid and measures the header.
        final boolean firstBind = boundPositions.add(position);
        if (allCatBeenSize==-1){
            allCatBeenSize=allCatBeen.size();
        }
        RelativeLayout relativeName = (RelativeLayout) holder.getView(R.id.relative_name);
        LinearLayout linearName = (LinearLayout) holder.getView(R.id.linear_name);
        if (position==0){
            relativeName.setVisibility(View.GONE);
        }else {
            relativeName.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_name, allCatBean.getCat_name());
        }
        // Vertical scrolling is turned off so the outer list does all the scrolling while the grid
        // lays out two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        final List<SpecialPhoto.DataBean.AllCatBean.GoodsListBean> goodLists = allCatBean.getGoods_list();
        // An empty category never reports to the handler, so it is taken out of the expected
        // count, but only once.
        if (goodLists.size()==0 && firstBind){
            allCatBeenSize=allCatBeenSize-1;
        }
        // A new nested adapter is built on every bind and shares the internal handler. The field
        // keeps only the latest one.
        specialDetailsAdapter = new SpecialDetailsAdapter(goodLists, context,handler);
        RecyclerView rv_special_photo = (RecyclerView) holder.getView(R.id.rv_special_photo);
        rv_special_photo.setAdapter(specialDetailsAdapter);
        rv_special_photo.setLayoutManager(gridLayoutManager);
        rv_special_photo.setNestedScrollingEnabled(false);
        // Rebinds still attach a fresh adapter so recycled rows show the right goods, but they
        // stop here so nothing is registered twice.
        if (!firstBind){
            return;
        }
        recyclerViewList.add(rv_special_photo);


        // The header's height is read after layout, once per position, and appended to heights in
        // the order the layouts occur.
        relativeName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                relativeName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = relativeName.getHeight();
               heights.add(height);
            }
        });

    }
}
