/*
 * Lazily builds one Retrofit-backed ApiService on the first getInstance call and hands that same
 * instance to every caller.
 */
package com.meldemex.hongbao.netword;

import com.meldemex.hongbao.utils.LocalDataConfigImpl;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    /** 唯一的地址设置：系统属性 hongbao.api */
    public static final String BASE_URL_KEY = "hongbao.api";
    private static RetrofitManager instance;
    private final ApiService apiService;

    private RetrofitManager() {
        // The base URL comes from the hongbao.api system property, read once here, so setting it
        // after the first getInstance has no effect. Retrofit requires the URL to end with "/".
        apiService = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_KEY, "http://127.0.0.1:8686/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }

    /** 清除本地保存的 token */
    public void resetToken() {
        // Clears only the stored token. Callers shown here read the token from storage at each
        // call, so later requests send an empty token.
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", "");
    }
}
