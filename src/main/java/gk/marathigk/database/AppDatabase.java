/*
 * Declares the Room database over four entity tables and gives one DAO accessor per table group,
 * each implemented by Room. Subjects and books are separate tables even though SubjectModel
 * extends BooksModel.
 */
package gk.marathigk.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import gk.marathigk.bean.ArticleModel;
import gk.marathigk.bean.BooksModel;
import gk.marathigk.bean.CategoryModel;
import gk.marathigk.bean.SubjectModel;

/**
 * The app's own store of articles, categories, subjects and books.
 */
@Database(entities = {ArticleModel.class, CategoryModel.class, SubjectModel.class, BooksModel.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract ArticleModelDAO articleModelDAO();

    public abstract BooksModelDAO booksModelDAO();

    public abstract CategoryModelDAO categoryModelDAO();

    public abstract SubjectModelDao subjectModelDao();
}
