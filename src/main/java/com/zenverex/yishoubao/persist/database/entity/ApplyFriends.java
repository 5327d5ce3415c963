/*
 * greenDAO table of friend requests, one row per record_id, holding the same fields as
 * ContactsApplyModel. The all-field constructor takes the values in declaration order, and the
 * empty constructor leaves everything at its default for setters to fill.
 */
package com.zenverex.yishoubao.persist.database.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 好友申请表，主键为record_id
 */
@Entity
public class ApplyFriends {
    /**
     * As the primary key, record_id is unique, so two requests with the same id cannot both be
     * stored.
     */
    @Id
    private long record_id;
    private int status;
    private long user_id;
    private String name;
    private String avatar;
    private String yid;
    private long created_timestamp;
    private int readStatus;

    /**
     * record_id, status and user_id are long, int and long. Swapping the two long ids still
     * compiles, so pass them in this order.
     */
    public ApplyFriends(long record_id, int status, long user_id, String name, String avatar, String yid, long created_timestamp, int readStatus) {
        this.record_id = record_id;
        this.status = status;
        this.user_id = user_id;
        this.name = name;
        this.avatar = avatar;
        this.yid = yid;
        this.created_timestamp = created_timestamp;
        this.readStatus = readStatus;
    }

    public ApplyFriends() {
    }

    public long getRecord_id() { return this.record_id; }
    public void setRecord_id(long record_id) { this.record_id = record_id; }
    public int getStatus() { return this.status; }
    public void setStatus(int status) { this.status = status; }
    public long getUser_id() { return this.user_id; }
    public void setUser_id(long user_id) { this.user_id = user_id; }
    public String getName() { return this.name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return this.avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getYid() { return this.yid; }
    public void setYid(String yid) { this.yid = yid; }
    public long getCreated_timestamp() { return this.created_timestamp; }
    public void setCreated_timestamp(long created_timestamp) { this.created_timestamp = created_timestamp; }
    public int getReadStatus() { return this.readStatus; }
    public void setReadStatus(int readStatus) { this.readStatus = readStatus; }
}
