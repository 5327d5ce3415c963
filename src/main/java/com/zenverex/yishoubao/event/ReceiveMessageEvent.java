/*
 * Wraps a Message from the io.rong.imlib library; type starts at 0, and TYPE_REFRESH is 1.
 */
package com.zenverex.yishoubao.event;

import io.rong.imlib.model.Message;

public class ReceiveMessageEvent {


    public static final int TYPE_REFRESH = 0x01;

    public Message message;

    public int type;

    public ReceiveMessageEvent(Message message) {
        this.message = message;
    }


}
