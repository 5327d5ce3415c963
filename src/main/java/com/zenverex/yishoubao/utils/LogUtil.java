/*
 * Sets up Logger with a console adapter that rejects every message and a CSV disk adapter that
 * accepts all of them. The print helpers are gated on a flag persisted in preferences; it is read
 * once when the class loads and changed through setIsPrint. The d and e methods do nothing, so
 * calls such as those in the image code produce no output.
 */
package com.zenverex.yishoubao.utils;

import android.content.pm.ApplicationInfo;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.zenverex.yishoubao.application.MyApplication;
import com.zenverex.yishoubao.persist.PrefsManager;

import org.greenrobot.greendao.query.QueryBuilder;

public class LogUtil {

	private static int LOG_MAX_LENGTH = 2000;
	/**
	 * Loaded from preferences when the class loads, so PrefsManager must be usable before LogUtil
	 * is first touched.
	 */
	private static boolean isPrint = PrefsManager.getInstance().getBoolean("kPrefsLogIsPrint");

	public static boolean isPrint() {
		return isPrint;
	}

	/**
	 * Updates the in-memory flag and persists it, so the setting survives restarts.
	 */
	public static void setIsPrint(boolean isPrint) {
		LogUtil.isPrint = isPrint;
		PrefsManager.getInstance().putBoolean("kPrefsLogIsPrint", isPrint);
	}

	public static void init() {
		//控制台日志
		final PrettyFormatStrategy strategy = PrettyFormatStrategy.newBuilder()
				.methodOffset(1)
				.tag("miguaikan").build();

		AndroidLogAdapter consoleAdapter = new AndroidLogAdapter(strategy) {
			@Override
			public boolean isLoggable(int priority, String tag) {
				// Always false, so nothing reaches the console; output goes only through the disk
				// adapter.
				return false;
			}
		};

		// In a debuggable build greenDAO logs the SQL and bound values of every query it builds.
		boolean debuggable = (MyApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		QueryBuilder.LOG_SQL = debuggable;
		QueryBuilder.LOG_VALUES = debuggable;

		//磁盘日志
		final CsvFormatStrategy diskStrategy = CsvFormatStrategy.newBuilder().tag("miguaikan").build();
		DiskLogAdapter diskAdapter = new DiskLogAdapter(diskStrategy) {
			@Override
			public boolean isLoggable(int priority, String tag) {
				return true;
			}

		};

		Logger.addLogAdapter(consoleAdapter);
		Logger.addLogAdapter(diskAdapter);
	}

	public static void print(String msg){
		if (isPrint) {
			Logger.wtf(msg);
		}
	}

	/**
	 * Params alternate name and value: print("t", "m", "a", 1, "b", 2) produces "t : m----a =
	 * 1----b = 2".
	 */
	public static void print(String title, String msg, Object... params){
		if (isPrint) {
			StringBuilder buffer = new StringBuilder(title);
			buffer.append(" : ");
			buffer.append(msg);
			if (params != null) {
				int i = 0;
				for (Object param : params) {
					if (i % 2 == 0) {
						buffer.append("----");
						buffer.append(param);
					} else {
						buffer.append(" = ");
						buffer.append(param);
					}
					i++;
				}
			}
			Logger.wtf(buffer.toString());
		}
	}

    public static void d(String tag, String msg) { /*no op*/}
    public static void e(String tag, String msg) { /*no op*/}
    public static void e(String tag, String msg, Object... params) { /*no op*/}
}
