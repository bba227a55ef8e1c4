/*
 * Shows the user's orders as a list of cards, one per order, and each card holds a nested,
 * non-scrolling list of its goods groups drawn by MyOrderProductAdapter. onBindViewHolder turns
 * the server's Chinese status name into a state index and sets the status label and the text of
 * two action buttons. The view holder's click handler reads that button text back to choose the
 * action, so the labels in the two places must match exactly. An action either opens another
 * screen or posts a signed request. On status 200 the reply removes the row, notifies the owner's
 * Handler or starts payment, and one progress dialog serves every request.
 */
package com.bradano.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.Contact;
import com.bradano.bean.ChoosePay;
import com.bradano.bean.MyOrder;
import com.bradano.utils.DialogDownload;
import com.bradano.utils.DialogShow;
import com.bradano.utils.Dialog_find_registerOrlogin;
import com.bradano.utils.ImageUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.zhida.AfterSaleActivity;
import com.bradano.zhida.ChoosePayActivity;
import com.bradano.zhida.LookAfterSaleActivity;
import com.bradano.zhida.R;
import com.bradano.zhida.ShoppingCartPayActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.MyOrderViewHolder> {

    /**
     * Backing list. Delete and confirm-receipt remove entries from this same list object in place,
     * so the list the caller passed in changes too.
     */
    private List<MyOrder.DataBean.OrdersBean> orders;
    private Context context;
    /**
     * Both this field and the next are replaced on every bind, so each holds only the object made
     * for the row bound most recently.
     */
    private LinearLayoutManager manager;
    private MyOrderProductAdapter myOrderProductAdapter;
    /**
     * One progress dialog serves every request, so overlapping requests show and close the same
     * instance.
     */
    private DialogShow dialogShow;
    /**
     * Owner's handler. cancelOrder sends it message 1 instead of editing the orders list itself.
     */
    private Handler handler;
    /**
     * Passed unchanged to every nested product adapter.
     */
    private String state;

    /**
     * The progress dialog is built once here with the adapter's context and reused by every
     * request below.
     */
    public MyOrderAdapter(Context context, List<MyOrder.DataBean.OrdersBean> orders, Handler handler, String state) {
        this.orders = orders;
        this.context = context;
        this.handler = handler;
        this.state = state;
        dialogShow = new DialogShow(context);
    }

    @Override
    public MyOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myorder, parent, false);
        return new MyOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyOrderViewHolder holder, int position) {
        // all_goods is read inside a try so that an IndexOutOfBoundsException from the getter
        // skips the rest of the bind. The row then keeps whatever the recycled holder showed
        // before.
        MyOrder.DataBean.OrdersBean ordersBean = orders.get(position);
        List<MyOrder.DataBean.OrdersBean.AllGoodsBean> all_goods;
        try {
            all_goods = ordersBean.getAll_goods();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }
        // Vertical scrolling is turned off so the nested goods list does not scroll by itself
        // inside the outer order list.
        manager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        //不可滚动的垂直线性布局管理器
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // isMore is true only for two or more goods groups. A size of 1 gives false, a size of 3
        // gives true, and an empty list also gives false.
        boolean isMore = false;
        if (all_goods.size() > 0) {
            if (all_goods.size() > 1) {
                isMore = true;
            }
        }
        //判断是否是多件商品
        myOrderProductAdapter = new MyOrderProductAdapter(context, all_goods, Integer.parseInt(ordersBean.getOrder_id()), state, isMore);
        holder.rv_my_order_list.setAdapter(myOrderProductAdapter);
        holder.rv_my_order_list.setLayoutManager(manager);
        // The piece count comes from real_goods_count, not from the size of all_goods.
        holder.tvPieces.setText("" + ordersBean.getReal_goods_count());
        // 标题
        holder.tv_title.setText(ordersBean.getCat_name());
        //商品图片
        if (!isMore) {
            if (all_goods.size() > 0) {
                if (all_goods.get(0).getIcon() != null) {
                    holder.iv_img.setVisibility(View.VISIBLE);
                    ImageUtil.loadNetWorkImages(Contact.url + "/" + all_goods.get(0).getIcon(), holder.iv_img, context);
                }
            }
        } else {
            holder.iv_img.setVisibility(View.GONE);
        }
        //金钱
        String money = ordersBean.getOrder_amount();
        // order_amount is shown exactly as received, with the yuan sign in front and no number
        // formatting.
        holder.tvPrice.setText("￥" + money);

        String new_status = ordersBean.getNew_status();

        // i stays -1 for any status name not listed here. The second switch then matches nothing,
        // and the labels and buttons keep the recycled holder's values. For example, "待发货"
        // (awaiting shipment) gives 1, which hides the button bar.
        int i = -1;
        String status_name = ordersBean.getStatus_name();
        switch (status_name) {
            case "待付款":
                i = 0;
                break;
            case "待发货":
                i = 1;
                break;
            case "待收货":
                i = 2;
                break;

            case "交易完成":
                i = 3;
                break;
            case "已取消":
                i = 4;
                break;

            case "已取消（退款已受理）":
                i = 5;
                break;
        }
        switch (i) {
            // Awaiting payment: the right button pays, and the left cancel button appears only
            // when new_status is "0".
            case 0:
                holder.tvState.setText("待付款");
                holder.tvPayment.setText("付款");

                if (new_status.equals("0")) {
                    holder.tv_order_details.setVisibility(View.VISIBLE);
                    holder.tv_order_details.setText("取消订单");
                } else {
                    holder.tv_order_details.setVisibility(View.GONE);
                }
                holder.AutoRelative_button.setVisibility(View.VISIBLE);

                break;
            case 1:
                holder.tvState.setText("待发货");
                // Awaiting shipment offers no action, so the whole button bar is hidden.
                holder.AutoRelative_button.setVisibility(View.GONE);
                break;
            case 2:
                // Awaiting receipt: only the confirm-receipt button is left.
                holder.tvState.setText("待收货");
                holder.tv_order_details.setVisibility(View.GONE);
                holder.tvPayment.setText("确认收货");
                holder.AutoRelative_button.setVisibility(View.VISIBLE);

                break;
            // Completed order: a new_status of "6" puts apply-for-after-sale on the left and
            // delete on the right. Any other value hides the left button and turns the right one
            // into view-after-sale.
            case 3:
                if (new_status.equals("6")) {
                    holder.tv_order_details.setVisibility(View.VISIBLE);
                    holder.tv_order_details.setText("申请售后");
                    holder.tvPayment.setText("删除订单");
                } else {
                    holder.tv_order_details.setVisibility(View.GONE);
                    holder.tvPayment.setText("查看售后");
                }
                holder.AutoRelative_button.setVisibility(View.VISIBLE);
                holder.tvState.setText("交易完成");
                break;

            // Both cancelled states give the same buttons: buy again on the right and delete on
            // the left.
            case 4:
                holder.tvState.setText("已取消");
                holder.tvPayment.setText("再次购买");
                holder.tv_order_details.setVisibility(View.VISIBLE);
                holder.tv_order_details.setText("删除订单");
                holder.AutoRelative_button.setVisibility(View.VISIBLE);
                break;

            case 5:
                holder.tvState.setText("已取消");
                holder.tvPayment.setText("再次购买");
                holder.tv_order_details.setVisibility(View.VISIBLE);
                holder.tv_order_details.setText("删除订单");
                holder.AutoRelative_button.setVisibility(View.VISIBLE);

                break;
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }


    /**
     * Holds one order card's views and handles clicks on its two action buttons. The action is
     * chosen from the button's current text, not from the order's status.
     */
    class MyOrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView tvState;
        protected TextView tvPieces;
        protected TextView tvPrice;
        protected TextView tvPayment;
        protected TextView tv_title;

        protected TextView tv_order_details;

        protected ImageView iv_img;

        protected RecyclerView rv_my_order_list;

        protected AutoRelativeLayout AutoRelative_button;

        private void initView(View itemView) {
            tvState = itemView.findViewById(R.id.tv_state);
            tvPieces = itemView.findViewById(R.id.tv_pieces);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvPayment = itemView.findViewById(R.id.tv_payment);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_order_details = itemView.findViewById(R.id.tv_order_details);
            iv_img = itemView.findViewById(R.id.iv_img);
            rv_my_order_list = itemView.findViewById(R.id.rv_my_order_list);
            AutoRelative_button = itemView.findViewById(R.id.AutoRelative_button);
            // Only these two buttons use this holder as their listener, so onClick receives only
            // their ids.
            tv_order_details.setOnClickListener(this);
            tvPayment.setOnClickListener(this);
        }

        public MyOrderViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }


        @Override
        public void onClick(View v) {
            // The position is read when the button is clicked. The confirm callbacks below read
            // getAdapterPosition again when the user confirms in the dialog.
            MyOrder.DataBean.OrdersBean ordersBean = orders.get(getAdapterPosition());
            int i1 = 0;
            switch (v.getId()) {
                case R.id.tv_order_details:

                    // Maps the left button's label back to an action. Unknown text gives -1, and
                    // then nothing happens.
                    String task_str = tv_order_details.getText().toString();
                    switch (task_str) {
                        case "取消订单":
                            i1 = 0;
                            break;
                        case "删除订单":
                            i1 = 1;
                            break;
                        case "申请售后":
                            i1 = 2;
                            break;
                        default:
                            i1 = -1;
                            break;
                    }
                    switch (i1) {
                        case 0:
                            // Cancel, delete and confirm-receipt all show a confirmation dialog
                            // first, and they call the server only from its click callback.
                            new DialogDownload(context, new Dialog_find_registerOrlogin.DialogClicklisten() {
                                @Override
                                public void click(int flag) {
                                    cancelOrder(ordersBean.getOrder_id());
                                }
                            }, "确认取消订单？").show();
                            break;
                        case 1:
                            new DialogDownload(context, new Dialog_find_registerOrlogin.DialogClicklisten() {
                                @Override
                                public void click(int flag) {
                                    deleteOrder(ordersBean.getOrder_id(), getAdapterPosition());
                                }
                            }, "确认删除订单？").show();
                            break;
                        case 2:
                            //申请售后
                            Intent intent = new Intent(context, AfterSaleActivity.class);
                            intent.putExtra("order_id", ordersBean.getOrder_id());
                            intent.putExtra("Money", ordersBean.getOrder_amount());
                            context.startActivity(intent);

                            break;
                    }

                    break;


                case R.id.tv_payment:

                    // The right button's label selects one of five actions, and any other text
                    // gives -1 and does nothing.
                    String str = tvPayment.getText().toString();
                    switch (str) {
                        case "付款":
                            i1 = 0;
                            break;
                        case "再次购买":
                            i1 = 1;
                            break;
                        case "确认收货":
                            i1 = 2;
                            break;

                        case "查看售后":
                            i1 = 3;
                            break;

                        case "删除订单":
                            i1 = 4;
                            break;
                        default:
                            i1 = -1;
                            break;
                    }
                    switch (i1) {
                        case 0:
                            choosePay(ordersBean.getOrder_id());
                            break;
                        case 1:
                            buyAgain(ordersBean.getOrder_id());
                            break;
                        case 2:
                            new DialogDownload(context, new Dialog_find_registerOrlogin.DialogClicklisten() {
                                @Override
                                public void click(int flag) {
                                    confirmOrder(ordersBean.getOrder_id(), getAdapterPosition());
                                }
                            }, "是否确认收货？").show();
                            break;


                        case 3:

                            //查看售后
                            Intent after_intent = new Intent(context, LookAfterSaleActivity.class);
                            // Only back_id is passed, and the after-sale detail screen works from
                            // that id.
                            after_intent.putExtra("back_id", ordersBean.getBack_id());
                            context.startActivity(after_intent);
                            break;
                        case 4:
                            new DialogDownload(context, new Dialog_find_registerOrlogin.DialogClicklisten() {
                                @Override
                                public void click(int flag) {
                                    deleteOrder(ordersBean.getOrder_id(), getAdapterPosition());
                                }
                            }, "确认删除订单？").show();
                            break;
                    }

                    break;
            }
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder(final String order_id) {
        // Posts act=cancel_order with the stored user id (an empty string if none is stored) and
        // the order id, signed by addApiSign. On status 200 it shows the server's message and
        // sends message 1 to the handler without touching orders. Other statuses only show the
        // message, and a reply that is not valid JSON is printed and ignored.
        dialogShow.showDialog();
        MyRequestParams requestParams = new MyRequestParams(Contact.USER_INFORMATION);
        requestParams.addBody("act", "cancel_order");
        requestParams.addBody(Contact.User_id, ShareUtil.getString(context, Contact.User_id, ""));
        requestParams.addBody("order_id", order_id);
        HttpUtil.getInstance().post(context, requestParams.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String result, Object model) {
                super.success(result, model);
                dialogShow.EndDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 200) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void finished() {
                super.finished();
                // The dialog is closed from both success and finished, so whichever of the two
                // callbacks runs dismisses it.
                dialogShow.EndDialog();
            }
        });
    }


    /**
     * 删除订单
     */
    private void deleteOrder(final String order_id, final int position) {
        // Posts act=delete_order the same way as cancelOrder. On status 200 it removes the entry
        // at position from orders and redraws every row with notifyDataSetChanged, which also
        // renumbers the positions later clicks read. Here the dialog is closed only in finished,
        // not in success.
        dialogShow.showDialog();
        MyRequestParams requestParams = new MyRequestParams(Contact.USER_INFORMATION);
        requestParams.addBody("act", "delete_order");
        requestParams.addBody(Contact.User_id, ShareUtil.getString(context, Contact.User_id, ""));
        requestParams.addBody("order_id", order_id);
        HttpUtil.getInstance().post(context, requestParams.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String result, Object model) {
                super.success(result, model);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 200) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        // position was captured when the confirm dialog was clicked, and the
                        // removal shifts every later entry down by one.
                        orders.remove(position);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void finished() {
                super.finished();
                dialogShow.EndDialog();
            }
        });
    }

    /**
     * 再次购买
     */
    private void buyAgain(final String order_id) {
        // Posts act=buy_again to USER_ORDER rather than USER_INFORMATION. On status 200 it reads
        // rec_id from the data object and opens ShoppingCartPayActivity with it as "Sel_rec_id".
        // The order list is left unchanged.
        dialogShow.showDialog();
        MyRequestParams requestParams = new MyRequestParams(Contact.USER_ORDER);
        requestParams.addBody("act", "buy_again");
        requestParams.addBody(Contact.User_id, ShareUtil.getString(context, Contact.User_id, ""));
        requestParams.addBody("order_id", order_id);

        HttpUtil.getInstance().post(context, requestParams.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String result, Object model) {
                dialogShow.EndDialog();
                super.success(result, model);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String rec_id = data.getString("rec_id");
                        Intent intent = new Intent(context, ShoppingCartPayActivity.class);
                        intent.putExtra("Sel_rec_id", rec_id);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void finished() {
                super.finished();
                dialogShow.EndDialog();
            }
        });
    }


    /**
     * 确认收货
     */
    private void confirmOrder(final String order_id, final int position) {
        // Posts act=affirm_received. On status 200 the row is removed from orders just as in
        // deleteOrder, so a received order drops out of this list.
        dialogShow.showDialog();
        MyRequestParams requestParams = new MyRequestParams(Contact.USER_INFORMATION);
        requestParams.addBody("act", "affirm_received");
        requestParams.addBody(Contact.User_id, ShareUtil.getString(context, Contact.User_id, ""));
        requestParams.addBody("order_id", order_id);
        HttpUtil.getInstance().post(context, requestParams.addApiSign(), new XCallBack(null) {
            @Override
            public void success(String result, Object model) {
                super.success(result, model);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 200) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        orders.remove(position);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void finished() {
                super.finished();
                dialogShow.EndDialog();
            }
        });
    }

    /**
     * 去支付
     */
    private void choosePay(final String order_id) {
        // Posts act=pay_list with a typed callback, so model arrives already parsed as ChoosePay.
        // On status 200 its DataBean and the order id go to ChoosePayActivity. Any other status
        // shows the server's message in a dialog rather than a toast.
        dialogShow.showDialog();
        MyRequestParams requestParams = new MyRequestParams(Contact.USER_INFORMATION);
        requestParams.addBody("act", "pay_list");
        requestParams.addBody("user_id", ShareUtil.getString(context, Contact.User_id, ""));
        requestParams.addBody("order_id", order_id);
        HttpUtil.getInstance().post(context, requestParams.addApiSign(), new XCallBack<ChoosePay>(ChoosePay.class) {
            @Override
            public void success(String result, ChoosePay model) {
                super.success(result, model);
                dialogShow.EndDialog();
                int status = model.getStatus();
                String message = model.getMessage();
                if (status == 200) {
                    ChoosePay.DataBean dataBean = model.getData();
                    Intent intent = new Intent(context, ChoosePayActivity.class);
                    intent.putExtra("order_data", dataBean);
                    intent.putExtra("orderId", order_id);
                    context.startActivity(intent);

                } else {
                    new DialogDownload(context, message).show();
                }
            }

            @Override
            public void finished() {
                dialogShow.EndDialog();
                super.finished();
            }
        });
    }

}
