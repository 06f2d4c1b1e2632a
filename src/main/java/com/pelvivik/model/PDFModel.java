package com.pelvivik.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import lombok.Getter;
import lombok.Setter;

/**
 * A downloaded PDF: pdf is its file name in the PDF storage, filePath the stored file,
 * bookmarkPages the bookmarked page positions separated by commas.
 */
@Getter
@Setter
@Entity(tableName = "pdf_viewer")
public class PDFModel {
    @PrimaryKey(autoGenerate = true)
    private int autoId;
    private int id;
    private String title;
    private String subTitle;
    private String imageUrl;
    private String pdf;
    @ColumnInfo(name = "bookmark_pages")
    private String bookmarkPages;
    private String tags;
    private String filePath;
    private int openPagePosition;
    @ColumnInfo(name = "updated_at", defaultValue = "2020-04-10 14:58:00")
    private String updatedAt;
    @ColumnInfo(name = "last_update", defaultValue = "2020-04-10 14:58:00")
    private String lastUpdate;
}
