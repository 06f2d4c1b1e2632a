/*
 * Shows one bookmarked question at a time from a list passed in the intent, with previous/next
 * paging, the correct option highlighted and a bookmark toggle. onCreate reads the list and start
 * position, binds the views, then calls refreshUi. refreshUi calls setDataInView, which copies the
 * question's fields, renders the direction, question, options and explanation as HTML in WebViews,
 * colours the options, and starts TaskBookmarkCheck to set the icon. Tapping the bookmark icon
 * runs TaskBookmarkUpdate and flips the local bookmark flag. currentPos and currentQue are the
 * state that paging, rendering and the bookmark tasks all read.
 */
package com.landelio.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.adssdk.AdsAppCompactActivity;
import com.adssdk.AdsSDK;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.tasks.TaskBookmarkCheck;
import com.landelio.tasks.TaskBookmarkUpdate;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbHelper;

import java.util.ArrayList;

public class MCQBookmarkViewActivity extends AdsAppCompactActivity {
    private String solution;
    RelativeLayout rlNativeAd;
    /**
     * linearLayouts, textViews and webViews are parallel arrays of five, indexed 0 to 4 for
     * options A to E. The same index always refers to the same option row.
     */
    private LinearLayout[] linearLayouts;
    private ImageView ivBookmark, ivClose;
    private NestedScrollView scrollView;
    private TextView tvTotalQue, tvSectionName, tvQuestionTitle, tvQuestionStatus, tvTimeTaken;
    private TextView[] textViews;
    private WebView[] webViews;
    private WebView wvQue,wvSol;
    /**
     * Per-question strings, filled by setDataEng before setQuestionData reads them.
     */
    private String que, ansOne, ansTwo, ansThree, ansFour, ansFive, direction;
    private int currentPos;
    private ArrayList<MCQBaseMockTestBean> questionList;
    private MCQBaseMockTestBean currentQue;
    private boolean isDayMode;
    private String textColor;
    /**
     * Used as the CSS font-size value by the four-argument htmlData.
     */
    private String fontSizeQue = "large";
    /**
     * True while the short TextView preview of the direction is showing, so the next tap on the
     * direction block expands it.
     */
    private boolean directionViewMore;
    private TextView tvDirSwitch;
    private LinearLayout llDir;
    private WebView wvDir;
    private TextView tvDir;
    private View llExplanation;
    private String bgColor;
    private Context context;
    /**
     * Mirrors the icon state. The update callback flips the icon from this value rather than from
     * the task's result.
     */
    private boolean isQueBookmark = false;
    int colorGreen,colorRed;

    /**
     * Any res other than the three handled strings leaves the row's colours unchanged, but the
     * WebView is still made transparent. setQuestionData paints every shown option "Visited" first
     * and setCorrectAns paints "Correct" afterwards, so that order decides the final colours.
     */
    private void changeLayoutColor(int position, String res) {
        switch (res) {
            case "Correct":
                linearLayouts[position].setBackgroundResource(R.drawable.bg_mcq_correct);
                textViews[position].setBackgroundResource(R.drawable.bg_mcq_circle_mcq_green);
                textViews[position].setTextColor(ContextCompat.getColor(context, android.R.color.white));
                break;
            case "Incorrect":
                linearLayouts[position].setBackgroundResource(R.drawable.bg_mcq_wrong);
                textViews[position].setBackgroundResource(R.drawable.bg_mcq_circle_mcq_red);
                textViews[position].setTextColor(ContextCompat.getColor(context, android.R.color.white));
                break;
            case "Visited":
                linearLayouts[position].setBackgroundResource(R.drawable.bg_mcq_rounded_corner_grey);
                textViews[position].setBackgroundResource(R.drawable.bg_mcq_circle_white);
                textViews[position].setTextColor(ContextCompat.getColor(context, R.color.themeColorBlackWhite));
                break;
        }
        webViews[position].setBackgroundColor(Color.TRANSPARENT);
    }

    private void checkBookmarkStatus() {
        MCQDbHelper dbHelper = MCQSdk.getInstance().getDBObject(this);
        // The check runs asynchronously, and its Boolean result sets both the icon and
        // isQueBookmark.
        new TaskBookmarkCheck(dbHelper,
                currentQue,
                currentQue.getMockTestId(),
                currentQue.getCatId(),
                new MCQCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean isBookmark) {
                        updateBookmarkIcon(isBookmark);
                    }
                }).execute();
    }

    /**
     * Maps an option letter, in either case, to a 1-based position. For example "C" gives 3.
     * Anything else gives 0, which becomes -1 in setCorrectAns, so no option is highlighted.
     */
    private int getCorrectAnsPosition(String option) {
        switch (option.toLowerCase()) {
            case "a":
                return 1;
            case "b":
                return 2;
            case "c":
                return 3;
            case "d":
                return 4;
            case "e":
                return 5;
            default:
                return 0;
        }
    }

    /**
     * For example, pos 0 in a list of 12 gives "(1/12)".
     */
    private String getQueNumber(int pos) {
        return "(" + (pos + 1) + "/" + questionList.size() + ")";
    }

    private String getQueTitle(int pos) {
        if (!MCQUtil.isEmptyOrNull(questionList.get(pos).getCatName())) {
            return questionList.get(pos).getCatName();
        }
        return "";
    }

    /**
     * Collapses the direction to its TextView preview and sets the flag so the next tap expands
     * it.
     */
    private void hideFullDesc() {
        wvDir.setVisibility(View.GONE);
        tvDir.setVisibility(View.VISIBLE);
        directionViewMore = true;
        tvDirSwitch.setText("...view full instructions");
    }

    /**
     * Uses a fixed large font and sets no background colour, so a transparent WebView shows the
     * row's background. The option rows are drawn this way.
     */
    private String htmlData(String text, String textColor) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<html>" +
                "<head>" +
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<style type=\"text/css\">" +
                "body{" +
                "color: " + textColor + ";" +
                " font-size:large; font-family:roboto_regular; }" +
                "</style>" +
                "<head>" +
                "<body>" + text + "</body></html>";
    }

    /**
     * background-color is only written when bgColor is non-empty. Otherwise the page has no
     * background of its own.
     */
    private String htmlData(String text, String textColor, String bgColor, String fontSize) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<html>" +
                "<head>" +
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<style type=\"text/css\">" +
                "body{" +
                "color: " + textColor + ";" +
                " font-size:" + fontSize + ";" +
                " font-family:roboto_regular;" +
                (MCQUtil.isEmptyOrNull(bgColor) ? "" : "background-color: " + bgColor + ";") +
                " }" +
                "</style>" +
                "<head>" +
                "<body>" + text + "</body></html>";
    }

    /**
     * "position" defaults to 0, and the list must contain that index or get(currentPos) throws.
     * textColor and bgColor are colour strings placed directly into the CSS.
     */
    private void initDataFromArgs() {
        questionList = (ArrayList<MCQBaseMockTestBean>) getIntent().getSerializableExtra("data");
        currentPos = getIntent().getIntExtra("position", 0);
        currentQue = questionList.get(currentPos);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        isDayMode = MCQUtil.isDayMode();
        textColor = MCQUtil.getColor(this, R.color.themeTextColor);
        bgColor = MCQUtil.getColor(this, R.color.themeWindowBackground);
    }

    private void initUi() {
        scrollView = findViewById(R.id.ll_mcq);
        tvTotalQue = findViewById(R.id.tv_total_que);
        tvSectionName = findViewById(R.id.tv_section_name);
        tvSectionName.setVisibility(View.GONE);
        tvQuestionTitle = findViewById(R.id.tv_question_title);
        tvQuestionStatus = findViewById(R.id.tv_question_status);
        tvQuestionStatus.setVisibility(View.GONE);
        tvTimeTaken = findViewById(R.id.tv_time_taken);
        ivClose = findViewById(R.id.iv_close);
        ivBookmark = findViewById(R.id.iv_bookmark);
        ivBookmark.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCQBookmarkViewActivity.this.onBackPressed();
            }
        });
        ivBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateQuestionBookmarkStatus();
            }
        });
        findViewById(R.id.ll_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the lower bound, so the position stays put and a toast is shown.
                if (currentPos != 0) {
                    currentPos--;
                    refreshUi(currentPos);
                } else {
                    Toast.makeText(MCQBookmarkViewActivity.this, "No previous question", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.ll_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last index is size() - 1, so paging stops there with a toast.
                if (currentPos != questionList.size() - 1) {
                    currentPos++;
                    refreshUi(currentPos);
                } else {
                    Toast.makeText(MCQBookmarkViewActivity.this, "Last question", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // If binding the views or setting up ads throws, the stack trace is printed and onCreate
        // goes on to refreshUi.
        try {
            initView();
            MCQUtil.initAds(findViewById(R.id.ll_ad),this,0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {

        //Direction
        directionViewMore = true;
        tvDir = findViewById(R.id.tv_direction);
        llDir = findViewById(R.id.ll_direction);
        tvDirSwitch = findViewById(R.id.tv_direction_view_full);
        wvDir = findViewById(R.id.wv_direction);
        wvDir.setBackgroundColor(Color.TRANSPARENT);
        // Lifting a finger on the expanded direction WebView collapses it. Returning false lets
        // the WebView still handle the touch itself, for scrolling and zooming.
        wvDir.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && v.getId() == R.id.wv_direction) {
                    hideFullDesc();
                }
                return false;
            }
        });
        // Tapping the direction block toggles between the collapsed and expanded views, based on
        // directionViewMore.
        llDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (directionViewMore) {
                    showFullDesc();
                } else {
                    hideFullDesc();
                }
            }
        });

        //Question
        wvQue = findViewById(R.id.wv_que);
        wvQue.setBackgroundColor(Color.TRANSPARENT);
        llExplanation = findViewById(R.id.ll_explanation);
        wvSol = findViewById(R.id.wv_solution);
        wvSol.setBackgroundColor(Color.TRANSPARENT);
        webViews = new WebView[5];
        webViews[0] = findViewById(R.id.wv_ans_one);
        webViews[1] = findViewById(R.id.wv_ans_two);
        webViews[2] = findViewById(R.id.wv_ans_three);
        webViews[3] = findViewById(R.id.wv_ans_four);
        webViews[4] = findViewById(R.id.wv_ans_five);
        textViews = new TextView[5];
        textViews[0] = findViewById(R.id.tv_option_a);
        textViews[1] = findViewById(R.id.tv_option_b);
        textViews[2] = findViewById(R.id.tv_option_c);
        textViews[3] = findViewById(R.id.tv_option_d);
        textViews[4] = findViewById(R.id.tv_option_e);
        linearLayouts = new LinearLayout[5];
        linearLayouts[0] = findViewById(R.id.ll_option_a);
        linearLayouts[1] = findViewById(R.id.ll_option_b);
        linearLayouts[2] = findViewById(R.id.ll_option_c);
        linearLayouts[3] = findViewById(R.id.ll_option_d);
        linearLayouts[4] = findViewById(R.id.ll_option_e);
        rlNativeAd = findViewById(R.id.rl_native_ad_1);
        // context is set in onCreate before initUi runs, so it is non-null here.
        colorGreen = MCQUtil.getColor(R.color.green_mcq_paid,context);
        colorRed = MCQUtil.getColor(R.color.wrong_red,context);
    }

    private void loadNativeAds() {
        // getAdsNative is only called when AdsSDK has an instance.
        if (AdsSDK.getInstance() != null) {
            AdsSDK.getInstance().getAdsNative();
        }
    }

    private void refreshUi(final int position) {
        // The title uses currentPos, not position. Every caller passes currentPos, so the two
        // match.
        updateTitle(currentPos);
        MCQUtil.initAds(findViewById(R.id.ll_ad), this, 0);
        // A failure while rendering is printed, and the scroll view is still reset to the top.
        try {
            currentQue = questionList.get(position);
            setDataInView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        scrollView.fullScroll(View.FOCUS_UP);

    }

    private void setCorrectAns() {
        // For example, optionAns "b" gives 2 - 1 = index 1. The bounds check drops -1 from an
        // unknown letter and any index past the five rows.
        int correctPos = getCorrectAnsPosition(currentQue.getOptionAns()) - 1;
        if (webViews.length > correctPos && correctPos >= 0)
            changeLayoutColor(correctPos, "Correct");
    }

    private void setDataEng() {
        direction = currentQue.getDirection();
        que = currentQue.getOptionQuestion();
        ansOne = currentQue.getOptionA();
        ansTwo = currentQue.getOptionB();
        ansThree = currentQue.getOptionC();
        ansFour = currentQue.getOptionD();
        ansFive = currentQue.getOptionE();
        solution = currentQue.getDescription();
    }

    /**
     * Order matters here. The direction is collapsed, the fields are refreshed, the rows are
     * painted "Visited", the correct row is overlaid, and then the async bookmark check updates
     * the icon.
     */
    private void setDataInView() {
        hideFullDesc();
        setLangBasedData();
        setQuestionData();
        setCorrectAns();
        loadNativeAds();
        checkBookmarkStatus();
    }

    private void setLangBasedData() {
        // Only the English field set is ever loaded.
        setDataEng();
    }

    private void setQuestionData() {
        // The direction is shown twice: as plain text in tvDir, decoded by fromHtml after
        // removePadding, and as full HTML in wvDir. Day mode gives wvDir its own background
        // colour. Both views use the field textColor.
        if (!MCQUtil.isEmptyOrNull(direction)) {
            tvDir.setVisibility(View.VISIBLE);
            llDir.setVisibility(View.VISIBLE);
            tvDir.setText(MCQUtil.fromHtml(MCQSdk.getInstance()
                    .getDBObject(this)
                    .removePadding(direction)));
            if (MCQUtil.isDayMode()) {
                setDataWebView(wvDir, direction, textColor, MCQUtil.getColor(this, R.color.mcq_test_direction_background_color));
            } else {
                setDataWebView(wvDir, direction, textColor, bgColor);
            }
        } else {
            tvDir.setVisibility(View.GONE);
            llDir.setVisibility(View.GONE);
        }

        // This local variable shadows the field. The question and the explanation use plain black
        // or white depending on day mode.
        String textColor = MCQUtil.isDayMode() ? "#000" : "#fff";
        setDataWebView(wvQue, que, textColor, bgColor);
        if (!TextUtils.isEmpty(solution)) {
            llExplanation.setVisibility(View.VISIBLE);
            setDataWebView(wvSol, solution, textColor, bgColor);
        } else {
            llExplanation.setVisibility(View.GONE);
        }
        // Options A to D are always rendered. E is rendered only when non-empty; otherwise its
        // WebView and letter are hidden.
        updateAnswer(0, ansOne);
        updateAnswer(1, ansTwo);
        updateAnswer(2, ansThree);
        updateAnswer(3, ansFour);
        if (!MCQUtil.isEmptyOrNull(ansFive)) {
            webViews[4].setVisibility(View.VISIBLE);
            textViews[4].setVisibility(View.VISIBLE);
            updateAnswer(4, ansFive);
        } else {
            webViews[4].setVisibility(View.GONE);
            textViews[4].setVisibility(View.GONE);
        }
    }

    private void setupToolBar() {
        updateTitle(currentPos);
    }

    private void showFullDesc() {
        wvDir.setVisibility(View.VISIBLE);
        tvDir.setVisibility(View.GONE);
        directionViewMore = false;
        tvDirSwitch.setText("...view less instructions");
    }

    /**
     * The que parameter here holds option text. It is rendered with the two-argument
     * setDataWebView (fixed large font, no background), and the row is reset to "Visited".
     */
    private void updateAnswer(int pos, String que) {
        setDataWebView(webViews[pos], que);
        changeLayoutColor(pos, "Visited");
    }

    /**
     * Keeps isQueBookmark and the icon in step. A true value shows the filled drawable.
     */
    private void updateBookmarkIcon(boolean isBookmark){
        isQueBookmark = isBookmark;
        ivBookmark.setImageResource(isQueBookmark ?
                R.drawable.ic_bookmark_fill_dark : R.drawable.ic_bookmark_not_fill_dark);
    }

    private void updateQuestionBookmarkStatus() {
        MCQDbHelper dbHelper = MCQSdk.getInstance().getDBObject(this);
        TaskBookmarkUpdate task = new TaskBookmarkUpdate(dbHelper,
                currentQue,
                currentQue.getMockTestId(),
                currentQue.getCatId(),
                currentQue.getSubCatId(),
                new MCQCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean isBookmarked) {
                        updateBookmarkIcon(!isQueBookmark);
                    }
                });
        task.execute();
    }

    private void updateTitle(int position) {
        tvTotalQue.setText(getQueNumber(position));
        tvQuestionTitle.setText(getQueTitle(position));
        // tvTimeTaken shows the question's stored date string.
        tvTimeTaken.setText(questionList.get(position).getDate());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_bookmark_view);
        // context must be set before initUi, because initView reads it for the colours. The views
        // must be bound before refreshUi uses them.
        this.context = MCQBookmarkViewActivity.this;
        initDataFromArgs();
        initUi();
        refreshUi(currentPos);
        setupToolBar();
    }

    public void setDataWebView(WebView webView, String text) {
        // Text is black in day mode and white otherwise. JavaScript is on and pinch zoom works
        // without on-screen controls. The android_asset base URL makes relative references in the
        // HTML resolve to the app's assets.
        String color = MCQUtil.isDayMode() ? "#000" : "#fff";
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadDataWithBaseURL("file:///android_asset/", htmlData(text, color), "text/html", "UTF-8", null);
    }

    /**
     * Same WebView settings as the two-argument overload, but the caller picks the colours and the
     * font size comes from fontSizeQue.
     */
    public void setDataWebView(WebView webView, String data, String color, String bgColor) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadDataWithBaseURL("file:///android_asset/", htmlData(data, color, bgColor, fontSizeQue), "text/html", "UTF-8", null);
    }
}
