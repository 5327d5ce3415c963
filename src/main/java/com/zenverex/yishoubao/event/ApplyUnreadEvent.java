/*
 * Carries an unread count; the constructor sets only that, leaving recordIds null until assigned.
 */
package com.zenverex.yishoubao.event;

import java.util.List;

public class ApplyUnreadEvent {
    public int unreadCount;
    public List<Long> recordIds;

    public ApplyUnreadEvent(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
