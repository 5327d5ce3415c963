/*
 * Pairs an integer result code with a payment info string, both given to the constructor.
 */
package com.zenverex.yishoubao.event;

public class EventPayInfo {
    public int code;
    public String payInfo;

    public EventPayInfo(int code, String payInfo) {
        this.code = code;
        this.payInfo = payInfo;
    }

}
