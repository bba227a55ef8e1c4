/*
 * Binds one shopping-cart category per row: its title, its icon loaded from Contact.url joined
 * with the icon path, and a nested, non-scrolling list of that category's goods driven by
 * ShoppingCartVariousAdapter. The category's check icon comes from the static
 * ShoppingCartFormalFragment.isAllSelect, or from the goods' own is_checked flags when that is
 * null. Tapping the check area flips the icon and rebuilds the nested adapter with a new status
 * code. The status string and the nested adapter are fields shared by all rows, so they hold
 * whatever the last bind or tap set.
 */
package com.bradano.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.Contact;
import com.bradano.bean.ShoppingCart;
import com.bradano.fragment.ShoppingCartFormalFragment;
import com.bradano.utils.ImageUtil;
import com.bradano.zhida.R;

import java.util.List;

public class ShoppingCartFormalAdapter extends BaseRecyclerAdapter2<ShoppingCart.DataBean.AllGoodsBean> {
    private Context context;
    private Handler handler;
    private List<ShoppingCart.DataBean.AllGoodsBean> allGoodsBeen;
    /**
     * Status code handed to each new ShoppingCartVariousAdapter: "1" when taken from the goods'
     * flags, "4" or "5" when the fragment forces all on or off, and "2" or "3" after a tap checks
     * or unchecks the category.
     */
    private String selectStatus;
    public ShoppingCartFormalAdapter(Context context, List<ShoppingCart.DataBean.AllGoodsBean> allGoodsBeen, Handler handler) {
        // The base adapter and the allGoodsBeen field get the same list reference, so a position
        // seen in convert indexes the same data the base adapter counts.
        setmDatas(allGoodsBeen);
        setLayout(R.layout.item_shopping_cart);
        this.allGoodsBeen = allGoodsBeen;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, int position) {
        ImageView ivImg = holder.getView(R.id.iv_img);
        ImageView ivHua = holder.getView(R.id.iv_hua);
        final RelativeLayout relativeHua = holder.getView(R.id.relative_hua);
        final RecyclerView rvCart= holder.getView(R.id.rv_cart);
        final ShoppingCart.DataBean.AllGoodsBean bean = allGoodsBeen.get(position);
        holder.setText(R.id.tv_title, bean.getCat_name());
        String url = Contact.url +"/"+ bean.getIcon();
        ImageUtil.loadNetWorkImages(url, ivImg, context);
        final List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> goods_list = bean.getGoods_list();
        // Null means no select-all choice is in force, so the icon follows the goods and shows
        // selected only when every good's is_checked is "1". For example, flags "1","1","0" give a
        // count of 2 out of 3, so the unselected icon is used; an empty list gives 0 out of 0 and
        // shows selected.
        if (ShoppingCartFormalFragment.isAllSelect == null){
            selectStatus = "1";
            int count = 0;
            for(int i = 0; i < goods_list.size(); i++){
                // Copies the category name onto each good, and only in this branch.
                goods_list.get(i).setCat_name(bean.getCat_name());
                if (goods_list.get(i).getIs_checked().equals("1")){
                    count = count + 1;
                }
            }
            if (count == goods_list.size()){
                ivHua.setImageResource(R.mipmap.selected);
                // The tag records which drawable is shown, and the click handler reads it back to
                // decide which way to toggle.
                ivHua.setTag(R.mipmap.selected);
            }else {
                ivHua.setImageResource(R.mipmap.select);
                ivHua.setTag(R.mipmap.select);
            }
        }else if (ShoppingCartFormalFragment.isAllSelect.equals("1")){
            selectStatus = "4";
            ivHua.setImageResource(R.mipmap.selected);
            ivHua.setTag(R.mipmap.selected);
        }else {
            ivHua.setImageResource(R.mipmap.select);
            ivHua.setTag(R.mipmap.select);
            selectStatus = "5";
        }
        // Besides the goods and the status code, the nested adapter also receives the handler and
        // the category icon view ivHua.
        shoppingCartVariousAdapter = new ShoppingCartVariousAdapter(context, goods_list, handler, selectStatus, ivHua);
        // Vertical scrolling is turned off so the nested list lays out inside the row and leaves
        // scrolling to the outer list.
        LinearLayoutManager manager = new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCart.setAdapter(shoppingCartVariousAdapter);
        rvCart.setLayoutManager(manager);
        relativeHua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is an Integer resource id that the cast unboxes for the compare, so it
                // must be set before the first tap, which each of the three branches above does.
                if ((int)ivHua.getTag() == R.mipmap.select) {
                    ivHua.setImageResource(R.mipmap.selected);
                    ivHua.setTag(R.mipmap.selected);
                    selectStatus = "2";
                    // selectCount is static and is shared by every instance: each check tap here
                    // adds 1, and each uncheck tap below subtracts 1.
                    selectCount = selectCount + 1;
                    // Each tap builds a fresh adapter carrying status "2" and a fresh
                    // LayoutManager, because one LayoutManager cannot be attached to two
                    // RecyclerViews.
                    shoppingCartVariousAdapter = new ShoppingCartVariousAdapter(context, goods_list, handler, selectStatus, ivHua);
                    LinearLayoutManager manager1 = new LinearLayoutManager(context){
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    manager1.setOrientation(LinearLayoutManager.VERTICAL);
                    rvCart.setAdapter(shoppingCartVariousAdapter);
                    rvCart.setLayoutManager(manager1);
                } else {
                    ivHua.setImageResource(R.mipmap.select);
                    ivHua.setTag(R.mipmap.select);
                    // Mirror of the branch above, with status "3" and the unselected icon.
                    selectStatus = "3";
                    selectCount = selectCount - 1;
                    shoppingCartVariousAdapter = new ShoppingCartVariousAdapter(context, goods_list, handler, selectStatus, ivHua);
                    LinearLayoutManager manager1 = new LinearLayoutManager(context){
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    manager1.setOrientation(LinearLayoutManager.VERTICAL);
                    rvCart.setAdapter(shoppingCartVariousAdapter);
                    rvCart.setLayoutManager(manager1);
                }
            }
        });
    }
    /**
     * Refers only to the adapter built most recently by any row's bind or tap.
     */
    private ShoppingCartVariousAdapter shoppingCartVariousAdapter;
    public static int selectCount;
}
