/*
 * Starts an APK download into the public Downloads folder with a progress notification, and
 * launches installation when it finishes. A static set of URLs refuses a second request for a URL
 * already in flight, and the URL is removed again on error or completion. Each download gets its
 * own notification id, which the observer updates from DownloadSubscribe's progress events and
 * cancels at the end.
 */
package com.zenverex.yishoubao.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.model.DownLoadFileInfo;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class FileDownloadUtils {
    public static boolean isNotify = false;
    private static final int DOWNLOAD_ID = 11110000;
    /**
     * Ids start after 11110000 and rise by one per download, so concurrent downloads keep separate
     * notifications.
     */
    private static int sLastNotificationId = DOWNLOAD_ID;
    private static final Set<String> DOWNLOADING_IDS = new HashSet<>();

    public static void downloadApk(final Context context, final String downloadUrl, final String fileName, String title) {
        if (DOWNLOADING_IDS.contains(downloadUrl)) {
            ToastUtil.showToast(context, "正在处理");
            return;
        }
        final File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        final String downloadPath = downloadDir.getAbsolutePath() + File.separator + fileName;
        // Rejects file names that resolve outside the Downloads folder, such as names containing
        // "../".
        if (!isInsideDir(downloadDir, new File(downloadPath))) {
            ToastUtil.showToast(context, "下载失败");
            return;
        }
        DOWNLOADING_IDS.add(downloadUrl);
        final int notificationId = ++sLastNotificationId;
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "download");
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setAutoCancel(false)
                .setProgress(100, 0, false);
        manager.notify(notificationId, builder.build());
        DownloadSubscribe subscribe = new DownloadSubscribe(downloadUrl, downloadPath);
        Observable.create(subscribe).compose(RxUtil.schedule()).subscribe(new DisposableObserver<DownLoadFileInfo>() {
            @Override
            public void onNext(DownLoadFileInfo info) {
                int progress = info.currentProgress;
                builder.setContentText("下载进度：" + progress + "%");
                builder.setProgress(100, progress, false);
                Notification notification = builder.build();
                // FLAG_NO_CLEAR keeps the progress notification from being swiped away while the
                // download runs.
                notification.flags = Notification.FLAG_NO_CLEAR;
                manager.notify(notificationId, notification);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(context, "下载失败");
                DOWNLOADING_IDS.remove(downloadUrl);
                manager.cancel(notificationId);
            }

            @Override
            public void onComplete() {
                // Also reached when the target file already existed, because DownloadSubscribe
                // then completes without downloading.
                ActivityUtil.startInstallApk(context, new File(downloadPath));
                DOWNLOADING_IDS.remove(downloadUrl);
                manager.cancel(notificationId);
            }
        });
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // Canonical paths resolve ".." and links before the comparison. The trailing separator
            // keeps a sibling such as Download2 from matching Download, and an IOException counts
            // as outside.
            String base = dir.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

}
