/*
 * greenDAO table of contacts, one row per user_id, with the same eleven fields as ContactsModel.
 * Client passes user_id to DbContactsManager.delete, which is the same value that is keyed here.
 */
package com.zenverex.yishoubao.persist.database.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 联系人表，主键为user_id
 */
@Entity
public class Contacts {
    /**
     * The key is user_id, not contacts_id, so each user has at most one row.
     */
    @Id
    private long user_id;
    private long contacts_id;
    private String yid;
    private String name;
    private int status;
    private String avatar;
    private int type;
    private String introduction;
    private String rong_id;
    private String group;
    private String stick_time;

    /**
     * The parameter order differs from the field order of ContactsModel: here user_id comes before
     * contacts_id. Both are long, so a swap compiles without error.
     */
    public Contacts(long user_id, long contacts_id, String yid, String name, int status, String avatar, int type, String introduction, String rong_id, String group, String stick_time) {
        this.user_id = user_id;
        this.contacts_id = contacts_id;
        this.yid = yid;
        this.name = name;
        this.status = status;
        this.avatar = avatar;
        this.type = type;
        this.introduction = introduction;
        this.rong_id = rong_id;
        this.group = group;
        this.stick_time = stick_time;
    }

    /**
     * Empty constructor for building a row field by field through setters.
     */
    public Contacts() {
    }

    public long getUser_id() { return this.user_id; }
    public void setUser_id(long user_id) { this.user_id = user_id; }
    public long getContacts_id() { return this.contacts_id; }
    public void setContacts_id(long contacts_id) { this.contacts_id = contacts_id; }
    public String getYid() { return this.yid; }
    public void setYid(String yid) { this.yid = yid; }
    public String getName() { return this.name; }
    public void setName(String name) { this.name = name; }
    public int getStatus() { return this.status; }
    public void setStatus(int status) { this.status = status; }
    public String getAvatar() { return this.avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getType() { return this.type; }
    public void setType(int type) { this.type = type; }
    public String getIntroduction() { return this.introduction; }
    public void setIntroduction(String introduction) { this.introduction = introduction; }
    public String getRong_id() { return this.rong_id; }
    public void setRong_id(String rong_id) { this.rong_id = rong_id; }
    public String getGroup() { return this.group; }
    public void setGroup(String group) { this.group = group; }
    public String getStick_time() { return this.stick_time; }
    public void setStick_time(String stick_time) { this.stick_time = stick_time; }
}
