/*
 * Shows a product list in a RecyclerView for picking goods to send, marking a row as checked when
 * its product is in a separate selection list. Each holder binds one ProductModel, stores it as
 * the row's tag and routes row clicks to one shared listener, which can read the product back from
 * the tag. The adapter only reads both lists, so changes to the selection show once rows are bound
 * again.
 */
package com.zenverex.yishoubao.ui.message.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.model.ProductModel;
import com.zenverex.yishoubao.utils.ImageUtil;

import java.util.List;

public class SendGoodsAdapter extends RecyclerView.Adapter {

    Context mContext;
    private List<ProductModel> mList;
    private List<ProductModel> selectList;
    View.OnClickListener onClickListener;

    public SendGoodsAdapter(Context context, List<ProductModel> list, List<ProductModel> listSelected, View.OnClickListener listener){
        mContext = context;
        mList = list;
        selectList = listSelected;
        onClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params while leaving the attaching to the RecyclerView.
        return new SendGoodsViewholder(LayoutInflater.from(mContext).inflate(R.layout.send_goods_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductModel data = mList.get(position);
        if(holder instanceof SendGoodsViewholder){
            SendGoodsViewholder sendGoodsViewholder = (SendGoodsViewholder) holder;
            sendGoodsViewholder.bind(data, position);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class SendGoodsViewholder extends RecyclerView.ViewHolder{
        @BindView(R.id.checkbox)
        ImageView checkbox;
        @BindView(R.id.logo)
        SimpleDraweeView logo;
        @BindView(R.id.type)
        TextView type;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.game_name)
        TextView gameName;
        @BindView(R.id.count)
        TextView count;
        @BindView(R.id.divide)
        View divide;

        public SendGoodsViewholder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ProductModel model, int position){
            // The divider is hidden only under the last row and shown otherwise, since a recycled
            // holder may carry either state.
            if(position == mList.size() -1){
                divide.setVisibility(View.GONE);
            }else{
                divide.setVisibility(View.VISIBLE);
            }
            // Membership uses the selection list's contains, so it depends on how ProductModel
            // compares for equality.
            if (selectList.contains(model)) {
                checkbox.setImageResource(R.drawable.check_selected);
            } else {
                checkbox.setImageResource(R.drawable.check_unselected);
            }
            count.setText(String.valueOf(model.getPrice()));
            name.setText(model.getName());
            gameName.setText(model.getGame_name());
            ImageUtil.setImageUri(logo, model.getLogo());
            String category = model.getForm_category_name();
            // Reset to visible first because a recycled row may have been hidden by the else
            // branch below.
            type.setVisibility(View.VISIBLE);
            if ("props".equals(category)) {
                type.setBackgroundResource(R.drawable.send_goods_tools_bg);
                type.setText("道");
            } else if ("account".equals(category)) {
                type.setBackgroundResource(R.drawable.send_goods_account_bg);
                type.setText("账");
            } else if ("charge".equals(category)) {
                type.setBackgroundResource(R.drawable.send_goods_chong_bg);
                type.setText("冲");
            } else {
                // INVISIBLE rather than GONE keeps the badge's space in the layout for unknown or
                // null categories.
                type.setVisibility(View.INVISIBLE);
            }
            // The row's tag carries the model so the shared listener can tell which product was
            // clicked.
            itemView.setTag(model);
            itemView.setOnClickListener(onClickListener);
        }
    }
}
