/*
 * greenDAO table of strangers, one row per user_id, holding the same eight fields as PersonModel.
 * Client reads it through DbContactsManager.queryStranger when no contact matches a rong id.
 */
package com.zenverex.yishoubao.persist.database.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 陌生人表(非好友的聊天对象)，主键为user_id
 */
@Entity
public class Stranger {
    @Id
    private long user_id;
    private String yid;
    private String name;
    private int status;
    private String avatar;
    private int type;
    private String introduction;
    /**
     * getContactByRongId compares this field to find a stranger.
     */
    private String rong_id;

    /**
     * Parameters follow the field declaration order, which is also the order in PersonModel,
     * starting with the user_id key.
     */
    public Stranger(long user_id, String yid, String name, int status, String avatar, int type, String introduction, String rong_id) {
        this.user_id = user_id;
        this.yid = yid;
        this.name = name;
        this.status = status;
        this.avatar = avatar;
        this.type = type;
        this.introduction = introduction;
        this.rong_id = rong_id;
    }

    public Stranger() {
    }

    public long getUser_id() { return this.user_id; }
    public void setUser_id(long user_id) { this.user_id = user_id; }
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
}
