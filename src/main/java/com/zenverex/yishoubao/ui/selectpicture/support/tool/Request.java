/*
 * Describes one image load by cache key: a queue reads the bytes on a worker, calls parseResponse
 * there, then hands the result or error to the matching listener on the main thread. Either
 * listener may be null, and a null one is skipped.
 */
package com.zenverex.yishoubao.ui.selectpicture.support.tool;

/**
 * 一次图片读取请求：按缓存键从磁盘缓存取数据，解析后在主线程回调
 */
public abstract class Request<T> {
	private final String mCacheKey;
	private final Response.Listener<T> mListener;
	private final Response.ErrorListener mErrorListener;
	/**
	 * Volatile so a cancel made on one thread is seen by the queue's checks on worker and main
	 * threads.
	 */
	private volatile boolean mCanceled;

	public Request(String cacheKey, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		mCacheKey = cacheKey;
		mListener = listener;
		mErrorListener = errorListener;
	}

	public String getCacheKey() {
		return mCacheKey;
	}

	public void cancel() {
		mCanceled = true;
	}

	public boolean isCanceled() {
		return mCanceled;
	}

	/**
	 * 在工作线程解析缓存数据
	 */
	protected abstract Response<T> parseResponse(NetworkResponse response);

	void deliverResponse(T response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

	void deliverError(ImageError error) {
		if (mErrorListener != null) {
			mErrorListener.onErrorResponse(error);
		}
	}
}
