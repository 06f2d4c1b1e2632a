/*
 * Keeps one shared Retrofit instance for the app, built lazily from the base URL in AppPreferences
 * and reused until a caller asks for a reset. Its OkHttp client carries an interceptor that stamps
 * an Authorization header on every outgoing request. Services are expected to be created through
 * getClient, so each request gets the header and main-thread callbacks.
 */
package gk.marathigk.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import gk.marathigk.AppApplication;
import gk.marathigk.util.AppPreferences;
import gk.marathigk.util.SupportUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitServiceGenerator {

	public final static String BASE_URL_BACK_UP = "http://backup-host.example";

	private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor()
			.setLevel(HttpLoggingInterceptor.Level.BODY);

	/**
	 * Runs for each request, so the security code is fetched again every time; header() replaces
	 * any Authorization value already set, while method and body are copied unchanged.
	 */
	private static Interceptor interceptor = new Interceptor() {
		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();
			Request newRequest = request.newBuilder()
					.header("Authorization", SupportUtil.getSecurityCode(AppApplication.getInstance()))
					.method(request.method(), request.body())
					.build();
			return chain.proceed(newRequest);
		}
	};

	private static Retrofit retrofit = null;

	/**
	 * Passing true rebuilds with the current preference base URL. Service objects already created
	 * from the previous instance keep using it.
	 */
	public static Retrofit getClient(Context context, boolean isResetClient) {
		if(retrofit == null || isResetClient) {
			retrofit = new Retrofit.Builder()
					.baseUrl(AppPreferences.getBaseUrl(context))
					.addConverterFactory(GsonConverterFactory.create())
					.client(getHttpClient().build())
					// as on Android, where Retrofit does it itself: replies reach the main thread
					.callbackExecutor(new Handler(Looper.getMainLooper())::post)
					.build();
		}
		return retrofit;
	}

	/**
	 * A fresh builder per call, so every rebuild gets its own OkHttpClient with only the auth
	 * interceptor added.
	 */
	private static OkHttpClient.Builder getHttpClient(){
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.addInterceptor(interceptor);
		return builder;
	}
}
