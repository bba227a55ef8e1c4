/*
 * Wraps a list of keyword strings under data. Both getData() and getKeywords() return null when
 * their blocks are absent.
 */
package com.bradano.bean;

import java.util.List;

public class SearchStockKeywords {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> keywords;

        public List<String> getKeywords() {
            return keywords;
        }
    }
}
