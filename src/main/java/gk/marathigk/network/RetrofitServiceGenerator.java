package gk.marathigk.network;

import android.content.Context;

import b.a.a.a_2;
import b.s;

import gk.marathigk.AppApplication;
import gk.marathigk.util.AppPreferences;
import gk.marathigk.util.SupportUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class RetrofitServiceGenerator {

	public final static String BASE_URL_BACK_UP = "http://backup-host.example";

	private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor()
			.setLevel(HttpLoggingInterceptor.Level.BODY);

	/**
	 * Sets the Authorization header on every request, replacing any existing one. The code is read
	 * fresh for each call.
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

	private static s retrofit = null;

	/**
	 * Built once and cached. The base URL is read from preferences only when building, so a
	 * changed URL needs isResetClient true.
	 */
	public static s getClient(Context context, boolean isResetClient) {
		if(retrofit == null || isResetClient) {
			retrofit = new s.a_2()
					.a(AppPreferences.getBaseUrl(context))
					.a(a_2.a())
					.a(getHttpClient().build())
					.a();
		}
		return retrofit;
	}

	private static OkHttpClient.Builder getHttpClient(){
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.addInterceptor(interceptor);
		return builder;
	}
}
