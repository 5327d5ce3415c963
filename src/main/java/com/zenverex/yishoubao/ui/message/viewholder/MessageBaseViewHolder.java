/*
 * Base for chat row holders that binds one message from a list into a row view. The public
 * bind(list, position) sets the shared timestamp header and saves the list. It then hands the
 * single message to the subclass's bind(message, position). Subclasses call setTextMessage or
 * setImageMessage to fill their content views. The image path sizes the view from picture
 * dimensions in the message's extra JSON, and on tap opens a gallery of the images in the saved
 * list.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.model.PictureModel;
import com.zenverex.yishoubao.ui.message.activity.ShowImageActivity;
import com.zenverex.yishoubao.utils.EmojiUtil;
import com.zenverex.yishoubao.utils.GsonUtil;
import com.zenverex.yishoubao.utils.ImageUtil;
import com.zenverex.yishoubao.utils.TextHandler;
import com.zenverex.yishoubao.utils.TimeUtil;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageBaseViewHolder {


    protected View root;
    protected Context mContext;


    @BindView(R.id.timestamp)
    TextView timestamp;
    @BindView(R.id.chat_history_devide)
    LinearLayout chatHistoryDevide;

    /**
     * The list from the most recent bind call; the image tap handler walks it to build the
     * gallery.
     */
    List<Message> mList;

    public MessageBaseViewHolder(Context context, View itemView) {
        ButterKnife.bind(this, itemView);
        root = itemView;
        mContext = context;
    }

    public View getRoot() {
        return root;
    }

    /**
     * The first row always shows a timestamp, and a later row shows one only when
     * TimeUtil.isCloseEnough says its sent time is not near the previous message's. For example,
     * if row 1 is near row 0 but row 2 is not, rows 0 and 2 get headers. position must be a valid
     * index, and position - 1 is read for every row after the first.
     */
    public void bind(List<Message> messageList, int position) {
        mList = messageList;
        // The divider is hidden on every bind because holders are reused.
        chatHistoryDevide.setVisibility(View.GONE);
        if (timestamp != null) {
            if (position == 0) {
                timestamp.setText(TimeUtil.getDetailDateString(messageList.get(0).getSentTime()));
                timestamp.setVisibility(View.VISIBLE);
            } else {
                if (TimeUtil.isCloseEnough(messageList.get(position).getSentTime(), messageList.get(position - 1).getSentTime())) {
                    timestamp.setVisibility(View.GONE);
                } else {
                    timestamp.setText(TimeUtil.getDetailDateString(messageList.get(position).getSentTime()));
                    timestamp.setVisibility(View.VISIBLE);
                }
            }
        }
        bind(messageList.get(position), position);
    }

    protected abstract void bind(Message message, int position);

    /**
     * Does nothing for non-text content. mContext is cast to Activity here, so text rows need a
     * holder built with an Activity context.
     */
    protected void setTextMessage(Message message, TextView textView) {
        if (message.getContent() != null && message.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message.getContent();
            textView.setText(EmojiUtil.getSmiledText(mContext, textMessage.getContent()));
            TextHandler.getInstance().handleTextMessage((Activity) mContext, textView);
        }
    }

    protected void setImageMessage(Message message, SimpleDraweeView imageView) {
        if (message.getContent() != null && message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            String pictureStr = imageMessage.getExtra();
            PictureModel pictureModel = null;
            // An empty or missing extra leaves pictureModel null, which falls through to the
            // square size below.
            if (!TextUtils.isEmpty(pictureStr)) {
                pictureModel = GsonUtil.fromJson(pictureStr, PictureModel.class);
            }
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            int maxSize = mContext.getResources().getDimensionPixelSize(R.dimen.chat_picture_size) ;
            int minSize = mContext.getResources().getDimensionPixelSize(R.dimen.chat_picture_min_size) ;
            // minSize ends up as the view width, maxSize as its height
            if (pictureModel != null && pictureModel.getWidth() > 0 && pictureModel.getHeight() > 0) {
                int oriWidth = pictureModel.getWidth();
                int oriHeight = pictureModel.getHeight();
                if (oriWidth > oriHeight) {
                    int imageHeight = oriHeight * maxSize / oriWidth;
                    if (imageHeight < minSize) {
                        int tempSize = minSize;
                        minSize = maxSize;
                        maxSize = tempSize;
                    } else {
                        minSize = maxSize;
                        maxSize = imageHeight;
                    }
                } else {
                    // Square pictures also take this branch and end up maxSize by maxSize; a very
                    // tall narrow one is widened to minSize.
                    int imageWidth = oriWidth * maxSize / oriHeight;
                    minSize = imageWidth < minSize ? minSize : imageWidth;
                }
            } else {
                // Without usable dimensions the view becomes a minSize square.
                maxSize = minSize;
            }
            layoutParams.width = minSize;
            layoutParams.height = maxSize;
            imageView.setLayoutParams(layoutParams);
            // Display prefers the local URI, then the remote one, then the thumbnail, and falls
            // back to a placeholder drawable.
            if (imageMessage.getLocalUri() != null) {
                ImageUtil.setImageUri(imageView, imageMessage.getLocalUri());
            } else if (imageMessage.getRemoteUri() != null) {
                ImageUtil.setImageUri(imageView, imageMessage.getRemoteUri());
            } else if (imageMessage.getThumUri() != null) {
                ImageUtil.setImageUri(imageView, imageMessage.getThumUri());
            } else {
                imageView.setActualImageResource(R.drawable.picture_holder);
            }
            // The message is kept in the view's tag, and the listener reads it back from the view
            // it is handed.
            imageView.setTag(message);
            imageView.setOnClickListener(clicked -> {
                Message clickedMessage = (Message) clicked.getTag();
                int i = 0;
                ArrayList<String> pictureUrls = new ArrayList<>();
                int position = 0;
                // Only images with a local or remote URI join the gallery, and the remote one is
                // preferred, which is the reverse of the display order above.
                for (Message message1 : mList) {
                    if (message1.getContent() != null && message1.getContent() instanceof ImageMessage) {
                        ImageMessage image = (ImageMessage) message1.getContent();
                        if (image.getLocalUri() != null || image.getRemoteUri() != null) {

                            pictureUrls.add((image.getRemoteUri() != null ? image.getRemoteUri() : image.getLocalUri()).toString());
                            // Matching is by reference; if the clicked message is not in mList,
                            // position stays 0.
                            if (clickedMessage == message1) {
                                position = i;

                            }
                            // i counts only the images that were added, so position matches an
                            // index in pictureUrls.
                            i++;
                        }
                    }
                }
                ShowImageActivity.startActivity(mContext, pictureUrls, position);
            });
        }
    }
}
