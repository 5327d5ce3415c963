package com.zenverex.yishoubao.ui.message;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.event.LoadConversationEvent;
import com.zenverex.yishoubao.event.MessageUnreadEvent;
import com.zenverex.yishoubao.event.ModifyUserInfoEvent;
import com.zenverex.yishoubao.event.ReceiveMessageEvent;
import com.zenverex.yishoubao.model.ContactsModel;
import com.zenverex.yishoubao.model.PersonModel;
import com.zenverex.yishoubao.network.HttpService;
import com.zenverex.yishoubao.network.response.PersonListResponse;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.ui.common.BaseFragment;
import com.zenverex.yishoubao.ui.contact.AddFriendActivity;
import com.zenverex.yishoubao.ui.message.adapter.ConversationAdapter;
import com.zenverex.yishoubao.ui.qrcode.QrcodeActivity;
import com.zenverex.yishoubao.ui.webview.CommonWebViewActivity;
import com.zenverex.yishoubao.ui.widget.TopRightPopupView;
import com.zenverex.yishoubao.ui.widget.recyclerview.FastScrollLinearLayoutManager;
import com.zenverex.yishoubao.urlscheme.URLScheme;
import com.zenverex.yishoubao.utils.Handlers;
import com.zenverex.yishoubao.utils.RxUtil;

import io.reactivex.observers.DisposableObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Conversation list tab. Titles and avatars come from local contacts, or from one server lookup
 * for strangers, and the total unread count is posted as an event.
 */
public class MessageFragment extends BaseFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    ConversationAdapter mAdapter;
    /**
     * The adapter holds this same list, so loadData refills it in place and never replaces it.
     */
    List<Conversation> mConversationList = new ArrayList<>();

    @Override
    protected int provideLayout() {
        return R.layout.fragment_message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView must run first because it inflates the layout and binds recyclerview,
        // which the lines below use.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registration is undone in onDestroyView, so events are delivered only while the view
        // exists.
        EventBus.getDefault().register(this);
        mAdapter = new ConversationAdapter(getActivity(), mConversationList);
        recyclerview.setAdapter(mAdapter);
        FastScrollLinearLayoutManager layoutManager = new FastScrollLinearLayoutManager(getContext());
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(mAdapter);
        recyclerview.getItemAnimator().setChangeDuration(0);
        // With no item animator, the repeated notifyDataSetChanged refreshes redraw rows without
        // change animations.
        recyclerview.setItemAnimator(null);

        loadData();
        return view;
    }
    /**
     * Reads the adapter's list, so it works only after onCreateView has created mAdapter.
     */
    public List<Conversation> getConversation(){
        return mAdapter.getList();
    }

    /**
     * Redraws all rows without reloading the conversation list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyEvent(ModifyUserInfoEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on each received message and conversation-load event. Every run clears and refills the
     * shared list, so overlapping runs each rebuild it from scratch.
     */
    private void loadData() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // All list and adapter changes happen on the main thread, whatever thread the Rong
                // callback uses.
                Handlers.postMain(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the refill so that repeated loads do not duplicate
                        // entries.
                        mConversationList.clear();
                        // Rong ids of conversations whose partner is not a known contact
                        List<String> rongIds = new ArrayList<>();
                        // If conversations is null the list stays empty, yet an unread event with
                        // count 0 is still posted.
                        if (conversations != null) {
                            for (Conversation c : conversations) {
                                // Known contacts get their title and avatar at once. Other target
                                // ids are gathered for a single batched lookup.
                                ContactsModel contactsModel = Client.getInstance().getContactByRongId(c.getTargetId());
                                if (contactsModel != null) {
                                    c.setConversationTitle(contactsModel.getName());
                                    c.setPortraitUrl(contactsModel.getAvatar());
                                } else {
                                    rongIds.add(c.getTargetId());
                                }
                            }
                            mConversationList.addAll(conversations);
                        }
                        // Sums only positive unread counts; for example, counts 2, 0 and 5 give 7.
                        int count=0;
                        if (mConversationList != null && mConversationList.size() > 0) {
                            for (Conversation c : mConversationList) {
                                if (c.getUnreadMessageCount() > 0) {
                                    count += c.getUnreadMessageCount();
                                }
                            }
                        }
                        // A request is sent only when at least one partner is not a known contact.
                        if (rongIds.size() > 0) {
                            Map<String, Object> par = new HashMap<>();
                            par.put("rongIds", rongIds);
                            mCompositeSubscription.add(HttpService.getAppApi().searchByRongId(par)
                                    .compose(RxUtil.<PersonListResponse>schedule())
                                    .subscribeWith(new DisposableObserver<PersonListResponse>() {
                                        @Override
                                        public void onNext(PersonListResponse response) {
                                            if (response.isSuccess()) {
                                                List<PersonModel> data = response.getUserData();
                                                // Keyed by rong id so each conversation needs one
                                                // lookup; a repeated id keeps the last profile.
                                                HashMap<String, PersonModel> personsByRongId = new HashMap<>();
                                                if (data.size() > 0) {
                                                    for (PersonModel person : response.getUserData()) {
                                                        personsByRongId.put(person.getRong_id(), person);
                                                    }
                                                }
                                                // These are the same objects that mConversationList
                                                // holds, so changing them here updates the rows on
                                                // screen.
                                                for (Conversation conversation : conversations) {
                                                    PersonModel personModel = personsByRongId.get(conversation.getTargetId());
                                                    if (personModel != null) {
                                                        conversation.setPortraitUrl(personModel.getAvatar());
                                                        conversation.setConversationTitle(personModel.getName());
                                                    }
                                                }
                                                Client.getInstance().refreshStranger(data);
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onComplete() {
                                        }
                                    }));
                        }
                        // Posted without waiting for the stranger lookup, which does not affect
                        // the count.
                        MessageUnreadEvent event = new MessageUnreadEvent();
                        event.messageUnreadCount = count;
                        EventBus.getDefault().post(event);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Menu items are matched by their label text, so the labels here and in doClick must use the
     * same string resources.
     */
    @OnClick(R.id.more_btn)
    public void onViewClicked(View view) {
        List<TopRightPopupView.MenuIcon> data = new ArrayList<>();
        data.add(new TopRightPopupView.MenuIcon(R.drawable.pop_add_friend_icon, getString(R.string.add_friend)));
        data.add(new TopRightPopupView.MenuIcon(R.drawable.pop_scan_icon, getString(R.string.scan)));
        data.add(new TopRightPopupView.MenuIcon(R.drawable.pop_help_icon, getString(R.string.help)));


        TopRightPopupView popupWindow = new TopRightPopupView(getActivity(), data);
        popupWindow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The tag is read as the item's index into data; a tag that is not an Integer
                // fails this cast.
                int position = (int) v.getTag();
                String texttag = data.get(position).text;
                if (texttag.equals(getString(R.string.add_friend))){
                    AddFriendActivity.startActivity(getActivity());
                }else if (texttag.equals(getString(R.string.scan))){
                    QrcodeActivity.startActivity(getActivity());
                }else if (texttag.equals(getString(R.string.help))){
                    CommonWebViewActivity.startActivity(getActivity(),URLScheme.help_list());
                }
                popupWindow.hidePopWindow();
            }
        });
        // The hosting activity must be a BaseActivity, or this cast throws.
        popupWindow.showPopWindow(view, (BaseActivity) getActivity());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageEvent(ReceiveMessageEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadConversationEvent(LoadConversationEvent event) {
        loadData();
    }
}
