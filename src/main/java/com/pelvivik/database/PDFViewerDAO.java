/*
 * Room DAO for the pdf_viewer table, keyed in practice by the stored file name.
 */
package com.pelvivik.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.pelvivik.model.PDFModel;

import java.util.List;

@Dao
public interface PDFViewerDAO {

    @Insert
    long insert(PDFModel model);

    @Update
    void update(PDFModel model);

    /**
     * LIMIT 1 returns a single row even if the same file name was inserted twice.
     */
    @Query("SELECT * FROM pdf_viewer WHERE pdf = :pdf LIMIT 1")
    PDFModel fetchPdf(String pdf);

    /**
     * Skips both null and empty bookmark strings and orders by autoId, which follows insertion
     * order.
     */
    @Query("SELECT * FROM pdf_viewer WHERE bookmark_pages IS NOT NULL AND bookmark_pages != '' ORDER BY autoId")
    List<PDFModel> fetchBookmarkedPdf();
}
