/*
 * Sets up app-wide services once, and only in the main process: shouldInit compares the name read
 * from /proc with the package name, so other processes of the app skip all of onCreate. In the
 * main process onCreate stores the static instance, creates notification channels on Android 8.0
 * and later, and reads the distribution channel from the APK. It then initializes prefs,
 * analytics, the IM client and its push settings, custom message types, Client and the image
 * pipeline, clears the temp directory, and forwards network changes to EventBus. The order
 * matters: PrefsManager must be ready before "env_type" is read, and initChannel must run before
 * the analytics init that reads channelName.
 */
package com.zenverex.yishoubao.application;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zenverex.yishoubao.event.ReachabilityChangedEvent;
import com.zenverex.yishoubao.model.message.GoodsMessage;
import com.zenverex.yishoubao.model.message.NotifyMessage;
import com.zenverex.yishoubao.model.message.OrderMessage;
import com.zenverex.yishoubao.model.message.RecycleGoodsMessage;
import com.zenverex.yishoubao.model.message.RecycleOrderMessage;
import com.zenverex.yishoubao.model.message.StoreMessage;
import com.zenverex.yishoubao.model.message.SystemMessage;
import com.zenverex.yishoubao.network.NetworkStateObserver;
import com.zenverex.yishoubao.persist.AppDirs;
import com.zenverex.yishoubao.persist.PrefsManager;
import com.zenverex.yishoubao.urlscheme.URLScheme;
import com.zenverex.yishoubao.utils.FrescoUtils;
import com.zenverex.yishoubao.utils.LogUtil;

import io.reactivex.plugins.RxJavaPlugins;
import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application  {

	/**
	 * Set only when onCreate passes shouldInit, so getInstance returns null in any secondary
	 * process.
	 */
	private static MyApplication mContext;
	/**
	 * Keeps this default unless initChannel finds a non-empty channel in the installed APK.
	 */
	public static String channelName = "umeng";
	public static MyApplication getInstance() {
		return mContext;
	}

	@Override
	protected void attachBaseContext(Context base) {
		// Runs before onCreate, so the secondary dex files are installed before any code in
		// onCreate loads classes from them.
		super.attachBaseContext(base);
		//配置MultiDex
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A process spawned under a suffixed name such as "pkg:push" fails this check and gets
		// none of the setup below.
		if (shouldInit()) {
			mContext = this;
			// NotificationChannel exists only from API 26, and createNotificationChannel is marked
			// for that level.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				createNotificationChannel("push", "推送消息", NotificationManager.IMPORTANCE_HIGH);
				createNotificationChannel("download", "下载", NotificationManager.IMPORTANCE_LOW);
			}
			initChannel();
			LogUtil.init();
			//注册前后台监听
			ForegroundListener.init(this);
			//初始化Prefs
			PrefsManager.getInstance().initialize(this);
			//友盟初始化
			UMConfigure.init(this, "YOUR_UMENG_APP_KEY",channelName, UMConfigure.DEVICE_TYPE_PHONE,null);
			MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
			//连接融云SDK服务
			String type = PrefsManager.getInstance().getString("env_type");
			LogUtil.e("aaaaa",type);
			// A stored "env_type" has the form "<baseUrl>_<imKey>", so "host_k1" sets BASE_URL to
			// "host" and starts the IM client with "k1". Without it, the built-in key is used.
			if (!TextUtils.isEmpty(type)) {
				String[] split = type.split("_");
				URLScheme.BASE_URL = split[0];
				RongIMClient.init(this, split[1]);
			}else{
				RongIMClient.init(this, "YOUR_RONG_APP_KEY");
			}
			RongPushClient.setPushConfig(new PushConfig.Builder()
					.enableHWPush(true)
					.enableMiPush("YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY")
					.enableMeiZuPush("YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY")
					.enableOppoPush("YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET")
					.enableVivoPush(true)
					.build());
			// Registers each app-defined message content class with the IM client. If one
			// registration throws, the registrations after it are skipped.
			try {
				RongIMClient.registerMessageType(GoodsMessage.class);
				RongIMClient.registerMessageType(StoreMessage.class);
				RongIMClient.registerMessageType(RecycleGoodsMessage.class);
				RongIMClient.registerMessageType(SystemMessage.class);
				RongIMClient.registerMessageType(OrderMessage.class);
				RongIMClient.registerMessageType(RecycleOrderMessage.class);
				RongIMClient.registerMessageType(NotifyMessage.class);
			} catch (AnnotationNotFoundException e) {
			}
			Client.getInstance().initialize(this);
			Fresco.initialize(this, FrescoUtils.getImagePipelineConfig(this));

			RxJavaPlugins.setErrorHandler(throwable -> {


			});


			//清空缓存目录
			AppDirs.clearTempDir();

			NetworkStateObserver.getInstance().initialize(this);
			// Rebroadcasts each connectivity change as a ReachabilityChangedEvent on the default
			// EventBus, so screens only subscribe to the bus.
			NetworkStateObserver.getInstance().addListener(new NetworkStateObserver.Listener() {
				@Override
				public void onNetworkStateChanged(boolean connected, boolean isWiFi) {
					EventBus.getDefault().post(new ReachabilityChangedEvent(connected, isWiFi));
				}
			});
		}
	}

	/**
	 * 从安装包读取渠道名
	 */
	private void initChannel() {
		// Reads the channel block that the channel tool writes into the APK at getPackageCodePath.
		// Any failure or an empty value leaves the default channelName.
		try {
			ChannelInfo channelInfo = ChannelReader.get(new File(getPackageCodePath()));
			if (channelInfo != null) {
				String channel = channelInfo.getChannel();
				if (!TextUtils.isEmpty(channel)) {
					channelName = channel;
					Log.d("tag","@@@@ channel : "+channel);
				}
			}
		}catch (Throwable e){

		}
	}

	/**
	 * 判断当前进程是否是应用的主进程
	 */
	private boolean shouldInit() {
		// True only when the process name is non-empty and equals the package name. A null from
		// getProcessName counts as "not main".
		String packageName = getPackageName();
		String processName = getProcessName(android.os.Process.myPid());
		return !TextUtils.isEmpty(processName) && packageName.equals(processName);
	}

	/**
	 * 根据Pid得到进程名
	 */
	public static String getProcessName(int pid) {
		// For pid 1234 this reads "/proc/1234/cmdline". trim strips the trailing NUL padding,
		// since NUL is below a space. It returns null on any failure.
		try {
			File file = new File("/proc/" + pid + "/"
					+ "cmdline");
			BufferedReader mBufferedReader = new BufferedReader(
					new FileReader(file));
			String processName = mBufferedReader.readLine().trim();
			mBufferedReader.close();
			return processName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@TargetApi(android.os.Build.VERSION_CODES.O)
	private void createNotificationChannel(String channelId, String channelName, int importance) {
		NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


		// Of the two ids passed in onCreate, only "push" passes this substring check, so only that
		// channel is public on the lock screen and shows a badge.
		if ("push".contains(channelId)) {
			channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			channel.setShowBadge(true);
		}

		notificationManager.createNotificationChannel(channel);
	}

	/**
	 * Android calls onTerminate only in emulated process environments, so on a device this cleanup
	 * is not reached when the process is killed.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		NetworkStateObserver.getInstance().cleanup();
		Client.getInstance().cleanup();
	}



}
