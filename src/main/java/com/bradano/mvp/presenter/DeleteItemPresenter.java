/*
 * Deletes the selected cart entries. The comma-joined rec id list from the view goes to the
 * business layer, and on a status-200 JSON reply the matching entries are pruned from both goods
 * lists the view holds. The cart title count, the section layouts and both adapters are then
 * refreshed from the pruned lists. Non-200 replies, unparsable JSON and failures only hide the
 * loading indicator.
 */
package com.bradano.mvp.presenter;

import android.content.Context;
import android.view.View;

import com.bradano.bean.ShoppingCart;
import com.bradano.mvp.biz.DeleteItemBiz;
import com.bradano.mvp.biz.IDeleteItemBiz;
import com.bradano.mvp.biz.OnListener;
import com.bradano.mvp.view.IShoppingCartFragmentView;
import com.bradano.utils.UtilsTool;
import com.bradano.zhida.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteItemPresenter {

    private IShoppingCartFragmentView shoppingCartFragmentView;
    private IDeleteItemBiz iDeleteItemBiz = new DeleteItemBiz();

    public DeleteItemPresenter(IShoppingCartFragmentView shoppingCartFragmentView) {
        this.shoppingCartFragmentView = shoppingCartFragmentView;
    }


    public void loadDeleteItem() {

        shoppingCartFragmentView.showLoading();
        iDeleteItemBiz.loadDeleteItem(shoppingCartFragmentView.getRecIdList(), new OnListener() {
            @Override
            public void loginSuccess(Object o) {
                shoppingCartFragmentView.hideLoading();
                try {
                    // The success payload is expected to be the raw JSON string; a missing status
                    // key or bad text lands in the JSONException handler and leaves the lists
                    // untouched.
                    JSONObject object = new JSONObject((String) o);
                    int status = object.getInt("status");
                    if (status == 200) {
                        List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> bean = shoppingCartFragmentView.getGoodsList();
                        List<ShoppingCart.DataBean.AllGoodsBean.GoodsListBean> huaGoodsList = shoppingCartFragmentView.getHuaGoodsList();
                        // The same rec id list that was sent in the request decides which entries
                        // to remove.
                        String recId = shoppingCartFragmentView.getRecIdList();
                        for (int i = 0; i < bean.size(); i++) {
                            String rec_id = bean.get(i).getRec_id();
                            if (UtilsTool.containsId(recId, rec_id)) {
                                // Stepping i back after remove keeps the next element from being
                                // skipped: with [a, b, c] and a removed at 0, b shifts to index 0
                                // and is checked on the next pass.
                                bean.remove(i);
                                i--;
                                updatePrice2(rec_id, recId);
                            }
                        }

                        // The second list is pruned with the same index-rewind pattern, against
                        // the same id list.
                        for (int j = 0; j < huaGoodsList.size(); j++) {
                            String rec_id = huaGoodsList.get(j).getRec_id();
                            if (UtilsTool.containsId(recId, rec_id)) {
                                huaGoodsList.remove(j);
                                j--;
                                updatePrice2(rec_id, recId);
                            }
                        }
                        Context activityContext = shoppingCartFragmentView.getActivityContext();
                        // The title shows the combined remaining count, so 2 + 3 entries left
                        // gives the cart title followed by (5); with none left the count is
                        // dropped.
                        int num = huaGoodsList.size() + bean.size();
                        if (num == 0) {
                            shoppingCartFragmentView.getTitleHeadText().setText(activityContext.getString(R.string.shopping_cart));
                        } else {
                            shoppingCartFragmentView.getTitleHeadText().setText(activityContext.getString(R.string.shopping_cart) + "(" + num + ")");
                        }
                        // Each section layout is hidden once its own list is empty; nothing here
                        // makes it visible again.
                        if (bean.size() == 0) {
                            shoppingCartFragmentView.getBuCangRelativeLayout().setVisibility(View.GONE);
                        }
                        if (huaGoodsList.size() == 0) {
                            shoppingCartFragmentView.getHuaRelativeLayout().setVisibility(View.GONE);
                        }
                        // Both adapters are notified because either list may have changed.
                        shoppingCartFragmentView.getShoppingCartAdapter().notifyDataSetChanged();
                        shoppingCartFragmentView.getHuaShoppingCartAdapter().notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loginFailed(Object e) {
                ((Throwable) e).printStackTrace();
                shoppingCartFragmentView.hideLoading();
            }
        });
    }

    private void updatePrice2(String recId, String rec_id_list) {
        int i2 = rec_id_list.indexOf(recId + ",");
        int i3 = rec_id_list.indexOf("," + recId);
        if (i2 != -1) {
            rec_id_list.replace(recId + ",", "");
        } else if (i3 != -1) {
            rec_id_list.replace("," + recId, "");
        } else {
            rec_id_list.replace(recId, "");
        }
    }
}
