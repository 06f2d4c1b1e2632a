/*
 * Room data-access methods for the article table: one article by id, rows from a query the caller
 * builds, a delete by category and flags, an update of an article's text fields, and single-column
 * updates of the favourite and read flags. Room generates the implementation from the annotations.
 */
package gk.marathigk.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import gk.marathigk.bean.ArticleModel;

import java.util.List;

@Dao
public interface ArticleModelDAO {

    /**
     * The caller supplies the whole SQL with its arguments, and Room maps each result row onto
     * ArticleModel.
     */
    @RawQuery
    List<ArticleModel> getList(SupportSQLiteQuery query);

    @Query("SELECT * FROM article WHERE id = :id LIMIT 1")
    ArticleModel fetchArticleById(int id);

    @Query("DELETE FROM article WHERE cat_id = :catId AND fav = :fav AND isRead = :isRead")
    void deleteByIdFavAndRead(int catId, int fav, int isRead);

    @Query("SELECT title FROM article WHERE id = :id AND cat_id = :catId")
    String fetchMaxCategoryTitle(int id, int catId);

    /**
     * Returns how many rows matched both id and cat_id, so 0 tells the caller that the article is
     * not stored yet.
     */
    @Query("UPDATE article SET title = :title, date = :date, description = :description, applyOnline = :applyOnline,"
            + " readDetails = :readDetails WHERE id = :id AND cat_id = :catId")
    int update(int id, int catId, String title, String date, String description, String applyOnline, String readDetails);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertOnlySingleRecord(ArticleModel article);

    @Query("UPDATE article SET fav = :value WHERE id = :id")
    void updateFavourite(int id, int value);

    @Query("UPDATE article SET isRead = :value WHERE id = :id")
    void updateReadStatus(int id, int value);
}
