/*
 * Builds and caches the single Retrofit AppAPI used for server calls, and separately downloads
 * files into the cache directory as an Observable. getAppApi lazily calls initApi, which assembles
 * an OkHttpClient with 15-second timeouts, a header-adding interceptor and a body logger, then
 * binds it to AppAPI with Gson and RxJava2. The result stays in the static sHttpApi until recycle
 * clears it. The header interceptor also watches replies: a 401 while logged in posts a
 * LogoutEvent on the default EventBus. downloadFile builds its own plain client, so downloads
 * carry neither the x-ysb headers nor these timeouts.
 */
package com.zenverex.yishoubao.network;

import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.application.MyApplication;
import com.zenverex.yishoubao.event.LogoutEvent;
import com.zenverex.yishoubao.urlscheme.URLScheme;
import com.zenverex.yishoubao.utils.FileUtil;
import com.zenverex.yishoubao.utils.LogUtil;
import com.zenverex.yishoubao.utils.Md5Util;

import io.reactivex.Observable;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpService {

    /**
     * Seconds, applied separately to connect, read and write, so one request can take longer than
     * 15 seconds in total.
     */
    private static final int TIMEOUT = 15;
    /**
     * Null until initApi succeeds and again after recycle; getAppApi rebuilds it on demand.
     */
    private static AppAPI sHttpApi;

    /**
     * Level.BODY sends the headers and full bodies of every request and reply to LogUtil.print.
     */
    static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> LogUtil.print(message))
            .setLevel(HttpLoggingInterceptor.Level.BODY);

    public static void initApi() {
        // Any exception while building is swallowed and sHttpApi is left unset, so getAppApi can
        // return null in that case.
        try {
            RxJava2CallAdapterFactory rxAdapter = RxJava2CallAdapterFactory.create();//用于扩展的rxjava
            GsonConverterFactory gsonFactory = GsonConverterFactory.create();//用于json解析
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)//网络连接超时时间设置
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        //统一添加请求头
                        Request original = chain.request();
                        // Read on every request, so a new token after login applies to the next
                        // call without rebuilding the client.
                        String token = Client.getInstance().currentUserToken();
                        Request request = original.newBuilder()
                                .header("x-ysb-plat", "android")
                                .header("x-ysb-version", "1.0.0")
                                .header("x-ysb-token", token)
                                .header("x-ysb-channel", MyApplication.channelName)
                                .build();
                        // proceed runs the logging interceptor added after this one, so the log
                        // shows the headers set here.
                        Response response = chain.proceed(request);

                        ResponseBody responseBody = response.body();
                        // A 401 still goes back to the caller unchanged. The isLoggedIn check
                        // stops later 401s, after logout, from posting more events.
                        if (response.code() == 401) {
                            if (Client.getInstance().isLoggedIn()) {
                                EventBus.getDefault().post(new LogoutEvent("登录状态已过期或已在其他地方登录了"));
                            }
                        } else if (response.isSuccessful()) {
                            // Anything thrown while inspecting the body is caught and ignored, so
                            // the response is still returned.
                            try {
                                if (HttpHeaders.hasBody(response)) {
                                    BufferedSource source = responseBody.source();
                                    // Pulls the whole body into the source's in-memory buffer. The
                                    // bytes stay buffered, so the Gson converter still reads the
                                    // full body afterwards.
                                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                                    Buffer buffer = source.buffer();
                                    //若服务器返回gzip数据
                                    if ("gzip".equalsIgnoreCase(response.headers().get("Content-Encoding"))) {
                                        // Decompresses a clone, so the buffered bytes the
                                        // converter will read are not consumed.
                                        try (GzipSource gzippedResponseBody = new GzipSource(buffer.clone())) {
                                            Buffer gzipBuffer = new Buffer();
                                            gzipBuffer.writeAll(gzippedResponseBody);
                                        }
                                    }

                                }

                            } catch (Throwable e) {

                            }
                        }
                        return response;
                    });
            builder.addInterceptor(loggingInterceptor);
            OkHttpClient okClient = builder.build();
            // The base URL is read only here, so a changed URLScheme value takes effect after
            // recycle and the next getAppApi.
            sHttpApi = new Retrofit.Builder()
                    .client(okClient)
                    .addCallAdapterFactory(rxAdapter)
                    .addConverterFactory(gsonFactory)
                    .baseUrl(URLScheme.getBaseUrl())
                    .build()
                    .create(AppAPI.class);
        } catch (Throwable e) {
        }
    }

    public static AppAPI getAppApi() {
        if (sHttpApi == null) {
            initApi();
        }
        return sHttpApi;
    }

    public static Observable<String> downloadFile(String url) {
        // Nothing runs until subscription. call.execute then blocks the subscribing thread, so the
        // caller chooses that thread with subscribeOn.
        return Observable.create(emitter -> {
            Request request = new Request.Builder().url(url).build();
            Call call = new OkHttpClient.Builder().build().newCall(request);
            // Disposing the subscription cancels the call, which the copy loop below checks on
            // each chunk.
            emitter.setCancellable(call::cancel);
            // The file is named by the URL's MD5, so a given URL always maps to the same cache
            // file, and each new download replaces it.
            String md5 = Md5Util.getStringMD5(url);
            InputStream in = null;
            RandomAccessFile out = null;
            try {
                Response response = call.execute();
                if (response != null && response.isSuccessful()) {
                    File file = new File(FileUtil.getCachePath(MyApplication.getInstance()), md5);
                    if (file.exists()) {
                        file.delete();
                    }
                    // Mode rwd writes each chunk's content through to storage as it is written.
                    out = new RandomAccessFile(file, "rwd");
                    in = response.body().byteStream();
                    byte[] buffer = new byte[2048];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        //请求被取消时中断下载
                        if (call.isCanceled()) {
                            // Lands in the catch below, which turns it, like every other failure,
                            // into the same generic download error, so callers cannot tell a
                            // cancel from a network failure.
                            throw new StreamResetException(ErrorCode.CANCEL);
                        }
                        out.write(buffer, 0, len);
                    }
                    // Emits the absolute path once, only after the whole body has been written.
                    emitter.onNext(file.getAbsolutePath());
                    emitter.onComplete();
                } else {
                    if (response != null) {
                        // Closing releases the connection held by the failed reply.
                        response.close();
                    }
                    emitter.onError(new Exception("下载失败"));
                }
            } catch (Exception e) {
                emitter.onError(new Exception("下载失败"));
            } finally {
                // Closing the body stream also releases the response; errors while closing are
                // ignored.
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public static void recycle() {
        // The next getAppApi rebuilds the client and interface from scratch.
        sHttpApi = null;
    }
}
