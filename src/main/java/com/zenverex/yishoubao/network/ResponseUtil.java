/*
 * Turns request failures and unsuccessful server replies into a code and a user-facing message,
 * which it hands to a callback.
 */
package com.zenverex.yishoubao.network;

import android.text.TextUtils;

import com.annimon.stream.function.BiConsumer;
import com.zenverex.yishoubao.network.response.BaseResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ResponseUtil {

    /**
     * 请求的异常处理
     *
     * @param throwable 原始异常
     * @param callback  回调
     */
    public static void handleException(Throwable throwable, BiConsumer<String, String> callback) {

        // HttpException (any non-2xx status) and a DNS failure share one message. Every branch
        // reports code -1, so the text is the only way to tell the causes apart.
        if (throwable instanceof HttpException || throwable instanceof UnknownHostException) {
            callback.accept("-1", "网络连接失败，请检查");
        } else if (throwable instanceof SocketTimeoutException) {
            callback.accept("-1", "网络超时");
        } else {
            // Everything else lands here, including JSON parse errors from the converter.
            callback.accept("-1", "服务器连接失败，请稍后重试");
        }
    }

    /**
     * 业务逻辑的异常处理
     *
     * @param response 原始响应
     * @param callback 回调
     * @return true 成功，false 失败
     */
    public static boolean handleResponse(BaseResponse response, BiConsumer<Integer, String> callback) {

        // The response must not be null, since isSuccess is called on it first.
        if (response.isSuccess()) {
            return true;
        } else if (callback != null) {
            if (!TextUtils.isEmpty(response.getMessage())) {
                // The server's own error code is passed through unchanged; only an empty or null
                // message is replaced.
                callback.accept(response.getError(), response.getMessage());
            } else {
                callback.accept(response.getError(), "未知错误");
            }
        }
        return false;
    }
}
