/*
 * Supplies section letters for a contact list and sorts that list in place, first reducing each
 * group to one upper-case character.
 */
package com.zenverex.yishoubao.ui.contact.widget;

import android.text.TextUtils;

import com.zenverex.yishoubao.model.ContactsModel;
import com.zenverex.yishoubao.ui.widget.letter.LetterIndex;
import com.zenverex.yishoubao.utils.ActivityUtil;

import java.util.Collections;
import java.util.List;

public class ContactsLetterIndex extends LetterIndex<ContactsModel> {

    public ContactsLetterIndex(List<ContactsModel> list) {
        super(list);
    }

    @Override
    protected String getFirstName(int position) {
        String result = "";
        if (null != mContactList && mContactList.size() > position
                && null != mContactList.get(position).getGroup()) {
            if (!TextUtils.isEmpty(mContactList.get(position).getStick_time())) {
                return "↑";
            }
            String str = mContactList.get(position).getGroup();
            if (!TextUtils.isEmpty(str)) {
                result = str.toUpperCase().substring(0, 1);
                if (ActivityUtil.isNumeric(result)) {
                    result = "#";
                }
            }
        }
        return result;
    }

    @Override
    public void sort() {
        String group;
        for (ContactsModel model : mContactList) {
            if (TextUtils.isEmpty(model.getGroup())) {
                group = "#";
            } else {
                group = model.getGroup();
            }
            if (group.length() > 0) {
                group = group.substring(0, 1);
            }
            model.setGroup(group.toUpperCase());
        }
        Collections.sort(mContactList);
    }
}
