package com.pelvivik.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.pelvivik.model.PDFModel;

@Database(entities = {PDFModel.class}, version = 1003, exportSchema = false)
public abstract class PDFDatabase extends RoomDatabase {

    private static PDFDatabase instance;
    private static Context instanceContext;

    public abstract PDFViewerDAO pdfViewerDAO();

    /**
     * One database for the application that asks.
     */
    public static synchronized PDFDatabase getInstance(Context context) {
        if (instance == null || instanceContext != context.getApplicationContext()) {
            instanceContext = context.getApplicationContext();
            instance = Room.databaseBuilder(instanceContext, PDFDatabase.class, "pdf_viewer.db").build();
        }
        return instance;
    }
}
