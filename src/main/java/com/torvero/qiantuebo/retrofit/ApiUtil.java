/*
 * Builds the Retrofit service on first use and returns the same instance after that, so every
 * caller shares one OkHttp client and one cookie store. Response bodies are parsed with fastjson,
 * and calls return RxJava 2 types. Cookies are kept only in memory, in the SessionCookies list, so
 * they last as long as the process.
 */
package com.torvero.qiantuebo.retrofit;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The one ApiService of the app. The server's address is the system property api.url, else
 * ApiService.BASE_URL. The client keeps the session cookies the server sets.
 */
public class ApiUtil {

    private static ApiService apiService;

    /**
     * synchronized so that two threads calling at first use cannot build two clients, each with
     * its own cookie store.
     */
    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            // Connecting and reading each time out after 15 seconds, and the failure reaches the
            // subscriber's onError.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .cookieJar(new SessionCookies())
                    .build();
            // The system property is read only on the first call, so setting api.url afterwards
            // has no effect. Retrofit rejects a base URL whose path does not end in '/'.
            apiService = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.url", ApiService.BASE_URL))
                    .client(client)
                    .addConverterFactory(Retrofit2ConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    private static class SessionCookies implements CookieJar {
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
            // A new cookie replaces every stored cookie with the same name, whatever its domain or
            // path. For example, after SESSION=a and then SESSION=b, only b is kept.
            for (Cookie cookie : received) {
                for (int i = cookies.size() - 1; i >= 0; i--) {
                    if (cookies.get(i).name().equals(cookie.name())) cookies.remove(i);
                }
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            for (Cookie cookie : cookies) {
                // Cookie.matches checks the domain, the path and the secure flag against the
                // request URL.
                if (cookie.matches(url)) matching.add(cookie);
            }
            return matching;
        }
    }
}
