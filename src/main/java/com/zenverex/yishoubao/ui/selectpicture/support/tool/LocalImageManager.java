/*
 * Lazily builds and holds one image loading stack: a request queue backed by ImageDiskCache, a
 * MagicImageCache memory cache, and an ImageLoader that ties them together. getImageLoader creates
 * and starts the queue on its first call. recycle stops that queue and drops the singleton, so the
 * next getInstance starts from scratch.
 */
package com.zenverex.yishoubao.ui.selectpicture.support.tool;

import com.zenverex.yishoubao.application.MyApplication;
import com.zenverex.yishoubao.utils.FileUtil;

public class LocalImageManager {
	private RequestQueue mImageQueue;

	private ImageLoader mImageLoader;

	private static LocalImageManager sInstance;

	private ImageDiskCache mImageDiskCache;

	private MagicImageCache mImageCache;

	private LocalImageManager() {

	}

	public static LocalImageManager getInstance() {
		if (sInstance == null) {
			sInstance = new LocalImageManager();
		}
		return sInstance;
	}

	private static RequestQueue newImageRequestQueue() {
		// Because this method is static, it reaches the disk cache through the singleton rather
		// than through an instance.
		RequestQueue queue = new RequestQueue(getInstance().getImageDiskCache());
		queue.start();
		return queue;
	}

	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			RequestQueue queue = newImageRequestQueue();
			if (mImageCache == null) {
				mImageCache = MagicImageCache.findOrCreateCache(MyApplication.getInstance(), FileUtil.getImageCachePath(MyApplication.getInstance()));
			}
			mImageLoader = new ImageLoader(queue, mImageCache);
			mImageQueue = queue;
			mImageLoader.setBatchedResponseDelay(0);
		}

		return mImageLoader;
	}

	public ImageDiskCache getImageDiskCache() {
		if (mImageDiskCache == null) {
			mImageDiskCache = new ImageDiskCache();
		}
		return mImageDiskCache;
	}

	/**
	 * Returns null until getImageLoader has run at least once.
	 */
	public MagicImageCache getImageCache() {
		return mImageCache;
	}

	public void recycle() {
		if (mImageQueue != null) {
			mImageQueue.stop();
			mImageQueue = null;
		}
		sInstance = null;
	}
}
