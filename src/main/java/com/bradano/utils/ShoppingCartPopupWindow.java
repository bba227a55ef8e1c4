/*
 * Full-screen popup that lists the order groups of a selected cart in a RecyclerView. It closes
 * when the close text or the backdrop view is tapped. The constructor dereferences everything it
 * needs, so the layout passed in must contain the recycler, text_close and view_black ids, and the
 * bean must carry data with an order list.
 */
package com.bradano.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.ShoppingCartPopupListviewAdapter;
import com.bradano.bean.SelectShoppingCartBean;
import com.bradano.zhida.R;

/**
 * 购物车结算：所选商品分属多个分类时，弹出分类列表分别去结算
 */
public class ShoppingCartPopupWindow extends PopupWindow {

    public ShoppingCartPopupWindow(Context context, int layoutId, SelectShoppingCartBean cartBean) {
        // Inflated without a parent, because the popup sizes the content itself to match the full
        // width and height.
        super(View.inflate(context, layoutId, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = getContentView();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_select_shopping_cart);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new ShoppingCartPopupListviewAdapter(context, cartBean.getData().getOrder_list()));
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        view.findViewById(R.id.text_close).setOnClickListener(dismissListener);
        view.findViewById(R.id.view_black).setOnClickListener(dismissListener);
        // Focusable lets the popup receive key events such as back. Outside touches are only
        // reported for dismissal when a background drawable is set, which here is a transparent
        // one.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
