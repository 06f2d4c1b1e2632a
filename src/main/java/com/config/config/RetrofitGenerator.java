/*
 * Builds Retrofit clients whose OkHttp client adds an Authorization header to every request, plus
 * an Authorization-Enc header when the second code is non-empty, and converts bodies with Gson.
 * The shorter getClient overload passes through to the four-argument one, which gets a configured
 * builder from getHttpClient and returns null if construction throws. One shared body-level
 * logging interceptor is added only when logging is requested.
 */
package com.config.config;

import android.text.TextUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class RetrofitGenerator {

    /**
     * Static, so every client built with logging on reuses this one instance; BODY level logs
     * request and response headers and bodies.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);

    /**
     * Same as the four-argument form with logging off.
     */
    public static Retrofit getClient(final String url, final String securityCode, final String securityCodeEnc) {
        return getClient(url, securityCode, securityCodeEnc, false);
    }

    public static Retrofit getClient(final String url, final String securityCode, final String securityCodeEnc, final boolean isShowLog) {
        Retrofit retrofit;
        try {
            // base url, converter factory, http client
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getHttpClient(securityCode, securityCodeEnc, isShowLog).build())
                    .build();
        } catch (Exception e) {
            // Retrofit rejects a malformed base URL or one not ending in "/" by throwing, so
            // callers must check for a null result.
            retrofit = null;
            e.printStackTrace();
        }
        return retrofit;
    }

    private static OkHttpClient.Builder getHttpClient(final String securityCode, final String securityCodeEnc, final boolean isShowLog) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request request;
                // TextUtils.isEmpty is true for both null and "", so either one means only
                // Authorization is sent.
                if (!TextUtils.isEmpty(securityCodeEnc)) {
                    // header() replaces any existing header of the same name, and the original
                    // method and body are carried over unchanged.
                    request = original.newBuilder()
                            .header("Authorization", securityCode)
                            .header("Authorization-Enc", securityCodeEnc)
                            .method(original.method(), original.body())
                            .build();
                } else {
                    request = original.newBuilder()
                            .header("Authorization", securityCode)
                            .method(original.method(), original.body())
                            .build();
                }
                return chain.proceed(request);
            }
        });
        // Added after the auth interceptor, so the logged request already carries the added
        // headers.
        if (isShowLog) {
            httpClient.addInterceptor(loggingInterceptor);
        }
        return httpClient;
    }
}
