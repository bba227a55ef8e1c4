/*
 * Asks the shopping-cart endpoint to delete the cart rows named by a rec id string for the stored
 * user id. It passes the raw response string on success, or the Throwable on error, to OnListener.
 */
package com.bradano.mvp.biz;

import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;

public class DeleteItemBiz implements IDeleteItemBiz {
    @Override
    public void loadDeleteItem(String deleteRecId, final OnListener listener) {
        MyRequestParams myRequestParams = new MyRequestParams(Contact.SHOPPING_CART);
        myRequestParams.addBody("act", "delete_cart");
        // An empty string is used when no user id has been stored.
        String userId = ShareUtil.getString(BaseApplication.getInstance(), Contact.User_id, "");
        myRequestParams.addBody(Contact.User_id, userId);
        myRequestParams.addBody("rec_id", deleteRecId);
        HttpUtil.getInstance().post(BaseApplication.getInstance(), myRequestParams.addApiSign(),
                new XCallBack(null) {
                    @Override
                    public void success(String str, final Object deleteItemBean) {
                        super.success(str, deleteItemBean);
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
