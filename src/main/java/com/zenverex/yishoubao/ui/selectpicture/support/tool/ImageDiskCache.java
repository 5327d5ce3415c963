/*
 * Supplies image bytes for cache keys, building thumbnails on a miss. get picks a source by key
 * prefix: "local" keys create a sized thumbnail of a local image, "video" keys create a video
 * frame thumbnail, "http" keys read an earlier-written file, and any other key is read as a file
 * path. put writes entry bytes to a file named by the key's MD5 under the shared image cache
 * directory, and invalidate and remove go through that same file. Every public method is
 * synchronized on the instance.
 */
package com.zenverex.yishoubao.ui.selectpicture.support.tool;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Images;

import com.zenverex.yishoubao.application.MyApplication;
import com.zenverex.yishoubao.utils.FileUtil;
import com.zenverex.yishoubao.utils.ImageUtil;
import com.zenverex.yishoubao.utils.Md5Util;
import com.zenverex.yishoubao.utils.ThumbnailUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageDiskCache implements Cache{
	
	private final Map<String, CacheHeader> mEntries =new LinkedHashMap<String, CacheHeader>(16, 0.75f, true);
	
	/**
	 * 清除缓存
	 */
	@Override
	public synchronized void clear() {
		mEntries.clear();
	}
	
	@Override
	public synchronized Entry get(String key) {
		byte[] value=null;
		if (key.startsWith("local")) {
			// Takes the text after the first colon, so "local:/sdcard/a.jpg_200" gives
			// "/sdcard/a.jpg_200".
			String uri = key.substring(key.indexOf(":") + 1, key.length());
			String filename = getFileForKey(key).getAbsolutePath();
			value = ImageUtil.getBytes(filename);
			if (value == null) {
				// key suffix after the last "_" is the thumbnail size
				String path = uri.substring(0, uri.lastIndexOf("_"));
				// For that example, path is "/sdcard/a.jpg" and size is "200", which is used for
				// both width and height; a non-numeric suffix makes Integer.valueOf throw
				// NumberFormatException.
				String size = uri.substring(uri.lastIndexOf("_") + 1, uri.length());
				File file = ThumbnailUtil.compressAndRotateToBitmapThumbFile(MyApplication.getInstance(), path, filename, Integer.valueOf(size), Integer.valueOf(size));
				if (file != null) {
					value = ImageUtil.getBytes(file.getAbsolutePath());
				}
			}
		} else if (key.startsWith("video")) {
			String path = key.substring(key.indexOf(":") + 1, key.length());
			String filename = getFileForKey(key).getAbsolutePath();
			value = ImageUtil.getBytes(filename);
			if (value == null) {
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, Images.Thumbnails.MINI_KIND);
				ImageUtil.writeBitmap(filename, bitmap, 100);
				// Reads the bytes back from the written file, so the returned value is what is now
				// on disk.
				value = ImageUtil.getBytes(filename);
			}
		} else if(key.startsWith("http")){
			value = ImageUtil.getBytes(getFileForKey(key).getAbsolutePath());
		}else{
			// Keys with no known prefix are file paths themselves and are not mapped to an MD5
			// name.
			value = ImageUtil.getBytes(key);
		}
		
		if (value != null) {
			Entry entry = new Entry();
			entry.data = value;
			// Entries built here never expire by time.
			entry.softTtl=Long.MAX_VALUE;
			entry.ttl=Long.MAX_VALUE;
			return entry;
		}
		return null;
	}

	/**
	 * 预留方法
	 */
	@Override
	public synchronized void initialize() {
	}

	@Override
	public synchronized void invalidate(String key, boolean fullExpire) {
		Entry entry = get(key);
		if (entry != null) {
			entry.softTtl = 0;
			if (fullExpire) {
				entry.ttl = 0;
			}
			put(key, entry);
		}
	}

	@Override
	public synchronized void put(String key, Entry entry) {
		File file=getFileForKey(key);
		FileOutputStream fos=null;
		try{
			if(!file.exists())file.createNewFile();
			// Passing false truncates any existing file, so put replaces earlier data.
			fos=new FileOutputStream(file,false);
			fos.write(entry.data);
		}catch(IOException e){
		}finally{
			try {
				if(fos!=null)fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public synchronized void remove(String key) {
		getFileForKey(key).delete();
		removeEntry(key);
	}
	
	private void removeEntry(String key) {
		CacheHeader entry = mEntries.get(key);
		if (entry != null) {
			mEntries.remove(key);
		}
	}
	
	/**
	 * The whole key is hashed, prefix included, so "local:" and "video:" keys for one path get
	 * separate files.
	 */
	public static String getFilenameForKey(String key) {
		return Md5Util.getStringMD5(key);
	}

	public File getFileForKey(String key) {
		// MagicImageCache in LocalImageManager uses this same directory.
		String imagePath = FileUtil.getImageCachePath(MyApplication.getInstance());
		return new File(imagePath, getFilenameForKey(key));
	}
	
	static class CacheHeader {
		public String key;
		public long size;

		private CacheHeader() {
		}
	}
	
}
