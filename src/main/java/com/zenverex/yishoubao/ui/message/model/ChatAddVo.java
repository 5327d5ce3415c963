/*
 * Pairs a text string with an int imageres value, both public fields set by the constructor.
 */
package com.zenverex.yishoubao.ui.message.model;

public class ChatAddVo {
    public String text;
    public int imageres;

    public ChatAddVo(String text, int imageres) {
        this.text = text;
        this.imageres = imageres;
    }
}
