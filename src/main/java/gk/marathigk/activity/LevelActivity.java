/*
 * Shows a two-column grid of play levels for one question category and starts a level's test when
 * an unlocked item is tapped. The category arrives as a serialized MCQCategoryProperty extra. The
 * unlocked level comes from AppPreferences.getPlayLevel, which is read when the list is built and
 * again on every resume. A tap on an unlocked item shows a progress dialog and asks the app's MCQ
 * test handler to fetch questions for the category. On success it opens a mock test built by
 * getMockHomeBean and closes this screen.
 */
package gk.marathigk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adssdk.PageAdsAppCompactActivity;
import com.helper.util.BaseUtil;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.listeners.MCQTest;

import gk.marathigk.AppApplication;
import gk.marathigk.R;
import gk.marathigk.adapter.LevelAdapter;
import gk.marathigk.database.DBManager;
import gk.marathigk.network.ApiEndpointInterface;
import gk.marathigk.util.AppPreferences;
import gk.marathigk.util.SupportUtil;

public class LevelActivity extends PageAdsAppCompactActivity implements LevelAdapter.OnCustomClick {

    int idFirst, idSec, catId;
    int position = 0;
    private String query = "";
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private LevelAdapter mAdapter;
    private ApiEndpointInterface apiEndpointInterface;
    private MCQCategoryProperty categoryProperty;
    private Activity activity;

    /**
     * Returns the activity stored in onCreate, which lets the anonymous download callback and
     * getMockHomeBean reach this screen.
     */
    public Activity getActivity() {
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        activity = this;
        initObjects();
        SupportUtil.initAds((RelativeLayout)findViewById(R.id.ll_ad),this);
    }

    private void initObjects() {
        // Every later step reads from this extra, since catId, the stored level and the download
        // host all come from it, so it has to be present.
        categoryProperty = (MCQCategoryProperty) getIntent().getSerializableExtra("cat_property");
        catId = categoryProperty.getCatId();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Play");
        query = DBManager.COLUMN_CAT_ID + "=806";
        initViews();
        setUpList();
        apiEndpointInterface = AppApplication.getInstance().getNetworkObject();
    }

    private void initViews() {
        mRecyclerView = findViewById(R.id.itemsRecyclerView);
        mLayoutManager = new GridLayoutManager(activity, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    private void setUpList() {
        mAdapter = new LevelAdapter(this);
        mAdapter.setLevel(AppPreferences.getPlayLevel(activity,categoryProperty.getCatId()));
        mRecyclerView.setAdapter(mAdapter);
    }


    private void handleMCQ() {
        try {
            BaseUtil.showDialog(this, "Downloading ...", true);
        }catch (Exception exp){exp.printStackTrace();}

        // Rebuilt from catId on every tap, replacing the value set in initObjects, so the download
        // is filtered by this category.
        query = DBManager.COLUMN_CAT_ID + "=" + catId;
        AppApplication.getInstance().getMcqTestHandler().handleNormalMcqQue20(categoryProperty.getHost(), false, catId, query, new MCQTest.DownloadWithQuery() {
            @Override
            public void openMCQ(boolean isOpen, String idquery) {
                try {
                    BaseUtil.hideDialog();
                }catch (Exception ex){}
                // On success the query string handed back by the handler, not the local query,
                // becomes the category's query for the test.
                if(isOpen){
                    openMCQActivity(idquery);
                }else {
                    SupportUtil.showToastCentre(getActivity(), "Error , please try later.");
                }
            }
        });
    }

    private void openMCQActivity(String idquery) {
        categoryProperty.setQuery(idquery);
        AppApplication.getInstance().openMockTest(categoryProperty,getMockHomeBean(),false,true);
        finish();
    }

    @Override
    public void onCustomItemClick(int pos) {
        // Only items below the stored level are playable: with level 3, taps on positions 0, 1 and
        // 2 start a download and any other tap does nothing.
        if (pos < mAdapter.getLevel()) {
            position = pos;
            handleMCQ();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home behaves like Back, but the superclass is still called and its result returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private MCQMockHomeBean getMockHomeBean() {
        int testTime = 3;

        // Time shrinks as the stored level rises: level 5 gives 40 - 5 = 35, while from level 37
        // on the result is 3, the same as the default kept when 40 > lvl + 2 fails.
        int lvl = AppPreferences.getPlayLevel(getActivity(),categoryProperty.getCatId());
        if(40>lvl+2){
            testTime = 40 - lvl;
        }

        MCQMockHomeBean mockTest = new MCQMockHomeBean();
        mockTest.setNegativeMarking(0d);
        mockTest.setTestMarks(0d);
        mockTest.setSeeAnswer(true);
        mockTest.setTestTime(testTime);
        mockTest.setQuestMarks(1d);
        // The title and time both use the stored play level, not the position that was tapped.
        mockTest.setTitle("Level "+AppPreferences.getPlayLevel(getActivity(),categoryProperty.getCatId()));
        mockTest.setId(categoryProperty.getCatId());
        return mockTest;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading the level on resume shows any level stored while another screen was in front.
        mAdapter.setLevel(AppPreferences.getPlayLevel(activity,categoryProperty.getCatId()));
        mAdapter.notifyDataSetChanged();

    }
}
