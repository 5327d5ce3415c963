/*
 * Contact list tab. It copies the contacts held by Client into a list shared by the adapter and
 * the letter index. The list sits below a header with add-friend and applications entries and
 * above a footer showing the count. The side LetterView jumps to a letter's section, and tapping a
 * row opens that contact's detail screen. A LoadContactsEvent reloads the data and a sticky
 * ApplyUnreadEvent sets the applications badge; initView must run before initData so the adapter
 * and count view exist when the data is refreshed.
 */
package com.zenverex.yishoubao.ui.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.event.ApplyUnreadEvent;
import com.zenverex.yishoubao.event.LoadContactsEvent;
import com.zenverex.yishoubao.model.ContactsModel;
import com.zenverex.yishoubao.ui.common.BaseFragment;
import com.zenverex.yishoubao.ui.contact.adapter.ContactAdapter;
import com.zenverex.yishoubao.ui.contact.widget.ContactsLetterIndex;
import com.zenverex.yishoubao.ui.widget.letter.LetterView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.contacts_listview)
    ListView contactsListview;
    @BindView(R.id.letter)
    LetterView letter;

    /**
     * Shared by reference with contactsLetterIndex and mAdapter, so it is only cleared and
     * refilled, and the index is rebuilt after each change.
     */
    private List<ContactsModel> mList = new ArrayList<>();
    ContactsLetterIndex contactsLetterIndex;
    ContactAdapter mAdapter;
    TextView contactCount;
    TextView unreadCount;

    @Override
    protected int provideLayout() {
        return R.layout.fragment_contact;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        // Registered after initView because EventBus delivers a pending sticky ApplyUnreadEvent
        // during register, and its handler needs unreadCount already set.
        EventBus.getDefault().register(this);
        initData();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered together with the view, because both handlers touch views that no longer
        // exist after onDestroyView.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        contactsLetterIndex = new ContactsLetterIndex(mList);
        View header = View.inflate(getActivity(), R.layout.contact_header, null);
        unreadCount = header.findViewById(R.id.apply_message_dot);
        header.findViewById(R.id.add_friend_layout).setOnClickListener(v -> AddFriendActivity.startActivity(getActivity()));
        header.findViewById(R.id.apply_friend_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplyFriendActivity.startActivity(getActivity());
            }
        });
        // The header takes list position 0, which is why click and letter positions are shifted by
        // getHeaderViewsCount.
        contactsListview.addHeaderView(header);

        View footerView = View.inflate(getActivity(), R.layout.contact_footer, null);
        contactCount = footerView.findViewById(R.id.contact_count);
        contactsListview.addFooterView(footerView);

        mAdapter = new ContactAdapter(getActivity(), contactsLetterIndex, mList);
        contactsListview.setFastScrollEnabled(false);
        contactsListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        contactsListview.setAdapter(mAdapter);
        contactsListview.setOnItemClickListener(this);
        letter.setLetterIndex(contactsLetterIndex);
        letter.setOnscrollListener(contactsListview, null);
        letter.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (mAdapter != null) {
                    // Maps the letter to a section, then the section to its first item; a negative
                    // result at either step means nothing is listed under that letter, and the
                    // list does not scroll. For example, a section starting at item 5 with one
                    // header selects row 6.
                    int index = contactsLetterIndex.getSectionForItem(s);
                    if (index >= 0) {
                        index = contactsLetterIndex.getPositionForSection(index);
                        if (index >= 0) {
                            contactsListview.setSelection(index + contactsListview.getHeaderViewsCount());
                        }
                    }
                }
            }
        });
        // Shows the size of whatever mList holds now; initData rewrites the text after it loads.
        contactCount.setText(mList.size() + "位联系人");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows come first, so their count is subtracted, and the range check drops taps on
        // the header or footer. With one header and 3 contacts, positions 1 to 3 map to 0 to 2,
        // while the footer at 4 maps to 3 and is ignored.
        position = position - contactsListview.getHeaderViewsCount();
        if (position >= 0 && position < mList.size()) {
            ContactsModel contactsModel = mList.get(position);
            PersonDetailActivity.startActivity(getActivity(), contactsModel.getYid());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadContactsEvent(LoadContactsEvent event) {
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onApplyUnreadEvent(ApplyUnreadEvent event) {
        // The sticky copy is removed once handled, so a later register does not replay an old
        // count.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.unreadCount == 0) {
            unreadCount.setVisibility(View.GONE);
        } else {
            unreadCount.setVisibility(View.VISIBLE);
            unreadCount.setText(String.valueOf(event.unreadCount));
        }
    }

    private void initData() {
        List<ContactsModel> list = Client.getInstance().getContacts();
        mList.clear();
        // The elements are copied into mList, so a later structural change to Client's list shows
        // only on the next initData.
        mList.addAll(list);
        // Skips the view refresh when initView has not yet created the adapter and the footer
        // text.
        if (mAdapter != null && contactCount != null) {
            contactCount.setText(list.size() + "位联系人");
            // The index is rebuilt before the adapter is notified, so the sections match the new
            // rows.
            contactsLetterIndex.updateIndexer();
            letter.invalidate();
            mAdapter.notifyDataSetChanged();
        }
    }
}
