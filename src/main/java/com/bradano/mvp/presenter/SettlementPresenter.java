/*
 * Starts checkout for the selected cart items. The view's rec id list is sent to the business
 * layer, and a status-200 JSON reply opens ShoppingCartPayActivity carrying the raw reply and the
 * ids. Any other status, a JSON error or a failure only hides the loading indicator.
 */
package com.bradano.mvp.presenter;

import android.app.Activity;
import android.content.Intent;

import com.bradano.mvp.biz.ISettlementBiz;
import com.bradano.mvp.biz.OnListener;
import com.bradano.mvp.biz.SettlementBiz;
import com.bradano.mvp.view.IShoppingCartFragmentView;
import com.bradano.zhida.ShoppingCartPayActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SettlementPresenter {
    private IShoppingCartFragmentView shoppingCartFragmentView;
    private ISettlementBiz iSettlementBiz = new SettlementBiz();

    public SettlementPresenter(IShoppingCartFragmentView shoppingCartFragmentView) {
        this.shoppingCartFragmentView = shoppingCartFragmentView;
    }

    public void loadSettlement() {
        shoppingCartFragmentView.showLoading();
        // Read once before the request, so the id list passed to the pay screen is exactly the one
        // sent, even if the selection changes while the request is pending.
        String rec_id_list = shoppingCartFragmentView.getRecIdList();
        iSettlementBiz.loadSettlement(rec_id_list, new OnListener() {
            @Override
            public void loginSuccess(Object o) {
                shoppingCartFragmentView.hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject((String) o);
                    int status = jsonObject.getInt("status");
                    if (status == 200) {
                        // getActivityContext must return an Activity here, because the cast fails
                        // otherwise and startActivity is called on the result.
                        Activity activityContext = (Activity) shoppingCartFragmentView.getActivityContext();
                        Intent intent = new Intent(activityContext, ShoppingCartPayActivity.class);
                        // The pay screen receives the unparsed reply under "Settlement" and the
                        // sent ids under "Sel_rec_id".
                        intent.putExtra("Settlement", (String) o);
                        intent.putExtra("Sel_rec_id", rec_id_list);
                        activityContext.startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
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
