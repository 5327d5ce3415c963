/*
 * Adapts a caller-owned list of PersonModel into avatar-and-name rows that reuse the contacts_item
 * layout: creation strips the extra parts, binding fills avatar and name, and each tap starts
 * PersonDetailActivity with the row's yid.
 */
package com.zenverex.yishoubao.ui.contact.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.model.PersonModel;
import com.zenverex.yishoubao.ui.contact.PersonDetailActivity;
import com.zenverex.yishoubao.utils.ImageUtil;

import java.util.List;

/**
 * Search results as contact rows (without section header or badge). The list is held by reference,
 * so the caller notifies the adapter after refilling it. A tap opens the person's detail.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.PersonViewholder> {

    Context mContext;
    private List<PersonModel> mList;

    public SearchAdapter(Context context, List<PersonModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public PersonViewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new PersonViewholder(LayoutInflater.from(mContext).inflate(R.layout.contacts_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PersonViewholder holder, int position) {
        final PersonModel model = mList.get(position);
        ImageUtil.setAvatar(holder.avatar, model.getAvatar());
        holder.name.setText(model.getName());
        // The listener is replaced on every bind, so a recycled row opens the person it now shows,
        // not the one it was created for.
        holder.itemView.setOnClickListener(view -> PersonDetailActivity.startActivity(mContext, model.getYid()));
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows rather than throwing.
        return mList == null ? 0 : mList.size();
    }

    class PersonViewholder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView name;

        PersonViewholder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            // Hidden once at creation; binding never touches these views, so recycled rows keep
            // them hidden.
            itemView.findViewById(R.id.section_layout).setVisibility(View.GONE);
            itemView.findViewById(R.id.type).setVisibility(View.GONE);
        }
    }
}
