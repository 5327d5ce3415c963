/*
 * Shows the friend applications, first from the local database and then from the server once the
 * request succeeds. Every row shown is marked read, both in memory and in the stored copy. An
 * event with an unread count of zero is then posted so that badges elsewhere can clear. The
 * activity stays registered on EventBus from onCreate to onDestroy, so a DeleteRecordEvent can
 * drop a row from the list the adapter draws.
 */
package com.zenverex.yishoubao.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.event.ApplyUnreadEvent;
import com.zenverex.yishoubao.event.DeleteRecordEvent;
import com.zenverex.yishoubao.model.ContactsApplyModel;
import com.zenverex.yishoubao.network.HttpService;
import com.zenverex.yishoubao.network.ResponseUtil;
import com.zenverex.yishoubao.network.response.ContactsApplyResponse;
import com.zenverex.yishoubao.persist.database.DbContactsManager;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.ui.contact.adapter.ApplyFriendsAdapter;
import com.zenverex.yishoubao.utils.RxUtil;
import com.zenverex.yishoubao.utils.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyFriendActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ApplyFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_apply_friend;
    }

    /**
     * Shared with the adapter by reference, so it is changed in place (cleared, filled, removed
     * from) and never replaced.
     */
    List<ContactsApplyModel> mList = new ArrayList<>();
    ApplyFriendsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        mAdapter = new ApplyFriendsAdapter(this, mList);
        recyclerview.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(mAdapter);

        //先从数据库加载
        List<ContactsApplyModel> applyList = DbContactsManager.getInstance().queryApply();
        // Only a non-empty local result is marked read, written back and listed; otherwise the
        // list stays empty until the server answers.
        if (applyList != null && applyList.size() > 0) {
            for (ContactsApplyModel model : applyList) {
                //设置为已读
                model.setReadStatus(1);
            }
            // Local rows are marked read and written back at once, so the unread state is cleared
            // before the network answers; they are listed until then.
            DbContactsManager.getInstance().refreshApplyNoDelete(applyList);
            mList.addAll(applyList);
        }
        //发送消息，清除未读红点
        EventBus.getDefault().post(new ApplyUnreadEvent(0));

        // The observer is collected in the inherited mCompositeSubscription rather than kept in a
        // field of this class.
        mCompositeSubscription.add(HttpService.getAppApi()
                .contactsApplication()
                .compose(RxUtil.schedule())
                .subscribeWith(new DisposableObserver<ContactsApplyResponse>() {
                    @Override
                    public void onNext(ContactsApplyResponse response) {
                        // handleResponse returns false on a failed result and passes its message
                        // to the lambda, which shows it as a toast; the rows loaded from the
                        // database then stay listed.
                        boolean isSuccess = ResponseUtil.handleResponse(response, (code, message) -> ToastUtil.showToast(ApplyFriendActivity.this, message));
                        if (isSuccess) {
                            List<ContactsApplyModel> list = response.getUserData();
                            // Cleared even when the server returns null or an empty list, so an
                            // empty answer empties the screen.
                            mList.clear();
                            if (list != null && list.size() > 0) {
                                for (ContactsApplyModel applyModel : list) {
                                    applyModel.setReadStatus(1);
                                }

                                mList.addAll(list);
                            }
                            //更新数据库
                            DbContactsManager.getInstance().refreshApply(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the message is toasted and the rows loaded from the database
                        // remain on screen.
                        ResponseUtil.handleException(e, (code, message) -> ToastUtil.showToast(ApplyFriendActivity.this, message));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(DeleteRecordEvent event) {
        for (ContactsApplyModel model : mList) {
            // Only the first row whose record_id matches is removed.
            if (model.getRecord_id() == event.record_id) {
                mList.remove(model);
                mAdapter.notifyDataSetChanged();
                // The break is required because continuing a for-each over an ArrayList after
                // remove would throw ConcurrentModificationException.
                break;
            }
        }
    }
}
