/*
 * Fetches the total for the selected rec id list and shows it. On status 200 it clears the
 * fragment's static isGetShoppingCart flag and writes the goods amount with a ￥ prefix. It also
 * greys the settlement button when the shown price reads ￥0.
 */
package com.bradano.mvp.presenter;

import com.bradano.bean.TotalPrice;
import com.bradano.fragment.ShoppingCartFragment;
import com.bradano.mvp.biz.ITotalPriceBiz;
import com.bradano.mvp.biz.OnListener;
import com.bradano.mvp.biz.TotalPriceBiz;
import com.bradano.mvp.view.IShoppingCartFragmentView;
import com.bradano.zhida.R;

public class TotalPricePresenter {

    private ITotalPriceBiz iTotalPriceBiz = new TotalPriceBiz();
    private IShoppingCartFragmentView iShoppingCartFragmentView;

    public TotalPricePresenter(IShoppingCartFragmentView iShoppingCartFragmentView) {
        this.iShoppingCartFragmentView = iShoppingCartFragmentView;
    }

    public void loadTotalPrice() {
        iShoppingCartFragmentView.showLoading();
        iTotalPriceBiz.loadTotalPrice(iShoppingCartFragmentView.getRecIdList(), new OnListener() {
            @Override
            public void loginSuccess(Object o) {
                iShoppingCartFragmentView.hideLoading();
                TotalPrice totalPrice = (TotalPrice) o;
                if (totalPrice.getStatus() == 200) {
                    // The flag is static on ShoppingCartFragment, so clearing it affects every
                    // instance, not only the view this presenter holds.
                    ShoppingCartFragment.isGetShoppingCart = false;
                    String goods_amount = totalPrice.getData().getTotal().getGoods_amount();
                    iShoppingCartFragmentView.getTvPrice().setText("￥" + goods_amount);
                    // The check compares the displayed text, so an amount of 0.00 shows ￥0.00,
                    // which does not match and leaves the button colour unchanged. Nothing here
                    // restores the colour once it is set.
                    if(iShoppingCartFragmentView.getTvPrice().getText().toString().equals("￥0")) {
                        iShoppingCartFragmentView.getTvSettlement().setBackgroundColor(iShoppingCartFragmentView.getActivityContext().getResources().getColor(R.color.background_color_B6));
                    }
                }
            }

            @Override
            public void loginFailed(Object e) {
                iShoppingCartFragmentView.hideLoading();
                ((Throwable) e).printStackTrace();
            }
        });
    }
}
