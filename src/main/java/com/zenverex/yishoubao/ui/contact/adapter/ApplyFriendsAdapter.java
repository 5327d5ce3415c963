/*
 * Shows friend applications in a RecyclerView, one row per model with its avatar, name and
 * creation time. onCreateViewHolder inflates a row and its holder fills its view fields through
 * ButterKnife. onBindViewHolder hands the model at that position to the holder, and the holder's
 * click listener opens the person's detail screen with the model's yid.
 */
package com.zenverex.yishoubao.ui.contact.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.model.ContactsApplyModel;
import com.zenverex.yishoubao.ui.contact.PersonDetailActivity;
import com.zenverex.yishoubao.utils.ImageUtil;
import com.zenverex.yishoubao.utils.TimeUtil;

import java.util.List;

public class ApplyFriendsAdapter extends RecyclerView.Adapter {

    Context mContext;
    private List<ContactsApplyModel> mList;

    public ApplyFriendsAdapter(Context context, List<ContactsApplyModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ContactsViewholder(LayoutInflater.from(mContext).inflate(R.layout.apply_friend_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ContactsApplyModel model = mList.get(position);
        if (holder instanceof ContactsViewholder) {
            ((ContactsViewholder) holder).bind(model);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never asked for a position in it.
        return mList == null ? 0 : mList.size();
    }

    class ContactsViewholder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar)
        SimpleDraweeView avatar;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.time)
        TextView time;

        public ContactsViewholder(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; without this, bind would work on null
            // views.
            ButterKnife.bind(this, itemView);
        }

        public void bind(final ContactsApplyModel model) {
            ImageUtil.setAvatar(avatar, model.getAvatar());
            name.setText(model.getName());
            // The timestamp is treated as seconds. The L suffix makes the product long, so
            // 1,600,000,000 becomes 1,600,000,000,000 ms without int overflow.
            time.setText(TimeUtil.getSimpleDateString(model.getCreated_timestamp() * 1000L));

            // The listener is replaced on every bind, so a recycled row opens the yid of its
            // current model rather than an earlier one.
            itemView.setOnClickListener(view -> PersonDetailActivity.startActivity(mContext, model.getYid()));
        }
    }

}
