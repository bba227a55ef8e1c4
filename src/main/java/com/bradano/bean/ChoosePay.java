/*
 * Holds a payment-choice response: status, message and data with one order (trade number, amount,
 * body) and a pay_list of options, each with an id and a notify URL.
 */
package com.bradano.bean;

import java.io.Serializable;
import java.util.List;

public class ChoosePay {
    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * DataBean and its nested types are Serializable, so data can travel in an Intent or Bundle.
     * ChoosePay itself is not, and the List behind pay_list must be serializable at runtime too.
     */
    public static class DataBean implements Serializable {
        private OrderBean order;
        private List<PayListBean> pay_list;

        public OrderBean getOrder() {
            return order;
        }

        public List<PayListBean> getPay_list() {
            return pay_list;
        }

        public static class OrderBean implements Serializable {
            private String out_trade_no;
            private String order_amount;
            private String body;

            public String getOut_trade_no() {
                return out_trade_no;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public String getBody() {
                return body;
            }
        }

        public static class PayListBean implements Serializable {
            private String pay_id;
            private String notifyURL;

            public String getPay_id() {
                return pay_id;
            }

            public String getNotifyURL() {
                return notifyURL;
            }
        }
    }
}
