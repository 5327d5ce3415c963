/*
 * Plain holder for one friend request, with a getter and setter for each field; its fields match
 * the ApplyFriends table one for one, readStatus included.
 */
package com.zenverex.yishoubao.model;

/**
 * 好友申请记录。readStatus只在本地使用：0未读，1已读。
 */
public class ContactsApplyModel {
    /**
     * The ApplyFriends table uses this same value as its primary key.
     */
    long record_id;
    int status;
    long user_id;
    String name;
    String avatar;
    String yid;
    long created_timestamp;   //秒
    /**
     * An int field starts at 0, so a new record counts as unread until it is set to 1.
     */
    int readStatus;

    public long getRecord_id() { return record_id; }
    public void setRecord_id(long record_id) { this.record_id = record_id; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public long getUser_id() { return user_id; }
    public void setUser_id(long user_id) { this.user_id = user_id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getYid() { return yid; }
    public void setYid(String yid) { this.yid = yid; }
    public long getCreated_timestamp() { return created_timestamp; }
    public void setCreated_timestamp(long created_timestamp) { this.created_timestamp = created_timestamp; }
    public int getReadStatus() { return readStatus; }
    public void setReadStatus(int readStatus) { this.readStatus = readStatus; }
}
