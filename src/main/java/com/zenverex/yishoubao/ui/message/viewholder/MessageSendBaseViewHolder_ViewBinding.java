/*
 * Looks up the outgoing row's avatar, status icon and progress bar by id and assigns them to a
 * MessageSendBaseViewHolder after the parent binding runs. unbind nulls them and then unbinds the
 * parent.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;

public class MessageSendBaseViewHolder_ViewBinding extends MessageBaseViewHolder_ViewBinding {
    private MessageSendBaseViewHolder target;

    @UiThread
    public MessageSendBaseViewHolder_ViewBinding(MessageSendBaseViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is not of the given
        // type.
        target.sendAvatar = Utils.findRequiredViewAsType(source, R.id.send_avatar, "field 'sendAvatar'", SimpleDraweeView.class);
        target.sendStatus = Utils.findRequiredViewAsType(source, R.id.send_status, "field 'sendStatus'", ImageView.class);
        target.sendProgress = Utils.findRequiredViewAsType(source, R.id.send_progress, "field 'sendProgress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        MessageSendBaseViewHolder target = this.target;
        // Only the first unbind succeeds; target is nulled here, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sendAvatar = null;
        target.sendStatus = null;
        target.sendProgress = null;

        super.unbind();
    }
}
