/*
 * Room queries for the books table: a subject's books in id order, the subject's highest book id,
 * and a bulk insert.
 */
package gk.marathigk.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import gk.marathigk.bean.BooksModel;

import java.util.List;

@Dao
public interface BooksModelDAO {

    @Query("SELECT * FROM books WHERE subject_id = :subjectId ORDER BY id")
    List<BooksModel> fetchBooksPdfNames(int subjectId);

    /**
     * IFNULL turns the NULL that MAX gives over no rows into 0.
     */
    @Query("SELECT IFNULL(MAX(id), 0) FROM books WHERE subject_id = :subjectId")
    int fetchMaxBookId(int subjectId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertpdfBooks(List<BooksModel> books);
}
