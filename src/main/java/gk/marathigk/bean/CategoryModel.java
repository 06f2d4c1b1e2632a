/*
 * A category row as Gson parses it from the server and Room stores it in the categories table.
 */
package gk.marathigk.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

/**
 * A sub-category of the content API.
 */
@Entity(tableName = "categories", primaryKeys = {"category_id", "parent_id"})
public class CategoryModel {

    // Keyed with parent_id, so one category id under two parents keeps two rows.
    @SerializedName("category_id")
    @ColumnInfo(name = "category_id")
    @Getter
    @Setter
    private int categoryId;

    @SerializedName("category_name")
    @ColumnInfo(name = "category_name")
    @Getter
    @Setter
    private String categoryName;

    @SerializedName("parent_id")
    @ColumnInfo(name = "parent_id")
    @Getter
    @Setter
    private int parentId;

    // Room does not store it, so it is lost when the row is read back.
    @Ignore
    @Getter
    @Setter
    private int categoryImage;
}
