/*
 * Shows a placeholder, then asks the shared LocalImageManager loader for a bitmap under a string
 * key. It remembers that key so only a matching reply is drawn. Starting a new load cancels the
 * previous pending request.
 */
package com.zenverex.yishoubao.ui.selectpicture.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenverex.yishoubao.ui.selectpicture.support.tool.ImageError;
import com.zenverex.yishoubao.ui.selectpicture.support.tool.ImageLoader;
import com.zenverex.yishoubao.ui.selectpicture.support.tool.LocalImageManager;
import com.zenverex.yishoubao.ui.selectpicture.support.tool.Request;

/**
 * 异步加载本地图片/视频缩略图的 ImageView；列表复用时只显示最后一次请求的图片
 */
public class MagicImageView extends ImageView {

	public interface OnLoadListener {
		void onLoad();
	}

	private String mKey;
	private Request<Bitmap> mRequest;

	public MagicImageView(Context context) {
		super(context);
	}

	public MagicImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MagicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 本地图片，按 size 生成缩略图
	 */
	public void loadLocalImage(String path, int size, Drawable placeholder, OnLoadListener listener) {
		// The size is part of the key, so one path at two sizes is cached as two entries.
		load("local:" + path + "_" + size, placeholder, listener);
	}

	/**
	 * 视频第一帧缩略图
	 */
	public void loadVideoImage(String path, int size, Drawable placeholder, OnLoadListener listener) {
		load("video:" + path, placeholder, listener);
	}

	private void load(final String key, Drawable placeholder, final OnLoadListener listener) {
		if (mRequest != null) {
			mRequest.cancel();
		}
		mRequest = null;
		// mKey is set before get because a memory hit calls onResponse synchronously, and that
		// call must see the new key.
		mKey = key;
		setImageDrawable(placeholder);
		Request<Bitmap> request = LocalImageManager.getInstance().getImageLoader().get(key, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(Bitmap bitmap) {
				// A reply for an older key, from a view reused in a list, is dropped and does not
				// fire the listener.
				if (key.equals(mKey)) {
					setImageBitmap(bitmap);
					if (listener != null) {
						listener.onLoad();
					}
				}
			}

			@Override
			public void onError(ImageError error) {
			}
		});
		// 内存命中时已同步回调（可能已发起下一次加载），返回 null
		if (request != null) {
			mRequest = request;
		}
	}
}
