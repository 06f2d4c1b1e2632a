/*
 * Maps the active mock-test design to the layouts, colors, drawables, labels and view tweaks that
 * the MCQ screens use. Most getters build an MCQTheme that lists one value per design (GK,
 * self-study, default). They pass it to an inherited lookup such as getLayout, getColor,
 * getDrawable or getResource, and that lookup makes the choice. The other methods branch directly
 * on the inherited selectedTheme field and act on a view, a string or the status bar. In that
 * field, 10002 is the value the GK checks test and 10003 is the value the self-study checks test.
 * Any shared state lives in the base class and in MCQClassUtil, not in this class.
 */
package com.landelio.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.helper.util.DayNightPreference;
import com.helper.widget.ItemDecorationCardMargin;
import com.landelio.MCQTheme;
import com.landelio.R;
import com.landelio.adapter.MCQQueAdapter;

/**
 * Declares no fields of its own, so every result depends only on the arguments, the inherited
 * selectedTheme and the builders each method creates.
 */
public class MCQTemplate extends MCQBaseTemplate {

    /**
     * Returns a new instance on every call, so nothing is cached here between calls.
     */
    public static MCQTemplate get() {
        return new MCQTemplate();
    }

    /**
     * Unlike isGKThemeSelected, this static check needs no instance. It asks MCQClassUtil for the
     * mock category's design type on each call instead of reading selectedTheme, so the two can
     * disagree if that stored type changes after an instance is built.
     */
    public static boolean isGKTheme() {
        return MCQClassUtil.getMCQDesignType(MCQConstant.Category.CATEGORY_TYPE_MOCK) == 10002;
    }

    /**
     * Works the same way as isGKTheme but compares against 10003, the value the self-study checks
     * use.
     */
    public static boolean isSelfStudyTheme() {
        return MCQClassUtil.getMCQDesignType(MCQConstant.Category.CATEGORY_TYPE_MOCK) == 10003;
    }

    /**
     * Uses the Context-taking getColor overload. Self-study has no entry of its own, so it
     * resolves through whatever the base lookup does when only GK and default are set.
     */
    public int getActionBarColor(Context context) {
        return getColor(context, MCQTheme.Builder().setMockDesignGk(R.color.mcq_gk_color_primary)
                .setMockDefault(R.color.mcq_color_action_bar));
    }

    public int getActivityLayoutCategory() {
        return getLayout(MCQTheme.Builder().setMockDesignGk(R.layout.mcq_activity_category_gk)
                .setMockDefault(R.layout.mcq_activity_category));
    }

    /**
     * One of the full three-way mappings: GK, self-study and default each get their own
     * leaderboard screen layout.
     */
    public int getActivityLayoutLeaderBoard() {
        return getLayout(MCQTheme.Builder().setMockDesignGk(R.layout.mcq_activity_mock_leaderboard_gk)
                .setMockDesignSelfStudy(R.layout.mcq_activity_mock_leaderboard_self_study)
                .setMockDefault(R.layout.mcq_activity_mock_leaderboard));
    }

    public int getActivityLayoutBookmark() {
        return getLayout(MCQTheme.Builder().setMockDesignGk(R.layout.mcq_layout_list_gk)
                .setMockDefault(R.layout.mcq_layout_list));
    }

    public int getActivityLayoutInstruction() {
        return getLayout(MCQTheme.Builder().setMockDesignGk(R.layout.mcq_activity_mock_test_instruction_gk)
                .setMockDesignSelfStudy(R.layout.mcq_activity_mock_test_instruction_ss)
                .setMockDefault(R.layout.mcq_activity_mock_test_instruction));
    }

    public int getActivityLayoutResult() {
        return getLayout(MCQTheme.Builder().setMockDesignGk(R.layout.mcq_activity_result_gk)
                .setMockDesignSelfStudy(R.layout.mcq_activity_result_self_study)
                .setMockDefault(R.layout.mcq_activity_result));
    }

    /**
     * Only self-study has a dedicated browser layout; GK falls to the same path as any design
     * without an entry.
     */
    public int getActivityLayoutBrowser() {
        return getLayout(MCQTheme.Builder().setMockDesignSelfStudy(R.layout.mcq_activity_browser_ss)
                .setMockDefault(R.layout.mcq_activity_browser));
    }

    public int getActivityLayoutTest() {
        return getLayout(MCQTheme.Builder().setMockDesignGk(R.layout.mcq_activity_without_swipe_gk)
                .setMockDesignSelfStudy(R.layout.mcq_activity_without_swipe_self_study)
                .setMockDefault(R.layout.mcq_activity_without_swipe));
    }

    public int getProfileDrawable() {
        return getDrawable(MCQTheme.Builder().setMockDesignGk(R.drawable.mcq_view_profile_gk)
                .setMockDesignSelfStudy(R.drawable.ic_mcq_user_profile)
                .setMockDefault(R.drawable.mcq_view_profile));
    }

    /**
     * Self-study and default both map to themeWindowBackground, so only GK gets a different test
     * background.
     */
    public int getTestBackgroundColorDirection() {
        return getColor(MCQTheme.Builder().setMockDesignGk(R.color.mcq_gk_window_background)
                .setMockDesignSelfStudy(R.color.themeWindowBackground)
                .setMockDefault(R.color.themeWindowBackground));
    }

    /**
     * Only a default entry is set, so every design resolves to the theme text color.
     */
    public int getTestColorQue(int position) {
        return getColor(MCQTheme.Builder().setMockDefault(R.color.themeTextColor));
    }

    /**
     * CORRECT and WRONG get self-study-specific shades. Every other AnswerType value lands in
     * default, which sets the skip text color for both self-study and default. None of the three
     * branches sets a GK entry.
     */
    public int getTestColorQueTag(MCQQueAdapter.AnswerType type) {
        MCQTheme theme;
        switch (type) {
            case CORRECT:
                theme = MCQTheme.Builder().setMockDesignSelfStudy(R.color.mcq_correct_color_ss)
                        .setMockDefault(R.color.green_correct_answer);
                break;
            case WRONG:
                theme = MCQTheme.Builder().setMockDesignSelfStudy(R.color.mcq_wrong_color_ss)
                        .setMockDefault(R.color.wrong_red);
                break;
            default:
                theme = MCQTheme.Builder().setMockDesignSelfStudy(R.color.mcq_test_skip_text_color)
                        .setMockDefault(R.color.mcq_test_skip_text_color);
                break;
        }
        return getColor(theme);
    }

    public int getTestBackgroundColorQue() {
        return getColor(MCQTheme.Builder().setMockDesignGk(R.color.mcq_gk_window_background)
                .setMockDesignSelfStudy(R.color.themeWindowBackground)
                .setMockDefault(R.color.mcq_test_question_background_color));
    }

    /**
     * Only the background drawable depends on the design. In every branch the bubble is visible
     * when isBookmark is true and GONE otherwise, so it takes no layout space. A null view returns
     * before anything is touched.
     */
    public void setBackgroundQueCountBubble(View viewTag, int currentTestId, boolean isUnAttempted, boolean isBookmark) {
        if (viewTag == null) {
            return;
        }
        if (selectedTheme == 10002) {
            viewTag.setBackgroundResource(R.drawable.bg_mcq_circle_position_gk);
            viewTag.setVisibility(isBookmark ? View.VISIBLE : View.GONE);
        } else if (selectedTheme == 10003) {
            viewTag.setBackgroundResource(R.drawable.bg_mcq_circle_current_selection);
            viewTag.setVisibility(isBookmark ? View.VISIBLE : View.GONE);
        } else {
            viewTag.setBackgroundResource(R.drawable.bg_mcq_circle_position);
            viewTag.setVisibility(isBookmark ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only self-study adds the card-margin decoration. RecyclerView keeps each added decoration,
     * so calling this twice on one list applies the margin twice.
     */
    public void addItemDecoration(RecyclerView recyclerView) {
        if (selectedTheme == 10003) {
            recyclerView.addItemDecoration(new ItemDecorationCardMargin(recyclerView.getContext()));
        }
    }

    /**
     * Plain concatenation with no separator added. For example, suffix "Score: " with text "40%"
     * gives "Score: 40%", while self-study drops the suffix and returns "40%".
     */
    public String getTitleChart(String suffix, String text) {
        if (selectedTheme == 10003) {
            return text;
        }
        return suffix + text;
    }

    /**
     * Outside self-study the three parts are joined as-is. For example, "Total: 80 " + "Marks: 52
     * " + 4 gives "Total: 80 Marks: 52 4". Self-study ignores both strings and returns "Total User
     * Ranking - 4".
     */
    public String getTitleRanking(String totalMarks, String marks, int rank) {
        if (selectedTheme == 10003) {
            return "Total User Ranking - " + rank;
        }
        return totalMarks + marks + rank;
    }

    /**
     * This and the next two getters share one pattern: a self-study shade plus a default, with no
     * GK entry, for the result colors.
     */
    public int getCorrectColor() {
        return getColor(MCQTheme.Builder().setMockDesignSelfStudy(R.color.mcq_correct_color_ss)
                .setMockDefault(R.color.mcq_correct_color));
    }

    public int getWrongColor() {
        return getColor(MCQTheme.Builder().setMockDesignSelfStudy(R.color.mcq_wrong_color_ss)
                .setMockDefault(R.color.mcq_wrong_color));
    }

    public int getSkippedColor() {
        return getColor(MCQTheme.Builder().setMockDesignSelfStudy(R.color.mcq_skipped_color_ss)
                .setMockDefault(R.color.mcq_skipped_color));
    }

    /**
     * Self-study swaps in its own play-option fragment layout; the others use the default.
     */
    public int getFragmentPlayOption() {
        return getLayout(MCQTheme.Builder().setMockDesignSelfStudy(R.layout.mcq_fragment_play_option_ss)
                .setMockDefault(R.layout.mcq_fragment_play_option));
    }

    /**
     * Item layout for one result row, chosen by design.
     */
    public int getAdapterLayoutResult() {
        return getLayout(MCQTheme.Builder().setMockDesignGk(R.layout.mcq_item_result_gk)
                .setMockDesignSelfStudy(R.layout.mcq_item_result_ss).setMockDefault(R.layout.mcq_item_result));
    }

    public int getAdapterLayoutLeaderBoard() {
        return getLayout(MCQTheme.Builder().setMockDesignGk(R.layout.mcq_adapter_mock_leader_board_gk)
                .setMockDesignSelfStudy(R.layout.mcq_adapter_mock_leader_board_self_study)
                .setMockDefault(R.layout.mcq_adapter_mock_leader_board));
    }

    public int getAdapterLayoutSelectCategory() {
        return getLayout(MCQTheme.Builder().setMockDesignSelfStudy(R.layout.mcq_item_select_cat_ss)
                .setMockDefault(R.layout.mcq_item_select_cat));
    }

    /**
     * Highlight color for the current user's leaderboard row, with a separate color for each
     * design.
     */
    public int getLeaderboardBackgroundColorUserSelection() {
        return getColor(MCQTheme.Builder().setMockDesignGk(R.color.mcq_leaderboard_background_color_user_selection_gk)
                .setMockDesignSelfStudy(R.color.mcq_leaderboard_background_color_user_selection_ss)
                .setMockDefault(R.color.mcq_leaderboard_background_color_user_selection));
    }

    /**
     * Also sets a setMockHeader entry. Both that entry and GK point at the GK mock-test item
     * layout, while default uses the dedicated header layout.
     */
    public int getAdapterHeaderCategory() {
        return getLayout(MCQTheme.Builder().setMockHeader(R.layout.mcq_item_list_mock_test_gk)
                .setMockDesignGk(R.layout.mcq_item_list_mock_test_gk)
                .setMockDefault(R.layout.mcq_item_list_mock_test_header));
    }

    public int getAdapterLayoutBookmark() {
        return getLayout(MCQTheme.Builder().setMockDesignGk(R.layout.mcq_adapter_bookmark_list_gk)
                .setMockDefault(R.layout.mcq_adapter_bookmark_list));
    }

    public int getAdapterLayoutCategoryList() {
        return getLayout(MCQTheme.Builder().setMockDesignGk(R.layout.mcq_item_list_image_text_gk)
                .setMockDesignSelfStudy(R.layout.mcq_item_list_image_text_ss)
                .setMockDefault(R.layout.mcq_item_list_image_text));
    }

    /**
     * isBigDevice only changes the self-study choice, picking the grid variant when true. Because
     * it is a boxed Boolean read in a ternary, a null argument throws on unboxing.
     */
    public int getAdapterLayoutQueCount(Boolean isBigDevice) {
        return getLayout(MCQTheme.Builder().setMockDesignGk(R.layout.mcq_adapter_count_gk)
                .setMockDesignSelfStudy(isBigDevice ? R.layout.mcq_adapter_count_self_study_grid : R.layout.mcq_adapter_count_self_study)
                .setMockDefault(R.layout.mcq_adapter_count));
    }

    /**
     * Same layout-per-design pattern as the other adapter getters, for mock-test category items.
     */
    public int getAdapterLayoutCategory() {
        return getLayout(MCQTheme.Builder().setMockDesignGk(R.layout.mcq_item_list_mock_test_gk)
                .setMockDesignSelfStudy(R.layout.mcq_item_list_mock_test_ss)
                .setMockDefault(R.layout.mcq_item_list_mock_test));
    }

    public int getAdapterLayoutPerformanceList() {
        return getLayout(MCQTheme.Builder().setMockDesignSelfStudy(R.layout.mcq_item_performance_test_ss)
                .setMockDefault(R.layout.mcq_item_performance_test));
    }

    public int getFragmentLayoutResult() {
        return getLayout(MCQTheme.Builder().setMockDesignGk(R.layout.mcq_layout_article_list_gk)
                .setMockDesignSelfStudy(R.layout.mcq_layout_article_list_ss)
                .setMockDefault(R.layout.mcq_layout_article_list));
    }

    /**
     * Passes plain spacing numbers rather than resource ids through getResource: 3 for self-study
     * and 1 for every other design.
     */
    public float getChartSliceSpace() {
        return getResource(MCQTheme.Builder().setMockDesignSelfStudy(3).setMockDefault(1));
    }

    /**
     * Download icon per design, with a distinct drawable for each of the three.
     */
    public int getDownloadIcon() {
        return getDrawable(MCQTheme.Builder().setMockDesignGk(R.drawable.ic_mcq_gk_download)
                .setMockDesignSelfStudy(R.drawable.ic_mcq_test_download)
                .setMockDefault(R.drawable.mc_not_download));
    }

    /**
     * Context-based color for attempted items. The default falls back to the app's colorPrimary
     * rather than a dedicated MCQ color.
     */
    public int getColorAttempt(Context context) {
        return getColor(context, MCQTheme.Builder().setMockDesignGk(R.color.mcq_category_attempt_color_gk)
                .setMockDesignSelfStudy(R.color.mcq_category_attempt_color_ss)
                .setMockDefault(R.color.colorPrimary));
    }

    /**
     * Context-based color for items not yet attempted, one per design.
     */
    public int getColorNotAttempt(Context context) {
        return getColor(context, MCQTheme.Builder().setMockDesignGk(R.color.mcq_category_not_attempt_color_gk)
                .setMockDesignSelfStudy(R.color.mcq_category_not_attempt_color_ss)
                .setMockDefault(R.color.mcq_category_not_attempt_color));
    }

    /**
     * This and getColorResume give only self-study its own shade; other designs use the default
     * color.
     */
    public int getColorResult(Context context) {
        return getColor(context, MCQTheme.Builder().setMockDesignSelfStudy(R.color.mcq_category_result_color_ss)
                .setMockDefault(R.color.mcq_category_result_color));
    }

    public int getColorResume(Context context) {
        return getColor(context, MCQTheme.Builder().setMockDesignSelfStudy(R.color.mcq_category_resume_color_ss)
                .setMockDefault(R.color.mcq_category_resume_color));
    }

    public int getCardViewBookmarkColor() {
        return getColor(MCQTheme.Builder().setMockDesignGk(R.color.mcq_gk_card_color)
                .setMockDefault(R.color.mcq_test_bookmark_card_color));
    }

    /**
     * Self-study uses the platform's transparent color so whatever lies behind shows through;
     * getBgColorQueCountResult below builds the identical mapping.
     */
    public int getBgColorQueCount() {
        return getColor(MCQTheme.Builder().setMockDesignGk(R.color.mcq_test_default_question_bg_menu_color_gk)
                .setMockDesignSelfStudy(android.R.color.transparent)
                .setMockDefault(R.color.themeWindowBackground));
    }

    public int getBgColorQueCountResult() {
        return getColor(MCQTheme.Builder().setMockDesignGk(R.color.mcq_test_default_question_bg_menu_color_gk)
                .setMockDesignSelfStudy(android.R.color.transparent)
                .setMockDefault(R.color.themeWindowBackground));
    }

    public int getActivityLayoutIntermediate() {
        return getLayout(MCQTheme.Builder().setMockDesignSelfStudy(R.layout.mcq_activity_intermediate_ss)
                .setMockDefault(R.layout.mcq_activity_intermediate));
    }

    public int getActivityLayoutSelectCategory() {
        return getLayout(MCQTheme.Builder().setMockDesignSelfStudy(R.layout.mcq_activity_select_ss)
                .setMockDefault(R.layout.mcq_activity_select));
    }

    /**
     * GK shares the card color used for bookmark cards; other designs use the theme card
     * background.
     */
    public int getCardViewColor() {
        return getColor(MCQTheme.Builder().setMockDesignGk(R.color.mcq_gk_card_color)
                .setMockDefault(R.color.themeBackgroundCardColor));
    }

    /**
     * The caller's color is set for both self-study and GK, with no default entry. It is passed
     * where other getters pass color resource ids.
     */
    public int getTestListAttemptColor(int colorNotAttempt) {
        return getColor(MCQTheme.Builder().setMockDesignSelfStudy(colorNotAttempt).setMockDesignGk(colorNotAttempt));
    }

    public int getActivityLayoutTestBookmark() {
        return getLayout(MCQTheme.Builder().setMockDesignGk(R.layout.mcq_activity_bookmark_view_gk)
                .setMockDesignSelfStudy(R.layout.mcq_activity_bookmark_view_self_study)
                .setMockDefault(R.layout.mcq_activity_bookmark_view));
    }

    /**
     * Returns the same mapping as getBgCardColorQueCountResult, resolved through the given
     * Context.
     */
    public int getBgCardColorQueCount(Context context) {
        return getColor(context, MCQTheme.Builder().setMockDesignGk(R.color.mcq_gk_window_background)
                .setMockDesignSelfStudy(R.color.themeBackgroundCardColor)
                .setMockDefault(R.color.themeWindowBackgroundWhite));
    }

    public int getBgCardColorQueCountResult(Context context) {
        return getColor(context, MCQTheme.Builder().setMockDesignGk(R.color.mcq_gk_window_background)
                .setMockDesignSelfStudy(R.color.themeBackgroundCardColor)
                .setMockDefault(R.color.themeWindowBackgroundWhite));
    }

    /**
     * GK always gets -99999999. Self-study gets that value only when testType equals "Not
     * Attempted" exactly (case-sensitive); for example, "Attempted" gives defaultColor. testType
     * must be non-null because equals is called on it.
     */
    public int getTestListDownloadColor(String testType, int defaultColor) {
        return getColor(MCQTheme.Builder().setMockDesignGk(-99999999)
                .setMockDesignSelfStudy(testType.equals("Not Attempted") ? -99999999 : defaultColor)
                .setMockDefault(defaultColor));
    }

    public int getActivityLayoutSpeedTest() {
        return getLayout(MCQTheme.Builder().setMockDesignSelfStudy(R.layout.mcq_activity_speed_test_ss)
                .setMockDefault(R.layout.mcq_activity_speed_test));
    }

    /**
     * Category label color in test lists: a lighter text color for self-study and the hint color
     * otherwise.
     */
    public int getTestListCategoryColor(Context context) {
        return getColor(context, MCQTheme.Builder().setMockDesignSelfStudy(R.color.themeTextColorLite)
                .setMockDefault(R.color.themeHintColor));
    }

    /**
     * These instance checks read the inherited selectedTheme field instead of querying
     * MCQClassUtil like the static isGKTheme and isSelfStudyTheme.
     */
    public boolean isSelfStudyThemeSelected() {
        return selectedTheme == 10003;
    }

    public boolean isGKThemeSelected() {
        return selectedTheme == 10002;
    }

    /**
     * Reuses the self-study test, so chart holes are enabled only for that design.
     */
    public boolean isChartHoleEnable() {
        return selectedTheme == 10003;
    }

    /**
     * Leaves the status bar untouched outside self-study. Within it, the day-mode flag decides the
     * boolean handed to MCQUtil.setStatusBarColor: true in day mode, false otherwise.
     */
    public void setStatusBarColor(Activity activity) {
        if (selectedTheme == 10003) {
            if (DayNightPreference.isDayMode()) {
                MCQUtil.setStatusBarColor(activity, true);
            } else {
                MCQUtil.setStatusBarColor(activity, false);
            }
        }
    }
}
