/*
 * Shows a system notice in the chat. When the text ends with "发送验证", those last four characters
 * become a tappable link that posts a SendApplyEvent on the default EventBus; any other text is
 * shown as plain text.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.event.SendApplyEvent;
import com.zenverex.yishoubao.model.message.SystemMessage;
import com.zenverex.yishoubao.utils.TextHandler;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import org.greenrobot.eventbus.EventBus;

public class SystemViewHolder extends MessageBaseViewHolder {
    public SystemViewHolder(Context context, View convertView) {
        super(context, convertView);
    }

    @BindView(R.id.chat_system_text)
    TextView chatSystemText;

    /**
     * Unlike the send holders, this holder does not call super.bind. A null content, a non-system
     * content or empty text leaves the view as the last bind set it.
     */
    @Override
    protected void bind(Message message, int position) {
        MessageContent content = message.getContent();
        if (content != null && content instanceof SystemMessage) {
            String text = ((SystemMessage) content).getContent();
            if (!TextUtils.isEmpty(text)) {
                if (text.endsWith("发送验证")) {
                    // A ClickableSpan only receives taps when the TextView has a link movement
                    // method, so without this line the link would not react.
                    chatSystemText.setMovementMethod(LinkMovementMethod.getInstance());
                    SpannableString span = new SpannableString(text);
                    // 设置点击链接的行为
                    span.setSpan(new TextHandler.NoLineClickSpan(false) {
                        @Override
                        public void onClick(View widget) {
                            // The holder only posts the event; whatever subscribes to
                            // SendApplyEvent carries out the action.
                            EventBus.getDefault().post(new SendApplyEvent());
                        }
                    }, text.length() - 4, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    chatSystemText.setText(span);
                } else {
                    chatSystemText.setText(text);
                }
            }
        }
    }
}
