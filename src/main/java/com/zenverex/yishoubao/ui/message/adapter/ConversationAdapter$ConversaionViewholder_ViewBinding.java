/*
 * Looks up, by id, the seven views of one conversation row inside the row's item view and stores
 * them in the matching fields of ConversaionViewholder: the conversation_top image, avatar, name,
 * last message, time, unread count and divider. Every lookup is required, so a layout that lacks
 * any of these ids fails during binding. Only the two-argument constructor exists, so the item
 * view must always be passed in. unbind sets all seven fields back to null and throws if the
 * binding was already cleared.
 */
package com.zenverex.yishoubao.ui.message.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;

public class ConversationAdapter$ConversaionViewholder_ViewBinding implements Unbinder {
    private ConversationAdapter.ConversaionViewholder target;

    @UiThread
    public ConversationAdapter$ConversaionViewholder_ViewBinding(ConversationAdapter.ConversaionViewholder target, View source) {
        this.target = target;

        target.conversationTop = Utils.findRequiredViewAsType(source, R.id.conversation_top, "field 'conversationTop'", ImageView.class);
        target.conversationItemAvatar = Utils.findRequiredViewAsType(source, R.id.conversation_item_avatar, "field 'conversationItemAvatar'", SimpleDraweeView.class);
        target.conversationItemName = Utils.findRequiredViewAsType(source, R.id.conversation_item_name, "field 'conversationItemName'", TextView.class);
        target.conversationItemMessage = Utils.findRequiredViewAsType(source, R.id.conversation_item_message, "field 'conversationItemMessage'", TextView.class);
        target.conversationItemTime = Utils.findRequiredViewAsType(source, R.id.conversation_item_time, "field 'conversationItemTime'", TextView.class);
        target.unreadMessageCount = Utils.findRequiredViewAsType(source, R.id.unread_message_count, "field 'unreadMessageCount'", TextView.class);
        // The divider is looked up as a plain View, with no type check.
        target.conversationItemDevide = Utils.findRequiredView(source, R.id.conversation_item_devide, "field 'conversationItemDevide'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ConversationAdapter.ConversaionViewholder target = this.target;
        // Nulling target first marks this binding as used up.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.conversationTop = null;
        target.conversationItemAvatar = null;
        target.conversationItemName = null;
        target.conversationItemMessage = null;
        target.conversationItemTime = null;
        target.unreadMessageCount = null;
        target.conversationItemDevide = null;
    }
}
