/*
 * Sends GET or POST requests to a server named by a host alias and hands the raw body text to a
 * callback on the main thread. getData resolves the alias to a base URL with getHostUrl,
 * getApiService builds or reuses one Retrofit service for that URL, and deliver posts the outcome
 * through a main-looper Handler. getInstance(Context, String) must run before getInstance()
 * returns anything but null. The stored security code is passed to RetrofitGenerator each time a
 * new service is built.
 */
package com.config.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Process-wide API gateway. A host alias ("gk_main_host", "leaderboard_host", ...) names a server;
 * its base URL is the setting of that alias in the preference file HOST_PREFERENCES. Requests go
 * through RetrofitGenerator's client, so each carries the app's Authorization header, and the raw
 * body comes back on the main thread.
 */
public class ConfigManager {

    /**
     * getHostUrl reads this file. An alias with no setting gives null, and getData then reports
     * failure without sending anything.
     */
    public static final String HOST_PREFERENCES = "config_hosts";
    /**
     * These are the values for getData's reqType. Any value other than POST, not only 0, is sent
     * as a GET.
     */
    public static final int GET = 0;
    public static final int POST = 1;

    /**
     * Set once and never reset, so a later getInstance call with another context or security code
     * still returns the first instance.
     */
    private static ConfigManager instance;
    private static final Gson gson = new Gson();

    private final Context context;
    private final String securityCode;
    /**
     * Filled only inside the synchronized getApiService. Two aliases that map to the same base URL
     * share one service.
     */
    private final Map<String, ApiService> apiServices = new HashMap<>();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread Retrofit
     * answers on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnNetworkCall {
        void onComplete(boolean status, String response);
    }

    interface ApiService {
        @GET
        Call<ResponseBody> getData(@Url String endPoint, @QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST
        Call<ResponseBody> postData(@Url String endPoint, @FieldMap Map<String, String> params);
    }

    private ConfigManager(Context context, String securityCode) {
        this.context = context;
        this.securityCode = securityCode;
    }

    /**
     * Null until the app creates it with getInstance(Context, String).
     */
    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * Creates the instance once; the security code is the Authorization header of every request.
     */
    public static ConfigManager getInstance(Context context, String securityCode) {
        if (instance == null) {
            // Only the application context is kept, so a caller's activity is not held by this
            // static instance.
            instance = new ConfigManager(context.getApplicationContext(), securityCode);
        }
        return instance;
    }

    public static Gson getGson() {
        return gson;
    }

    public String getHostUrl(String hostAlias) {
        // Returns null when the alias has never been set, and getApiService turns that into a null
        // service.
        return context.getSharedPreferences(HOST_PREFERENCES, Context.MODE_PRIVATE).getString(hostAlias, null);
    }

    /**
     * @param reqType 0 sends a GET with the params as query, 1 a POST with them as form fields
     */
    public void getData(int reqType, String hostAlias, String endPoint, Map<String, String> params, final OnNetworkCall callback) {
        ApiService apiService = getApiService(getHostUrl(hostAlias));
        if (apiService == null) {
            deliver(callback, false, "No base url for host " + hostAlias);
            return;
        }
        // A null map is replaced with an empty one because Retrofit's QueryMap and FieldMap reject
        // a null map.
        Map<String, String> values = params == null ? new HashMap<>() : params;
        Call<ResponseBody> call = reqType == POST ? apiService.postData(endPoint, values) : apiService.getData(endPoint, values);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = null;
                try {
                    // A non-2xx reply still has its error body read, so the callback gets the
                    // server's text together with status false.
                    ResponseBody responseBody = response.isSuccessful() ? response.body() : response.errorBody();
                    // string() reads the whole body. An IOException here leaves body null, and the
                    // call is then reported as a failure.
                    body = responseBody == null ? null : responseBody.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Status is true only when the reply was 2xx and a body was read. For example, a
                // 200 with no body gives false and null.
                deliver(callback, response.isSuccessful() && body != null, body);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Connection or conversion failure. The throwable's message, which may be null,
                // becomes the response text.
                deliver(callback, false, t.getMessage());
            }
        });
    }

    private synchronized ApiService getApiService(String baseUrl) {
        // TextUtils.isEmpty covers both null and "", so an unset or blank host yields no service.
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        ApiService apiService = apiServices.get(baseUrl);
        if (apiService == null) {
            // Built only on the first request to this base URL. A null client is not cached, so
            // the next request tries again.
            Retrofit retrofit = RetrofitGenerator.getClient(baseUrl, securityCode, null);
            if (retrofit != null) {
                apiService = retrofit.create(ApiService.class);
                apiServices.put(baseUrl, apiService);
            }
        }
        return apiService;
    }

    private void deliver(final OnNetworkCall callback, final boolean status, final String response) {
        if (callback != null) {
            // A null callback drops the result. Posting means onComplete never runs on OkHttp's
            // thread.
            handler.post(() -> callback.onComplete(status, response));
        }
    }
}
