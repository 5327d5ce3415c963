/*
 * Serves bitmaps from the MagicImageCache when present. Otherwise it queues a Request whose bytes
 * are decoded, stored in that cache and handed to the listener, optionally after a delay on the
 * main thread.
 */
package com.zenverex.yishoubao.ui.selectpicture.support.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

/**
 * 本地图片加载：先查内存缓存，否则经请求队列读磁盘缓存并解码
 */
public class ImageLoader {
	private final RequestQueue mRequestQueue;
	private final MagicImageCache mCache;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Delay for delivering results; LocalImageManager sets it to 0 for direct delivery.
	 */
	private int mBatchResponseDelayMs = 100;

	public interface ImageListener {
		void onResponse(Bitmap bitmap);

		void onError(ImageError error);
	}

	public ImageLoader(RequestQueue queue, MagicImageCache cache) {
		mRequestQueue = queue;
		mCache = cache;
	}

	public void setBatchedResponseDelay(int newBatchedResponseDelayMs) {
		mBatchResponseDelayMs = newBatchedResponseDelayMs;
	}

	/**
	 * 内存命中时立即回调并返回 null；否则返回可取消的请求
	 */
	public Request<Bitmap> get(final String cacheKey, final ImageListener listener) {
		Bitmap cached = mCache.getBitmap(cacheKey);
		if (cached != null) {
			listener.onResponse(cached);
			return null;
		}
		return mRequestQueue.add(new Request<Bitmap>(cacheKey, bitmap -> {
			// Stored before delivery, so a later get for the same key hits memory.
			mCache.putBitmap(cacheKey, bitmap);
			deliver(() -> listener.onResponse(bitmap));
		}, error -> deliver(() -> listener.onError(error))) {
			@Override
			protected Response<Bitmap> parseResponse(NetworkResponse response) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
				// Undecodable bytes become a ParseError instead of a null bitmap reaching the
				// listener.
				return bitmap == null ? Response.<Bitmap>error(new ParseError(response)) : Response.success(bitmap, null);
			}
		});
	}

	private void deliver(Runnable runnable) {
		// With a positive delay the callback runs on the main looper after that many ms; otherwise
		// it runs on whatever thread called deliver.
		if (mBatchResponseDelayMs > 0) {
			mHandler.postDelayed(runnable, mBatchResponseDelayMs);
		} else {
			runnable.run();
		}
	}
}
