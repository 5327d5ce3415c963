/*
 * Carries an error message string; nothing here requires it to be non-null.
 */
package com.zenverex.yishoubao.event;

public class LogoutEvent {
    public String errorMsg;

    public LogoutEvent(String errorMsg){
        this.errorMsg = errorMsg;
    }
}
