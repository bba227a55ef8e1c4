/*
 * Recomputes the cart price after a quantity change. It shows loading, then sends the view's rec
 * id, goods id, count and selected goods to the business layer. On reply it hides loading and,
 * only for status 200, writes the returned goods amount into the price view with a ￥ prefix.
 */
package com.bradano.mvp.presenter;

import com.bradano.bean.ChangeQuantity;
import com.bradano.mvp.biz.CountPriceBiz;
import com.bradano.mvp.biz.ICountPriceBiz;
import com.bradano.mvp.biz.OnListener;
import com.bradano.mvp.view.IShoppingCartFragmentView;

public class CountPricePresenter {

    private ICountPriceBiz iCountPriceBiz;
    private IShoppingCartFragmentView shoppingCartFragmentView;

    public CountPricePresenter(IShoppingCartFragmentView shoppingCartFragmentView) {
        this.shoppingCartFragmentView = shoppingCartFragmentView;
        iCountPriceBiz = new CountPriceBiz();
    }

    public void loadCountPrice() {
        shoppingCartFragmentView.showLoading();
        iCountPriceBiz.loadCountPrice(shoppingCartFragmentView.getRecId(), shoppingCartFragmentView.getGoodsId(), shoppingCartFragmentView.getCommodityCount(), shoppingCartFragmentView.getSelGoods(), new OnListener() {
            @Override
            public void loginSuccess(Object o) {
                shoppingCartFragmentView.hideLoading();
                // The success payload is cast to ChangeQuantity, so the business layer must
                // deliver that type. On failure the payload is cast to Throwable and only logged,
                // and the price text stays as it was.
                ChangeQuantity changeQuantity = (ChangeQuantity) o;
                if (changeQuantity.getStatus() == 200) {
                    String goods_amount = changeQuantity.getData().getTotal().getGoods_amount();
                    shoppingCartFragmentView.getTvPrice().setText("￥" + goods_amount);
                }
            }

            @Override
            public void loginFailed(Object e) {
                shoppingCartFragmentView.hideLoading();
                ((Throwable) e).printStackTrace();
            }
        });
    }

}
