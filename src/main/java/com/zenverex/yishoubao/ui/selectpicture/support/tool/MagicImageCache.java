/*
 * Holds decoded bitmaps in memory, one LRU cache per directory string; the first call for a
 * directory creates its cache and later calls reuse it, all under one class-wide lock.
 */
package com.zenverex.yishoubao.ui.selectpicture.support.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存图片缓存，每个缓存目录一个实例（磁盘部分由 ImageDiskCache 在同一目录负责）
 */
public class MagicImageCache {
	private static final Map<String, MagicImageCache> sCaches = new HashMap<>();

	private final LruCache<String, Bitmap> mMemoryCache;

	private MagicImageCache(int maxBytes) {
		mMemoryCache = new LruCache<String, Bitmap>(maxBytes) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Weighs each entry by its pixel bytes, so the limit is a byte count rather than
				// an entry count.
				return value.getByteCount();
			}
		};
	}

	public static synchronized MagicImageCache findOrCreateCache(Context context, String dir) {
		MagicImageCache cache = sCaches.get(dir);
		if (cache == null) {
			// An eighth of the heap limit per directory: with 256 MB allowed, each cache holds up
			// to 32 MB of bitmaps.
			cache = new MagicImageCache((int) (Runtime.getRuntime().maxMemory() / 8));
			sCaches.put(dir, cache);
		}
		return cache;
	}

	public Bitmap getBitmap(String key) {
		return mMemoryCache.get(key);
	}

	public void putBitmap(String key, Bitmap bitmap) {
		mMemoryCache.put(key, bitmap);
	}

	public void clearCaches() {
		mMemoryCache.evictAll();
	}
}
