/*
 * Static helpers used across the app's screens for window and toast setup, connectivity checks,
 * image loading, opening store, browser and share targets, and downloading app content. The
 * network helpers take service objects from the AppApplication singleton, enqueue Retrofit calls,
 * write results to the database on a TaskRunner background task, and only then report through the
 * small callback interfaces declared here. The mock-test download instead goes through
 * ConfigManager and stores the first twenty questions it receives as two ten-question mock tests.
 * It then hands the caller a SQL filter that selects those two tests.
 */
package gk.marathigk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.task.TaskRunner;
import com.landelio.MCQSdk;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.listeners.MCQTest;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbHelper;
import com.pelvivik.PDFViewer;

import gk.marathigk.AppApplication;
import gk.marathigk.R;
import gk.marathigk.activity.BrowserActivity;
import gk.marathigk.bean.ArticleModel;
import gk.marathigk.bean.BooksModel;
import gk.marathigk.bean.ImpCatBean;
import gk.marathigk.bean.SubjectModel;
import gk.marathigk.database.DBManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportUtil {

    /**
     * On API 19 and above this adds the translucent-status and fullscreen flags; on older versions
     * the window is left unchanged.
     */
    public static void setFullScreenActivity(Window window){
        // set full screen mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Returns silently if the application, its ads SDK, the parent layout or the activity is null,
     * so screens without a banner slot can still call it.
     */
    public static void initAds(RelativeLayout bannerAdParent, Activity activity) {
        if (AppApplication.getInstance() == null || AppApplication.getInstance().getAdsSDK() == null
                || bannerAdParent == null || activity == null) {
            return;
        }
        //noinspection ConstantConditions
        AppApplication.getInstance().getAdsSDK().setAdoptiveBannerAdsOnView(bannerAdParent, activity);
    }

    /**
     * Places the same adaptive banner as the two-argument form whenever the ads SDK exists.
     */
    public static void initAds(RelativeLayout bannerAdParent, Activity activity, int catId) {
        if (AppApplication.getInstance().getAdsSDK() != null) {
            AppApplication.getInstance().getAdsSDK().setAdoptiveBannerAdsOnView(bannerAdParent, activity);
        }
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        // Reads ANDROID_ID through the application's content resolver, so callers need no Context
        // of their own.
        return Settings.Secure.getString(AppApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void actionBarColor(Activity activity, ActionBar actionBar) {
        actionBar.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.action_bar_bg));
    }

    /**
     * The first argument is a color resource id; ContextCompat resolves it to an ARGB int for the
     * given context.
     */
    public static int getColor(int action_bar_color, Context context) {

        return ContextCompat.getColor(context, action_bar_color);

    }

    //Custom toast function
    public static void customToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();


    }

    public static String getUserImageUrl() {
        return AppPreferences.getUserImageUrl(AppApplication.getInstance());
    }

    public static void loadUserImage(String imgURl, ImageView imageView) {
        loadUserImage(imgURl, imageView, R.drawable.place__holder);
    }

    /**
     * Null or empty URLs show the placeholder without any request. A relative value such as
     * "u1.jpg" becomes getUserImageUrl() + "u1.jpg", while full http or https URLs are loaded as
     * given. The image is resized to 80x80, center-cropped and made circular.
     */
    public static void loadUserImage(String imgURl, ImageView imageView, int placeHolder) {
        if (!isEmptyOrNull(imgURl)) {
            // relative paths are resolved against the user image base url
            if (!imgURl.startsWith("http://") && !imgURl.startsWith("https://")) {
                imgURl = SupportUtil.getUserImageUrl() + imgURl;
            }
            AppApplication.getInstance().getPicasso().load(imgURl)
                    .resize(80, 80).centerCrop().placeholder(placeHolder).transform(new CircleTransform()).into(imageView);
        } else {
            imageView.setImageResource(placeHolder);
        }
    }

    //Opening app in google play store
    public static void openAppInPlayStore(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe1) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Collects the package names of non-system packages and returns them as a JSON array string,
     * for example ["a.b","c.d"]. With no matches it returns "[]".
     */
    public static String installedApps() {
        List<String> pkgNameList = new ArrayList<>();
        List<PackageInfo> packs = AppApplication.getInstance().getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            // The FLAG_SYSTEM bit test excludes preinstalled apps, including updated system apps,
            // since those keep the flag.
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                String appName = p.applicationInfo.loadLabel(AppApplication.getInstance().getPackageManager()).toString();
                pkgNameList.add(p.applicationInfo.packageName);
            }
        }
        return new JSONArray(pkgNameList).toString();
    }

    public static void showToastCentre(Context context, String msg) {
        final Toast toast = Toast.makeText(context, msg,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastInternet(Context context) {
        final Toast toast = Toast.makeText(context, "No internet connection. ",
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Always applies the visibility to the container. Only when it becomes VISIBLE does it also
     * hide any progress bar inside it and choose the message.
     */
    public static void showNoData(View view, int visibility) {
        if (view == null) return;

        view.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            TextView tvNoData = (TextView) view.findViewById(R.id.tv_no_data);

            if (view.findViewById(R.id.player_progressbar) != null)
                view.findViewById(R.id.player_progressbar).setVisibility(View.GONE);

            if (tvNoData != null) {
                tvNoData.setVisibility(View.VISIBLE);
                // isNotConnected counts a network that is still connecting as online, so in that
                // state this shows "No Data" rather than the no-internet text.
                tvNoData.setText(isNotConnected(view.getContext()) ? "No Internet Connection" : "No Data");
            }
        }
    }

    public static void openPdfDownloadActivity(Activity activity, int pdfKey, String title, String fileName, String pdfUrl, String subTitle,
                                               boolean isSample, boolean isNot) {
        PDFViewer.openPdfDownloadActivity(activity, pdfKey, title, fileName, pdfUrl, subTitle, isSample, isNot);
    }

    public static void downloadPdfReader(Context context) {
        // A fixed viewer package is opened in the store app. NO_HISTORY, NEW_DOCUMENT and
        // MULTIPLE_TASK keep the store screen out of this app's back stack.
        Uri uri = Uri.parse("market://details?id=com.google.android.apps.pdfviewer");
        Intent goToPdfReader = new Intent(Intent.ACTION_VIEW, uri);
        goToPdfReader.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            context.startActivity(goToPdfReader);
        } catch (ActivityNotFoundException e1) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.apps.pdfviewer")));
        }
    }

    /**
     * Each of these checks compares the running package name exactly, so shared code can branch
     * per app package.
     */
    public static boolean isMarathi(Context context) {
        return context.getPackageName().equals("gk.marathigk");
    }

    public static boolean isTamil(Context context) {
        return context.getPackageName().equals("gk.tamilgk");
    }

    public static boolean isTelugu(Context context) {
        return context.getPackageName().equals("gk.telugugk");
    }

    public static void openLinkInWebView(Context context, String url, String title) {
        // The url goes under the "data" extra and the title under "Title"; openPolicy uses the
        // same keys.
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("data", url);
        intent.putExtra("Title", title);
        context.startActivity(intent);
    }

    /**
     * apk_path is prepended as text, not read as a file. For example, "Hi! " gives "Hi! Download
     * <app name> app. \nLink : ...details?id=" followed by this app's package name.
     */
    public static void share(String apk_path, Context context) {
        //share application
        String message = "Download " + context.getString(R.string.app_name) + " app. \nLink : http://play.google.com/store/apps/details?id=";

        message = apk_path + message;
        //share application
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, message + context.getPackageName());
        intent.setType("text/plain");
        context.startActivity(intent);
    }

    /**
     * Returns true only when an active network exists and is fully connected; a null context gives
     * false.
     */
    public static boolean isConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } else {
            return false;
        }
    }

    /**
     * This is not the exact negation of isConnected: a network that is still connecting counts as
     * connected here. A null context gives true.
     */
    public static boolean isNotConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return !(activeNetwork != null && activeNetwork.isConnectedOrConnecting());
        } else {
            return true;
        }
    }

    /**
     * Returns the string form of the Retrofit request object, or "" when the call or its request
     * is null.
     */
    public static String getRequestBody(Call call) {

        if (call != null && call.request() != null) {
            return call.request().toString();
        } else
            return "";
    }

    public static Spanned fromHtml(String html) {
        Spanned result;
        // On N and above, FROM_HTML_MODE_LEGACY keeps the same paragraph spacing as the
        // single-argument call used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            //noinspection deprecation
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * If the application or its network object is missing, this starts app initialisation and
     * returns without calling the callback, so the caller gets no response in that case. Otherwise
     * a non-null body, even an empty list, is stored and reported as true, and a null body or a
     * failed request reports false.
     */
    public static void fetchSubjectTitle(final int server_id, final OnCustomResponse onCustomResponse) {
        if (AppApplication.getInstance() == null || AppApplication.getInstance().getNetworkObject() == null) {
            if (AppApplication.getInstance() != null) {
                AppApplication.getInstance().init();
                AppApplication.getInstance().initOnMain();
            }
            return;
        }
        AppApplication.getInstance().getNetworkObject().getSubjectTittles(server_id).enqueue(new Callback<List<SubjectModel>>() {
            @Override
            public void onResponse(Call<List<SubjectModel>> call, Response<List<SubjectModel>> response) {
                if (response != null && response.body() != null) {
                    // The insert runs off the main thread, and the callback waits for it to
                    // finish, so a true result means the subjects are already in the database.
                    TaskRunner.getInstance().executeAsync(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            DBManager.insertSubjects(response.body(), server_id);
                            return true;
                        }
                    }, new TaskRunner.Callback<Boolean>() {
                        @Override
                        public void onComplete(Boolean aBoolean) {
                            onCustomResponse.onCustomResponse(true);
                        }
                    });
                } else if (onCustomResponse != null) {
                    onCustomResponse.onCustomResponse(false);
                }
            }

            @Override
            public void onFailure(Call<List<SubjectModel>> call, Throwable t) {

                if (onCustomResponse != null)
                    onCustomResponse.onCustomResponse(false);
            }
        });
    }

    /**
     * Follows the same flow as fetchSubjectTitle, but stores the books for server_id with
     * DBManager.insertPdfBooks.
     */
    public static void fetchBooksPdfName(final int server_id, int id, final OnCustomResponse onCustomResponse) {
        AppApplication.getInstance().getNetworkObject().getBooksPdfNames(server_id, id).enqueue(new Callback<List<BooksModel>>() {
            @Override
            public void onResponse(Call<List<BooksModel>> call, Response<List<BooksModel>> response) {
                if (response != null && response.body() != null) {
                    TaskRunner.getInstance().executeAsync(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            DBManager.insertPdfBooks(response.body(), server_id);
                            return true;
                        }
                    }, new TaskRunner.Callback<Boolean>() {
                        @Override
                        public void onComplete(Boolean aBoolean) {
                            onCustomResponse.onCustomResponse(true);
                        }
                    });
                } else if (onCustomResponse != null) {
                    onCustomResponse.onCustomResponse(false);
                }
            }

            @Override
            public void onFailure(Call<List<BooksModel>> call, Throwable t) {
                if (onCustomResponse != null) {
                    onCustomResponse.onCustomResponse(false);
                }
            }
        });
    }

    public interface OnImpCount {
        void onImpCount(int count);
    }

    /**
     * When online, this fetches the important-item ids, saves them to preferences, and then counts
     * from the database. When offline, it counts from the database straight away. An empty list, a
     * null body or a failed request never calls onImpCount.
     */
    public static void getImpCount(final OnImpCount onImpCount) {
        if (!SupportUtil.isNotConnected(AppApplication.getInstance())) {
            String pkgName = AppApplication.getInstance().getPackageName();
            try {
                AppApplication.getInstance().getNetworkObject().getImpListIds(pkgName).enqueue(new Callback<List<ImpCatBean>>() {
                    @Override
                    public void onResponse(Call<List<ImpCatBean>> call, Response<List<ImpCatBean>> response) {
                        if (response != null && response.body() != null && response.body().size() > 0) {
                            ArrayList<Integer> articles = new ArrayList<>(response.body().size());
                            for (ImpCatBean articleModel : response.body()) {
                                articles.add(articleModel.getId());
                            }
                            // Ids are saved in Arrays.toString form, for example "[3, 7, 12]" with
                            // a comma and space between them.
                            AppPreferences.setImpUpdates(AppApplication.getInstance(), Arrays.toString(articles.toArray()));
                            getImpCountFromDB(onImpCount);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ImpCatBean>> call, Throwable t) {

                        t.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getImpCountFromDB(onImpCount);
        }
    }

    /**
     * DBManager.getImpReadCount runs on a background task, and its Integer is passed to the
     * listener when the task completes.
     */
    public static void getImpCountFromDB(final OnImpCount onImpCount) {
        TaskRunner.getInstance().executeAsync(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return DBManager.getImpReadCount();
            }
        }, new TaskRunner.Callback<Integer>() {
            @Override
            public void onComplete(Integer count) {
                onImpCount.onImpCount(count);
            }
        });
    }

    public static boolean isEmptyOrNull(String string) {
        return string == null || TextUtils.isEmpty(string);
    }

    /**
     * The checks run in order. With no login SDK nothing happens. An unregistered user gets a
     * login toast, an offline device gets the no-internet toast, and only then does the MCQ SDK
     * open the leaderboard.
     */
    public static void openMockLeaderBoard(Activity activity) {
        if (AppApplication.getInstance().getLoginSdk() == null) return;
        if (!AppApplication.getInstance().getLoginSdk().isRegComplete()) {
            showToastCentre(activity, "Please login first");
        } else if (SupportUtil.isNotConnected(activity)) {
            SupportUtil.showToastInternet(activity);
        } else {
            AppApplication.getInstance().getMCQSdk().openLeaderBoard(activity);
        }
    }

    /**
     * Hashes each signing certificate with SHA-1 ("SHA" in the JCA) and Base64-encodes it without
     * line breaks. Because the loop overwrites securityCode, only the last signature's digest is
     * returned. It returns null if the package lookup or the digest algorithm fails.
     */
    public static String getSecurityCode(Context context) {
        String securityCode = null;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                securityCode = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        return securityCode;
    }

    public interface onArticleResponse {
        void onCustomResponse(boolean statue, ArticleModel articleModels);
    }

    /**
     * A null or empty list reports (false, null). Otherwise every article is inserted under catId
     * with the isNew flag, and after the insert finishes the callback gets true and the first
     * article of the list.
     */
    public static void downloadArticle(String catName, final onArticleResponse onCustomResponse, final int catId, final boolean isNew) {
        AppApplication.getInstance().getNetworkObject().getArticle(catName).enqueue(new Callback<List<ArticleModel>>() {
            @Override
            public void onResponse(Call<List<ArticleModel>> call, Response<List<ArticleModel>> response) {
                if (response == null || response.body() == null || response.body().size() <= 0) {
                    if (onCustomResponse != null) {
                        onCustomResponse.onCustomResponse(false, null);
                    }
                } else {
                    TaskRunner.getInstance().executeAsync(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {

                            DBManager.insertArticle(response.body(), catId, isNew, false);
                            return true;
                        }
                    }, new TaskRunner.Callback<Boolean>() {
                        @Override
                        public void onComplete(Boolean aBoolean) {
                            if (onCustomResponse != null)
                                onCustomResponse.onCustomResponse(true, response.body().get(0));
                        }
                    });

                }
            }

            @Override
            public void onFailure(Call<List<ArticleModel>> call, Throwable t) {
                if (onCustomResponse != null)
                    onCustomResponse.onCustomResponse(false, null);
            }
        });
    }

    /**
     * Translater
     **/
    public static MCQCategoryProperty getMcqCategoryProperty(int catId, String title, int imageResId, String webHost, boolean ansVisible) {
        // Builds a mock-type category at position 0 with sub-categories and web view on, answers
        // shown per ansVisible, and dates off. A null or empty webHost falls back to the fixed
        // "translater_host" key, since TextUtils.isEmpty treats null as empty.
        MCQCategoryProperty categoryProperty = new MCQCategoryProperty();
        categoryProperty.setTitle(title);
        categoryProperty.setPosition(0);
        categoryProperty.setCatId(catId);
        categoryProperty.setImageResId(imageResId);
        categoryProperty.setType(MCQConstant.Category.CATEGORY_TYPE_MOCK);
        categoryProperty.setSubCat(true);
        categoryProperty.setWebView(true);
        String host = webHost;
        if (TextUtils.isEmpty(webHost)) {
            host = "translater_host";
        }
        categoryProperty.setHost(host);
        categoryProperty.setSeeAnswer(ansVisible);
        categoryProperty.setDate(false);
        categoryProperty.setType(MCQConstant.Category.CATEGORY_TYPE_MOCK);
        return categoryProperty;
    }

    public static void openPolicy(final Activity activity) {
        // Opens the leaderboard privacy page in BrowserActivity using the same "data" and "Title"
        // extras as openLinkInWebView.
        Intent intent = new Intent(activity, BrowserActivity.class);
        String add_url = "https://portal.example/lederboard-privacy-policy";
        intent.putExtra("data", add_url);
        intent.putExtra("Title", "Leader Board Privacy Policy");
        activity.startActivity(intent);

    }

    /**
     * Reports whether the fetched data was received and stored (true) or not (false).
     */
    public interface OnCustomResponse {
        void onCustomResponse(boolean statue);
    }

    /**
     * Clears dataList and copies the ten items at indexes start to start+9. The caller must ensure
     * mcqTests holds at least start+10 items, or get() throws IndexOutOfBoundsException.
     */
    private static void setDataList(List<MCQBaseMockTestBean> mcqTests, ArrayList<MCQBaseMockTestBean> dataList, int start) {
        dataList.clear();
        for (int i = start; i < start + 10; i++) {
            dataList.add(mcqTests.get(i));
        }
    }

    /**
     * The server request goes to ConfigManager with the sub-category id when it is 1 or more,
     * otherwise with catID. Every failure path calls openMCQ(false, ""). On success the caller
     * receives a where-clause that selects the two mock tests just stored.
     */
    public static void downloadMCQWithSubCatID(final int catID, int subCatId, String webHost, int quezCount,
                                               final Context context, final MCQTest.DownloadWithQuery downloadWithQuery) {
        if (AppApplication.getInstance() == null ||
                AppApplication.getInstance().getMcqTestHandler() == null) {
            // Without the MCQ handler this reports failure at once, before any progress dialog is
            // shown.
            downloadWithQuery.openMCQ(false, "");
            return;
        }
        MCQUtil.showDialog(context, "Downloading...");
        Map<String, String> params = new HashMap<>(1);

        // Example: subCatId 0 and catID 5 send id "5"; subCatId 8 sends "8".
        int id = subCatId < 1 ? catID : subCatId;
        params.put("id", id + "");
        params.put("count", quezCount + "");
        ConfigManager.getInstance().getData(0, webHost,
                "get-latest-mock-test-v2",
                params, new ConfigManager.OnNetworkCall() {
                    @Override
                    public void onComplete(boolean status, String response) {
                        // The dialog is hidden first, so it closes on every outcome, whether the
                        // request succeeded, failed or returned bad JSON.
                        MCQUtil.hideDialog();
                        if (status && !MCQUtil.isEmptyOrNull(response)) {
                            List<MCQBaseMockTestBean> mcqTests = null;
                            try {
                                mcqTests = ConfigManager.getGson().fromJson(response, new TypeToken<List<MCQBaseMockTestBean>>() {
                                }.getType());
                                // At least max(quezCount, 20) questions are required. With
                                // quezCount 10 that means 20, and with 30 it means 30. Either way
                                // only the first twenty are stored below, which the two
                                // setDataList calls need.
                                if (mcqTests != null && mcqTests.size() > 0 && mcqTests.size() >= Math.max(quezCount, 20)) {
                                    int length = mcqTests.size();
                                    for (int i = 0; i < length; i++) {
                                        // Questions whose id is below
                                        // MOCK_CONTENT_ID_BELOW_DIRECTION have their description
                                        // cleared before storage.
                                        if (mcqTests.get(i).getId() < MCQConstant.MOCK_CONTENT_ID_BELOW_DIRECTION) {
                                            mcqTests.get(i).setDescription(null);
                                        }
                                    }

                                    MCQDbHelper dbHelper = MCQSdk.getInstance().getDBObject(context);
                                    final List<MCQBaseMockTestBean> finalMcqTests = mcqTests;
                                    // The inserts and the openMCQ(true, ...) call both run inside
                                    // the Callable given to the MCQ database helper, so the caller
                                    // is notified only after both tests are written.
                                    dbHelper.callDBFunction(new Callable<Void>() {
                                        @Override
                                        public Void call() throws Exception {

                                            // stores the downloaded questions as two mock tests of ten
                                            ArrayList<MCQBaseMockTestBean> dataList = new ArrayList<>(10);
                                            setDataList(finalMcqTests, dataList, 0);
                                            // Each mock test is keyed by the id of its tenth
                                            // question. For example, questions with ids 111 to 120
                                            // become mock test 120.
                                            int mockId1 = dataList.get(9).getId();
                                            dbHelper.insertMockTest(dataList, mockId1, catID);

                                            // The same list is refilled with items 10 to 19 after
                                            // the first insert call has returned.
                                            setDataList(finalMcqTests, dataList, 10);
                                            int mockId2 = dataList.get(9).getId();
                                            dbHelper.insertMockTest(dataList, mockId2, catID);

                                            // With mock ids 120 and 130 this gives "mock_test_id
                                            // IN (120,130)".
                                            String where = "mock_test_id IN (" + mockId1 + "," + mockId2 + ")";
                                            downloadWithQuery.openMCQ(true, where);
                                            return null;
                                        }
                                    });
                                } else {
                                    downloadWithQuery.openMCQ(false, "");
                                }
                            } catch (JsonSyntaxException ex) {
                                downloadWithQuery.openMCQ(false, "");
                            }
                        } else {
                            downloadWithQuery.openMCQ(false, "");
                        }
                    }
                });
    }
}
