/*
 * Turns a received chat message into a system notification. The sender's contact name is the
 * title, falling back to the app name, and the message content is the body. A PendingIntent
 * carries the conversation's target and type. A lazily created singleton holds the system
 * NotificationManager, which both notifyMessage and cancelAll use.
 */
package com.zenverex.yishoubao.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.application.MyApplication;
import com.zenverex.yishoubao.model.ContactsModel;
import com.zenverex.yishoubao.ui.main.MainActivity;

import io.rong.imlib.model.Message;

/**
 * Notifications for received chat messages, on channel "push" (created by MyApplication).
 * One notification per conversation; tapping it opens that chat through MainActivity.
 */
public class MyNotificationManager {

    private static MyNotificationManager sInstance;

    private final NotificationManager mManager;

    private MyNotificationManager(Context context) {
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * synchronized so that concurrent first calls create one instance; it is built from the
     * application context, not from an activity.
     */
    public static synchronized MyNotificationManager getInstance() {
        if (sInstance == null) {
            sInstance = new MyNotificationManager(MyApplication.getInstance());
        }
        return sInstance;
    }

    public static void notifyMessage(Message message) {
        Context context = MyApplication.getInstance();
        String targetId = message.getTargetId();
        ContactsModel contact = Client.getInstance().getContactByRongId(targetId);
        // The title falls back to the app name both when no contact matches the target and when
        // the contact has an empty name.
        String title = contact != null && !TextUtils.isEmpty(contact.getName()) ? contact.getName() : context.getString(R.string.app_name);

        // MainActivity.startFromIntent reads exactly these extras for MODE_NOTIFY.
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP reuses
        // a MainActivity already in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mode", MainActivity.MODE_NOTIFY);
        intent.putExtra("targetId", targetId);
        intent.putExtra("type", message.getConversationType());
        // The same id serves as request code and notification id. A later message from the same
        // target replaces its notification, and FLAG_UPDATE_CURRENT refreshes that PendingIntent's
        // extras. Extras alone would not keep PendingIntents apart. A null target uses 0.
        int id = targetId == null ? 0 : targetId.hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(ActivityUtil.getPushContent(message.getContent()))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // getInstance() ensures the manager exists even when notifyMessage is the first call.
        getInstance().mManager.notify(id, builder.build());
    }

    /**
     * Removes every notification this app has posted, not only chat ones.
     */
    public void cancelAll() {
        mManager.cancelAll();
    }
}
