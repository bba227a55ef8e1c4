/*
 * Holds a response with a status code, a message, and data whose all_images is a list of image
 * strings; the list stays null when the response omits it.
 */
package com.bradano.bean;

import java.util.List;

public class WebImg {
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
        private List<String> all_images;

        public List<String> getAll_images() {
            return all_images;
        }
    }
}
