package gk.marathigk.database;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Names of the article table and the helpers DBManager builds its rows and queries with.
 */
public class DBBaseClass {

    public static final String TABLE_ARTICLE = "article";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CAT_ID = "cat_id";
    public static final String COLUMN_FAV = "fav";

    /**
     * Rows of an article list that stand for a native ad.
     */
    static int[] nativeAdPositions = {4, 12};

    private static final int CAT_GOVT_JOB = 1590;
    private static final String DB_DATE_FORMAT = "yyyy-MM-dd";
    private static final Pattern URL = Pattern.compile("https?://[^\\s\"'<>]+");

    /**
     * A server date ("2024-05-01 10:00:00") or a picked one ("2024-May-01") as the table keeps it,
     * "2024-05-01"; anything else as it is.
     */
    static String convertToDateFormat(String date) {
        for (String format : new String[]{DB_DATE_FORMAT, "yyyy-MMM-dd"}) {
            try {
                return new SimpleDateFormat(DB_DATE_FORMAT, Locale.US).format(new SimpleDateFormat(format, Locale.US).parse(date));
            } catch (Exception e) {
                // the next format
            }
        }
        return date;
    }

    static String getFileNameFromUrl(String url) {
        return url == null ? null : url.substring(url.lastIndexOf('/') + 1);
    }

    static boolean emptyListString(String list) {
        return list.replaceAll("[\\[\\]\\s]", "").isEmpty();
    }

    /**
     * The number of ids in "[3, 7, 12]".
     */
    static int listStringSize(String list) {
        return emptyListString(list) ? 0 : list.split(",").length;
    }

    /**
     * "[3, 7, 12]" as the SQL list "(3, 7, 12)".
     */
    static String listToString(String list) {
        return list.replace('[', '(').replace(']', ')');
    }

    /**
     * A file of an article as "id/file"; the PDF host serves it by its file name.
     */
    static String getBaseUrl(String id, String path) {
        return TextUtils.isEmpty(path) ? null : id + "/" + path;
    }

    static boolean isGovtJob(int catId) {
        return catId == CAT_GOVT_JOB;
    }

    static String cleanUrl(String url) {
        return url == null ? null : url.trim();
    }

    /**
     * The first web address in a text, or null.
     */
    static String getUrl(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = URL.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }
}
