/*
 * Wraps one code string passed to the constructor in a public field.
 */
package com.zenverex.yishoubao.event;

public class EventWeixinBind {
    public String code;

    public EventWeixinBind(String code) {
        this.code = code;
    }
}
