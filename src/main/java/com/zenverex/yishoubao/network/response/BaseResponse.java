/*
 * Common wrapper fields for API replies; each subclass declares its own data field and returns it
 * through getUserData.
 */
package com.zenverex.yishoubao.network.response;

/**
 * 接口返回的外层结构 {"error":0,"message":"…","data":…}；error为0表示成功，data由子类各自声明。
 */
public abstract class BaseResponse<T> {
    int error;
    String message;

    public boolean isSuccess() {
        return error == 0;
    }

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public abstract T getUserData();
}
