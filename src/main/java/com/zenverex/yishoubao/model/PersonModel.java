/*
 * Holds a user found by search or kept as a stranger, with a getter and setter for each field. It
 * has the ContactsModel fields except contacts_id, group and stick_time. Client converts one into
 * a contact through ContactMapper when only a stranger matches a rong id, and the Stranger table
 * stores the same eight fields.
 */
package com.zenverex.yishoubao.model;

/**
 * 用户(搜索结果、陌生人)
 */
public class PersonModel {
    long user_id;
    String yid;
    String name;
    int status;
    String avatar;
    int type;
    String introduction;
    String rong_id;

    public long getUser_id() { return user_id; }
    public void setUser_id(long user_id) { this.user_id = user_id; }
    public String getYid() { return yid; }
    public void setYid(String yid) { this.yid = yid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String introduction) { this.introduction = introduction; }
    public String getRong_id() { return rong_id; }
    public void setRong_id(String rong_id) { this.rong_id = rong_id; }
}
