/*
 * Stores and reads the SDK's SQLite data: tests and their questions, sub-categories, results and
 * bookmarks. One shared instance comes from getInstance. Every other public method reads and
 * writes the db field, which callDBFunction sets from getWritableDatabase just before it runs the
 * caller's Callable, so those methods are meant to run inside that call. A test is written in two
 * steps: the title row through insertMockTest(MCQMockBean, int) and the questions through
 * insertMockTest(List, ...). A result row is opened by insertResult, may be rewritten by
 * updateResultData and is closed by updateResult, and a row whose time_finish is '0' counts as
 * resumable.
 */
package com.landelio.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.config.config.ConfigManager;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.util.Logger;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The SDK's database operations. Every call runs inside callDBFunction, which opens the database
 * and runs one operation at a time on the caller's thread.
 */
public class MCQDbHelper extends BaseDbHelper {

    /**
     * The one instance, created on the first getInstance call and kept from then on.
     */
    private static MCQDbHelper _instance;

    private MCQDbHelper(Context context) {
        super(context);
    }

    public static synchronized MCQDbHelper getInstance(Context context) {
        if (_instance == null) {
            // Holds the application context rather than the caller's, so the instance keeps no
            // activity alive, and later calls ignore the context they pass.
            _instance = new MCQDbHelper(context.getApplicationContext());
        }
        return _instance;
    }

    /**
     * Runs the function at once on this thread with the database open. An exception is logged and
     * gives null, so the caller's own callbacks decide what a failure reports.
     */
    public synchronized <T> T callDBFunction(Callable<T> function) {
        try {
            // Every other method here reads db, so it is fetched again before each function runs.
            // Because the method is synchronized, a second thread waits until the first function
            // returns.
            db = getWritableDatabase();
            return function.call();
        } catch (Exception e) {
            Logger.e(Logger.getClassPath(MCQDbHelper.class, "callDBFunction"), e.toString());
            // null also comes back when the function itself returns null, so a caller cannot tell
            // the two cases apart from the value alone.
            return null;
        }
    }

    /**
     * Gives the first column of the first row as a long and binds args to the ? marks.
     * longForQuery throws when the query yields no row, which never happens with COUNT(*).
     */
    private long count(String sql, String... args) {
        return DatabaseUtils.longForQuery(db, sql, args);
    }

    /**
     * True when mcq_list holds a question matching the where-clause.
     */
    public boolean getMockTestCatId(String where) {
        return getMockTestCatIdWithLength(where, 1);
    }

    /**
     * True when mcq_list holds at least minCount questions matching the where-clause.
     */
    public boolean getMockTestCatIdWithLength(String where, int minCount) {
        // The where-clause is pasted in as written, with no bound args, so it must carry its own
        // values. For example, with minCount 10 and 9 matching questions the answer is false.
        return count("SELECT COUNT(*) FROM " + TABLE_MCQ_DATA + " WHERE " + where) >= minCount;
    }

    /**
     * True when a stored test has this title and its questions are stored.
     */
    public boolean getMockTestTitle(String title) {
        // A title row with no questions stored under its id gives false, so a test whose questions
        // were never saved counts as absent.
        return count("SELECT COUNT(*) FROM " + TABLE_MCQ_LIST + " t WHERE t.title=? AND EXISTS (SELECT 1 FROM "
                + TABLE_MCQ_DATA + " q WHERE q.mock_test_id=t.id)", title) > 0;
    }

    public void insertMockTest(List<MCQBaseMockTestBean> list, int mockTestId, int catId) {
        // Stores the questions with sub_cat_id 0.
        insertMockTest(list, mockTestId, catId, 0);
    }

    /**
     * Stores the questions as test mockTestId of catId, replacing that test's earlier copy.
     */
    public void insertMockTest(List<MCQBaseMockTestBean> list, int mockTestId, int catId, int subCatId) {
        // The delete and the inserts share one transaction. If anything throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back, so the old questions
        // stay.
        db.beginTransaction();
        try {
            // Rows are matched by test and category only, so a copy saved under another
            // sub-category is replaced too. An empty list leaves the test with no questions.
            db.delete(TABLE_MCQ_DATA, "mock_test_id=? AND cat_id=?", new String[]{"" + mockTestId, "" + catId});
            for (MCQBaseMockTestBean bean : list) {
                ContentValues values = getQuestionValues(bean);
                values.put("mock_test_id", mockTestId);
                values.put(COLUMN_CAT_ID, catId);
                values.put("sub_cat_id", subCatId);
                db.insert(TABLE_MCQ_DATA, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private ContentValues getQuestionValues(MCQBaseMockTestBean bean) {
        // Holds only the question's own fields. Each caller adds the test, category and
        // sub-category ids, which are set separately for question rows and bookmark rows.
        ContentValues values = new ContentValues();
        values.put("id", bean.getId());
        values.put("description", bean.getDescription());
        values.put("direction", bean.getDirection());
        values.put("que", bean.getOptionQuestion());
        values.put("opt_a", bean.getOptionA());
        values.put("opt_b", bean.getOptionB());
        values.put("opt_c", bean.getOptionC());
        values.put("opt_d", bean.getOptionD());
        values.put(COLUMN_OPT_E, bean.getOptionE());
        values.put("ans", bean.getOptionAns());
        return values;
    }

    /**
     * Used for both question rows and bookmark rows, so both tables must have every column read
     * here. getColumnIndexOrThrow throws IllegalArgumentException when one is missing.
     */
    private MCQBaseMockTestBean getQuestion(Cursor cursor) {
        MCQBaseMockTestBean bean = new MCQBaseMockTestBean();
        bean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        bean.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        bean.setDirection(cursor.getString(cursor.getColumnIndexOrThrow("direction")));
        bean.setOptionQuestion(cursor.getString(cursor.getColumnIndexOrThrow("que")));
        bean.setOptionA(cursor.getString(cursor.getColumnIndexOrThrow("opt_a")));
        bean.setOptionB(cursor.getString(cursor.getColumnIndexOrThrow("opt_b")));
        bean.setOptionC(cursor.getString(cursor.getColumnIndexOrThrow("opt_c")));
        bean.setOptionD(cursor.getString(cursor.getColumnIndexOrThrow("opt_d")));
        bean.setOptionE(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_OPT_E)));
        bean.setOptionAns(cursor.getString(cursor.getColumnIndexOrThrow("ans")));
        bean.setMockTestId(cursor.getInt(cursor.getColumnIndexOrThrow("mock_test_id")));
        bean.setCatId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_CAT_ID)));
        bean.setSubCatId(cursor.getInt(cursor.getColumnIndexOrThrow("sub_cat_id")));
        return bean;
    }

    /**
     * The questions matching the where-clause, in stored order.
     */
    public ArrayList<MCQBaseMockTestBean> fetchQuestions(String where, String... args) {
        ArrayList<MCQBaseMockTestBean> list = new ArrayList<>();
        // rowid follows insertion, so the questions come back in the order insertMockTest wrote
        // them. args bind to the ? marks in where.
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_MCQ_DATA + " WHERE " + where + " ORDER BY rowid", args)) {
            while (cursor.moveToNext()) {
                list.add(getQuestion(cursor));
            }
        }
        return list;
    }

    /**
     * Stores a test's title row under catId, keeping the flags of a row already stored.
     */
    public void insertMockTest(MCQMockBean bean, int catId) {
        ContentValues values = new ContentValues();
        // sub_cat_id takes the bean's category id.
        values.put("sub_cat_id", bean.getCategoryId());
        values.put("title", bean.getTitle());
        values.put("instruction", bean.getInstruction());
        // Null or empty server values fall back to the MCQConstant defaults.
        values.put("test_time", valueOrDefault(bean.getTestTime(), MCQConstant.DEFAULT_TEST_TIME));
        values.put("test_marks", valueOrDefault(bean.getTestMarkes(), MCQConstant.DEFAULT_TEST_MARKS));
        values.put("quest_marks", valueOrDefault(bean.getQuestMarks(), MCQConstant.DEFAULT_QUEST_MARKS));
        values.put("negative_marking", valueOrDefault(bean.getNegativeMarking(), MCQConstant.DEFAULT_NEGATIVE_MARKS));
        values.put(VIEW_COUNT, bean.getViewCount());
        String[] args = {"" + bean.getId(), "" + catId};
        // Updates first and inserts only when no row matched. The update's values hold no
        // is_downloaded, is_attempted or is_sync, so a stored test keeps its flags while its
        // details are refreshed.
        if (db.update(TABLE_MCQ_LIST, values, "id=? AND cat_id=?", args) == 0) {
            values.put("id", bean.getId());
            values.put(COLUMN_CAT_ID, catId);
            db.insert(TABLE_MCQ_LIST, null, values);
        }
    }

    private String valueOrDefault(String value, String defaultValue) {
        // Returns defaultValue for null as well as for "".
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * The tests of catId, latest first, narrowed by the where-clause when one is given. resume is
     * set when the test has an unfinished result.
     */
    public ArrayList<MCQMockHomeBean> fetchMockTestList(int catId, String where) {
        ArrayList<MCQMockHomeBean> list = new ArrayList<>();
        // is_resume is 1 when any result of the test has time_finish '0'. The extra where is
        // wrapped in brackets so an OR in it cannot reach past the cat_id filter: "a=1 OR b=2"
        // becomes "t.cat_id=? AND (a=1 OR b=2)". Only catId is bound, so where must carry its own
        // values.
        String sql = "SELECT t.*, EXISTS (SELECT 1 FROM " + TABLE_RESULT + " r WHERE r.mock_test_id=t.id AND r.time_finish='0') AS is_resume FROM "
                + TABLE_MCQ_LIST + " t WHERE t.cat_id=?" + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")") + " ORDER BY t.id DESC";
        try (Cursor cursor = db.rawQuery(sql, new String[]{"" + catId})) {
            while (cursor.moveToNext()) {
                MCQMockHomeBean bean = new MCQMockHomeBean();
                bean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                bean.setSubCatId(cursor.getInt(cursor.getColumnIndexOrThrow("sub_cat_id")));
                bean.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                bean.setInstruction(cursor.getString(cursor.getColumnIndexOrThrow("instruction")));
                // The numbers are stored as text and converted back here.
                bean.setTestTime(MCQUtil.stringToInt(cursor.getString(cursor.getColumnIndexOrThrow("test_time"))));
                bean.setTestMarks(MCQUtil.stringToDouble(cursor.getString(cursor.getColumnIndexOrThrow("test_marks"))));
                bean.setQuestMarks(MCQUtil.stringToDouble(cursor.getString(cursor.getColumnIndexOrThrow("quest_marks"))));
                bean.setNegativeMarking(MCQUtil.stringToDouble(cursor.getString(cursor.getColumnIndexOrThrow("negative_marking"))));
                bean.setDownload(cursor.getInt(cursor.getColumnIndexOrThrow("is_downloaded")));
                bean.setAttempted(cursor.getInt(cursor.getColumnIndexOrThrow("is_attempted")) == INT_TRUE);
                bean.setSync(cursor.getInt(cursor.getColumnIndexOrThrow("is_sync")) == INT_TRUE);
                bean.setResume(cursor.getInt(cursor.getColumnIndexOrThrow("is_resume")) == INT_TRUE);
                bean.setViewCount(cursor.getInt(cursor.getColumnIndexOrThrow(VIEW_COUNT)));
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * The titles of catId's stored tests.
     */
    public List<String> fetchMockTestTitles(int catId) {
        List<String> titles = new ArrayList<>();
        // There is no ORDER BY, so the titles come in whatever order SQLite returns.
        try (Cursor cursor = db.rawQuery("SELECT title FROM " + TABLE_MCQ_LIST + " WHERE cat_id=?", new String[]{"" + catId})) {
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(0));
            }
        }
        return titles;
    }

    /**
     * Sets the flag column (is_downloaded, is_attempted or is_sync) of test testId in catId.
     */
    public void upDateMockDb(String column, int testId, int catId) {
        ContentValues values = new ContentValues();
        // column is used as a column name, so it must be one of the flag columns. The flag is only
        // ever set, never cleared here, and an id that matches no row changes nothing.
        values.put(column, INT_TRUE);
        db.update(TABLE_MCQ_LIST, values, "id=? AND cat_id=?", new String[]{"" + testId, "" + catId});
    }

    public void upDateMockDbForSubCatId(String column, int testId, int subCatId) {
        // Same as upDateMockDb, but the test is matched by sub_cat_id instead of cat_id.
        ContentValues values = new ContentValues();
        values.put(column, INT_TRUE);
        db.update(TABLE_MCQ_LIST, values, "id=? AND sub_cat_id=?", new String[]{"" + testId, "" + subCatId});
    }

    /**
     * Replaces the sub-categories of catId with the server's list, a JSON array of objects with
     * id, title, image, ranking, category_type and view_count.
     */
    public void insertCategory(int catId, String json) throws Exception {
        // Parsed before the transaction starts, so malformed JSON throws before anything is
        // deleted.
        JSONArray array = new JSONArray(json);
        db.beginTransaction();
        try {
            db.delete(TABLE_SUB_CAT, "cat_id=?", new String[]{"" + catId});
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put(COLUMN_CAT_ID, catId);
                // getInt throws when an object has no id. The exception skips
                // setTransactionSuccessful, so the delete is rolled back and the old list is kept.
                // The other fields use opt getters and default to "" or 0.
                values.put("sub_cat_id", object.getInt("id"));
                values.put("sub_cat_name", object.optString("title"));
                values.put("image", object.optString("image"));
                values.put("ranking", object.optInt("ranking"));
                values.put("categoryType", object.optInt("category_type"));
                values.put(VIEW_COUNT, object.optInt("view_count"));
                values.put("raw_data", object.toString());
                // order_id keeps the array position, which mockFetchCategoryData sorts by.
                values.put("order_id", i);
                db.insert(TABLE_SUB_CAT, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The sub-categories matching the where-clause in the server's order. The image is the
     * category's own drawable from imageRes when given, else the default drawable when the row has
     * no image url.
     */
    public ArrayList<MCQCategoryBean> mockFetchCategoryData(String where, int[] imageRes, int defaultImage) {
        ArrayList<MCQCategoryBean> list = new ArrayList<>();
        // where is pasted in with no args, so it must carry its own values.
        try (Cursor cursor = db.rawQuery("SELECT sub_cat_id, sub_cat_name, image FROM " + TABLE_SUB_CAT + " WHERE " + where + " ORDER BY order_id", null)) {
            while (cursor.moveToNext()) {
                MCQCategoryBean bean = new MCQCategoryBean();
                bean.setCategoryId(cursor.getInt(0));
                bean.setCategoryName(cursor.getString(1));
                bean.setImageUrl(cursor.getString(2));
                // Drawables are assigned by position, since list.size() is the current row's
                // index. With three imageRes entries and five rows, rows 0 to 2 take imageRes[0]
                // to [2]. Rows 3 and 4 get defaultImage only when they have no url, and otherwise
                // keep no drawable.
                if (imageRes != null && list.size() < imageRes.length) {
                    bean.setCategoryImage(imageRes[list.size()]);
                } else if (TextUtils.isEmpty(bean.getImageUrl())) {
                    bean.setCategoryImage(defaultImage);
                }
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Starts a result row; timeInit is the start time in milliseconds and data the answers as
     * JSON, whose test title names the row.
     */
    public long insertResult(String timeInit, String data, int mockTestId, int catId, int subCatId) {
        // data is parsed only to read the test title for the row; empty data gives a null title.
        // The return value is the new row id, or -1 when the insert fails.
        MCQResultDataBean resultData = TextUtils.isEmpty(data) ? null : ConfigManager.getGson().fromJson(data, MCQResultDataBean.class);
        ContentValues values = new ContentValues();
        values.put("title", resultData != null ? resultData.getTestTitle() : null);
        values.put("data", data);
        values.put(COLUMN_CAT_ID, catId);
        values.put("sub_cat_id", subCatId);
        values.put("mock_test_id", mockTestId);
        // time_finish is not set here, so the row keeps the column's default until updateResult
        // writes it.
        values.put("time_init", timeInit);
        return db.insert(TABLE_RESULT, null, values);
    }

    public boolean updateResultData(long resultId, String data) {
        ContentValues values = new ContentValues();
        values.put("data", data);
        // False when no row has resultId.
        return db.update(TABLE_RESULT, values, "id=?", new String[]{"" + resultId}) > 0;
    }

    /**
     * Ends a result row and returns the time the test took: timeFinish less its start, in
     * milliseconds.
     */
    public long updateResult(long resultId, int totalQue, int skipQue, int correctAns, int wrongAns, long timeFinish, String data) {
        ContentValues values = new ContentValues();
        values.put("total_que", totalQue);
        values.put("skip_que", skipQue);
        values.put("correct_ans", correctAns);
        values.put("wrong_ans", wrongAns);
        // Stored as text, which matches the '0' comparisons used for unfinished results.
        values.put("time_finish", "" + timeFinish);
        values.put("data", data);
        String[] args = {"" + resultId};
        db.update(TABLE_RESULT, values, "id=?", args);
        // Reads time_init back after the update. For example, a start of 1000 and a timeFinish of
        // 61000 give 60000.
        return timeFinish - count("SELECT time_init FROM " + TABLE_RESULT + " WHERE id=?", args);
    }

    /**
     * True when test mockTestId has a result that was started and not finished.
     */
    public boolean isResumeAvailable(int mockTestId) {
        // time_finish is compared with the text '0'.
        return count("SELECT COUNT(*) FROM " + TABLE_RESULT + " WHERE mock_test_id=? AND time_finish='0'", "" + mockTestId) > 0;
    }

    /**
     * The results matching the where-clause and its args (all when it is empty), latest first.
     */
    public ArrayList<MCQResultBean> fetchResults(String where, String... args) {
        ArrayList<MCQResultBean> list = new ArrayList<>();
        // args bind to the ? marks in where. An empty where reads every result, and id DESC puts
        // the newest row first.
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_RESULT + (TextUtils.isEmpty(where) ? "" : " WHERE " + where) + " ORDER BY id DESC", args)) {
            while (cursor.moveToNext()) {
                MCQResultBean bean = new MCQResultBean();
                bean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                bean.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                bean.setData(cursor.getString(cursor.getColumnIndexOrThrow("data")));
                bean.setCatID(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_CAT_ID)));
                bean.setMockTestId(cursor.getInt(cursor.getColumnIndexOrThrow("mock_test_id")));
                bean.setNumberQue(cursor.getInt(cursor.getColumnIndexOrThrow("total_que")));
                bean.setSkipQue(cursor.getInt(cursor.getColumnIndexOrThrow("skip_que")));
                bean.setCorrectAns(cursor.getInt(cursor.getColumnIndexOrThrow("correct_ans")));
                bean.setWrongAns(cursor.getInt(cursor.getColumnIndexOrThrow("wrong_ans")));
                long timeInit = cursor.getLong(cursor.getColumnIndexOrThrow("time_init"));
                long timeFinish = cursor.getLong(cursor.getColumnIndexOrThrow("time_finish"));
                // A time_finish of 0 marks an unfinished result, which gets an empty time taken.
                bean.setCompleted(timeFinish != 0);
                bean.setTimeTaken(timeFinish != 0 ? timeTaken(timeFinish - timeInit) : "");
                bean.setDate(getDate(timeInit));
                list.add(bean);
            }
        }
        return list;
    }

    public boolean isBookmarked(int questionId, int mockTestId, int catId) {
        // A question counts as bookmarked only within the same test and category.
        return count("SELECT COUNT(*) FROM " + TABLE_MCQ_BOOKMARK_DATA + " WHERE id=? AND mock_test_id=? AND cat_id=?",
                "" + questionId, "" + mockTestId, "" + catId) > 0;
    }

    /**
     * Bookmarks the question, or removes its bookmark; returns whether it is bookmarked now.
     */
    public boolean toggleBookmark(MCQBaseMockTestBean bean, int mockTestId, int catId, int subCatId) {
        String[] args = {"" + bean.getId(), "" + mockTestId, "" + catId};
        // The delete doubles as the check. When any matching row existed it is removed, duplicates
        // included, and the question is now unbookmarked.
        if (db.delete(TABLE_MCQ_BOOKMARK_DATA, "id=? AND mock_test_id=? AND cat_id=?", args) > 0) {
            return false;
        }
        ContentValues values = getQuestionValues(bean);
        values.put("mock_test_id", mockTestId);
        values.put(COLUMN_CAT_ID, catId);
        values.put("sub_cat_id", subCatId);
        // The day is stored already formatted, and fetchBookmarks hands it back as it is.
        values.put("date", getDate(System.currentTimeMillis()));
        db.insert(TABLE_MCQ_BOOKMARK_DATA, null, values);
        return true;
    }

    /**
     * Every bookmarked question, latest first, with the day it was saved.
     */
    public ArrayList<MCQBaseMockTestBean> fetchBookmarks() {
        ArrayList<MCQBaseMockTestBean> list = new ArrayList<>();
        // auto_id DESC puts the newest bookmark first.
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_MCQ_BOOKMARK_DATA + " ORDER BY auto_id DESC", null)) {
            while (cursor.moveToNext()) {
                MCQBaseMockTestBean bean = getQuestion(cursor);
                bean.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
                list.add(bean);
            }
        }
        return list;
    }
}
