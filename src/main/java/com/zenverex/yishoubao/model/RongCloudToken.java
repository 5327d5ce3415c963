/*
 * Holds a chat token together with its rong_id as a plain bean; both fields stay null until their
 * setters are called.
 */
package com.zenverex.yishoubao.model;

/**
 * 融云API
 */

public class RongCloudToken {
    String token;
    String rong_id;

    public String getRong_id() {
        return rong_id;
    }

    public void setRong_id(String rong_id) {
        this.rong_id = rong_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
