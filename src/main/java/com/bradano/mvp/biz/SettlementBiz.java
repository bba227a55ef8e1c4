/*
 * Requests checkout on the cart-flow endpoint for the selected rec ids and the stored user id. The
 * raw response string on success, or the Throwable on error, goes to OnListener.
 */
package com.bradano.mvp.biz;

import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;

public class SettlementBiz implements ISettlementBiz {
    @Override
    public void loadSettlement(String selGoods, final OnListener listener) {
        MyRequestParams myRequestParams = new MyRequestParams(Contact.SHOPPING_CART_FLOW);
        myRequestParams.addBody("act", "checkout");
        String userId = ShareUtil.getString(BaseApplication.getInstance(), Contact.User_id, "");
        myRequestParams.addBody(Contact.User_id, userId);
        myRequestParams.addBody("sel_rec_id", selGoods);
        HttpUtil.getInstance().post(BaseApplication.getInstance(), myRequestParams.addApiSign(),
                new XCallBack(null) {
                    @Override
                    public void success(String str, final Object settlementBean) {
                        super.success(str, settlementBean);
                        listener.loginSuccess(str);
                    }


                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {
                        super.error(ex, isOnCallback);
                        listener.loginFailed(ex);
                    }
                });
    }
}
