/*
 * Shows a three-tile chooser for a category's play mode and starts an MCQ session from it.
 * onCreate reads the category property, mode flag, id and title from the intent. It fills the
 * tiles with training labels (Individual, Group, All) or challenge labels (Beginner, Intermediate,
 * Advanced). In training mode the first two tiles open MCQSelectCategoryActivity; the other taps
 * set the test time and download 20 random questions through the SDK's test handler.
 * openMCQActivity then stores the list in PlayData, launches the mock test with a bean built here
 * and finishes this screen.
 */
package com.landelio.activity.play;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adssdk.PageAdsAppCompactActivity;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.MCQUtil;
import com.landelio.util.PlayData;

import java.util.List;

public class MCQIntermediateActivity extends PageAdsAppCompactActivity implements View.OnClickListener {
    private MCQCategoryProperty categoryProperty;
    private String title;
    /**
     * Test time given to the mock bean. The challenge tiles set it to 20, 15 or 10, while the
     * training All tile keeps the last value, which starts at 20.
     */
    private int time = 20;
    private ImageView[] imageViews;
    private TextView[] textViews;
    private int catId;
    private String query = "";
    private boolean isTrainingMode;
    private String[] trainingMode = {"Individual", "Group", "All"};
    private String[] challengeMode = {"Beginner", "Intermediate", "Advanced"};
    private int[] trainingImg = {R.drawable.ic_mcq_individual, R.drawable.ic_mcq_group, R.drawable.ic_mcq_all};
    private int[] challengeImg = {R.drawable.ic_mcq_beginner, R.drawable.ic_mcq_intermediate, R.drawable.ic_mcq_advance};

    private void getDataFromArg() {
        categoryProperty = (MCQCategoryProperty) getIntent().getSerializableExtra("cat_property");
        // A missing "data" extra means training mode.
        isTrainingMode = getIntent().getBooleanExtra("data", true);
        catId = getIntent().getIntExtra("cat_id", 0);
        title = getIntent().getStringExtra("Title");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Filter sent with the download and passed on to openMCQActivity; for example, cat_id 12
        // gives "cat_id=12", and a missing cat_id extra gives "cat_id=0".
        query = "cat_id=" + catId;
    }

    /**
     * Fixed session settings: no negative marking, one mark per question, answers shown, and the
     * current time. isFetchFromCache is true when no question list was downloaded.
     */
    private MCQMockHomeBean getMockHomeBean(boolean isFetchFromCache) {
        MCQMockHomeBean mcqMockHomeBean = new MCQMockHomeBean();
        mcqMockHomeBean.setNegativeMarking(0d);
        mcqMockHomeBean.setTestMarks(0d);
        mcqMockHomeBean.setSeeAnswer(true);
        mcqMockHomeBean.setTestTime(time);
        mcqMockHomeBean.setQuestMarks(1d);
        mcqMockHomeBean.setTitle(title);
        mcqMockHomeBean.setId(catId);
        mcqMockHomeBean.setFetchFromCache(isFetchFromCache);
        return mcqMockHomeBean;

    }

    private void handleMCQ() {
        boolean isGkHost;
        // A null host counts as not the GK host; otherwise the match ignores case.
        if (categoryProperty.getHost() != null) {
            isGkHost = categoryProperty.getHost().equalsIgnoreCase("gk_main_host");
        } else {
            isGkHost = false;
        }
        MCQSdk.getInstance().getMcqTestHandler(this).downloadRandomMcqQue(categoryProperty.getHost(), isGkHost, catId + "", query, 20,
                new MCQCallback.OnDownload() {
                    @Override
                    public void onDownload(List<MCQBaseMockTestBean> list, MCQResultDataBean mcqResultDataBean) {
                        // A null list is dropped, so nothing opens and no message appears.
                        if (list != null) {
                            openMCQActivity(list, query);
                        }
                    }


                    @Override
                    public void onError(Exception e) {
                        MCQUtil.showToastCentre(MCQIntermediateActivity.this, e.getMessage());
                    }

                    @Override
                    public void openMCQ(boolean openMcq, String query) {
                        // The SDK may ask to open the test without a list. openMCQActivity then
                        // gets null, which marks the bean to load from cache, and it uses the
                        // query given here rather than the field.
                        if (openMcq)
                            openMCQActivity(null, query);
                    }
                });
    }

    private void initView() {
        // Both arrays hold 3 entries, matching the length of every mode label and image array.
        // setDataInView() indexes them by labels.length.
        imageViews = new ImageView[3];
        textViews = new TextView[3];
        textViews[0] = findViewById(R.id.tv_mcq_one);
        textViews[1] = findViewById(R.id.tv_mcq_two);
        textViews[2] = findViewById(R.id.tv_mcq_three);

        imageViews[0] = findViewById(R.id.iv_mcq_one);
        imageViews[1] = findViewById(R.id.iv_mcq_two);
        imageViews[2] = findViewById(R.id.iv_mcq_three);
    }

    private void openCategory(boolean isMultiple, String title) {
        final Intent intent = new Intent(this, MCQSelectCategoryActivity.class);
        intent.putExtra("cat_id", catId);
        intent.putExtra("is_multiple", isMultiple);
        intent.putExtra("cat_property", categoryProperty);
        intent.putExtra("Title", title);
        startActivity(intent);
    }

    private void openMCQActivity(List<MCQBaseMockTestBean> list, String query) {
        // Stores the list, which is null on the openMCQ path, in PlayData before the test opens.
        // The following finish means Back from the test skips this chooser.
        PlayData.setList(list);
        MCQCategoryProperty property = MCQUtil.getCatProperty(categoryProperty, catId, query);
        MCQSdk.getInstance().openMockTest(this, getMockHomeBean(list == null), property, false);
        finish();
    }

    private void setDataInView() {
        String[] labels = isTrainingMode ? trainingMode : challengeMode;
        int[] images = isTrainingMode ? trainingImg : challengeImg;
        for (int i = 0; i < labels.length; i++) {
            textViews[i].setText(labels[i]);
            imageViews[i].setImageResource(images[i]);
        }
    }

    private void setOnClickOnView() {
        findViewById(R.id.ll_one).setOnClickListener(this);
        findViewById(R.id.ll_two).setOnClickListener(this);
        findViewById(R.id.ll_three).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Training tiles one and two open category selection (single, then multiple) and return
        // early. The challenge tiles set the time to 20, 15 or 10 and fall through to the
        // download, as does the training All tile. Taps on any other view do nothing.
        if (id == R.id.ll_one) {
            if (isTrainingMode) {
                openCategory(false, trainingMode[0]);
                return;
            } else {
                time = 20;
            }
        } else if (id == R.id.ll_two) {
            if (isTrainingMode) {
                openCategory(true, trainingMode[1]);
                return;
            } else {
                time = 15;
            }
        } else if (id == R.id.ll_three) {
            if (!isTrainingMode) {
                time = 10;
            }
        } else {
            return;
        }
        handleMCQ();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_intermediate);
        getDataFromArg();
        initView();
        setOnClickOnView();
        setDataInView();
        MCQUtil.initAds(findViewById(R.id.ll_ad), this, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mcq_menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.action_share) {
            MCQUtil.share("", this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
