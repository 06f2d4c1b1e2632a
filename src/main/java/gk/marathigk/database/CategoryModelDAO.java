/*
 * Room queries for the categories table by category and parent id, plus a single-row insert.
 */
package gk.marathigk.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import gk.marathigk.bean.CategoryModel;

import java.util.List;

@Dao
public interface CategoryModelDAO {

    /**
     * The category itself and its sub-categories.
     */
    @Query("SELECT * FROM categories WHERE category_id = :catId OR parent_id = :catId")
    List<CategoryModel> fetchCategoryData(int catId);

    @Query("SELECT * FROM categories WHERE parent_id = :parentId ORDER BY category_id")
    List<CategoryModel> fetchCategoryByParentId(int parentId);

    /**
     * Matches one row on both parent and category id; Room returns null when no row matches.
     */
    @Query("SELECT * FROM categories WHERE parent_id = :parentId AND category_id = :categoryId LIMIT 1")
    CategoryModel fetchMaxCategoryId(int parentId, int categoryId);

    /**
     * A row that conflicts with a stored one is skipped, so the stored category stays as it was.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertOnlySingleRecord(CategoryModel category);
}
