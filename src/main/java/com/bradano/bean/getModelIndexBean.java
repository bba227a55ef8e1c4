/*
 * Declares only a nested DataBean with a name, an id and a choise flag that reads false until
 * reflection-based binding sets it.
 */
package com.bradano.bean;

public class getModelIndexBean {

    public static class DataBean {
        private String comName;
        private boolean choise;
        private String id;

        public String getComName() {
            return comName;
        }

        public boolean isChoise() {
            return choise;
        }

        public String getId() {
            return id;
        }
    }
}
