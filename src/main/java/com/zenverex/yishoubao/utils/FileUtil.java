/*
 * Helpers for the file system: they choose and create the cache, download, camera and album
 * folders, measure and format sizes, delete folder contents, and read extensions and MIME types.
 * The folder getters fall back from external to internal storage when external storage is not
 * mounted or returns no folder. Byte counts are formatted as KB, MB or GB with two decimals.
 */
package com.zenverex.yishoubao.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.google.common.io.Files;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.MyApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.UUID;

public class FileUtil {

	//手机默认存放的路径
	private static final String basePath = File.separator + "yishoubao" + File.separator;

	/**
	 * Prefers the app's external cache, then the external storage root, and uses the internal
	 * cache only when external storage is not mounted; if none is found it returns an empty
	 * string.
	 */
	public static String getCachePath(Context context) {
		String dir = "";
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File externalCacheDir = context.getExternalCacheDir();
			if (externalCacheDir != null) {
				dir = externalCacheDir.getAbsolutePath();
			}
			if (TextUtils.isEmpty(dir)) {
				dir = Environment.getExternalStorageDirectory().getAbsolutePath();
			}
		} else if (context.getCacheDir() != null) {
			dir = context.getCacheDir().getAbsolutePath();
		}
		return dir;
	}


	/**
	 * Tries the app-specific external Downloads folder, then internal files, then the data folder
	 * on Android N and up or the cache folder below it; mkdir creates only the last level.
	 */
	public static String getDownloadPath(Context context) {
		String dir = "";
		File downloadFile = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			downloadFile = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		}
		if (downloadFile == null) {
			downloadFile = context.getFilesDir();
		}
		if (downloadFile == null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				downloadFile = context.getDataDir();
			} else {
				downloadFile = context.getCacheDir();
			}
		}
		if (!downloadFile.exists()) {
			downloadFile.mkdir();
		}
		dir = downloadFile.getAbsolutePath();
		return dir;
	}


	public static String getImageCachePath(Context context) {
		String path = getCachePath(context);
		File dir = new File(path, "image");
		if (!dir.exists()) {
			dir.mkdir();
		}
		return dir.getAbsolutePath();
	}

	public static String getCacheDir(Context context, String name) {
		String path = getCachePath(context);
		File dir = new File(path, name);
		if (!dir.exists()) {
			dir.mkdir();
		}
		return dir.getAbsolutePath();
	}


	// 取得文件夹大小
	public static long getFileSizes(File f) {
		// Sums file lengths recursively; null, a plain file, or an empty or unreadable folder
		// yields 0.
		long size = 0;
		if (f == null) {
			return 0;
		}
		File flist[] = f.listFiles();
		if(flist!=null&&flist.length>0){
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFileSizes(flist[i]);
				} else {
					size = size + getFileSize(flist[i]);
				}
			}
		}

		return size;
	}

	// 取得文件大小
	public static long getFileSize(File f) {
		long size = 0;
		if (f.exists()) {
			size = f.length();
		}
		return size;
	}

    public static String convertFileSize(long size) {
        // Locale.US keeps the decimal point so Double.valueOf can parse the text, and that parse
        // drops trailing zeros: 1536 bytes gives 1.5, formatted as "1.50", read back as 1.5, shown
        // as 1.5KB.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        String fileSize;
        if (size >= 1024 * 1024 * 1024) {
            double i = (size / (1024.0 * 1024 * 1024));
            fileSize = Double.valueOf(df.format (i/1.0).toString())+"GB";
        } else if (size >= 1024 * 1024) {
            double i = (size / (1024.0 * 1024));
            fileSize = Double.valueOf(df.format(i/1.0).toString())+"MB";
        } else {
            double i = (size / 1024.0);
            fileSize = Double.valueOf(df.format(i/1.0).toString())+"KB";
            // "#.00" formats zero as ".00", which would display 0.0KB, so a size of 0 is set to
            // 0KB.
            fileSize = size == 0 ? "0KB" : fileSize;
        }
        return fileSize;
    }

	public static Pair<String, String> getFileSize(long size){
		// Returns the number and the unit separately and keeps both decimals: 1536 gives ("1.50",
		// "KB") and 0 gives ("0.00", "KB"); this format uses the default locale.
		DecimalFormat df = new DecimalFormat("0.00");
		String fileSize;
		if(size >= 1024 * 1024 * 1024) {
			double i = (size / (1024.0 * 1024 * 1024));
			fileSize = df.format(i / 1.0).toString();
			return new Pair<>(fileSize, "GB");
		}else if(size >= 1024 * 1024) {
			double i = (size / (1024.0 * 1024));
			fileSize = df.format(i / 1.0).toString();
			return new Pair<>(fileSize, "MB");
		}else{
			return new Pair<>(df.format(size / 1024.0), "KB");
		}
	}

	// 删除文件 或删除目录
	public static void deleteFile(String path) {
		try {
			File f = new File(path);
			// For a folder, only its contents are removed: each child is emptied recursively and
			// then deleted, the folder itself stays, and any exception is swallowed.
			if (f.isDirectory()) {
				File[] files = f.listFiles();
				if (files != null) {
					for (File fi : files) {
						String str = fi.toString();
						deleteFile(str);
						fi.delete();
					}
				}
			} else {
				f.delete();
			}
		} catch (Exception e) {

		}
	}

	private static byte[] readByteFromInputstream(InputStream inputStream)
			throws IOException {
		BufferedInputStream bis = new BufferedInputStream(inputStream);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[2048];
		int i = -1;
		while ((i = bis.read(buffer)) != -1) {
			bos.write(buffer, 0, i);
			bos.flush();
		}
		byte[] b = bos.toByteArray();
		// The caller's stream is closed here once it has been fully read.
		inputStream.close();
		bos.close();
		return b;
	}

	/**
	 * 产生新的，与应用和时间有关的拍摄照片文件路径
	 *
	 * @return
	 */
	public static String newCameraPath() {

		// The photo is named by the current time in milliseconds, so two calls in the same
		// millisecond get the same path.
		return getCameraPath() + File.separator + System.currentTimeMillis()
				+ ".jpg";
	}

	/**
	 * 产生摄像机照片文件夹路径
	 *
	 * @return
	 */
	public static String getCameraPath() {
		String appname = MyApplication.getInstance().getString(R.string.app_name);
		// Builds <storage root>/yishoubao/<app name>, and mkdirs creates any missing parents.
		String path = getSDcardDir() + basePath + appname;
		File mediafiles = new File(path);
		if (!mediafiles.exists()) {
			mediafiles.mkdirs();
		}
		return path;
	}

	/**
	 * 取SD卡路径
	 *
	 * @return 后面不带分隔符
	 */
	public static File getSDcardDir() {
		if (isSDcardUsable())
			return Environment.getExternalStorageDirectory();
		else
			return Environment.getDataDirectory();
	}

	/**
	 * SDCard是否存在
	 *
	 * @return
	 */
	public static boolean isSDcardUsable() {
		String status = Environment.getExternalStorageState();

		if (status.equals(Environment.MEDIA_MOUNTED))// 判断sdcard是否mount
			return true;
		else
			return false;

	}

	public static File newImageCacheFile(Context context) {
		String dir = getImageCachePath(context);
		if (!TextUtils.isEmpty(dir)) {
			// A random UUID name keeps each new cache file distinct.
			return new File(dir, UUID.randomUUID().toString() + ".jpg");
		} else {
			return null;
		}
	}

	public static String getMimeType(String url) {
		String type = null;
		String extension = getSuffix(url);
		MMimeTypeMap mime = MMimeTypeMap.getInstance();
		type = mime.getMimeType(extension);
		return type;
	}

	public static String getSuffix(String url) {
		File file = null;
		try {
			file = new File(url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only an existing path that is not a folder yields a suffix; a name ending in a dot or
		// without one gives null, and Photo.JPG gives "jpg".
		if (file == null || !file.exists() || file.isDirectory()) {
			return null;
		}

		String name = file.getName();
		if (name.equals("") || name.endsWith(".")) {
			return null;
		}

		int index = name.lastIndexOf(".");
		if (index != -1) {
			return name.substring(index + 1).toLowerCase(Locale.US);
		} else {
			return null;
		}
	}

	//系统的相册路径
	public static String getAlbumPath(){
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
		File file = new File(path);
		if(!file.exists()){
			// mkdir creates only the Camera folder, so DCIM must already exist for it to succeed.
			file.mkdir();
		}
		return path;
	}


	public static void copyFile(File source, File destination) {
		try {
			// Copy failures are only printed, so callers get no signal that the destination was
			// not written.
			Files.copy(source, destination);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
