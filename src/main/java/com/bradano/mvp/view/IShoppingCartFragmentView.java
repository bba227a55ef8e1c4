/*
 * Exposes the cart screen's inputs and widgets to the presenters. The rec, goods, count and
 * selection getters feed CountPricePresenter, and getRecIdList feeds the delete, settlement and
 * total requests. DeleteItemPresenter removes entries from both returned goods lists directly and
 * then notifies both adapters.
 */
package com.bradano.mvp.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradano.adapter.HuaShoppingCartAdapter;
import com.bradano.adapter.ShoppingCartAdapter2;
import com.bradano.bean.ShoppingCart;

import java.util.List;

public interface IShoppingCartFragmentView extends IBaseView {

    String getRecId();

    String getGoodsId();

    String getCommodityCount();

    String getSelGoods();

    TextView getTvPrice();

    String getRecIdList();

    TextView getTitleHeadText();

    List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> getGoodsList();

    List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> getHuaGoodsList();

    RelativeLayout getBuCangRelativeLayout();

    RelativeLayout getHuaRelativeLayout();

    ShoppingCartAdapter2 getShoppingCartAdapter();

    HuaShoppingCartAdapter getHuaShoppingCartAdapter();

    TextView getTvSettlement();

}
