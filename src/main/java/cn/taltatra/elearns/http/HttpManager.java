/*
 * Builds and holds the app's single OkHttp client: a lazily created singleton sets up a 50 MB disk
 * cache under the app cache directory, a per-host cookie jar, the platform hostname check and
 * fixed timeouts. Each call first passes an application interceptor that forces cache-only reads
 * when the device reports no network. It then passes OkHttp's cache, and finally network
 * interceptors that rewrite cache headers and append device, version and login parameters.
 * ELearnsApplication must be set up before first use, because both the cache directory and the
 * login state are read from it.
 */
package cn.taltatra.elearns.http;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.utils.DeviceUtils;
import cn.taltatra.elearns.utils.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Only the private constructor creates an instance, through getInstance, so every caller shares
 * one client, one cookie jar and one disk cache.
 */
public class HttpManager {

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile HttpManager instance;

    private ConfigHolder configHolder;
    private CacheHolder cacheHolder;
    private MediaTypes mediaTypes;
    private final TypeToken<String> stringTypeToken;
    private OkHttpClient client;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    private Handler handler;
    private Gson gson;

    public class ConfigHolder {
    }

    public class CacheHolder {
    }

    public class MediaTypes {
        private final MediaType octetStreamType;
        private final MediaType plainTextType;

        public MediaTypes() {
            // Both types carry an explicit UTF-8 charset, which OkHttp uses when it encodes a
            // String body with them.
            octetStreamType = MediaType.parse("application/octet-stream;charset=utf-8");
            plainTextType = MediaType.parse("text/plain;charset=utf-8");
        }
    }

    /**
     * 为每个请求添加User-Agent和公共参数（设备信息、版本号，已登录时附带sid和token）
     */
    private class CommonParamsInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // Login state is read fresh for each request, so a login or logout takes effect on the
            // next call without rebuilding the client.
            String sid = ELearnsApplication.getInstance().getUserInfo().getSid();
            String token = ELearnsApplication.getInstance().getUserInfo().getToken();
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder().addHeader("User-Agent", "android");
            // addQueryParameter appends rather than replaces. A URL that already has deviceInfo or
            // version, as several ApiService calls send, therefore ends up with two values for
            // each.
            HttpUrl.Builder urlBuilder = request.url().newBuilder()
                    .addQueryParameter("deviceInfo", DeviceUtils.getSystemInfo())
                    .addQueryParameter("version", DeviceUtils.getAppVersionName());

            // Both sid and token must be non-empty; if either is missing, the request goes out
            // with only the device and version parameters.
            if (!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(token)) {
                urlBuilder.addQueryParameter("sid", sid);
                urlBuilder.addQueryParameter("token", token);
            }

            requestBuilder.url(urlBuilder.build().url().toString());
            return chain.proceed(requestBuilder.build());
        }
    }

    /**
     * Keeps the cookies of each host's last response and sends them with every request to that host.
     */
    private static class HostCookieJar implements CookieJar {
        /**
         * Keyed by host name only, so cookies are shared across every path and port of a host, and
         * they are held only in memory.
         */
        private final Map<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> list = cookieStore.get(url.host());
            // An unknown host gets a fresh empty list, so OkHttp never receives null.
            return list == null ?
                    new ArrayList<Cookie>() : list;
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> list) {
            // Each save replaces the host's whole list rather than merging, so cookies from an
            // earlier response that are not repeated here are dropped.
            cookieStore.put(url.host(), list);
        }
    }


    /**
     * buildCachedClient reads the application's cache directory, so ELearnsApplication must
     * already exist when this runs.
     */
    private HttpManager() {
        configHolder = new ConfigHolder();
        mediaTypes = new MediaTypes();
        cacheHolder = new CacheHolder();
        stringTypeToken = new TypeToken<String>() {
        };
        client = buildCachedClient();
        handler = new Handler(Looper.getMainLooper());
        gson = new Gson();
    }

    /**
     * Builds a separate client with its own empty cookie jar and no cache or interceptors, so it
     * shares neither cookies nor cached responses with the singleton's client.
     */
    public static OkHttpClient buildDefaultClient() {
        return new OkHttpClient.Builder()
                .cookieJar(new HostCookieJar())
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Delegates to the platform's default verifier, so the result matches the
                        // standard hostname check.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The unsynchronised first check avoids taking the lock once the instance exists; the second
     * check inside the lock keeps two racing threads from each building a client.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }

        return instance;
    }

    public static OkHttpClient getClient() {
        // Creates the singleton on first use.
        return getInstance().getOkHttpClient();
    }

    /**
     * Every request passes the application-level cacheInterceptor first, then OkHttp's cache, then
     * the network interceptors in the order added: cacheInterceptor again, then
     * CommonParamsInterceptor. Because the cache sits before CommonParamsInterceptor, cache
     * entries are keyed by the URL without deviceInfo, version, sid or token.
     */
    @NonNull private OkHttpClient buildCachedClient() {
        //设置缓存路径
        File httpCacheDirectory = new File(ELearnsApplication.getInstance().getCacheDir(), "HttpCache");
        //设置缓存 50M
        Cache cache = new Cache(httpCacheDirectory, 50 * 1024 * 1024);
        //设置拦截器
        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Offline, the request is switched to FORCE_CACHE, so OkHttp answers from the disk
                // cache without touching the network; with no stored entry OkHttp returns its own
                // 504 response.
                if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                    Logger.d("no network");
                }
                // Network state is checked again after the call because it can change while the
                // request runs, and the header branch below follows this later check.
                Response originalResponse = chain.proceed(request);
                if (NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                    //有网络时，缓存超时时间为0
                    int maxAge = 0;
                    return originalResponse.newBuilder()
                            .header("Cache-Control", "max-age=" + maxAge)
                            .removeHeader("Pragma")
                            .build();
                } else {
                    //无网络时，只读取缓存（2天）
                    int maxStale = 60 * 60 * 24 * 2;
                    // 60 * 60 * 24 * 2 = 172800 seconds, that is two days.
                    return originalResponse.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .removeHeader("Pragma")
                            .build();
                }
            }
        };
        // cacheInterceptor is added at both levels. As an application interceptor it sees requests
        // before the cache and can force cache-only reads; as a network interceptor it rewrites
        // responses before they are stored.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(cache)
                .addNetworkInterceptor(cacheInterceptor)
                .addNetworkInterceptor(new CommonParamsInterceptor())
                .addInterceptor(cacheInterceptor)
                .cookieJar(new HostCookieJar())
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        return builder.build();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }
}
