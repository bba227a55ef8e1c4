/*
 * Holds one login result: token, user name, password, user id, avatar image value and rank. All
 * are strings with getters only, so they are filled by reflection-based binding.
 */
package com.bradano.bean;

public class Tokenbean {
    private String token;
    private String username;
    private String password;
    private String user_id;
    private String nick_img;
    private String user_rank;

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNick_img() {
        return nick_img;
    }

    public String getUser_rank() {
        return user_rank;
    }
}
