/*
 * Holds an unread message count; with no constructor it stays 0 until assigned.
 */
package com.zenverex.yishoubao.event;

public class MessageUnreadEvent {
    public int messageUnreadCount;
}
