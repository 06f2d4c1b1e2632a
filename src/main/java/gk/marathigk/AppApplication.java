package gk.marathigk;

import android.app.Activity;
import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.room.Room;

import com.adssdk.AdsSDK;
import com.config.config.ConfigManager;
import com.landelio.LoginDetail;
import com.landelio.MCQSdk;
import com.landelio.MCQTestHandler;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.login.LoginSdk;
import com.login.util.OnLoginCallback;
import com.squareup.picasso.Picasso;

import gk.marathigk.activity.BrowserActivity;
import gk.marathigk.bean.NetworkConfigBean;
import gk.marathigk.database.AppDatabase;
import gk.marathigk.network.ApiEndpointInterface;
import gk.marathigk.network.RetrofitServiceGenerator;
import gk.marathigk.util.AppPreferences;
import gk.marathigk.util.SupportUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates and wires what the screens share: the config and its signed client, the article
 * database, the content API, Picasso, the MCQ and login SDKs (the signed-in user is handed on to
 * the MCQ SDK's LoginDetail) and the day/night theme.
 */
public class AppApplication extends Application {

    private static AppApplication instance;
    private AppDatabase appDatabase;
    private ApiEndpointInterface networkObject;
    private MCQSdk mcqSdk;
    private LoginSdk loginSdk;
    private AdsSDK adsSDK;
    private Picasso picasso;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        init();
    }

    public void init() {
        ConfigManager configManager = ConfigManager.getInstance(this, SupportUtil.getSecurityCode(this));
        if (appDatabase == null) {
            appDatabase = Room.databaseBuilder(this, AppDatabase.class, "marathi_gk.db").build();
        }
        if (picasso == null) {
            picasso = new Picasso.Builder(this).build();
            try {
                Picasso.setSingletonInstance(picasso);
            } catch (IllegalStateException e) {
                // set already: the SDKs use Picasso.get()
            }
        }
        loginSdk = LoginSdk.getInstance(this, configManager).setLoginCallbackSingleton(new OnLoginCallback() {
            @Override
            public void onLoginSuccess() {
                updateLoginDetail();
            }

            @Override
            public void onLoginFailure(Exception e) {
            }
        });
        mcqSdk = MCQSdk.getInstance().setConfigManager(configManager).setBrowserActivity(BrowserActivity.class)
                .setBookmarkViewVisible(true).setLoginDetail(LoginDetail.getInstance(this))
                .setLoginCallback((activity, loginSuccessful) -> {
                    loginSdk.setLoginCallback(new OnLoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            loginSuccessful.onLoginSuccessful(true);
                        }

                        @Override
                        public void onLoginFailure(Exception e) {
                            loginSuccessful.onLoginSuccessful(false);
                        }
                    });
                    loginSdk.openLoginPage(activity, false);
                })
                .build(this);
        updateLoginDetail();
    }

    /**
     * The part that needs the main thread: the ads.
     */
    public void initOnMain() {
        adsSDK = AdsSDK.getInstance();
        mcqSdk.setAdsSDK(adsSDK);
    }

    /**
     * Applies the day/night setting; the SDK's screens read it from the default night mode.
     */
    public void initTheme(Activity activity) {
        AppCompatDelegate.setDefaultNightMode(AppPreferences.isDayMode(activity) ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
    }

    /**
     * A notification is acted on once: the same id again (as on a screen re-created with its
     * intent) is not valid.
     */
    public boolean isNotificationValid(String notificationId) {
        if (notificationId.equals(AppPreferences.getNotificationId(this))) {
            return false;
        }
        AppPreferences.setNotificationId(this, notificationId);
        return true;
    }

    /**
     * Asks the content API where it is served now and points the client there.
     */
    public void invalidateApiUrl(final SupportUtil.OnCustomResponse onCustomResponse, final boolean isResetClient) {
        getNetworkObject().getNetworkConfig(AppPreferences.getBaseUrl(this) + "get-network-config").enqueue(new Callback<NetworkConfigBean>() {
            @Override
            public void onResponse(Call<NetworkConfigBean> call, Response<NetworkConfigBean> response) {
                boolean isUpdated = response.body() != null && !SupportUtil.isEmptyOrNull(response.body().getApiUrl());
                if (isUpdated) {
                    AppPreferences.setBaseUrl(AppApplication.this, response.body().getApiUrl());
                    networkObject = RetrofitServiceGenerator.getClient(AppApplication.this, isResetClient).create(ApiEndpointInterface.class);
                }
                if (onCustomResponse != null) {
                    onCustomResponse.onCustomResponse(isUpdated);
                }
            }

            @Override
            public void onFailure(Call<NetworkConfigBean> call, Throwable t) {
                if (onCustomResponse != null) {
                    onCustomResponse.onCustomResponse(false);
                }
            }
        });
    }

    /**
     * The content API at the base URL of the settings; built at its first use.
     */
    public ApiEndpointInterface getNetworkObject() {
        if (networkObject == null) {
            networkObject = RetrofitServiceGenerator.getClient(this, true).create(ApiEndpointInterface.class);
        }
        return networkObject;
    }

    public ApiEndpointInterface getNetworkObject_1() {
        return getNetworkObject();
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }

    public Picasso getPicasso() {
        return picasso;
    }

    public AdsSDK getAdsSDK() {
        return adsSDK;
    }

    public MCQSdk getMCQSdk() {
        return mcqSdk;
    }

    public MCQTestHandler getMcqTestHandler() {
        return mcqSdk.getMcqTestHandler(this);
    }

    public LoginSdk getLoginSdk() {
        return loginSdk;
    }

    public void openMCQBookmark(Activity activity) {
        mcqSdk.openBookmarkActivity(activity);
    }

    public void openMockTest(MCQCategoryProperty categoryProperty, MCQMockHomeBean mockHomeBean, boolean isResult) {
        mcqSdk.openMockTest(this, mockHomeBean, categoryProperty, isResult);
    }

    /**
     * A play test: passing it unlocks the next level.
     */
    public void openMockTest(MCQCategoryProperty categoryProperty, MCQMockHomeBean mockHomeBean, boolean isResult, boolean isPlay) {
        mcqSdk.openMockTest(this, mockHomeBean, categoryProperty, isResult, isPlay);
    }

    /**
     * Hands the signed-in user on to the MCQ SDK (leaderboard, ranks, result sync).
     */
    private void updateLoginDetail() {
        LoginDetail.getInstance(this).setUserId(loginSdk.getUserId()).setUserName(loginSdk.getUserName())
                .setEmailId(loginSdk.getEmailId()).setUserImage(loginSdk.getUserImage())
                .setLoginComplete(loginSdk.isRegComplete());
    }
}
