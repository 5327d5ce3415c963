/*
 * Downloads one URL into a file as an RxJava source, resuming from a partial file and reporting
 * progress in whole percent. subscribe writes to the target path plus ".yb" and asks the server
 * for bytes starting at that file's current length. It then writes the body at that offset and
 * renames the partial file to the target once the stream ends. A single DownLoadFileInfo is
 * updated in place and emitted on each change, so observers receive the same instance every time.
 */
package com.zenverex.yishoubao.utils;

import com.zenverex.yishoubao.model.DownLoadFileInfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

public class DownloadSubscribe implements ObservableOnSubscribe<DownLoadFileInfo> {

    private String downloadUrl;

    private String downloadPath;

    private long downloadLength = 0;    //记录已经下载的文件长度

    private int lastProgress = 0;

    /**
     * Maps the URL to its running call; progress is reported only while this entry is present, and
     * it is removed after the rename.
     */
    private HashMap<String, Call> downCalls = new HashMap<>();

    private DownLoadFileInfo downLoadFileInfo = new DownLoadFileInfo();
    public DownloadSubscribe(String downloadUrl, String downloadPath) {
        this.downloadUrl = downloadUrl;
        this.downloadPath = downloadPath;
        downLoadFileInfo.url = downloadUrl;
    }

    /**
     * Returns an empty list, so the cookie jar below sends no cookies, and its saveFromResponse
     * discards any it receives.
     */
    private ArrayList<Cookie> getCookieList(HttpUrl httpUrl) {
        return new ArrayList<>();
    }

    @Override
    public void subscribe(ObservableEmitter<DownLoadFileInfo> emitter) throws Exception {
        // A file that already exists completes without any onNext, so observers handle it like a
        // finished download.
        if (new File(downloadPath).exists()) {
            emitter.onComplete();
            return;
        }
        File file = new File(downloadPath + ".yb");

        if (file.exists()) {
            downloadLength = file.length();
        } else {
            downloadLength = 0;
        }
        Request.Builder builder = new Request.Builder();
        // Requesting bytes from the partial file's length resumes it: with 4096 bytes on disk the
        // header is bytes=4096-, and with no file it is bytes=0-.
        builder.addHeader("RANGE", "bytes=" + downloadLength + "-");
        Request request = builder.url(downloadUrl).build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        return getCookieList(url);
                    }
                })
                .build();
        Call call = okHttpClient.newCall(request);
        downCalls.put(downloadUrl, call);
        Response response = null;
        String errorMsg = "下载失败";
        try {
            response = call.execute();
        } catch (SSLException e) {
            e.printStackTrace();
            // Only SSL failures get their own message; a null or unsuccessful response is closed
            // and ends in onError.
            errorMsg = "请检查代理设置";
        }
        if (response == null || !response.isSuccessful()) {
            if (response != null) {
                response.close();
            }
            emitter.onError(new Throwable(errorMsg));
            return;
        }
        //断点续传时请求的总长度
        if (response.code() == 206) {
            try {
                String contentRange = response.header("Content-Range");
                // A header like bytes 4096-9999/10000 splits at the slash to give the total 10000;
                // if it is missing or malformed, writing restarts at offset 0 and fileSize is not
                // set here.
                downLoadFileInfo.fileSize = Long.valueOf(contentRange.split("\\/")[1]);
            } catch (Exception e) {
                downloadLength = 0;
            }
        } else if (response.code() == 200) {   //如果服务器不支持Range 每次从头开始下载
            //文件总长度
            downLoadFileInfo.fileSize = response.body().contentLength();
            // A 200 carries the whole file, so writing starts again at offset 0, over any partial
            // data.
            downloadLength = 0;
        }
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            // Mode rwd writes content straight to storage on each write, and the seek places
            // resumed bytes after those already saved.
            randomAccessFile = new RandomAccessFile(file, "rwd");
            randomAccessFile.seek(downloadLength);
            inputStream = response.body().byteStream();
            byte[] buff = new byte[2048];
            int len;
            while ((len = inputStream.read(buff)) != -1) {
                // A cancelled call ends the loop with a stream reset, and the partial file stays
                // for a later resume.
                if (call.isCanceled()) {
                    throw new StreamResetException(ErrorCode.CANCEL);
                }
                randomAccessFile.write(buff, 0, len);
                downloadLength += len;
                //任务仍在下载列表中且总长度已知时才回调进度
                if (downCalls.get(downloadUrl) != null && downLoadFileInfo.fileSize > 0) {
                    // With fileSize 10000 and 5050 bytes written, progress is 50; it is emitted
                    // only when it changes, so the many 2048-byte chunks inside one percent
                    // produce one event.
                    int progress = (int) (downloadLength * 100.0 / downLoadFileInfo.fileSize);
                    //进度有变化时才回调 避免出现相同的进度值
                    if (lastProgress != progress) {
                        lastProgress = progress;
                        downLoadFileInfo.currentSize = downloadLength;
                        downLoadFileInfo.currentProgress = progress;
                        emitter.onNext(downLoadFileInfo);
                    }
                }
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }

        file.renameTo(new File(downloadPath));
        downCalls.remove(downloadUrl);
        //完成任务
        emitter.onComplete();

    }
}
