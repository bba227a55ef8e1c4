/*
 * Posts a group-cart update to the shopping-cart endpoint and reports the parsed ChangeQuantity,
 * or the error, through OnListener. The request carries the rec id, goods id, number and
 * selected-goods strings plus the user id read from shared storage, and it is signed by addApiSign
 * when passed to post.
 */
package com.bradano.mvp.biz;

import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.ChangeQuantity;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;

public class CountPriceBiz implements ICountPriceBiz {
    @Override
    public void loadCountPrice(String recId, String goodsId, String number, String selGoods,
                               final OnListener listener) {
        MyRequestParams myRequestParams = new MyRequestParams(Contact.SHOPPING_CART);
        myRequestParams.addBody("act", "update_group_cart");
        myRequestParams.addBody("rec_id", recId);
        myRequestParams.addBody("goods_id", goodsId);
        myRequestParams.addBody("number", number);
        myRequestParams.addBody("sel_goods", selGoods);
        // Falls back to an empty string when no user id is stored, so the request is still sent,
        // with a blank user id.
        String userId = ShareUtil.getString(BaseApplication.getInstance(), Contact.User_id, "");
        myRequestParams.addBody(Contact.User_id, userId);
        HttpUtil.getInstance().post(BaseApplication.getInstance(), myRequestParams.addApiSign(),
                new XCallBack<ChangeQuantity>(ChangeQuantity.class) {
                    @Override
                    public void success(String str, final ChangeQuantity countPriceBean) {
                        super.success(str, countPriceBean);
                        listener.loginSuccess(countPriceBean);
                    }


                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {
                        super.error(ex, isOnCallback);
                        listener.loginFailed(ex);
                    }
                });
    }
}
