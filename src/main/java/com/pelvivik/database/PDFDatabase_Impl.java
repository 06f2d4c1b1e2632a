/*
 * Room database implementation for a single table, pdf_viewer. It lazily builds one PDFViewerDAO
 * and supplies an open helper whose callback creates, drops, validates and opens the schema. It
 * also registers the table with the invalidation tracker and can wipe its rows. Room calls
 * createOpenHelper and createInvalidationTracker during setup. When the file opens, the callback
 * stores the live database and starts invalidation tracking before any registered callbacks run.
 * Schema version 1003 and the identity hash tie the file on disk to this table layout.
 */
package com.pelvivik.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PDFDatabase_Impl extends PDFDatabase {
    /**
     * Volatile so the unlocked null check in pdfViewerDAO sees a fully built instance published by
     * another thread.
     */
    private volatile PDFViewerDAO pdfViewerDao;

    /**
     * Double-checked locking: once the field is set, the fast path returns without locking. The
     * second check inside the lock stops two threads that both saw null from creating two DAOs.
     */
    public PDFViewerDAO pdfViewerDAO() {
        if (this.pdfViewerDao != null) {
            return this.pdfViewerDao;
        } else {
            synchronized(this) {
                if(this.pdfViewerDao == null) {
                    this.pdfViewerDao = new PDFViewerDAO_Impl(this);
                }

                return this.pdfViewerDao;
            }
        }
    }

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The two hashes passed after the delegate are the identity and legacy hashes that Room
        // compares against the value stored in room_master_table when opening an existing file.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1003) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                // These columns must match onValidateSchema exactly in name, type, not-null flag,
                // primary key position and default, or validation fails on open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `pdf_viewer` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `title` TEXT, `subTitle` TEXT, `imageUrl` TEXT, `pdf` TEXT, `bookmark_pages` TEXT, `tags` TEXT, `filePath` TEXT, `openPagePosition` INTEGER NOT NULL, `updated_at` TEXT DEFAULT '2020-04-10 14:58:00', `last_update` TEXT DEFAULT '2020-04-10 14:58:00')");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash that Room reads on later opens to confirm the
                // file matches this schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2f43f2dee64303d3418197d817d7172b')");
            }

            // Runs on destructive migration. After the table is dropped, each registered callback
            // is notified so it can react to the lost data.
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `pdf_viewer`");
                if (PDFDatabase_Impl.this.mCallbacks != null) {
                    int _i = 0;

                    // The list size is read once, so the loop visits exactly the callbacks present
                    // when it starts.
                    for(int _size = PDFDatabase_Impl.this.mCallbacks.size(); _i < _size; ++_i) {
                        PDFDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }

            }

            // Runs only when the file is first created, after createAllTables has built the
            // schema.
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (PDFDatabase_Impl.this.mCallbacks != null) {
                    int _i = 0;

                    for(int _size = PDFDatabase_Impl.this.mCallbacks.size(); _i < _size; ++_i) {
                        PDFDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }

            }

            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before invalidation tracking starts on this database.
                // Registered onOpen callbacks run last, so they see both ready.
                PDFDatabase_Impl.this.mDatabase = _db;
                PDFDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (PDFDatabase_Impl.this.mCallbacks != null) {
                    int _i = 0;

                    for(int _size = PDFDatabase_Impl.this.mCallbacks.size(); _i < _size; ++_i) {
                        PDFDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }

            }

            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Full-text sync triggers are dropped before migration steps run so they cannot
                // interfere with altered tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Builds the expected table column by column and compares it with what TableInfo reads
            // from the file. The Column arguments are name, type, not-null flag, primary key
            // position and default, so autoId has position 1 and every other column 0. On a
            // mismatch, the message carries both descriptions so the difference is visible.
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsPdfViewer = new HashMap<>(12);
                _columnsPdfViewer.put("autoId", new TableInfo.Column("autoId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("pdf", new TableInfo.Column("pdf", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("bookmark_pages", new TableInfo.Column("bookmark_pages", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("openPagePosition", new TableInfo.Column("openPagePosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, "'2020-04-10 14:58:00'", TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("last_update", new TableInfo.Column("last_update", "TEXT", false, 0, "'2020-04-10 14:58:00'", TableInfo.CREATED_FROM_ENTITY));
                HashSet<TableInfo.ForeignKey> _foreignKeysPdfViewer = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesPdfViewer = new HashSet<>(0);
                TableInfo _infoPdfViewer = new TableInfo("pdf_viewer", _columnsPdfViewer, _foreignKeysPdfViewer, _indicesPdfViewer);
                TableInfo _existingPdfViewer = TableInfo.read(_db, "pdf_viewer");
                if (!_infoPdfViewer.equals(_existingPdfViewer)) {
                    return new RoomOpenHelper.ValidationResult(false, "pdf_viewer(com.pelvivik.model.PDFModel).\n Expected:\n" + _infoPdfViewer + "\n Found:\n" + _existingPdfViewer);
                } else {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
            }
        },"2f43f2dee64303d3418197d817d7172b", "956b09d1d46143e0d38ee61477d92f27");
        // The helper comes from the configuration's factory, so the file name and factory chosen
        // by the Room builder are used.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig =
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so only pdf_viewer is watched for changes.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"pdf_viewer"});
    }

    public void clearAllTables() {
        // This must run off the main thread. It deletes every row inside a transaction instead of
        // dropping the table, so the schema and room_master_table stay intact.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `pdf_viewer`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This is in finally, so it runs even if the delete fails. The WAL checkpoint flushes
            // the log into the main file. VACUUM cannot run inside a transaction, so it is skipped
            // while an outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }

        }

    }
}
