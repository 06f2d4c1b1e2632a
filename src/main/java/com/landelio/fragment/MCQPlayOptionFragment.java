/*
 * Shows the play menu for one category and sends each menu choice to the matching screen.
 * onCreateView reads the MCQCategoryProperty from the "cat_property" argument, or finishes the
 * host activity when it is missing. Only after that does it wire the six option layouts and apply
 * any image and title overrides. onStart reads the saved play level for the category into level,
 * which later sets the time limit when the Play option downloads 20 random questions and opens
 * them as a mock test. Every option passes the category property on through an Intent extra under
 * "cat_property".
 */
package com.landelio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.activity.play.MCQIntermediateActivity;
import com.landelio.activity.play.MCQSelectCategoryActivity;
import com.landelio.activity.play.MCQSpeedTestActivity;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.MCQClassUtil;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQPreferences;
import com.landelio.util.MCQUtil;
import com.landelio.util.PlayData;

import java.util.List;

public class MCQPlayOptionFragment extends Fragment implements View.OnClickListener
{
    private Activity activity;
    private View view, mainLayout;
    private int catId;
    private String title, query;
    /**
     * Starts at 1 and is replaced in onStart by the level saved for catId, so getMockHomeBean uses
     * the saved level.
     */
    private int level = 1;
    private MCQCategoryProperty categoryProperty;

    public MCQPlayOptionFragment()
    {
    }

    /**
     * Opens the given activity with only the category property as an extra; the study option uses
     * it with the class that MCQClassUtil picks.
     */
    private void callNextAct(Class classz)
    {
        Intent i = new Intent(activity, classz);
        i.putExtra("cat_property", categoryProperty);
        startActivity(i);
    }

    /**
     * Training and Challenge both open MCQIntermediateActivity, and the boolean under "data" tells
     * them apart: true for Training, false for Challenge.
     */
    private void callNextAct(boolean isTrainingMode, String title, int id)
    {
        Intent i = new Intent(activity, MCQIntermediateActivity.class);
        i.putExtra("data", isTrainingMode);
        i.putExtra("cat_id", id);
        i.putExtra("cat_property", categoryProperty);
        i.putExtra("Title", title);
        startActivity(i);
    }

    /**
     * Sets up a play round with no negative marking, one mark per question, answers shown and a
     * time limit taken from the current level. isCache is true when no downloaded list was handed
     * over, so the test loads its questions from the cache instead.
     */
    private MCQMockHomeBean getMockHomeBean(boolean isCache)
    {
        MCQMockHomeBean bean = new MCQMockHomeBean();
        bean.setNegativeMarking(0.0);
        bean.setTestMarks(0.0);
        bean.setSeeAnswer(true);
        bean.setTestTime(MCQUtil.getTimeForPlayLevel(level));
        bean.setQuestMarks(1.0);
        bean.setTitle(title);
        bean.setId(catId);
        bean.setFetchFromCache(isCache);
        return bean;
    }

    private void handleMCQ()
    {
        // The query is kept in a field so the download callback can pass it on; for catId 12 it is
        // "cat_id=12".
        query = "cat_id=" + catId;
        // The host comparison ignores case, and a null host counts as not the main host.
        boolean isMainHost = (categoryProperty.getHost() != null && categoryProperty.getHost().equalsIgnoreCase("gk_main_host"));
        MCQSdk.getInstance().getMcqTestHandler(activity).downloadRandomMcqQue(categoryProperty.getHost(), isMainHost, catId + "", query, 20, new MCQCallback.OnDownload()
        {
            @Override
            public void onDownload(List<MCQBaseMockTestBean> list, MCQResultDataBean resultDataBean)
            {
                // A null list opens nothing here; openMCQ is the other way into the test.
                if (list != null)
                    openMCQActivity(list, query);
            }

            @Override
            public void onError(Exception e)
            {
                if (activity != null)
                    MCQUtil.showToastCentre(activity, e.getMessage());
            }

            @Override
            public void openMCQ(boolean showList, String listQuery)
            {
                // Opening with a null list makes getMockHomeBean set fetch-from-cache, and the
                // test uses the query the handler supplies.
                if (showList)
                    openMCQActivity(null, listQuery);
            }
        });
    }

    private void initDataFromArg()
    {
        // getSerializable is called once to check that the property is there and again to cast it;
        // any missing piece falls through to invalidProperty.
        if (getArguments() != null && getArguments().getSerializable("cat_property") != null)
        {
            categoryProperty = (MCQCategoryProperty) getArguments().getSerializable("cat_property");
            if (categoryProperty != null)
            {
                // The property is flagged as a sub category before its fields are read and before
                // it is passed on to every next screen.
                categoryProperty.setSubCat(true);
                initObjects();
                return;
            }
        }
        invalidProperty();
    }

    private void initObjects()
    {
        catId = categoryProperty.getCatId();
        title = categoryProperty.getTitle();
    }

    private void initView()
    {
        mainLayout = view.findViewById(R.id.layout_main);
        view.findViewById(R.id.ll_study).setOnClickListener(this);
        view.findViewById(R.id.ll_play_by_cat).setOnClickListener(this);
        view.findViewById(R.id.ll_training).setOnClickListener(this);
        view.findViewById(R.id.ll_challenge).setOnClickListener(this);
        view.findViewById(R.id.ll_play).setOnClickListener(this);
        view.findViewById(R.id.ll_speed_test).setOnClickListener(this);
        // the PLAY_MENU_DETAIL key selects the play option style resources
        if (categoryProperty.getImageRes() != null && categoryProperty.getImageRes().get(MCQConstant.PLAY_MENU_DETAIL) != null)
            updateViews(categoryProperty.getImageRes().get(MCQConstant.PLAY_MENU_DETAIL));
        // Titles use the same key as the images.
        if (categoryProperty.getTitleRes() != null && categoryProperty.getTitleRes().get(MCQConstant.PLAY_MENU_DETAIL) != null)
            updateViews(categoryProperty.getTitleRes().get(MCQConstant.PLAY_MENU_DETAIL));
    }

    /**
     * Needs activity to be set, which is why onCreateView assigns it before reading the arguments.
     */
    private void invalidProperty()
    {
        MCQUtil.showToastCentre(activity, "Invalid category property");
        if (activity != null)
            activity.finish();
    }

    /**
     * isMultiple only picks the target, MCQSelectCategoryActivity or MCQSpeedTestActivity; both
     * get the same extras.
     */
    private void openCategory(String title, boolean isMultiple)
    {
        Intent i;
        if (isMultiple)
            i = new Intent(activity, MCQSelectCategoryActivity.class);
        else
            i = new Intent(activity, MCQSpeedTestActivity.class);
        i.putExtra("cat_id", catId);
        i.putExtra("is_multiple", false);
        i.putExtra("is_play", true);
        i.putExtra("cat_property", categoryProperty);
        i.putExtra("Title", title);
        startActivity(i);
    }

    private void openMCQActivity(List<MCQBaseMockTestBean> list, String query)
    {
        // The list goes into PlayData before the test opens, and it is null on the cache path. The
        // host activity is then finished, so going back does not return to this menu.
        PlayData.setList(list);
        MCQCategoryProperty property = MCQUtil.getCatProperty(categoryProperty, catId, query);
        MCQSdk.getInstance().openMockTest(activity, getMockHomeBean(list == null), property, false, true);
        if (activity != null)
            activity.finish();
    }

    private void updateViews(int[] imgRes)
    {
        if (imgRes != null && mainLayout != null)
        {
            // Tags count from 1 while the array counts from 0: with three ids, iv_play_option_1 to
            // iv_play_option_3 get imgRes[0] to imgRes[2]. The layout needs a tagged view for
            // every entry.
            for (int i = 1; i <= imgRes.length; i++)
            {
                ImageView imageView = mainLayout.findViewWithTag("iv_play_option_" + i);
                imageView.setImageResource(imgRes[i - 1]);
            }
        }
    }

    private void updateViews(String[] titles)
    {
        if (titles != null && mainLayout != null)
        {
            // Uses the same numbering from 1 as the image overload, so tv_play_option_N gets
            // titles[N-1].
            for (int i = 1; i <= titles.length; i++)
            {
                TextView textView = mainLayout.findViewWithTag("tv_play_option_" + i);
                textView.setText(titles[i - 1]);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // The layouts only get this listener after a property was read, so this check guards
        // clicks on a fragment that has no property.
        if (categoryProperty != null)
        {
            int id = view.getId();
            if (id == R.id.ll_play_by_cat)
                openCategory("Play By Category", true);
            else if (id == R.id.ll_training)
                callNextAct(true, "Training", categoryProperty.getCatId());
            else if (id == R.id.ll_challenge)
                callNextAct(false, "Challenge", categoryProperty.getCatId());
            else if (id == R.id.ll_study)
                callNextAct(MCQClassUtil.getMockCategoryActivityClass(activity));
            else if (id == R.id.ll_speed_test)
                openCategory("Speed Test", false);
            else if (id == R.id.ll_play)
                handleMCQ();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.mcq_fragment_play_option, container, false);
        // activity is set before initDataFromArg because invalidProperty and every Intent built
        // here use it.
        activity = getActivity();
        initDataFromArg();
        // Runs after the property is read, since it reads the property's resource maps; without
        // a property the host is already finishing.
        if (categoryProperty != null)
            initView();
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        TextView playGame = view.findViewById(R.id.play_game);
        // The level is read again on every start, keyed by catId; without a property, catId stays
        // 0.
        level = MCQPreferences.getPlayLevel(activity, catId);
        playGame.setText("Current level : " + level);
    }
}
