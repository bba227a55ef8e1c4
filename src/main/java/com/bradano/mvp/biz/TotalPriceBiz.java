/*
 * Fetches the cart total for the given rec id and stored user id from the shopping-cart endpoint.
 * It hands the TotalPrice that XCallBack parses from the response, or the Throwable on error, to
 * OnListener.
 */
package com.bradano.mvp.biz;

import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.TotalPrice;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;

public class TotalPriceBiz implements ITotalPriceBiz {
    @Override
    public void loadTotalPrice(String recId, final OnListener listener) {
        MyRequestParams myRequestParams = new MyRequestParams(Contact.SHOPPING_CART);
        myRequestParams.addBody("act", "get_total");
        String userId = ShareUtil.getString(BaseApplication.getInstance(), Contact.User_id, "");
        myRequestParams.addBody(Contact.User_id, userId);
        myRequestParams.addBody("rec_id", recId);
        HttpUtil.getInstance().post(BaseApplication.getInstance(), myRequestParams.addApiSign(),
                new XCallBack<TotalPrice>(TotalPrice.class) {
                    @Override
                    public void success(String str, final TotalPrice totalPrice) {
                        super.success(str, totalPrice);
                        listener.loginSuccess(totalPrice);
                    }


                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {
                        super.error(ex, isOnCallback);
                        listener.loginFailed(ex);
                    }
                });
    }
}
