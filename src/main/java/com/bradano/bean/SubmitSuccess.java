/*
 * Holds the reply to an order submission: a status code, a message, and data with the order
 * number, amount and id.
 */
package com.bradano.bean;

public class SubmitSuccess {
    private int status;
    private DataBean data;
    private String message;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        private String order_sn;
        private String order_amount;
        /**
         * order_id is an int while order_sn and the amount are text; an unset id reads as 0.
         */
        private int order_id;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public int getOrder_id() {
            return order_id;
        }
    }
}
