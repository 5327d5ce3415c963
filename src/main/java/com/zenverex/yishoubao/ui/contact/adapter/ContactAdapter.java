/*
 * Backs a ListView of contacts, with one row layout that can show a section header, avatar, name
 * and type badge. getView passes the same position to ContactsLetterIndex and to mList, so both
 * must hold the contacts in the same order for headers to sit on the right rows. When the index
 * returns a non-negative session, the header shows that session's letter, or a fixed label for
 * contacts with a stick time.
 */
package com.zenverex.yishoubao.ui.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.model.ContactsModel;
import com.zenverex.yishoubao.ui.contact.widget.ContactsLetterIndex;
import com.zenverex.yishoubao.utils.ActivityUtil;
import com.zenverex.yishoubao.utils.ImageUtil;

import java.util.List;

public class ContactAdapter extends BaseAdapter {

    private List<ContactsModel> mList;
    private Context mContext;
    private ContactsLetterIndex shortNameIndexer;

    public ContactAdapter(Context context, ContactsLetterIndex shortNameIndexer, List<ContactsModel> list) {
        this.mContext = context;
        this.shortNameIndexer = shortNameIndexer;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return (position >= 0 && position < mList.size())?mList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Each branch below therefore sets visibility both
        // ways, so no state from the row's previous contact survives.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.contacts_item, null);
        }
        View sectionLayout = ActivityUtil.getViewholder(convertView, R.id.section_layout);
        TextView sectionText = ActivityUtil.getViewholder(convertView, R.id.contacts_list_item_section_tv);

        final ContactsModel model = mList.get(position);
        int session = shortNameIndexer.getAlphaSession(position);
        // A negative session means this row gets no header, and the header layout is hidden.
        if (session >= 0) {
            sectionLayout.setVisibility(View.VISIBLE);
            // A non-empty stick time replaces the letter with the fixed label.
            if (!TextUtils.isEmpty(model.getStick_time())) {
                sectionText.setText("置顶");
            } else {
                sectionText.setText(shortNameIndexer.getSessionAlpha(session));
            }
        } else {
            sectionLayout.setVisibility(View.GONE);
        }
        SimpleDraweeView avatar = ActivityUtil.getViewholder(convertView, R.id.avatar);
        ImageUtil.setAvatar(avatar, model.getAvatar());
        ((TextView) ActivityUtil.getViewholder(convertView, R.id.name)).setText(model.getName());

        TextView type = ActivityUtil.getViewholder(convertView, R.id.type);
        // Type 2 shows a red badge and type 1 a blue one; any other value hides the badge.
        if (2 == model.getType()) {
            type.setVisibility(View.VISIBLE);
            type.setText("官方");
            type.setBackgroundResource(R.drawable.red_bg);
        } else if (1 == model.getType()) {
            type.setVisibility(View.VISIBLE);
            type.setText("认证");
            type.setBackgroundResource(R.drawable.blue_bg);
        } else {
            type.setVisibility(View.GONE);
        }

        return convertView;
    }
}
