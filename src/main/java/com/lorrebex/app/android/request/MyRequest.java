/*
 * Builds and caches the Retrofit clients and ServerApi proxies the app uses to call its server.
 * The main client is rebuilt whenever the IS_CHANGED_URL preference is set. It picks a default,
 * backup or test root from preferences, adds auth and app headers to every request, and turns some
 * HTTP status codes into a thrown error. A second report client is built once, with its own token
 * headers and no status check. The token is shared static state: it is read from the stored
 * UserInfo row on each build and can be replaced through setToken.
 */
package com.lorrebex.app.android.request;

import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.SPUtils;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyRequest {
    private static Retrofit mRetrofit;
    private static Retrofit mReportRetrofit;
    private static ServerApi mServerApi;
    private static ServerApi mReportServerApi;
    private static String mToken = "";

    private static Retrofit getRetrofit() {

        // Rebuilds when nothing is cached or a host change is flagged; otherwise the cached
        // instance is returned, so the root chosen at build time stays in use.
        if (mRetrofit == null || SPUtils.getBoolean("IS_CHANGED_URL", false)) {
	        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();

	        // A missing or empty stored token leaves the current mToken in place instead of
	        // clearing it.
	        if (userInfo != null && userInfo.token != null && !userInfo.token.isEmpty()) {
		        mToken = userInfo.token;
	        }

	        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
	        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
	        OkHttpClient client = new OkHttpClient.Builder()
			        .connectTimeout(10, TimeUnit.SECONDS)
			        .readTimeout(20, TimeUnit.SECONDS)
			        .writeTimeout(20, TimeUnit.SECONDS)
			        .addInterceptor(interceptor)
			        .addInterceptor(new Interceptor() {
				        @Override
				        public Response intercept(Chain chain) throws IOException {
					        //添加token等header
					        Request request = chain.request();
					        // mToken is read here at request time, not at build time, so a
					        // setToken call takes effect on the next request without a rebuild.
					        Request fixRequest = request.newBuilder()
							        .addHeader("token", mToken)
							        .addHeader("versionCode", "2.7.8")
							        .addHeader("platform", "com.lorrebex.app.android")
							        .addHeader("apiVersion", "1.0")
							        .build();
					        return chain.proceed(fixRequest);
				        }
			        })
			        .addInterceptor(new Interceptor() {
				        @Override
				        public Response intercept(Chain chain) throws IOException {
					        Response response = chain.proceed(chain.request());

					        int errorCode = response.code();
					        // 对这些状态码抛出错误，并带上状态码和Retry-After
					        switch (errorCode) {
						        case 500:
						        case 504:
						        case 404:
						        case 400:
							        //获取retry－After
							        String retry_after = response.header("Retry-After");
							        CreateInterceptorExceptioin exceptioin = new CreateInterceptorExceptioin();
							        exceptioin.setErrorCode(errorCode);
							        exceptioin.setRetry_after(retry_after);
							        // The response is closed before the throw, because the caller
							        // never receives it and its body would otherwise stay open.
							        response.close();

							        // The thrown type extends Error, not IOException. It carries
							        // the status code and the Retry-After value, which is null
							        // when the header is absent. Status codes other than the four
							        // listed pass through as normal responses.
							        throw exceptioin;
					        }
					        return response;
				        }
			        }).build();

	        String baseUrl = "https://api.lessons.example/";

	        // The backup root is used only when both flags are set, and IS_CHANGED_URL is then
	        // cleared so the next getRetrofit call returns this instance instead of rebuilding.
	        if (SPUtils.getBoolean("IS_CHANGED_URL", false) && SPUtils.getBoolean("IS_BACKUP_URL", false)) {
		        baseUrl = "https://sapi.lessons.example/";
		        SPUtils.putBoolean("IS_CHANGED_URL", false);
	        }
	        // The developer switch (DevelopActivity) moves the app to the test root after a restart.
	        if (SPUtils.getBoolean("IS_TEST_URL", false)) {
		        // Because it is checked last, the test flag overrides both the default and the
		        // backup root.
		        baseUrl = "http://test.service.example/";
	        }

	        mRetrofit = new Retrofit.Builder()
			        .client(client)
			        .baseUrl(baseUrl)
			        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
			        .addConverterFactory(GsonConverterFactory.create())
			        .build();
        }

        return mRetrofit;
    }

    private static Retrofit getReportRetrofit() {
        // Built once and never rebuilt, so the host-change and test flags have no effect on the
        // report client, which always uses the default root.
        if (mReportRetrofit == null) {
	        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();

	        if (userInfo != null && userInfo.token != null && !userInfo.token.isEmpty()) {
		        mToken = userInfo.token;
	        }

	        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
	        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
	        OkHttpClient client = new OkHttpClient.Builder()
			        .connectTimeout(10, TimeUnit.SECONDS)
			        .readTimeout(20, TimeUnit.SECONDS)
			        .writeTimeout(20, TimeUnit.SECONDS)
			        .addInterceptor(interceptor)
			        .addInterceptor(new Interceptor() {
				        @Override
				        public Response intercept(Chain chain) throws IOException {
					        //添加token等header
					        Request request = chain.request();
					        Request fixRequest = request.newBuilder()
							        .addHeader("token", mToken)
							        .addHeader("lesson-token", getLessonToken())
							        .build();
					        return chain.proceed(fixRequest);
				        }
			        }).build();

	        mReportRetrofit = new Retrofit.Builder()
			        .client(client)
			        .baseUrl("https://api.lessons.example/")
			        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
			        .addConverterFactory(GsonConverterFactory.create())
			        .build();
        }

        return mReportRetrofit;
    }

    public static ServerApi getServerApi() {
        // This check runs before getRetrofit clears IS_CHANGED_URL, so a flagged change also
        // produces a new ServerApi bound to the rebuilt Retrofit.
        if (mServerApi == null || SPUtils.getBoolean("IS_CHANGED_URL", false)) {
            mServerApi = getRetrofit().create(ServerApi.class);
        }
        return mServerApi;
    }

    public static ServerApi getReportServerApi() {
        if (mReportServerApi == null) {
            mReportServerApi = getReportRetrofit().create(ServerApi.class);
        }
        return mReportServerApi;
    }

    public static String getLessonToken() {
        return SPUtils.getString("LESSON_TOKEN", "");
    }

    public static String getmToken() {
        return mToken;
    }

    public static void setToken(String token) {
        // token must not be null, since equals is called on it; a null argument throws
        // NullPointerException.
        if (!token.equals(mToken)) {
            mToken = token;
        }
    }

    /**
     * Carries the HTTP status and Retry-After value from the status-check interceptor; both are
     * set just before it is thrown.
     */
    public static class CreateInterceptorExceptioin extends Error {
        private int errorCode;
        private String retry_after;

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public String getRetry_after() {
            return retry_after;
        }

        public void setRetry_after(String retry_after) {
            this.retry_after = retry_after;
        }
    }
}
