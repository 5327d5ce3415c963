/*
 * Turns a list of chat messages into ListView rows, choosing a row kind from each message's
 * content class and its direction. getView asks getItemViewType for the kind. It reuses a recycled
 * row only if the kind stored on that row matches; otherwise getViewHolder inflates a new layout
 * and holder. Either way, the holder then binds the message list at that position. The holder and
 * the kind are both kept as tags on the row view so that later recycling can check them, and only
 * sent rows get the shared resend click listener.
 */
package com.zenverex.yishoubao.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.model.message.GoodsMessage;
import com.zenverex.yishoubao.model.message.NotifyMessage;
import com.zenverex.yishoubao.model.message.OrderMessage;
import com.zenverex.yishoubao.model.message.RecycleGoodsMessage;
import com.zenverex.yishoubao.model.message.RecycleOrderMessage;
import com.zenverex.yishoubao.model.message.StoreMessage;
import com.zenverex.yishoubao.model.message.SystemMessage;
import com.zenverex.yishoubao.ui.message.viewholder.MessageBaseViewHolder;
import com.zenverex.yishoubao.ui.message.viewholder.ReceiverGoodsViewHolder;
import com.zenverex.yishoubao.ui.message.viewholder.ReceiverNotifyViewHolder;
import com.zenverex.yishoubao.ui.message.viewholder.ReceiverOrderViewHolder;
import com.zenverex.yishoubao.ui.message.viewholder.ReceiverPictureViewHolder;
import com.zenverex.yishoubao.ui.message.viewholder.ReceiverStoreViewHolder;
import com.zenverex.yishoubao.ui.message.viewholder.ReceiverTextViewHolder;
import com.zenverex.yishoubao.ui.message.viewholder.SendGoodsViewHolder;
import com.zenverex.yishoubao.ui.message.viewholder.SendNotifyViewHolder;
import com.zenverex.yishoubao.ui.message.viewholder.SendOrderViewHolder;
import com.zenverex.yishoubao.ui.message.viewholder.SendPictureViewHolder;
import com.zenverex.yishoubao.ui.message.viewholder.SendStoreViewHolder;
import com.zenverex.yishoubao.ui.message.viewholder.SendTextViewHolder;
import com.zenverex.yishoubao.ui.message.viewholder.SystemViewHolder;
import com.zenverex.yishoubao.utils.CollectionsUtil;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    /**
     * Used for every layout inflation and for the blank placeholder view.
     */
    private Context mContext;
    /**
     * getCount treats null as an empty list.
     */
    private List<Message> mList;

    /**
     * Row kind codes returned by getItemViewType and stored under the R.id.type tag; each code
     * except TYPE_UNKOWN maps to exactly one holder and layout in getViewHolder.
     */
    public static final int TYPE_TEXT_SEND = 1;
    public static final int TYPE_TEXT_RECEIVE = 2;
    public static final int TYPE_IMAGE_SEND = 3;
    public static final int TYPE_IMAGE_RECEIVE = 4;
    public static final int TYPE_GOODS_SEND = 5;
    public static final int TYPE_GOODS_RECEIVE = 6;
    public static final int TYPE_STORE_SEND = 7;
    public static final int TYPE_STORE_RECEIVE = 8;
    public static final int TYPE_ORDER_SEND = 9;
    public static final int TYPE_ORDER_RECEIVE = 10;
    public static final int TYPE_NOTIFY_SEND = 11;
    public static final int TYPE_NOTIFY_RECEIVE = 12;
    /**
     * getViewHolder has no case for this code, so getView shows an empty placeholder View for it.
     */
    public static final int TYPE_UNKOWN = 99;
    public static final int TYPE_SYSTEM = 13;

    /**
     * Passed only to the Send* holders, so only sent rows can trigger a resend.
     */
    private View.OnClickListener mResendOnClick;

    public MessageListAdapter(Context context, List<Message> list, View.OnClickListener listener){
        mContext = context;
        mList = list;
        mResendOnClick = listener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing; mList itself must be non-null
        // here.
        if(position < 0 || position >= mList.size()){
            return null;
        }else{
            return mList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when messages before it are
        // inserted or removed.
        return position;
    }

    /**
     * Builds a fresh holder for a row kind by inflating its layout, and returns null for any code
     * without a case, such as TYPE_UNKOWN (99). Inflating with a null root and attachToRoot false
     * leaves the view detached, so the ListView attaches it itself.
     */
    private MessageBaseViewHolder getViewHolder(int type){
        MessageBaseViewHolder holder = null;
        switch (type){
            case TYPE_TEXT_SEND:
                holder = new SendTextViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.chat_send_text, null, false), mResendOnClick);
                break;
            case TYPE_TEXT_RECEIVE:
                holder = new ReceiverTextViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.chat_received_text, null, false));
                break;
            case TYPE_IMAGE_SEND:
                holder = new SendPictureViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.chat_send_picture, null, false), mResendOnClick);
                break;
            case TYPE_IMAGE_RECEIVE:
                holder = new ReceiverPictureViewHolder(mContext,LayoutInflater.from(mContext).inflate(R.layout.chat_received_picture, null, false));
                break;
            case TYPE_GOODS_SEND:
                holder = new SendGoodsViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.chat_send_goods, null, false), mResendOnClick);
                break;
            case TYPE_GOODS_RECEIVE:
                holder = new ReceiverGoodsViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.chat_received_goods, null, false));
                break;
            case TYPE_ORDER_SEND:
                holder = new SendOrderViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.chat_send_order, null, false), mResendOnClick);
                break;
            case TYPE_ORDER_RECEIVE:
                holder = new ReceiverOrderViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.chat_received_order, null, false));
                break;
            case TYPE_NOTIFY_SEND:
                holder = new SendNotifyViewHolder(mContext,LayoutInflater.from(mContext).inflate(R.layout.chat_send_notify, null, false), mResendOnClick);
                break;
            case TYPE_NOTIFY_RECEIVE:
                holder = new ReceiverNotifyViewHolder(mContext,LayoutInflater.from(mContext).inflate(R.layout.chat_received_notify, null, false));
                break;
            case TYPE_STORE_SEND:
                holder = new SendStoreViewHolder(mContext,LayoutInflater.from(mContext).inflate(R.layout.chat_send_store, null, false), mResendOnClick);
                break;
            case TYPE_STORE_RECEIVE:
                holder = new ReceiverStoreViewHolder(mContext,LayoutInflater.from(mContext).inflate(R.layout.chat_received_store, null, false));
                break;
            case TYPE_SYSTEM:
                holder = new SystemViewHolder(mContext,LayoutInflater.from(mContext).inflate(R.layout.chat_system, null, false));
                break;
        }
        return holder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // The kind is computed before any reuse so that a row built for a different kind is never
        // rebound with the wrong holder.
        int type = getItemViewType(position);
        MessageBaseViewHolder holder = null;
        // reuse the recycled view only when it was built for the same message type
        if(convertView != null && type == (int)convertView.getTag(R.id.type)){
            view = convertView;
            holder = (MessageBaseViewHolder)view.getTag(R.id.column);
        }else {
            // When nothing can be reused a new holder is built; for an unknown kind a blank View
            // stands in, so the ListView still receives a non-null row.
            holder = getViewHolder(type);
            if (holder != null){
                view = holder.getRoot();
            }else{
                view = new View(mContext);
            }
            // Both tags are written on every new row, including the blank one, so the type check
            // above can read R.id.type from any row this adapter produced.
            view.setTag(R.id.column, holder);
            view.setTag(R.id.type, type);
        }
        // Binding is skipped for the blank row (null holder) and for positions outside the list;
        // holders receive the whole list plus the position rather than a single message.
        if(!CollectionsUtil.isEmpty(mList) && position >= 0 && position < mList.size() && holder != null){
            holder.bind(mList, position);
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // The kind is decided by content class first and direction second. For example, a received
        // ImageMessage returns TYPE_IMAGE_RECEIVE (4), which getViewHolder maps to
        // ReceiverPictureViewHolder.
        Message message = mList.get(position);
        MessageContent content = message.getContent();
        // Null content skips every check and yields TYPE_UNKOWN.
        if(content != null){
            if(content instanceof TextMessage){
                // A direction that is neither SEND nor RECEIVE does not return here; it falls
                // through to the later checks and ends at TYPE_UNKOWN unless another one matches.
                if(message.getMessageDirection() == Message.MessageDirection.SEND){
                    return TYPE_TEXT_SEND;
                }else if(message.getMessageDirection() == Message.MessageDirection.RECEIVE){
                    return TYPE_TEXT_RECEIVE;
                }
            }
            if(content instanceof ImageMessage){
                if(message.getMessageDirection() == Message.MessageDirection.SEND){
                    return TYPE_IMAGE_SEND;
                }else if(message.getMessageDirection() == Message.MessageDirection.RECEIVE){
                    return TYPE_IMAGE_RECEIVE;
                }
            }
            // Recycle variants share the plain goods kinds, and orders do the same below, so both
            // variants render with the same holders.
            if(content instanceof GoodsMessage || content instanceof RecycleGoodsMessage){
                if(message.getMessageDirection() == Message.MessageDirection.SEND){
                    return TYPE_GOODS_SEND;
                }else if(message.getMessageDirection() == Message.MessageDirection.RECEIVE){
                    return TYPE_GOODS_RECEIVE;
                }
            }
            if(content instanceof OrderMessage || content instanceof RecycleOrderMessage){
                if(message.getMessageDirection() == Message.MessageDirection.SEND){
                    return TYPE_ORDER_SEND;
                }else if(message.getMessageDirection() == Message.MessageDirection.RECEIVE){
                    return TYPE_ORDER_RECEIVE;
                }
            }
            if(content instanceof StoreMessage){
                if(message.getMessageDirection() == Message.MessageDirection.SEND){
                    return TYPE_STORE_SEND;
                }else if(message.getMessageDirection() == Message.MessageDirection.RECEIVE){
                    return TYPE_STORE_RECEIVE;
                }
            }
            if(content instanceof NotifyMessage){
                if(message.getMessageDirection() == Message.MessageDirection.SEND){
                    return TYPE_NOTIFY_SEND;
                }else if(message.getMessageDirection() == Message.MessageDirection.RECEIVE){
                    return TYPE_NOTIFY_RECEIVE;
                }
            }
            // System messages ignore direction and always map to TYPE_SYSTEM (13).
            if(content instanceof SystemMessage){
                return TYPE_SYSTEM;
            }
        }
        return TYPE_UNKOWN;
    }

}
