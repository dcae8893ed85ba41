/*
 * Lazily builds the single ApiService on top of the shared HttpManager client, the ApiConstants
 * base address, Gson conversion and RxJava Observable adaptation.
 */
package cn.taltatra.elearns.http.retrofit;

import cn.taltatra.elearns.http.HttpManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit客户端
 */
public class RetrofitClient {

    private static volatile ApiService service = null;

    private static OkHttpClient client;

    private RetrofitClient() {
    }


    /**
     * Double-checked locking on the volatile field builds the service once, and initClient runs
     * inside the lock, so the static client is set before Retrofit reads it.
     */
    public static ApiService getService() {
        if (service == null) {
            synchronized (RetrofitClient.class) {
                if (service == null) {
                    // 初始化OkHttpClient
                    initClient();
                    Retrofit retrofit = new Retrofit.Builder()
                            .client(client)
                            .baseUrl(ApiConstants.BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build();
                    service = retrofit.create(ApiService.class);
                }
            }
        }
        return service;
    }

    /**
     * The first call creates the HttpManager singleton, so the application must already be set up.
     */
    private static void initClient() {
        if (client == null) {
            client = HttpManager.getClient();
        }
    }
}
