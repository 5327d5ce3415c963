/*
 * Holds one contact in the shape stored in the Contacts table and sets the sort order for contact
 * lists. compareTo puts stuck contacts first and orders the rest by the upper-cased first letter
 * of group, with every other character falling into one bucket after Z.
 */
package com.zenverex.yishoubao.model;

import android.text.TextUtils;

/**
 * 联系人。status：1正常，STATUS_REMOVED(0)为已删除(如contacts:remove命令带来的contact_item)。
 */
public class ContactsModel implements Comparable<ContactsModel> {
    /**
     * Client.refresh deletes a contact whose status equals this value instead of storing it.
     */
    public static final int STATUS_REMOVED = 0;

    long contacts_id;
    long user_id;
    String yid;
    String name;
    int status;
    String avatar;
    int type;           //1 认证, 2 官方
    String introduction;
    String rong_id;
    String group;       //索引字母
    String stick_time;  //非空为置顶

    public long getContacts_id() { return contacts_id; }
    public void setContacts_id(long contacts_id) { this.contacts_id = contacts_id; }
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
    public String getGroup() { return group; }
    public void setGroup(String group) { this.group = group; }
    public String getStick_time() { return stick_time; }
    public void setStick_time(String stick_time) { this.stick_time = stick_time; }

    /**
     * 置顶的排最前，其余按索引字母A-Z，非字母(#)排最后；同组保持原顺序。
     */
    @Override
    public int compareTo(ContactsModel o) {
        boolean stick = !TextUtils.isEmpty(stick_time), otherStick = !TextUtils.isEmpty(o.stick_time);
        if (stick != otherStick) {
            return stick ? -1 : 1;
        }
        // Only the first character of group is compared, so "Ab" and "Az" tie.
        return stick ? 0 : letter(group).compareTo(letter(o.group));
    }

    private static String letter(String group) {
        // For example, group "b" gives "B", while "3", null or empty gives "~". '~' has a higher
        // char code than any capital letter, so that bucket sorts after "Z".
        char c = TextUtils.isEmpty(group) ? '#' : Character.toUpperCase(group.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "~";
    }
}
