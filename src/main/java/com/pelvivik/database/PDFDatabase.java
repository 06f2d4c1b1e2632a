/*
 * Holds one Room database for the PDF table and hands out its DAO.
 */
package com.pelvivik.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.pelvivik.model.PDFModel;

@Database(entities = {PDFModel.class}, version = 1003, exportSchema = false)
public abstract class PDFDatabase extends RoomDatabase {

    private static PDFDatabase instance;

    public abstract PDFViewerDAO pdfViewerDAO();

    public static synchronized PDFDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the single cached instance from holding on to an
            // activity.
            instance = Room.databaseBuilder(context.getApplicationContext(), PDFDatabase.class, "pdf_viewer.db").build();
        }
        return instance;
    }
}
