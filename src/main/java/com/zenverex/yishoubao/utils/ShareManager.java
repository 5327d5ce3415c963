/*
 * Sends content to the WeChat app through its open SDK: web page links with a thumbnail, full
 * images, and a login authorization request. A lazily created singleton holds one IWXAPI, which
 * getWxApi creates and registers with the app id on first use. Each request gets a transaction
 * string made of a type prefix plus the current time. Link sharing with an image URL downloads the
 * image on an AsyncTask, caching the file under the MD5 of the URL, and sends the share from
 * onPostExecute on the main thread. Each share method first checks that the WeChat package is
 * installed and shows a toast if it is not.
 */
package com.zenverex.yishoubao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareManager {

	private static ShareManager sInstance;
	public static final String WEIXIN_ID = "YOUR_WEIXIN_APP_ID";									// 微信AppId
	private IWXAPI mWxApi;

	public static ShareManager getInstance() {
		if (sInstance == null) {
			sInstance = new ShareManager();
		}
		return sInstance;
	}

	private ShareManager() {

	}

	public void shareWeixinByUrl(final boolean isSession, final String title, final String des, final String imgUrl, final String url) {
		if (!ActivityUtil.checkApkExist(MyApplication.getInstance(), "com.tencent.mm")) {
			ToastUtil.showToast(MyApplication.getInstance(), "未安装微信");
			return;
		}
		
		// without an image url the launcher icon is used, otherwise the image is downloaded first
		Bitmap bitmap = null;
		if (TextUtils.isEmpty(imgUrl)) {
			bitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.ic_launcher);
		}
		if (bitmap != null) {
			shareWeixin(isSession, title, des, bitmap, url);
		} else {
			// The anonymous subclass overrides onPostExecute, which runs on the main thread after
			// the download; a failed download passes null, so shareWeixin falls back to the
			// default share image.
			new DownloadImagesTask() {
				@Override
				protected void onPostExecute(Bitmap bitmap) {
					super.onPostExecute(bitmap);
					shareWeixin(isSession, title, des, bitmap, url);
				}
			}.execute(imgUrl);
		}
	}

	/**
	 * @param isSession true代表发送给朋友， false代表发送给朋友圈
	 * @param title
	 * @param description
	 * @param thumb
	 * @param url
	 */
	public void shareWeixin(boolean isSession, String title, String description,  Bitmap thumb, String url) {
		if (!ActivityUtil.checkApkExist(MyApplication.getInstance(), "com.tencent.mm")) {
			ToastUtil.showToast(MyApplication.getInstance(), "未安装微信");
			return;
		}

		// A null thumb comes from a failed download or a direct caller passing none; the bundled
		// default image keeps the message from going out without a thumbnail.
		if (thumb == null) {
			thumb = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(),
					R.drawable.share_default_image);
		}

		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webPage);
		msg.title = title;
		msg.description = description;
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// true sends to a chat, false posts to Moments, as the parameter doc above states.
		req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		getWxApi().sendReq(req);
	}

	/**
	 * The base onPostExecute does nothing, so callers must override it to receive the bitmap.
	 */
	public static class DownloadImagesTask extends AsyncTask<String, Void, Bitmap> {

		public DownloadImagesTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Only the first URL passed to execute is used.
			return downloadImage(params[0]);
		}

		private Bitmap downloadImage(String url) {
			Bitmap bmp = null;
			String path = downloadFile(url);
			if (!TextUtils.isEmpty(path)) {
				File image = new File(path);
				if (image.exists()) {
					// Decodes the file with 300 by 300 as the size bounds, so large downloads are
					// not decoded at full size.
					bmp = ThumbnailUtil.compressFileToBitmapThumb(path, 300, 300);
				}
			}
			return bmp;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
		}
	}

	private static String downloadFile(String fileUrl) {
		URL myFileURL;
		// Naming the file by the URL's MD5 makes the same URL always map to the same cache file.
		File myFile = new File(FileUtil.getImageCachePath(MyApplication.getInstance()), Md5Util.getStringMD5(fileUrl) + ".jpg");
		// A cache hit returns without touching the network.
		if (myFile.exists()) {
			return myFile.getAbsolutePath();
		}
		FileOutputStream os = null;
		InputStream is = null;
		try {
			myFileURL = new URL(fileUrl);
			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
			// 得到数据流
			is = conn.getInputStream();

			os = new FileOutputStream(myFile);

			byte[] buffer = new byte[2048];
			int len;
			// Copies up to 2048 bytes per pass until read returns -1 at end of stream.
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				os.flush();
			}
			return myFile.getAbsolutePath();
		} catch (Exception e) {
			// Any failure returns an empty path, which downloadImage treats as having no bitmap;
			// a partly written file is removed so the next share downloads it again.
			myFile.delete();
			return "";
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}

	}

	public void sharePicture(Bitmap bitmap, boolean isSession) {
		if (!ActivityUtil.checkApkExist(MyApplication.getInstance(), "com.tencent.mm")) {
			ToastUtil.showToast(MyApplication.getInstance(), "未安装微信");
			return;
		}
		WXImageObject imageObject = new WXImageObject(bitmap);
		WXMediaMessage mediaMessage = new WXMediaMessage();
		mediaMessage.mediaObject = imageObject;
		// The thumbnail must be scaled before the next line recycles the source, which leaves the
		// caller's bitmap unusable afterwards.
		Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
		bitmap.recycle();
		mediaMessage.thumbData = ImageUtil.bmpToByteArray(thumbBitmap, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = mediaMessage;
		req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		getWxApi().sendReq(req);
	}
	
	/**
	 * 绑定微信
	 */
	public void bind() {
		 // send oauth request
	        SendAuth.Req req = new SendAuth.Req();
	        // snsapi_userinfo asks WeChat for permission to read the user's profile.
	        req.scope = "snsapi_userinfo";
	        getWxApi().sendReq(req);
	}

	private String buildTransaction(final String type) {
		// For example type "img" at time 12345 gives "img12345", and a null type gives just
		// "12345"; two requests in the same millisecond get the same string.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	public IWXAPI getWxApi() {
		if (mWxApi == null) {
			// Registration runs once, together with creation; later calls reuse the same instance.
			mWxApi = WXAPIFactory.createWXAPI(MyApplication.getInstance(), WEIXIN_ID);
			mWxApi.registerApp(WEIXIN_ID);
		}
		return mWxApi;
	}
}
