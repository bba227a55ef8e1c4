/*
 * Binds GoodsRecommend items into grid cells with goods_sn text, a parity-chosen spacer, a square
 * network thumbnail and select markers. A tap while NewRecommendActivity.IS_LOGIN_ON is true flips
 * the item's select flag and rebinds the row. It also updates both the static
 * RecommendGoodsFragment.selectZixuanList and this adapter's ziXuanList, then passes the static
 * list to the IChangSubmit host. Default items only get a toast. The onClick field lets the
 * click-driven rebind skip resizing and reloading the image.
 */
package com.bradano.adapter.recommendAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bradano.adapter.BaseRecyclerAdapter2;
import com.bradano.adapter.BaseRecyclerHolder;
import com.bradano.base.Contact;
import com.bradano.bean.GoodsRecommend;
import com.bradano.fragment.recommend.RecommendGoodsFragment;
import com.bradano.interutil.IChangSubmit;
import com.bradano.utils.ImageUtil;
import com.bradano.utils.ToastUtil;
import com.bradano.zhida.NewRecommendActivity;
import com.bradano.zhida.R;

import java.util.List;

public class RecommendCollectionAdapter extends BaseRecyclerAdapter2<GoodsRecommend> {

    /**
     * Caller-supplied list changed in step with RecommendGoodsFragment.selectZixuanList on every
     * toggle, so it must be non-null before any tap.
     */
    private List<GoodsRecommend> ziXuanList;

    /**
     * True between a click and the next convert call, which then leaves the image alone and clears
     * it.
     */
    private boolean onClick;

    /**
     * Taken from the context by a cast, so that context must implement IChangSubmit. It receives
     * the static selection list after each toggle.
     */
    private IChangSubmit changSubmit;

    public RecommendCollectionAdapter(Context context, int layoutId, List<GoodsRecommend> data,
                                      List<GoodsRecommend> ziXuanList) {

        super();
        this.setmDatas(data);
        this.setLayout(layoutId);
        this.changSubmit = (IChangSubmit) context;

        this.ziXuanList = ziXuanList;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, int position) {
        final GoodsRecommend data = getmDatas().get(position);

        final ImageView iv_recommend_select = holder.getView(R.id.iv_recommend_select);

        final View rlGoods = holder.getView(R.id.rl_goods);
        final ImageView iv_recommend_goods = holder.getView(R.id.iv_recommend_goods);

        View view_left = holder.getView(R.id.view_left);
        View view_right = holder.getView(R.id.view_right);
        final View view_default = holder.getView(R.id.view_default);
        // Even positions show view_right, odd positions view_left.
        if (position % 2 == 0) {
            view_left.setVisibility(View.GONE);
            view_right.setVisibility(View.VISIBLE);
        } else {
            view_right.setVisibility(View.GONE);
            view_left.setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.tv_goods_sn, data.getGoods_sn());

        rlGoods.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {

                if (NewRecommendActivity.IS_LOGIN_ON) {
                    // 推荐栏商品不能取消不执行操作
                    int adapterPosition = holder.getAdapterPosition();
                    // Uses the position at tap time so the toggled item is the one currently in
                    // that row.
                    GoodsRecommend data = getmDatas().get(adapterPosition);
                    if (data.isDefault()) {
                        ToastUtil.showToastShort("推荐商品不能取消");
                    } else {
                        onClick = true;
                        if (data.isSelect()) {

                            data.setSelect(false);

                            notifyItemChanged(adapterPosition);
                            // Deselection removes matching goods_id entries from both lists before
                            // the host is told.
                            removeBean(RecommendGoodsFragment.selectZixuanList, data);
                            removeBean(ziXuanList, data);

                            changSubmit.changSubmit(RecommendGoodsFragment.selectZixuanList);
                        } else {
                            data.setSelect(true);

                            notifyItemChanged(adapterPosition);
                            // Selection appends this same object to both lists without checking
                            // for an entry with the same goods_id.
                            RecommendGoodsFragment.selectZixuanList.add(data);
                            ziXuanList.add(data);
                            changSubmit.changSubmit(RecommendGoodsFragment.selectZixuanList);
                        }
                    }
                } else {
                    ToastUtil.showToastShort("请登录");
                }
            }
        });

        // Ordinary binds only. The listener unregisters itself, then squares both views by setting
        // height to width, so 320 px wide gives 320 px tall.
        if (!onClick) {
            iv_recommend_goods.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            iv_recommend_goods.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);

                            ViewGroup.LayoutParams lp = iv_recommend_goods.getLayoutParams();
                            lp.height = iv_recommend_goods.getWidth();// 注意这里是宽度
                            iv_recommend_goods.setLayoutParams(lp);

                            ViewGroup.LayoutParams lp2 = view_default.getLayoutParams();
                            lp2.height = view_default.getWidth();// 注意这里是宽度
                            view_default.setLayoutParams(lp2);

                        }
                    });
        }

        // view_default shows only when the item is both selected and default. An unselected
        // default item shows the unselected icon and no overlay.
        if (data.isSelect()) {
            iv_recommend_select.setImageResource(R.mipmap.recommend_selected);
            if (data.isDefault()) {
                view_default.setVisibility(View.VISIBLE);
            } else {
                view_default.setVisibility(View.GONE);
            }
        } else {
            iv_recommend_select.setImageResource(R.mipmap.unselected);
            view_default.setVisibility(View.GONE);
        }
        // Clears the flag so later binds load the thumbnail again.
        if (onClick) {
            onClick = false;
        } else {
            ImageUtil.loadNetWorkImages(Contact.url + "/" + data.getGoods_thumb(), iv_recommend_goods,
                    rlGoods.getContext());
        }
    }


    /**
     * Matches on goods_id with equals called on the list entry's id.
     */
    private void removeBean(List<GoodsRecommend> selectZixuanList, GoodsRecommend data) {
        for (int j = 0; j < selectZixuanList.size(); j++) {
            if (selectZixuanList.get(j).getGoods_id().equals(data.getGoods_id())) {
                selectZixuanList.remove(j);
            }
        }

    }

}
