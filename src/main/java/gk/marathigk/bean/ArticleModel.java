package gk.marathigk.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.adssdk.BaseAdModelClass;
import com.google.gson.annotations.SerializedName;

import gk.marathigk.database.DBBaseClass;

import lombok.Getter;
import lombok.Setter;

/**
 * An article of the content API and a row of the article table. The same article may be kept
 * under several categories, so a row is keyed by the article id and the category.
 */
@Entity(tableName = DBBaseClass.TABLE_ARTICLE, primaryKeys = {"id", "cat_id"}, ignoredColumns = "modelId")
public class ArticleModel extends BaseAdModelClass {

    @Getter
    @Setter
    private int id;

    /**
     * From the server the sub-category; in the table the category the article is listed under.
     */
    @SerializedName("cat_id")
    @ColumnInfo(name = "cat_id")
    @Getter
    @Setter
    private int catId;

    @ColumnInfo(name = "sub_cat_id")
    @Getter
    @Setter
    private int subCatId;

    @Getter
    @Setter
    private String title;

    @Getter
    @Setter
    private String date;

    @Getter
    @Setter
    private String description;

    @Getter
    @Setter
    private String applyOnline;

    @Getter
    @Setter
    private String readDetails;

    @Getter
    @Setter
    private boolean fav;

    /**
     * 1 once the article was read.
     */
    @Getter
    @Setter
    private int isRead;

    @Ignore
    @Getter
    private String pdf;

    @Ignore
    @SerializedName("option_a")
    @Getter
    private String optionA;

    @Ignore
    @SerializedName("option_b")
    @Getter
    private String optionB;

    @Ignore
    @SerializedName("option_c")
    @Getter
    private String optionC;

    public boolean isRead() {
        return isRead == 1;
    }

    public void setRead(boolean read) {
        isRead = read ? 1 : 0;
    }
}
