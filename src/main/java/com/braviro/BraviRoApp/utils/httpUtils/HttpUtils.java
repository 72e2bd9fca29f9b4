/*
 * Builds Retrofit ApiManager proxies, each over a fresh OkHttpClient that has the same three
 * interceptors in the same order and uses the release base URL. The factories differ only in
 * timeouts: getApiManager and getApiManagerJava set a 30-second connect and a 20-second read
 * timeout, while the other four set a 5-second connect timeout and leave reads at OkHttp's
 * default. Each call overwrites the static apiManager field and returns the new proxy.
 * createRequestBody turns any object into a JSON body that HeaderInterceptor can parse and sign.
 */
package com.braviro.BraviRoApp.utils.httpUtils;

import com.braviro.BraviRoApp.core.net.ServerUrl;
import com.google.gson.Gson;
import com.braviro.BraviRoApp.core.iterceptor.TokenValidInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils {
    /**
     * Holds the proxy from the most recent factory call; nothing in this class reads it before
     * reassigning it, so callers use the returned value.
     */
    private static ApiManager apiManager;


    public static ApiManager getApiManager(){
        // A new builder per call means each client gets its own connection pool and dispatcher
        // rather than sharing those of earlier calls.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);  //连接超时
        builder.readTimeout(20,TimeUnit.SECONDS);
        // OkHttp runs application interceptors in the order they are added, so the logging and
        // token interceptors receive the request after HeaderInterceptor has added city_id and the
        // signature headers.
        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(new HttpLogInterceptor());
        builder.addInterceptor(new TokenValidInterceptor());
        String BASE_URL = getReleaseUrl();
        // The Gson converter turns responses into ApiManager's declared return types and
        // serializes its body parameters.
        apiManager = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiManager.class);
        return apiManager;
    }

    public static ApiManager getApiManagerJava(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);  //连接超时
        builder.readTimeout(20,TimeUnit.SECONDS);
        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(new HttpLogInterceptor());
        builder.addInterceptor(new TokenValidInterceptor());
        String BASE_URL = getReleaseUrl();
        apiManager = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiManager.class);
        return apiManager;
    }



    public static ApiManager getApiManager2(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS);  //连接超时
        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(new HttpLogInterceptor());
        builder.addInterceptor(new TokenValidInterceptor());
        String BASE_URL = getReleaseUrl();
        apiManager = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiManager.class);
        return apiManager;
    }
    public static ApiManager getGrade(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS);  //连接超时
        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(new HttpLogInterceptor());
        builder.addInterceptor(new TokenValidInterceptor());
        String BASE_URL = getReleaseUrl();
        apiManager = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiManager.class);
        return apiManager;
    }

    public static ApiManager getApiManager3(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS);  //连接超时
        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(new HttpLogInterceptor());
        builder.addInterceptor(new TokenValidInterceptor());
        String BASE_URL = getReleaseUrl();
        apiManager = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiManager.class);
        return apiManager;
    }

    public static ApiManager getApiManager4(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS);  //连接超时
        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(new HttpLogInterceptor());
        builder.addInterceptor(new TokenValidInterceptor());
        String BASE_URL = getReleaseUrl();
        apiManager = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiManager.class);
        return apiManager;
    }

    /**
     * Gson serializes o and leaves out null fields; OkHttp sends the string as UTF-8 with an
     * application/json type, and HeaderInterceptor later reads this JSON back into a map to add
     * city_id and sign it.
     */
    public static RequestBody createRequestBody(Object o){
        String parameters = new Gson().toJson(o);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), parameters);
        return body;
    }
    private static String getDebugUrl(){
        return  "http://debug.api.example";
    }

    /**
     * Every factory in this class takes its base URL from here, after it passes through
     * ServerUrl.of and before Retrofit parses it.
     */
    private static String getReleaseUrl(){
        return  ServerUrl.of("https://api.example");
    }
}
