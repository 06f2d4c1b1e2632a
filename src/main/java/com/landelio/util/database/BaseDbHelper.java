/*
 * Defines the SQLite schema behind the MCQ data (categories, questions, bookmarked questions,
 * tests and results) and creates or migrates it through the SQLiteOpenHelper callbacks. The
 * database name and version come from MCQPreferences, with the constants here as defaults, so a
 * stored DB_VERSION decides which oldVersion reaches onUpgrade. The CREATE statements are instance
 * fields built from the table-name fields, and onCreate and onUpgrade both reuse them. Small
 * helpers strip markup and format times and dates.
 */
package com.landelio.util.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.landelio.util.MCQPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BaseDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "mcq.sdk.database";

    /**
     * A database at 27 that is opened with a higher version matches no case label in onUpgrade and
     * gets no upgrade steps.
     */
    private static final int DATABASE_VERSION = 27;
    /**
     * Created lazily by getDate and then reused by every later call on the same instance.
     */
    protected SimpleDateFormat simpleDateFormat;
    /**
     * Static, so one reference is shared by every instance of this class and its subclasses.
     */
    static SQLiteDatabase db;
    Context context;

    /**
     * The CREATE strings below read these instance fields. Java runs instance initializers in
     * declaration order, so these must stay above those strings or the SQL would contain null.
     */
    String TABLE_MCQ_DATA = "mcq_list";
    String TABLE_MCQ_BOOKMARK_DATA = "mcq_bookmark_list";
    String TABLE_MCQ_LIST = "mcq_test_list";
    String TABLE_SUB_CAT = "category_list";
    String TABLE_RESULT = "result";

    String COLUMN_OPT_E = "opt_e";
    String COLUMN_CAT_ID = "cat_id";
    /**
     * SQLite has no boolean type, so these are the two values for flag columns such as
     * is_downloaded, which default to 0.
     */
    public static final int INT_TRUE = 1;
    public static final int INT_FALSE = 0;
    /**
     * Used in both CREATE strings that have a view count and in the category_list ALTER in
     * onUpgrade, so changing the value renames the column in all of them.
     */
    public String VIEW_COUNT="view_count";

    public BaseDbHelper(Context context) {
        // Name and version are looked up under the keys DB_NAME and DB_VERSION, with DB_NAME and
        // DATABASE_VERSION passed as the defaults. A null factory makes SQLite use its default
        // cursor.
        super(context, MCQPreferences.getString(context, "DB_NAME", DB_NAME),
                null, MCQPreferences.getInt(context, "DB_VERSION", DATABASE_VERSION));
        this.context = context;
    }

    public BaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Passes name, factory and version straight through, bypassing the preference lookup.
        super(context, name, factory, version);
        this.context = context;
    }

    /**
     * Strips CRLF pairs and paragraph tags, e.g. "<p>Hi</p>\r\n" becomes "Hi", and null is
     * returned as null. </p> is removed only when the text also contains <p>, and a lone \n or \r
     * is kept.
     */
    public String removePadding(String s) {
        if (s != null) {
            if (s.contains("\r\n"))
                s = s.replaceAll("\r\n", "");
            if (s.contains("<p>"))
                s = s.replaceAll("<p>", "").replaceAll("</p>", "");
        }
        return s;
    }

    /**
     * @return Total Time taken by user to complete a Test
     */
    public static String timeTaken(long time) {
        // Splits milliseconds into whole minutes plus the seconds left over: 125000 ms gives 2
        // minutes and 125 - 120 = 5 seconds, printed as "02 min, 05 sec". %02d only pads, so 100
        // minutes or more prints three digits.
        return String.format(Locale.US, "%02d min, %02d sec",
                TimeUnit.MILLISECONDS.toMinutes(time),
                TimeUnit.MILLISECONDS.toSeconds(time) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
    }

    /**
     * No primary key or unique constraint, so inserting the same cat_id and sub_cat_id twice
     * stores two rows.
     */
    private String CREATE_TABLE_CATEGORY_LIST = "CREATE TABLE IF NOT EXISTS "+TABLE_SUB_CAT+" (" +
            "    cat_id       INTEGER," +
            "    sub_cat_id   INTEGER," +
            "    ranking      INTEGER DEFAULT (0)," +
            "    categoryType INTEGER DEFAULT (0)," +
            "    raw_data     VARCHAR ," +
            "    sub_cat_name VARCHAR ," +
            "    image VARCHAR," +
            "    "+VIEW_COUNT+" INTEGER DEFAULT (0)," +
            "    other_properties     VARCHAR ," +
            "    order_id     INTEGER" +
            ");";
    private String CREATE_TABLE_MCQ_LIST = "CREATE TABLE IF NOT EXISTS "+TABLE_MCQ_DATA+" (" +
            "    id           INTEGER," +
            "    description  VARCHAR," +
            "    direction    VARCHAR," +
            "    que          VARCHAR," +
            "    opt_a        VARCHAR," +
            "    opt_b        VARCHAR," +
            "    opt_c        VARCHAR," +
            "    opt_d        VARCHAR," +
            "    opt_e        VARCHAR," +
            "    ans          VARCHAR," +
            "    mock_test_id INTEGER," +
            "    cat_id       INTEGER," +
            "    sub_cat_id   INTEGER" +
            ");";

    /**
     * Repeats the question columns and adds an AUTOINCREMENT auto_id and a date string, so one
     * question id can appear in several bookmark rows.
     */
    private String CREATE_TABLE_MCQ_BOOKMARK_LIST = "CREATE TABLE IF NOT EXISTS "+TABLE_MCQ_BOOKMARK_DATA+" (" +
            "    auto_id      INTEGER PRIMARY KEY AUTOINCREMENT," +
            "    id           INTEGER," +
            "    description  VARCHAR," +
            "    direction    VARCHAR," +
            "    que          VARCHAR," +
            "    opt_a        VARCHAR," +
            "    opt_b        VARCHAR," +
            "    opt_c        VARCHAR," +
            "    opt_d        VARCHAR," +
            "    opt_e        VARCHAR," +
            "    ans          VARCHAR," +
            "    mock_test_id INTEGER," +
            "    cat_id       INTEGER," +
            "    date         VARCHAR," +
            "    sub_cat_id   INTEGER" +
            ");";


    private String CREATE_TABLE_MCQ_TEST_LIST = "CREATE TABLE IF NOT EXISTS "+TABLE_MCQ_LIST+" ("
            + "    id            INTEGER,"
            + "    sub_cat_id    INTEGER,"
            + "    title         VARCHAR,"
            + "    is_downloaded INTEGER DEFAULT (0),"
            + "    is_attempted  INTEGER DEFAULT (0),"
            + "    is_sync       INTEGER DEFAULT (0),"
            + "    instruction   VARCHAR,"
            + "    test_time     VARCHAR,"
            + "    test_marks    VARCHAR,"
            + "    quest_marks   VARCHAR,"
            + "    negative_marking VARCHAR,"
            + "    "+VIEW_COUNT+"       INTEGER DEFAULT (0),"
            + "    cat_id        INTEGER"
            + ");";

    /**
     * time_finish defaults to 0 when an insert leaves it out.
     */
    private String CREATE_TABLE_RESULT ="CREATE TABLE IF NOT EXISTS "+TABLE_RESULT+" (" +
            "    id           INTEGER PRIMARY KEY AUTOINCREMENT," +
            "    title        VARCHAR," +
            "    data         VARCHAR," +
            "    cat_id       INTEGER," +
            "    sub_cat_id   INTEGER DEFAULT (0)," +
            "    total_que    INTEGER," +
            "    skip_que     INTEGER," +
            "    correct_ans  INTEGER," +
            "    wrong_ans    INTEGER," +
            "    time_init    VARCHAR," +
            "    time_finish  VARCHAR DEFAULT (0)," +
            "    mock_test_id INTEGER" +
            ");";

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // No table references another, so creation order is free, but handleVersionColumn must run
        // last because it queries mcq_list.
        sqLiteDatabase.execSQL(CREATE_TABLE_CATEGORY_LIST);
        sqLiteDatabase.execSQL(CREATE_TABLE_MCQ_LIST);
        sqLiteDatabase.execSQL(CREATE_TABLE_MCQ_BOOKMARK_LIST);
        sqLiteDatabase.execSQL(CREATE_TABLE_MCQ_TEST_LIST);
        sqLiteDatabase.execSQL(CREATE_TABLE_RESULT);
        handleVersionColumn(sqLiteDatabase);
    }
    protected String getDate(long time) {
        // The pattern gives day, short month name and four-digit year, then a 12-hour clock with
        // an AM/PM marker. Locale.US keeps the month and marker text in English.
        if (simpleDateFormat == null)
            simpleDateFormat = new SimpleDateFormat("dd MMM yyyy | hh:mm a", Locale.US);
        return simpleDateFormat.format(new Date(time));
    }

    // Recreates the question table when it lacks the opt_e column
    private void handleVersionColumn(SQLiteDatabase sqLiteDatabase) {
        // A query with every argument null selects all columns, so the cursor's column names show
        // the table's current schema. The rows are never read, and the cursor is closed before the
        // check.
        Cursor cur =
                sqLiteDatabase.query(TABLE_MCQ_DATA, null, null, null, null, null, null);
        String[] columnNames = cur.getColumnNames();
        cur.close();
        boolean isOptEMissing = true;
        for (int i = 0; i < columnNames.length; i++) {
            // The match ignores case, so OPT_E also counts as present.
            if (columnNames[i].equalsIgnoreCase(COLUMN_OPT_E))
                isOptEMissing = false;
        }
        if (isOptEMissing) {
            // Dropping discards every stored question, and the table comes back empty with the
            // full current column list.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_MCQ_DATA);
            sqLiteDatabase.execSQL(CREATE_TABLE_MCQ_LIST);
        }
    }

    /**
     * newVersion is ignored. New steps belong at the bottom so that every older version still
     * falls through to them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Cases fall through so every later upgrade step is applied as well
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                // Each step has its own try, so a failing statement only prints its trace and the
                // fall-through still reaches every later step.
                try {
                    sqLiteDatabase.execSQL(CREATE_TABLE_MCQ_BOOKMARK_LIST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 18:
                try {
                    // ADD COLUMN with a default makes existing result rows read 0 in sub_cat_id.
                    sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_RESULT + " ADD COLUMN sub_cat_id INTEGER DEFAULT (0)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 19:
            case 20:
            case 21:
                try {
                    // A database starting at 18 reaches this statement right after the one above.
                    // The column then already exists, SQLite rejects the ALTER, and the catch lets
                    // the upgrade go on.
                    sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_RESULT + " ADD COLUMN sub_cat_id INTEGER DEFAULT (0)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                try {
                    // Each of the three ALTERs has its own try, so a column that one table already
                    // has does not stop the others. SQLiteException extends
                    // android.database.SQLException, so SQLite errors are caught by this narrower
                    // catch too.
                    sqLiteDatabase.execSQL("ALTER TABLE "+TABLE_SUB_CAT
                            +" ADD COLUMN "+VIEW_COUNT+" INTEGER DEFAULT (0)");
                }catch (SQLException ex){
                    ex.printStackTrace();
                }
                try{
                    sqLiteDatabase.execSQL("ALTER TABLE "+TABLE_SUB_CAT+" ADD COLUMN  other_properties VARCHAR");
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                try{
                    sqLiteDatabase.execSQL("ALTER TABLE mcq_test_list ADD COLUMN view_count INTEGER DEFAULT (0)");
                }catch (Exception ex){
                    ex.printStackTrace();
                }
        }
    }
}
