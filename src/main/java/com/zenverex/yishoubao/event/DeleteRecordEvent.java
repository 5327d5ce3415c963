/*
 * Carries one record id, copied by the constructor into the snake_case public field.
 */
package com.zenverex.yishoubao.event;

@SuppressWarnings("unused")
public class DeleteRecordEvent {

    public long record_id;

    public DeleteRecordEvent(long recordId) {
        this.record_id = recordId;
    }

}
