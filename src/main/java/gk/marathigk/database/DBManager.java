/*
 * Static helpers that read and write the app's Room database through
 * AppApplication.getInstance().getAppDatabase(), for articles, categories, books and subjects.
 * Read methods load rows from a DAO or from a raw SQL string built by getHomeArticleList. They
 * then flag rows as downloaded or read by matching names against PDFFileUtil.getStorageFileList,
 * and insert marker entries whose modelId is 1 before copying the result into a caller-supplied
 * list. Write methods skip records that already exist and update before inserting. Nearly every
 * failure is printed and swallowed, so callers see null, 0 or an untouched list rather than an
 * exception. All work runs on the calling thread, except the two update methods, which go through
 * TaskRunner.
 */
package gk.marathigk.database;

import android.content.Context;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.helper.task.TaskRunner;
import com.pelvivik.util.PDFFileUtil;

import gk.marathigk.AppApplication;
import gk.marathigk.bean.ArticleModel;
import gk.marathigk.bean.BooksModel;
import gk.marathigk.bean.CategoryModel;
import gk.marathigk.bean.SubjectModel;
import gk.marathigk.util.AppPreferences;
import gk.marathigk.util.SupportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class DBManager extends DBBaseClass {

    /**
     * Loads the books of a subject into booksList, with a marker entry at every sixth slot. The
     * caller's list is replaced only when the result is non-empty, so an empty query or an early
     * failure leaves it as it was.
     */
    public static void fetchBooksPdfNames(List<BooksModel> booksList, int subjectId, boolean isDownloaded) {
        try {
            List<BooksModel> pdfModelList = AppApplication.getInstance().getAppDatabase().booksModelDAO().fetchBooksPdfNames(subjectId);
            if (pdfModelList != null) {
                List<String> fileNames = null;
                if (isDownloaded) {
                    fileNames = PDFFileUtil.getStorageFileList(AppApplication.getInstance());
                }
                // Inserting at index i shifts the current row down, and the loop goes on over the
                // grown list. Trace with rows A..G: at i=0 the list becomes [M,A,B,C,D,E,F,G], and
                // at i=6 a marker goes before F. The result is one marker followed by five books.
                for (int i = 0; i < pdfModelList.size(); i++) {
                    // Assigning a SubjectModel into this list compiles only because SubjectModel
                    // is a BooksModel subtype.
                    if (i % 6 == 0) {
                        SubjectModel model = new SubjectModel();
                        model.setModelId(1);
                        pdfModelList.add(i, model);
                    }

                    // The downloaded flag is only rewritten when storage has files and the row
                    // names a pdf. Otherwise the row keeps the value it was loaded with.
                    if (fileNames != null && fileNames.size() > 0 && !TextUtils.isEmpty(pdfModelList.get(i).getPdf())) {
                        pdfModelList.get(i).setDownloaded(fileNames.contains(pdfModelList.get(i).getPdf()));
                    }
                }
                if (pdfModelList.size() > 0) {
                    booksList.clear();
                    booksList.addAll(pdfModelList);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same load as fetchBooksPdfNames, but with showDownload true only rows whose isDownloaded is
     * true are kept. The caller's list is cleared even when the result is empty. Returns whether
     * any row's pdf was found in storage.
     */
    public static boolean fetchBooksPdfNamesWithStatus(List<BooksModel> booksList, int subjectId, boolean showDownload, boolean isDownloaded) {
        boolean isAnyDownloaded = false;
        try {
            List<BooksModel> pdfModelList = AppApplication.getInstance().getAppDatabase().booksModelDAO().fetchBooksPdfNames(subjectId);
            List<BooksModel> downloadedPdfModelList = new ArrayList<>();
            if (pdfModelList != null) {
                List<String> fileNames = null;
                if (isDownloaded) {
                    fileNames = PDFFileUtil.getStorageFileList(AppApplication.getInstance());
                }

                for (int i = 0; i < pdfModelList.size(); i++) {
                    if (i % 6 == 0) {
                        SubjectModel model = new SubjectModel();
                        model.setModelId(1);
                        pdfModelList.add(i, model);
                    }

                    if (fileNames != null && fileNames.size() > 0 && !TextUtils.isEmpty(pdfModelList.get(i).getPdf())) {
                        pdfModelList.get(i).setDownloaded(fileNames.contains(pdfModelList.get(i).getPdf()));

                        // isAnyDownloaded can only turn true, so a later non-matching row never
                        // resets it.
                        if (!isAnyDownloaded && fileNames.contains(pdfModelList.get(i).getPdf()) ) {
                            isAnyDownloaded = true;
                        }
                    }

                    // Filtering happens after the marker insertion, so a marker is kept under
                    // showDownload only if its own isDownloaded reports true.
                    if (showDownload) {
                        if (pdfModelList.get(i).isDownloaded()) {
                            downloadedPdfModelList.add(pdfModelList.get(i));
                        }
                    } else {
                        downloadedPdfModelList.add(pdfModelList.get(i));
                    }
                }
                booksList.clear();
                booksList.addAll(downloadedPdfModelList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAnyDownloaded;
    }

    /**
     * Returns a map from category id to name and fills sparseArray with category id to parent id,
     * both for the rows returned for catId. A later row with a duplicate id overwrites the earlier
     * one in both. The map is null only if the DAO call throws; otherwise it is non-null, possibly
     * empty.
     */
    public static HashMap<Integer, String> fetchCategoryData(SparseIntArray sparseArray, int catId) {
        HashMap<Integer, String> categoryNames = null;
        try {

            List<CategoryModel> catModelList = AppApplication.getInstance().getAppDatabase()
                    .categoryModelDAO().fetchCategoryData(catId);

            categoryNames = new HashMap<>();
            if (catModelList != null) {
                for (CategoryModel category : catModelList) {
                    categoryNames.put(category.getCategoryId(), category.getCategoryName());
                    sparseArray.put(category.getCategoryId(), category.getParentId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categoryNames;
    }

    /**
     * Loads the children of catId and gives each an image. Icons are taken in order and the
     * default is used once they run out: with 3 icons and 5 categories, rows 0 to 2 get
     * icons[0..2] and rows 3 and 4 get defIconId. Returns null if the DAO returns null or throws.
     */
    public static List<CategoryModel> fetchCategoryData(int catId, int[] icons, int defIconId) {
        List<CategoryModel> catModelList = null;
        try {
            catModelList = AppApplication.getInstance().getAppDatabase()
                    .categoryModelDAO().fetchCategoryByParentId(catId);
            int pos = 0;
            if (catModelList != null) {
                for (CategoryModel category : catModelList) {
                    if (icons != null && icons.length > pos) {
                        category.setCategoryImage(icons[pos]);
                        pos++;
                    } else {
                        category.setCategoryImage(defIconId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return catModelList;
    }

    /**
     * Loads articles with markers inserted and returns the list index of articleId, so the caller
     * can jump to it. Returns 0 when the id is absent or the list is empty.
     */
    public static int fetchDescData(ArrayList<ArticleModel> articleList, String whereClause, int articleId) {
        List<ArticleModel> articleModelList = null;
        int pos = 0;
        try {
            articleModelList = getHomeArticleList(whereClause);
            if (articleModelList != null && articleModelList.size() > 0) {

                // Positions are applied in array order to the growing list, so each position is an
                // index after earlier insertions. A position is used only when the list already
                // has more entries than its value. Example: with position 5 and 8 articles, a
                // marker goes to index 5 carrying the id of index 4.
                for(int ads_position: DBBaseClass.nativeAdPositions) {
                    if (articleModelList.size() > ads_position) {
                        ArticleModel model = new ArticleModel();
                        model.setModelId(1);
                        model.setId(articleModelList.get(ads_position - 1).getId());
                        articleModelList.add(ads_position, model);
                    }
                }
                // Markers copy the id of the row before them, so the first match found is the real
                // article, not its marker.
                for (int i = 0; i < articleModelList.size(); i++) {
                    if (articleModelList.get(i).getId() == articleId) {
                        pos = i;
                        break;
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed outside the try, so a list loaded before a later exception is still handed to the
        // caller.
        if (articleModelList != null && articleModelList.size() > 0) {

            articleList.clear();
            articleList.addAll(articleModelList);
        }
        return pos;
    }

    /**
     * Loads articles (newest id first), optionally flags each as read, adds markers, and returns
     * the id of the last real row. Because of the DESC ordering, that is the smallest id in the
     * result, or 0 when nothing was found.
     */
    public static int fetchHomeData(ArrayList<ArticleModel> articleList, String whereClause, boolean isRead) {
        List<ArticleModel> descModel = null;
        int id = 0;

        try {
            descModel = getHomeArticleList(whereClause);

            if (descModel != null && descModel.size() > 0) {
                List<String> fileNames = PDFFileUtil.getStorageFileList(AppApplication.getInstance());
                if (isRead && fileNames != null && fileNames.size() > 0) {
                    for (ArticleModel article : descModel) {
                        String t = article.getDescription();
                        // Keeps only the second '/'-separated segment: "docs/a.pdf" becomes
                        // "a.pdf", and "x/y/z" becomes "y". A null description throws here. The
                        // exception is caught below, yet the already loaded list is still copied
                        // out.
                        if (t.contains("/")) t = t.split("/")[1];
                        article.setRead(fileNames.contains(t));
                    }
                }
                // Taken before markers are inserted, so it is always a real article's id.
                id = descModel.get(descModel.size() - 1).getId();
                for(int ads_position: DBBaseClass.nativeAdPositions) {
                    if (descModel.size() > ads_position) {
                        ArticleModel model = new ArticleModel();
                        model.setModelId(1);
                        model.setId(descModel.get(ads_position - 1).getId());
                        descModel.add(ads_position, model);
                    }
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (descModel != null && descModel.size() > 0) {

            articleList.clear();
            articleList.addAll(descModel);
        }
        return id;
    }

    public static ArrayList<ArticleModel> fetchHomeDataByDate(String date, String whereClause, boolean isRead) {
        return fetchHomeDataByDate(date, whereClause, isRead, true);
    }

    /**
     * Returns a new list of articles, optionally restricted to a date, with the read flag and,
     * unless isAddAdsPosition is false, marker entries. It returns an empty list when nothing
     * matches.
     */
    public static ArrayList<ArticleModel> fetchHomeDataByDate(String date, String whereClause, boolean isRead, boolean isAddAdsPosition) {
        List<ArticleModel> descModel = null;
        ArrayList<ArticleModel> articleList = new ArrayList<>();
        try {
            if (!SupportUtil.isEmptyOrNull(date)) {
                // The converted date is concatenated as a quoted literal. For example, where "a =
                // 1" becomes "a = 1 AND date = '<converted date>'", and an empty where becomes
                // just the date condition.
                whereClause = (SupportUtil.isEmptyOrNull(whereClause) ? "" : whereClause + " AND ") + "date = '" + convertToDateFormat(date) + "'";
            }
            descModel = getHomeArticleList(whereClause);

            if (descModel != null && descModel.size() > 0) {
                List<String> fileNames = PDFFileUtil.getStorageFileList(AppApplication.getInstance());
                if (isRead && fileNames != null && fileNames.size() > 0) {
                    String t;
                    for (ArticleModel article : descModel) {
                        t = getFileNameFromUrl(article.getDescription());
                        article.setRead(fileNames.contains(t));
                    }
                }
                if (isAddAdsPosition) {
                    for (int ads_position : DBBaseClass.nativeAdPositions) {
                        if (descModel.size() > ads_position) {
                            ArticleModel model = new ArticleModel();
                            model.setModelId(1);
                            model.setId(descModel.get(ads_position - 1).getId());
                            descModel.add(ads_position, model);
                        }
                    }
                }
                articleList.addAll(descModel);
            }

        } catch (SQLException e) {
            return null;
        }
        return articleList;
    }

    /**
     * Loads articles for whereClause, adds markers, and replaces modelList only when the result is
     * non-empty.
     */
    public static void fetchImpCatData(List<ArticleModel> modelList, String whereClause) {
        try {
            List<ArticleModel> descModel = getHomeArticleList(whereClause);

            if (descModel != null) {

                for(int ads_position: DBBaseClass.nativeAdPositions) {
                    if (descModel.size() > ads_position) {
                        ArticleModel model = new ArticleModel();
                        model.setModelId(1);
                        model.setId(descModel.get(ads_position - 1).getId());
                        descModel.add(ads_position, model);
                    }
                }

                if (descModel.size() > 0) {
                    modelList.clear();
                    modelList.addAll(descModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the ids, as strings, of up to 50 matching articles whose title is null or empty,
     * highest id first. Returns null when none match or the query fails.
     */
    public static String[] fetchLatestEmptyIds(String whereClause) {
        int k;
        List<ArticleModel> articleIds;
        String id[] = null;
        try {
            if (!SupportUtil.isEmptyOrNull(whereClause)) {
                whereClause = whereClause + " AND ";
            }
            // The ordering and LIMIT ride inside the where clause. This works only because the raw
            // path of getHomeArticleList appends the clause verbatim after WHERE.
            whereClause = whereClause + "(" + COLUMN_TITLE + " is null or " + COLUMN_TITLE + " = " +
                    "'') order by " + COLUMN_ID + " DESC LIMIT 50";

            articleIds = getHomeArticleList(whereClause, false);
            if (articleIds != null && articleIds.size() > 0) {
                id = new String[articleIds.size()];
                for (k = 0; k < articleIds.size(); k++) {
                    id[k] = "" + articleIds.get(k).getId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns 0 both when the DAO reports 0 and when it throws.
     */
    public static int fetchMaxBookId(int subjectId) {
        int maxBookId = 0;
        try {
            maxBookId = AppApplication.getInstance().getAppDatabase().booksModelDAO().fetchMaxBookId(subjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxBookId;
    }

    /**
     * Loads a class's subjects into booksList with a marker at every sixth slot, using the same
     * insertion pattern as fetchBooksPdfNames. booksList is replaced only when the result is
     * non-empty.
     */
    public static void fetchQuoteData(List<BooksModel> booksList, int classId) {
        try {
            List<SubjectModel> pdfModelList = AppApplication.getInstance().getAppDatabase().subjectModelDao().fetchQuoteData(classId);
            if (pdfModelList != null) {

                for (int i = 0; i < pdfModelList.size(); i++) {
                    if (i % 6 == 0) {
                        SubjectModel model = new SubjectModel();
                        model.setModelId(1);
                        pdfModelList.add(i, model);
                    }
                }
                if (pdfModelList.size() > 0) {
                    booksList.clear();
                    booksList.addAll(pdfModelList);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds two views of a class's subjects: the full list with markers, and a list of subjects
     * whose pdf exists in storage. booksList gets the second when showDownload is true and the
     * first otherwise. It is cleared only when both DAO calls return non-null lists. Returns
     * whether any stored pdf matched.
     */
    public static boolean fetchQuoteDataWithStatus(Context context, List<BooksModel> booksList, int classId, Boolean showDownload, Boolean isDownloaded) {
        boolean isAnyDownloaded = false;
        List<String> fileNames = new ArrayList<>();
        List<SubjectModel> downloadedPdfModelList = new ArrayList<>();
        if (isDownloaded) {
            fileNames = PDFFileUtil.getStorageFileList(context);
        }
        try {
            List<SubjectModel> pdfModelList = AppApplication.getInstance().getAppDatabase().subjectModelDao().fetchQuoteData(classId);
            List<SubjectModel> downloadPdfModelList = AppApplication.getInstance().getAppDatabase().subjectModelDao().fetchQuoteDataByStatus(classId);
            List<String> titleList = new ArrayList<String>();

            if (pdfModelList != null && downloadPdfModelList != null) {
                if (fileNames != null && fileNames.size() > 0) {
                    // For each status row whose title has not yet been handled and whose pdf is on
                    // storage, the first subject in pdfModelList with the same title (ignoring
                    // case) is flagged and collected. titleList stops a title from being collected
                    // twice.
                    for (SubjectModel downloadModel: downloadPdfModelList) {
                        if (!titleList.contains(downloadModel.getTitle())) {
                            if (fileNames.contains(downloadModel.getPdf())) {
                                isAnyDownloaded = true;
                                titleList.add(downloadModel.getTitle());
                                for (SubjectModel pdfModel : pdfModelList) {
                                    if (!TextUtils.isEmpty(pdfModel.getTitle())) {
                                        if (pdfModel.getTitle().equalsIgnoreCase(downloadModel.getTitle())) {
                                            pdfModel.setDownloaded(fileNames.contains(downloadModel.getPdf()));
                                            downloadedPdfModelList.add(pdfModel);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }



                // Markers are added only after the downloaded list is built, so they never appear
                // in it. The collected subjects are the same objects held in pdfModelList.
                for (int i = 0; i < pdfModelList.size(); i++) {
                    if (i % 6 == 0) {
                        SubjectModel model = new SubjectModel();
                        model.setModelId(1);
                        pdfModelList.add(i, model);
                    }
                }

                booksList.clear();
                if (showDownload) {
                    booksList.addAll(downloadedPdfModelList);
                } else {
                    booksList.addAll(pdfModelList);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAnyDownloaded;
    }

    /**
     * Runs whereClause verbatim and returns the ids of the matching rows. The result is empty, not
     * null, when nothing matches or the query fails.
     */
    public static List<Integer> filterArticleId(String whereClause) {
        List<Integer> articleIds = new ArrayList<>();
        List<ArticleModel> idModel;
        try {
            idModel = getHomeArticleList(whereClause, false);
            if (idModel != null) {

                for (ArticleModel model : idModel) {
                    articleIds.add(model.getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return articleIds;
    }

    /**
     * Returns null when the id is missing or the lookup throws.
     */
    public static ArticleModel getArticle(int id) {
        ArticleModel articleModel = null;
        try {
            articleModel = AppApplication.getInstance().getAppDatabase().articleModelDAO().fetchArticleById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return articleModel;
    }

    private static List<ArticleModel> getHomeArticleList(String whereClause) {
        return getHomeArticleList(whereClause, true);
    }

    /**
     * With isEmptyQuery true, it builds "SELECT * FROM <table> WHERE <title>!='NULL' AND <where>
     * order by <id> DESC". Under SQL comparison rules, a row with a NULL title is excluded too.
     * With isEmptyQuery false, the caller's text must be a complete condition and may carry
     * ordering or limits. The clause is concatenated, not bound, so callers must quote values
     * themselves. Returns null on failure.
     */
    private static List<ArticleModel> getHomeArticleList(String whereClause, boolean isEmptyQuery) {
        List<ArticleModel> mArticleList = null;
        try {
            String selectQuery = null;

            if (isEmptyQuery) {
                if (!SupportUtil.isEmptyOrNull(whereClause)) {
                    whereClause = " AND " + whereClause;
                }
                selectQuery = "SELECT * FROM " + TABLE_ARTICLE + " WHERE " + COLUMN_TITLE + "!='NULL'" +
                        whereClause + " order by " + COLUMN_ID + " DESC";
            } else {
                selectQuery = "SELECT * FROM " + TABLE_ARTICLE + " WHERE " + whereClause;
            }
            SimpleSQLiteQuery s = new SimpleSQLiteQuery(selectQuery);
            mArticleList = AppApplication.getInstance().getAppDatabase().articleModelDAO().getList(s);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mArticleList;
    }

    /**
     * Counts how many of the queried rows have isRead equal to 1 and returns size minus that
     * count. For example, with size 5 and 2 read rows it returns 3. Ids that match no row
     * therefore count as unread.
     */
    private static int getImpCount(String whereClause, int size) {
        int total = 0;
        List<ArticleModel> descModel = getHomeArticleList(whereClause, false);

        if (descModel != null && descModel.size() > 0) {
            for (ArticleModel model: descModel) {
                if (model.getIsRead() == 1) {
                    total += 1;
                }
            }
        }
        return size - total;
    }
    /**
     * Turns the stored id-list preference into an "<id> IN ..." clause and returns how many of
     * those ids are still unread. Returns 0 when the preference is empty, holds an empty list, or
     * has no entries.
     */
    public static int getImpReadCount() {
        String impUnreadArray = AppPreferences.getImpUpdates(AppApplication.getInstance());
        if (!SupportUtil.isEmptyOrNull(impUnreadArray) && !emptyListString(impUnreadArray)) {
            int size = listStringSize(impUnreadArray);
            if (size > 0) {
                impUnreadArray = COLUMN_ID + " IN " + listToString(impUnreadArray);
                return getImpCount(impUnreadArray, size);
            }
        }
        return 0;
    }

    /**
     * Returns the stored description of the article, which callers use as the pdf location.
     * Returns null when the article is missing or the lookup fails.
     */
    public static String getUrlForPDF(int id) {
        String s = null;
        try {
            ArticleModel model = AppApplication.getInstance().getAppDatabase().articleModelDAO().fetchArticleById(id);
            if (model != null) {
                s = model.getDescription();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Writes fetched articles under catId. With deleteAll, it first calls deleteByIdFavAndRead
     * with catId and two zeros; a failure there is printed and does not stop the inserts. Rows for
     * which fetchMaxCategoryTitle already returns a title are skipped. One exception inside the
     * loop abandons all remaining articles.
     */
    public static void insertArticle(List<ArticleModel> descModelList, int catId, boolean isEncoded, boolean deleteAll) {
        ArticleModel articles;

        if (deleteAll) {
            try {
                AppApplication.getInstance().getAppDatabase().articleModelDAO().deleteByIdFavAndRead(catId, 0, 0);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {

            for (ArticleModel desc : descModelList) {
                String title = AppApplication.getInstance().getAppDatabase().articleModelDAO().fetchMaxCategoryTitle(desc.getId(), catId);
                if (TextUtils.isEmpty(title)) {
                    articles = new ArticleModel();
                    articles.setId(desc.getId());
                    articles.setTitle(desc.getTitle());//title
                    articles.setDate(convertToDateFormat(desc.getDate()));//date

                    // With isEncoded, the stored description is built by getBaseUrl from the id
                    // and pdf; otherwise the incoming description is kept as is.
                    articles.setDescription(isEncoded ? getBaseUrl("" + desc.getId(), desc.getPdf()) : desc.getDescription());

                    if (isGovtJob(catId)) {
                        // An empty optionC falls back to getUrl(optionB), and an empty pdf falls
                        // back to getUrl(optionA). Both results pass through cleanUrl.
                        articles.setApplyOnline(cleanUrl(SupportUtil.isEmptyOrNull(desc.getOptionC()) ? getUrl(desc.getOptionB()) : getBaseUrl("" + desc.getId(), desc.getOptionC())));
                        articles.setReadDetails(cleanUrl(SupportUtil.isEmptyOrNull(desc.getPdf()) ? getUrl(desc.getOptionA()) : getBaseUrl("" + desc.getId(), desc.getPdf())));
                    }
                    // Update first and insert only when no row changed, so an existing untitled
                    // row is filled in place. catId and subCatId are set only on the insert path.
                    int updateData = AppApplication.getInstance().getAppDatabase().articleModelDAO().update(desc.getId(), catId, articles.getTitle(), articles.getDate(), articles.getDescription(), articles.getApplyOnline(), articles.getReadDetails());
                    if (updateData == 0) {
                        articles.setCatId(catId);
                        articles.setSubCatId(desc.getCatId());
                        AppApplication.getInstance().getAppDatabase().articleModelDAO().insertOnlySingleRecord(articles);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes id-only rows (id, subCatId, catId) for ids that have no titled row yet. This method
     * sets no title on them, which is the kind of row fetchLatestEmptyIds selects later.
     */
    public static void insertArticleId(List<ArticleModel> articleIds, int catId) {
        ArticleModel articles;

        try {
            for (ArticleModel id : articleIds) {
                articles = new ArticleModel();
                articles.setId(id.getId());
                articles.setSubCatId(id.getCatId());//subcat
                articles.setCatId(catId);
                String title = AppApplication.getInstance().getAppDatabase().articleModelDAO().fetchMaxCategoryTitle(id.getId(), catId);
                if (TextUtils.isEmpty(title)) {
                    AppApplication.getInstance().getAppDatabase().articleModelDAO().insertOnlySingleRecord(articles);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts each category only when fetchMaxCategoryId finds no row for its parent and id pair.
     * A null list does nothing.
     */
    public static void insertCat(List<CategoryModel> catList) {
        if (catList != null) {
            try {

                for (CategoryModel cat : catList) {
                    CategoryModel catModel = AppApplication.getInstance().getAppDatabase().categoryModelDAO().fetchMaxCategoryId(cat.getParentId(), cat.getCategoryId());
                    if (catModel == null) {
                        AppApplication.getInstance().getAppDatabase().categoryModelDAO().insertOnlySingleRecord(cat);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stamps every book with subjectId before the bulk insert. A null list throws inside the try,
     * so it is only printed.
     */
    public static void insertPdfBooks(List<BooksModel> booksList, int subjectId) {
        try {
            for (BooksModel pdf : booksList) {
                pdf.setSubjectId(subjectId);
            }
            AppApplication.getInstance().getAppDatabase().booksModelDAO().insertpdfBooks(booksList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * classId is stamped only on a non-empty list, but insertListRecords is called regardless,
     * even with a null or empty list.
     */
    public static void insertSubjects(List<SubjectModel> subjectList, int classId) {

        try {
            if (subjectList != null && subjectList.size() > 0) {
                for (SubjectModel subject : subjectList) {
                    subject.setClassId(classId);
                }
            }
            AppApplication.getInstance().getAppDatabase().subjectModelDao().insertListRecords(subjectList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once; the write runs on TaskRunner, and a failure is only printed. The callable
     * reports true whether or not the update succeeded.
     */
    public static void updateArticleFavStatus(final int id, final int value) {
        TaskRunner.getInstance().executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {

                try {
                    AppApplication.getInstance().getAppDatabase().articleModelDAO().updateFavourite(id, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

    }

    /**
     * Works the same way as updateArticleFavStatus, but for the read flag. Callers that read back
     * immediately may not yet see the new value.
     */
    public static void updateArticleReadStatus(final int id, final int value) {
        TaskRunner.getInstance().executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                try {
                    AppApplication.getInstance().getAppDatabase().articleModelDAO().updateReadStatus(id, value);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }
}
