package gk.marathigk.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import lombok.Getter;
import lombok.Setter;

/**
 * A subject of a class: it holds books, or is one PDF itself when it names one.
 */
@Entity(tableName = "subjects", ignoredColumns = "modelId")
public class SubjectModel extends BooksModel {

    @ColumnInfo(name = "class_id")
    @Getter
    @Setter
    private int classId;
}
