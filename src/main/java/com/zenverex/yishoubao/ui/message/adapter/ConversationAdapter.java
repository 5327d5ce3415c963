/*
 * Shows a list of RongIM Conversation objects in a RecyclerView. An empty list still yields one
 * row of type TYPE_EMPTY with the message_empty layout; otherwise each conversation gets a
 * ConversaionViewholder row. bind fills a row with the avatar, the title, a preview taken from the
 * draft or from the latest message's type, the received time and an unread badge, and it leaves
 * out the divider under the last row. Tapping a row opens ChatDetailActivity for that
 * conversation. A long press offers deletion through RongIMClient, and on success posts a
 * ReceiveMessageEvent rather than editing the list. setList swaps in a new list and redraws every
 * row.
 */
package com.zenverex.yishoubao.ui.message.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.event.ReceiveMessageEvent;
import com.zenverex.yishoubao.model.message.GoodsMessage;
import com.zenverex.yishoubao.model.message.NotifyMessage;
import com.zenverex.yishoubao.model.message.OrderMessage;
import com.zenverex.yishoubao.model.message.RecycleGoodsMessage;
import com.zenverex.yishoubao.model.message.RecycleOrderMessage;
import com.zenverex.yishoubao.model.message.StoreMessage;
import com.zenverex.yishoubao.model.message.SystemMessage;
import com.zenverex.yishoubao.ui.message.activity.ChatDetailActivity;
import com.zenverex.yishoubao.utils.ActivityUtil;
import com.zenverex.yishoubao.utils.CollectionsUtil;
import com.zenverex.yishoubao.utils.EmojiUtil;
import com.zenverex.yishoubao.utils.ImageUtil;
import com.zenverex.yishoubao.utils.TimeUtil;
import com.zenverex.yishoubao.utils.ToastUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConversationAdapter extends RecyclerView.Adapter {

    /**
     * TYPE_EMPTY marks the single placeholder row shown for an empty list; TYPE_NORMAL marks a
     * conversation row.
     */
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_NORMAL = 2;

    Context mContext;
    /**
     * Holds the list reference as given. setList replaces it, and nothing in this class adds or
     * removes entries.
     */
    private List<Conversation> mList;

    public ConversationAdapter(Context context, List<Conversation> list) {
        mContext = context;
        mList = list;
    }

    public void setList(List<Conversation> list) {
        this.mList = list;
        // Redraws every row, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public List<Conversation> getList() {
        return mList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_EMPTY gets a conversation row.
        if (viewType == TYPE_EMPTY) {
            return new EmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.message_empty, parent, false));
        }
        return new ConversaionViewholder(LayoutInflater.from(mContext).inflate(R.layout.conversation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // With an empty list the placeholder sits at position 0, which is not below size 0, so
        // binding stops here and the empty layout stays as inflated.
        if (position < 0 || position >= mList.size()) {
            return;
        }
        final Conversation conversation = mList.get(position);
        // Only conversation rows need binding; the placeholder holder has no views to fill.
        if (holder instanceof ConversaionViewholder) {
            ((ConversaionViewholder) holder).bind(conversation, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getItemCount, since both treat an empty list as one placeholder row.
        if (mList.size() == 0) {
            return TYPE_EMPTY;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // Returning 1 rather than 0 keeps the placeholder row visible when there are no
        // conversations.
        if (CollectionsUtil.isEmpty(mList)) {
            return 1;
        }
        return mList.size();
    }

    /**
     * Row holder for one conversation; ButterKnife.bind in the constructor fills its fields
     * through the generated binding.
     */
    class ConversaionViewholder extends RecyclerView.ViewHolder {

        @BindView(R.id.conversation_item_avatar)
        SimpleDraweeView conversationItemAvatar;
        @BindView(R.id.conversation_item_name)
        TextView conversationItemName;
        @BindView(R.id.conversation_item_message)
        TextView conversationItemMessage;
        @BindView(R.id.conversation_item_time)
        TextView conversationItemTime;
        @BindView(R.id.conversation_top)
        ImageView conversationTop;
        @BindView(R.id.unread_message_count)
        TextView unreadMessageCount;
        @BindView(R.id.conversation_item_devide)
        View conversationItemDevide;

        public ConversaionViewholder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets every view on each call, because a recycled holder still carries the previous
         * conversation's text, badge and listeners.
         */
        public void bind(final Conversation conversation, int position) {
            ImageUtil.setAvatar(conversationItemAvatar, conversation.getPortraitUrl());
            conversationItemName.setText(conversation.getConversationTitle());

            // A non-empty draft takes precedence over the latest message and is shown after a [草稿]
            // prefix.
            if (!TextUtils.isEmpty(conversation.getDraft())) {
                conversationItemMessage.setText("[草稿] " + conversation.getDraft());
            } else {
                MessageContent content = conversation.getLatestMessage();
                // A null latest message, or a type not listed here, leaves the preview empty.
                conversationItemMessage.setText("");
                if (content != null) {
                    // The first matching type wins, so this order decides the label if one message
                    // class extends another listed here.
                    if (content instanceof ImageMessage) {
                        conversationItemMessage.setText("[图片]");
                    } else if (content instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) content;
                        // Text content goes through EmojiUtil.getSmiledText with a size of 16dp
                        // converted to pixels for this screen.
                        conversationItemMessage.setText(EmojiUtil.getSmiledText(mContext, textMessage.getContent(), ActivityUtil.dip2px(mContext, 16.0F)));
                    } else if (content instanceof GoodsMessage) {
                        conversationItemMessage.setText("[商品]");
                    } else if (content instanceof StoreMessage) {
                        conversationItemMessage.setText("[店铺]");
                    } else if (content instanceof RecycleGoodsMessage) {
                        conversationItemMessage.setText("[寄售商品]");
                    } else if (content instanceof RecycleOrderMessage) {
                        conversationItemMessage.setText("[寄售订单]");
                    } else if (content instanceof OrderMessage) {
                        conversationItemMessage.setText("[商品订单]");
                    } else if (content instanceof SystemMessage) {
                        SystemMessage systemMessage = (SystemMessage) content;
                        // System messages show their own content instead of a bracketed label.
                        conversationItemMessage.setText(systemMessage.getContent());
                    } else if (content instanceof NotifyMessage) {
                        conversationItemMessage.setText("[通知]");
                    }
                }
            }


            long time = conversation.getReceivedTime();
            // The time shown is the conversation's received time, formatted by TimeUtil.
            conversationItemTime.setText(TimeUtil.getSimpleDateString(time));

            int count = conversation.getUnreadMessageCount();
            // A count of zero or less hides the badge with GONE, so it takes no space in the row.
            if (count > 0) {
                unreadMessageCount.setVisibility(View.VISIBLE);
                unreadMessageCount.setText(String.valueOf(conversation.getUnreadMessageCount()));
            } else {
                unreadMessageCount.setVisibility(View.GONE);
            }

            // Only the final row hides its divider: with 5 conversations, position 4 has none and
            // positions 0 to 3 keep theirs.
            if (position == mList.size() - 1) {
                conversationItemDevide.setVisibility(View.GONE);
            } else {
                conversationItemDevide.setVisibility(View.VISIBLE);
            }

            // Each bind sets new listeners that capture this row's conversation, so a recycled
            // holder never opens or deletes an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatDetailActivity.startActivity(mContext, conversation.getTargetId(), conversation.getConversationType());
                }
            });
            // A long press shows a one-item menu whose only entry deletes the conversation.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String[] items = new String[]{"删除"};
                    new AlertDialog.Builder(mContext)
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Index 0 is the only item, the delete entry, so any other
                                    // index is ignored.
                                    if (which != 0) {
                                        return;
                                    }
                                    RongIMClient.getInstance().removeConversation(conversation.getConversationType(), conversation.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {
                                            // The adapter's list stays as it is; a subscriber must
                                            // handle the posted event, which has a null payload,
                                            // to reload the conversations.
                                            EventBus.getDefault().post(new ReceiveMessageEvent(null));
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode e) {
                                            // Shows the error text from the SDK when there is one,
                                            // and a generic failure message otherwise.
                                            if (!TextUtils.isEmpty(e.getMessage())) {
                                                ToastUtil.showToast(mContext, e.getMessage());
                                            } else {
                                                ToastUtil.showToast(mContext, "删除失败");
                                            }
                                        }
                                    });
                                }
                            }).show();
                    // Returning true consumes the long press, so the ordinary click does not also
                    // open the chat.
                    return true;
                }
            });

        }
    }

    /**
     * Holder for the placeholder row; it keeps no views because nothing is bound into it.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder{

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
