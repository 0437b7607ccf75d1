/*
 * Provides one process-wide AllApi backed by Retrofit. getInstance lazily creates the holder with
 * double-checked locking, and initRetrofit builds the service once under the instance lock.
 * Callers get Observables of replies parsed by Gson through the returned AllApi.
 */
package com.soldeza.inputset.util.httpclient;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for AllApi: Gson replies, RxJava2 Observables, one OkHttp client.
 * AllApi's methods carry absolute URLs, which replace the base address.
 */
public class RetrofitUtil {
    private static volatile RetrofitUtil instance = null;
    private AllApi allApi;

    public static RetrofitUtil getInstance() {
        if (instance == null) {
            synchronized (RetrofitUtil.class) {
                if (instance == null) {
                    instance = new RetrofitUtil();
                }
            }
        }
        return instance;
    }

    private RetrofitUtil() {
    }

    /**
     * Creates the AllApi service on the first call and returns the same one afterwards.
     */
    public synchronized AllApi initRetrofit() {
        // The method is synchronized, so two threads on the first call cannot build two services.
        if (allApi == null) {
            // Retrofit's Builder still requires a baseUrl, even though the calls use absolute
            // URLs.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiAddress.normalApi)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            allApi = retrofit.create(AllApi.class);
        }
        return allApi;
    }
}
