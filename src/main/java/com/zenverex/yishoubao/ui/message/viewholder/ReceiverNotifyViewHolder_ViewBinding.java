/*
 * Binds the notification card's title, row container, tappable layout and look hint to a
 * ReceiverNotifyViewHolder, after the receiver base binding has attached its views. unbind nulls
 * these four fields and then calls the base unbind.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zenverex.yishoubao.R;

public class ReceiverNotifyViewHolder_ViewBinding extends MessageReceiverBaseViewHolder_ViewBinding {
    private ReceiverNotifyViewHolder target;

    @UiThread
    public ReceiverNotifyViewHolder_ViewBinding(ReceiverNotifyViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The content_layout view must be a LinearLayout, since the lookup checks that type and
        // the holder adds the form rows to it.
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
        target.messageReceiveLayout = Utils.findRequiredViewAsType(source, R.id.message_receive_layout, "field 'messageReceiveLayout'", LinearLayout.class);
        target.lookLayout = Utils.findRequiredView(source, R.id.look_layout, "field 'lookLayout'");
    }

    @Override
    public void unbind() {
        ReceiverNotifyViewHolder target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.contentLayout = null;
        target.messageReceiveLayout = null;
        target.lookLayout = null;

        super.unbind();
    }
}
