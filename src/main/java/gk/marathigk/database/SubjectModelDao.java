/*
 * Room queries for the subjects table by class_id, either all of them in id order or only those
 * with a non-empty pdf, plus a bulk insert.
 */
package gk.marathigk.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import gk.marathigk.bean.SubjectModel;

import java.util.List;

@Dao
public interface SubjectModelDao {

    @Query("SELECT * FROM subjects WHERE class_id = :classId ORDER BY id")
    List<SubjectModel> fetchQuoteData(int classId);

    /**
     * The subjects that are a PDF themselves.
     */
    @Query("SELECT * FROM subjects WHERE class_id = :classId AND pdf IS NOT NULL AND pdf != ''")
    List<SubjectModel> fetchQuoteDataByStatus(int classId);

    /**
     * A conflicting subject row is replaced by the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertListRecords(List<SubjectModel> subjects);
}
