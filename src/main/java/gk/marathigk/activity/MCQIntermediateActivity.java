/*
 * Offers three choices for one question category and either forwards to SelectCategoryActivity or
 * starts a timed mock test. The intent decides the mode: in training mode the first two choices
 * open category selection titled Individual or Group, while in challenge mode the choices set a
 * test time of 20, 15 or 10 before the download step. handleMCQ asks the app's MCQ test handler
 * about the category query; a true answer opens the test at once, and a false one downloads
 * questions first when a connection exists. Opening the test passes the shared time and title
 * through getMockHomeBean and then finishes this screen.
 */
package gk.marathigk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adssdk.PageAdsAppCompactActivity;
import com.helper.util.BaseUtil;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.MCQTest;

import gk.marathigk.AppApplication;
import gk.marathigk.R;
import gk.marathigk.database.DBManager;
import gk.marathigk.network.ApiEndpointInterface;
import gk.marathigk.util.SupportUtil;

public class MCQIntermediateActivity extends PageAdsAppCompactActivity implements View.OnClickListener {

    /**
     * Fixed by the "data" extra, which defaults to true; it picks the labels, icons and click
     * behaviour.
     */
    private boolean isTrainingMode;
    private TextView[] textViews;
    private ImageView[] imageViews;
    private int position;
    /**
     * Set only by challenge-mode clicks, so in training mode it stays 0, including the value sent
     * to SelectCategoryActivity.
     */
    private int time = 0;
    private String title;
    MCQCategoryProperty categoryProperty;

    private int catId, idFirst, idSec;
    private String  query = "";
    private ApiEndpointInterface apiEndpointInterface;
    private String[] trainingMode= {"Individual","Group","All"};
    private String[] challengeMode = {"Beginner","Intermediate","Advanced"};
    /**
     * Icon arrays are indexed in step with the label arrays and the three view slots.
     */
    private int[] trainingImg ={ R.drawable.ic_individual,R.drawable.ic_group,R.drawable.ic_all};
    private int[] challengeImg ={ R.drawable.ic_beginner,R.drawable.ic_intermediate,R.drawable.ic_advance};

    private void getDataFromArg() {
        categoryProperty = (MCQCategoryProperty) getIntent().getSerializableExtra("cat_property");
        isTrainingMode = getIntent().getBooleanExtra("data", true);
        catId = getIntent().getIntExtra("cat_id", 0);
        position = getIntent().getIntExtra("position", 0);
        title = getIntent().getStringExtra("Title");
        if (getSupportActionBar() != null) {
            if (!TextUtils.isEmpty(title)) {
                getSupportActionBar().setTitle(title);
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // A category id of 6 selects the second network object; every other id, including the
        // default 0, uses the first.
        apiEndpointInterface = catId != 6 ? AppApplication.getInstance().getNetworkObject() : AppApplication.getInstance().getNetworkObject_1();
        query = DBManager.COLUMN_CAT_ID + "=" + catId;

    }

    private MCQMockHomeBean getMockHomeBean() {
        MCQMockHomeBean mockTest = new MCQMockHomeBean();
        mockTest.setNegativeMarking(0d);
        mockTest.setTestMarks(0d);
        // Takes the time chosen in onClick, so onClick must set it before handleMCQ runs.
        mockTest.setTestTime(time);
        mockTest.setQuestMarks(1d);
        mockTest.setTitle(title);
        mockTest.setSeeAnswer(true);
        mockTest.setId(catId);
        return mockTest;
    }

    private void handleMCQ() {
        // The handler answers with a Boolean for the query, with 20 passed as its last argument;
        // true opens the test directly and false leads to the download path.
        AppApplication.getInstance().getMcqTestHandler().getMockTestCatId(query,new MCQCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if(!aBoolean){
                    // With no connection only a toast is shown and nothing opens.
                    if(SupportUtil.isNotConnected(MCQIntermediateActivity.this)){
                        SupportUtil.showToastInternet(MCQIntermediateActivity.this);
                    }else {
                        BaseUtil.showDialog(MCQIntermediateActivity.this, "Downloading ...", true);
                        AppApplication.getInstance().getMcqTestHandler().handleNormalMcqQue20(categoryProperty.getHost(), false, catId, query, new MCQTest.DownloadWithQuery() {
                            @Override
                            public void openMCQ(boolean isOpen, String id) {
                                BaseUtil.hideDialog();
                                if(isOpen){
                                    // Opens with this screen's own query rather than the id string
                                    // the handler returns.
                                    openMCQActivity(query);
                                }else {
                                    SupportUtil.showToastCentre(MCQIntermediateActivity.this,"Error , Please try later");
                                }
                            }
                        });
                    }
                }else {
                    openMCQActivity(query);
                }
            }
        }, 20);
    }

    private void initView() {
        textViews = new TextView[3];
        imageViews = new ImageView[3];
        textViews[0] = findViewById(R.id.tv_mcq_one);
        textViews[1] = findViewById(R.id.tv_mcq_two);
        textViews[2] = findViewById(R.id.tv_mcq_three);
        imageViews[0] = findViewById(R.id.iv_mcq_one);
        imageViews[1] = findViewById(R.id.iv_mcq_two);
        imageViews[2] = findViewById(R.id.iv_mcq_three);
    }

    private void openCategory(boolean isTrainingMode,String mTitle){
        Intent intent=new Intent(MCQIntermediateActivity.this,SelectCategoryActivity.class);
        intent.putExtra("cat_property",categoryProperty);
        intent.putExtra("cat_id",catId);
        // Carries the mode for the next screen: onClick sends false for Individual and true for
        // Group.
        intent.putExtra("data",isTrainingMode);
        intent.putExtra("position",position);
        intent.putExtra("Title",mTitle);
        // The current time travels under the "_Click_Article" key; from training mode it is always
        // 0.
        intent.putExtra("_Click_Article",time);
        startActivity(intent);
    }

    private void openMCQActivity(String idquery) {
        categoryProperty.setQuery(idquery);
        AppApplication.getInstance().openMockTest(categoryProperty,getMockHomeBean(),false);
        finish();
    }

    private void setDataInView() {
        String[] s= isTrainingMode ?trainingMode:challengeMode;
        int []arr=isTrainingMode ?trainingImg:challengeImg;
        // Loops over the label array's length, which must not exceed the three slots made in
        // initView.
        for (int i = 0; i < s.length; i++) {
            textViews[i].setText(s[i]);
            imageViews[i].setImageResource(arr[i]);
        }
    }

    private void setOnClickOnView(){
        findViewById(R.id.ll_one).setOnClickListener(this);
        findViewById(R.id.ll_two).setOnClickListener(this);
        findViewById(R.id.ll_three).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The no-connection toast does not end the click; the choice below is still handled, and
        // handleMCQ checks the connection again before any download.
        if(SupportUtil.isNotConnected(MCQIntermediateActivity.this)){
            SupportUtil.showToastInternet(MCQIntermediateActivity.this);
        }
        switch (v.getId()){
            case R.id.ll_one:
                if(isTrainingMode) {
                    openCategory(false,trainingMode[0]);
                    return;
                } else time=20;
                break;

            case R.id.ll_two:
                if(isTrainingMode) {
                    openCategory(true,trainingMode[1]);
                    return;
                } else time=15;
                break;

            // In training mode the third choice (All) leaves time unchanged and goes straight to
            // handleMCQ instead of category selection.
            case R.id.ll_three:
                if (!isTrainingMode) time=10;
                break;

            // Any other view returns without starting a test.
            default:
                return;
        }
        handleMCQ();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq_inter);
        // Order matters: the extras must be read and the views looked up before setDataInView
        // fills them by mode.
        getDataFromArg();
        initView();
        setOnClickOnView();
        setDataInView();
        SupportUtil.initAds((RelativeLayout)findViewById(R.id.ll_ad),this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home acts like Back and share is handed to SupportUtil; both report the item as handled.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_share) {
            SupportUtil.share("",this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
