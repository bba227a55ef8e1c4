/*
 * Its only member, PagerBean, holds an int page count that reads 0 when never filled.
 */
package com.bradano.bean;

public class Orderbean {

    public static class PagerBean {
        private int page_count;

        public int getPage_count() {
            return page_count;
        }
    }
}
