/*
 * Attaches the incoming row's avatar and name views to a MessageReceiverBaseViewHolder and
 * detaches them again. The constructor runs the parent binding first, then looks up each view by
 * id and fails if one is absent or of the wrong type. unbind clears these fields before delegating
 * to the parent.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;

public class MessageReceiverBaseViewHolder_ViewBinding extends MessageBaseViewHolder_ViewBinding {
    private MessageReceiverBaseViewHolder target;

    @UiThread
    public MessageReceiverBaseViewHolder_ViewBinding(MessageReceiverBaseViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.receiveAvatar = Utils.findRequiredViewAsType(source, R.id.receive_avatar, "field 'receiveAvatar'", SimpleDraweeView.class);
        target.chatReceiveName = Utils.findRequiredViewAsType(source, R.id.chat_receive_name, "field 'chatReceiveName'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageReceiverBaseViewHolder target = this.target;
        // Only the first unbind succeeds, because target is nulled on that call and a repeat
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.receiveAvatar = null;
        target.chatReceiveName = null;

        super.unbind();
    }
}
