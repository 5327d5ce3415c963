/*
 * Shows one page of a grid of ChatAddVo entries as a RecyclerView of up to rows × columns cells.
 * newInstance stores the page index and the available height as arguments, and onCreate reads them
 * back. setData must supply the list and click listener before the grid binds, since
 * onBindViewHolder reads mList without a null check. createPagerItemView sizes every cell from the
 * screen width and the given height, and the adapter maps each position on this page to an index
 * in the full list.
 */
package com.zenverex.yishoubao.ui.message.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.message.model.ChatAddVo;
import com.zenverex.yishoubao.utils.ActivityUtil;

import java.util.List;

public class ChatAddFragment extends Fragment {
    private List<ChatAddVo> mList;
    private View.OnClickListener onClickListener;
    private int pageIndex,totalheight;
    private int mWidth,mHeight;
    /**
     * These are static and mutable, so every page shares them, and a change affects every page's
     * list offsets and cell sizes.
     */
    public static int rows = 2;
    public static int columns = 4;

    public void setData(List<ChatAddVo> mList,View.OnClickListener onClickListener){
        this.mList = mList;
        this.onClickListener = onClickListener;
    }

    /**
     * position is the zero-based page number; height is the pixel height the page may fill,
     * including a 50dp title band that is subtracted later.
     */
    public static ChatAddFragment newInstance(int position,int height){
        ChatAddFragment chatAddFragment = new ChatAddFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        bundle.putInt("height",height);
        chatAddFragment.setArguments(bundle);
        return chatAddFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs the arguments set by newInstance; without them getArguments() is null and
        // this line throws.
        pageIndex = (int) getArguments().get("position");
        totalheight = getArguments().getInt("height");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createPagerItemView(getActivity());
    }

    /**
     * Cell width splits the screen width minus a 16dp margin over the columns, and cell height
     * splits totalheight minus a 50dp title over the rows. For a 1080px-wide screen where dip2px
     * gives 48 and 150, with height 600: width is (1080 − 48) / 4 = 258 and height is (600 − 150)
     * / 2 = 225.
     */
    public RecyclerView createPagerItemView(Context context) {
        int titleHeight = ActivityUtil.dip2px(getActivity(), 50f);
        int margin = ActivityUtil.dip2px(getActivity(), 16f);
        mWidth = (context.getResources().getDisplayMetrics().widthPixels - margin) / columns ;

        mHeight = (totalheight - titleHeight) / rows;

        RecyclerView pagerItemView = new RecyclerView(context);

        pagerItemView.setAdapter(new RecycleAdapter());
        pagerItemView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        pagerItemView.setVerticalScrollBarEnabled(false);
        pagerItemView.setLayoutManager(new GridLayoutManager(context, columns));
        return pagerItemView;
    }

    protected class RecycleAdapter extends RecyclerView.Adapter {

        public RecycleAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item is inflated with no parent, so its layout root's own size isn't applied;
            // onBindViewHolder sets each cell's size on root instead.
            return new AddViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.chat_select_item , null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AddViewHolder) {
                AddViewHolder addViewHolder = (AddViewHolder) holder;
                if(!(position<0 || position >=mList.size())) {
                    // Maps the on-page position to the full list: page 1, position 2 gives 1 × 4 ×
                    // 2 + 2 = 10.
                    int i = pageIndex * columns * rows + position;
                    ChatAddVo entity = mList.get(i);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth,mHeight);
                    addViewHolder.root.setLayoutParams(params);
                    addViewHolder.root.setOnClickListener(onClickListener);
                    // Every cell shares one listener, so the tag carrying the item's image
                    // resource is what lets it tell which cell was clicked.
                    addViewHolder.root.setTag(entity.imageres);
                    addViewHolder.iconView.setImageResource(entity.imageres);
                    addViewHolder.text.setText(entity.text);
                }
            }
        }

        @Override
        public int getItemCount() {
            int maxItemNum = columns * rows;
            // Counts the items left from this page's start, capped at one full page: with 11
            // items, page 0 shows 8 and page 1 shows 3, and a null list shows none.
            int size = mList == null ? 0 : mList.size() - columns * rows * pageIndex;
            return size >= maxItemNum ? maxItemNum : size;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class AddViewHolder extends RecyclerView.ViewHolder {
            TextView text;
            ImageView iconView ;
            View root ;

            public AddViewHolder(View itemView) {
                super(itemView);
                root = itemView.findViewById(R.id.chat_add_root) ;
                iconView = itemView.findViewById(R.id.chat_select_image);
                text = itemView.findViewById(R.id.chat_select_text);
            }
        }
    }
}
