package gk.marathigk.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.adssdk.BaseAdModelClass;

import lombok.Getter;
import lombok.Setter;

/**
 * A book (a PDF file) of a subject.
 */
@Entity(tableName = "books", ignoredColumns = "modelId")
public class BooksModel extends BaseAdModelClass {

    @PrimaryKey
    @Getter
    @Setter
    private int id;

    @ColumnInfo(name = "subject_id")
    @Getter
    @Setter
    private int subjectId;

    @Getter
    @Setter
    private String title;

    /**
     * The file name of the PDF.
     */
    @Getter
    @Setter
    private String pdf;

    @Ignore
    @Getter
    @Setter
    private boolean downloaded;
}
