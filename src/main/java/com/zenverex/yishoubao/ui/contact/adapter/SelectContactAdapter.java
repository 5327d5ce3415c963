/*
 * Backs a ListView for picking contacts, drawing the same header, avatar, name and badge rows as
 * ContactAdapter plus a check mark. Selection is not stored here: every getView call checks
 * whether the model is in mSelectList, the list the caller passed in. Changing that list and
 * notifying the adapter therefore redraws the marks. Headers come from ContactsLetterIndex, which
 * must see the same positions in the same order as mList.
 */
package com.zenverex.yishoubao.ui.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.model.ContactsModel;
import com.zenverex.yishoubao.ui.contact.widget.ContactsLetterIndex;
import com.zenverex.yishoubao.utils.ActivityUtil;
import com.zenverex.yishoubao.utils.ImageUtil;

import java.util.List;

public class SelectContactAdapter extends BaseAdapter {

    private List<ContactsModel> mList;
    private List<ContactsModel> mSelectList;
    private Context mContext;
    private ContactsLetterIndex shortNameIndexer;

    public SelectContactAdapter(Context context, ContactsLetterIndex shortNameIndexer, List<ContactsModel> list, List<ContactsModel> selectList) {
        this.mContext = context;
        this.shortNameIndexer = shortNameIndexer;
        this.mList = list;
        this.mSelectList = selectList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for out-of-range positions rather than throwing.
        return (position >= 0 && position < mList.size())?mList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so each view below is set on every call, including the checkbox's
        // visibility and image.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.contacts_item, null);
        }
        View sectionLayout = ActivityUtil.getViewholder(convertView, R.id.section_layout);
        TextView sectionText = ActivityUtil.getViewholder(convertView, R.id.contacts_list_item_section_tv);

        final ContactsModel model = mList.get(position);
        int session = shortNameIndexer.getAlphaSession(position);
        // A non-negative session puts a header above this row. Its text is the fixed label for
        // contacts with a stick time; otherwise it is the session's letter.
        if (session >= 0) {
            sectionLayout.setVisibility(View.VISIBLE);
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
        // Type 2 gets the red badge, type 1 the blue one, and other values none.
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
        ImageView checkBox = ActivityUtil.getViewholder(convertView, R.id.checkbox);
        // The checkbox is forced visible here because ContactAdapter inflates the same layout and
        // never touches it.
        checkBox.setVisibility(View.VISIBLE);
        // contains relies on ContactsModel equality, so a selected entry must equal the displayed
        // model, for example by being the same instance.
        if (mSelectList.contains(model)) {
            checkBox.setImageResource(R.drawable.check_selected);
        } else {
            checkBox.setImageResource(R.drawable.check_unselected);
        }

        return convertView;
    }
}
