/*
 * Wraps a reply whose payload is not used: getUserData always returns null, whatever arrived.
 */
package com.zenverex.yishoubao.network.response;

public class CommonResponse extends BaseResponse<Object> {

    @Override
    public Object getUserData() {
        return null;
    }
}
