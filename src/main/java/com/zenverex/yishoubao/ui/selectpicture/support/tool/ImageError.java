/*
 * Exception that can carry a NetworkResponse, which only the response constructor sets; the other
 * constructors leave it null. code is a public mutable field that defaults to 0.
 */
package com.zenverex.yishoubao.ui.selectpicture.support.tool;

public class ImageError extends Exception {
    public final NetworkResponse networkResponse;

    public ImageError() {
        networkResponse = null;
    }

    public ImageError(NetworkResponse response) {
        networkResponse = response;
    }

    public ImageError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        networkResponse = null;
    }

    public ImageError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
    
    public int code;
}
