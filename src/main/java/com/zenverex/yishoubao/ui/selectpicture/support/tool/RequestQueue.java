/*
 * Runs image requests on three worker threads: each looks up the request's key in the cache,
 * parses the bytes and posts the outcome to the main thread through mDelivery. A missing entry,
 * missing data or any thrown error becomes an ImageError for the error listener. start first shuts
 * down any earlier pool and initializes the cache; add must come after start and before stop,
 * since it runs on the executor start creates.
 */
package com.zenverex.yishoubao.ui.selectpicture.support.tool;

import com.zenverex.yishoubao.utils.Handlers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求队列：工作线程读磁盘缓存（ImageDiskCache 按需生成缩略图），结果分发到主线程
 */
public class RequestQueue {
	private final Cache mCache;
	private ExecutorService mExecutor;

	private final ResponseDelivery mDelivery = new ResponseDelivery() {
		@Override
		public void postResponse(Request<?> request, Response<?> response) {
			postResponse(request, response, null);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
			Handlers.postMain(() -> {
				// Checked again here because a request can be canceled after its worker finished;
				// it is then dropped before any listener runs.
				if (request.isCanceled()) {
					return;
				}
				if (response.isSuccess()) {
					((Request<Object>) request).deliverResponse(response.result);
				} else {
					request.deliverError(response.error);
				}
				if (runnable != null) {
					runnable.run();
				}
			});
		}

		@Override
		public void postError(Request<?> request, ImageError error) {
			postResponse(request, Response.error(error));
		}
	};

	public RequestQueue(Cache cache) {
		mCache = cache;
	}

	public void start() {
		stop();
		mCache.initialize();
		mExecutor = Executors.newFixedThreadPool(3);
	}

	public void stop() {
		if (mExecutor != null) {
			mExecutor.shutdownNow();
			mExecutor = null;
		}
	}

	public <T> Request<T> add(final Request<T> request) {
		mExecutor.execute(() -> {
			// Skips requests canceled while waiting in the pool.
			if (request.isCanceled()) {
				return;
			}
			try {
				Cache.Entry entry = mCache.get(request.getCacheKey());
				if (entry == null || entry.data == null) {
					mDelivery.postError(request, new ImageError("no image: " + request.getCacheKey(), null));
					return;
				}
				mDelivery.postResponse(request, request.parseResponse(new NetworkResponse(entry.data)));
			} catch (Throwable e) {
				mDelivery.postError(request, new ImageError(e));
			}
		});
		return request;
	}
}
