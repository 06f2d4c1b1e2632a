package com.pelvivik.database;

import androidx.room.b.g;
import androidx.room.f;
import androidx.room.i;
import androidx.room.k;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PDFDatabase_Impl extends PDFDatabase {
    /**
     * Volatile, so the unlocked read in pdfViewerDAO sees a fully built instance published by
     * another thread.
     */
    private volatile PDFViewerDAO pdfViewerDao;

    public PDFViewerDAO pdfViewerDAO() {
        if (this.pdfViewerDao != null) {
            return this.pdfViewerDao;
        } else {
            // Second null check under the lock stops two threads that both saw null from creating
            // two DAOs.
            synchronized(this) {
                if(this.pdfViewerDao == null) {
                    this.pdfViewerDao = new PDFViewerDAO_Impl(this);
                }

                return this.pdfViewerDao;
            }
        }
    }

    protected androidx.j.a.c createOpenHelper(androidx.room.a_2 configuration) {
        k _openCallback = new k(configuration, new k.a_2(1003) {
            public void createAllTables(androidx.j.a.b_2 _db) {
                _db.c("CREATE TABLE IF NOT EXISTS `pdf_viewer` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `title` TEXT, `subTitle` TEXT, `imageUrl` TEXT, `pdf` TEXT, `bookmark_pages` TEXT, `tags` TEXT, `filePath` TEXT, `openPagePosition` INTEGER NOT NULL, `updated_at` TEXT DEFAULT '2020-04-10 14:58:00', `last_update` TEXT DEFAULT '2020-04-10 14:58:00')");
                _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash is the same string as the first hash argument passed below; change
                // both together when the schema changes.
                _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2f43f2dee64303d3418197d817d7172b')");
            }

            public void dropAllTables(androidx.j.a.b_2 _db) {
                _db.c("DROP TABLE IF EXISTS `pdf_viewer`");
                if (PDFDatabase_Impl.this.mCallbacks != null) {
                    int _i = 0;

                    for(int _size = PDFDatabase_Impl.this.mCallbacks.size(); _i < _size; ++_i) {
                        ((i.b_2)PDFDatabase_Impl.this.mCallbacks.get(_i)).c(_db);
                    }
                }

            }

            protected void onCreate(androidx.j.a.b_2 _db) {
                if (PDFDatabase_Impl.this.mCallbacks != null) {
                    int _i = 0;

                    for(int _size = PDFDatabase_Impl.this.mCallbacks.size(); _i < _size; ++_i) {
                        ((i.b_2)PDFDatabase_Impl.this.mCallbacks.get(_i)).a(_db);
                    }
                }

            }

            public void onOpen(androidx.j.a.b_2 _db) {
                // Assigned first, so the database is recorded before the invalidation tracker is
                // set up and before callbacks run.
                PDFDatabase_Impl.this.mDatabase = _db;
                PDFDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (PDFDatabase_Impl.this.mCallbacks != null) {
                    int _i = 0;

                    for(int _size = PDFDatabase_Impl.this.mCallbacks.size(); _i < _size; ++_i) {
                        ((i.b_2)PDFDatabase_Impl.this.mCallbacks.get(_i)).b(_db);
                    }
                }

            }

            public void onPreMigrate(androidx.j.a.b_2 _db) {
                androidx.room.b.c.a(_db);
            }

            public void onPostMigrate(androidx.j.a.b_2 _db) {
            }

            protected k.b_2 onValidateSchema(androidx.j.a.b_2 _db) {
                // Capacity 12 matches the twelve columns. Each entry must mirror the CREATE TABLE
                // in createAllTables: type, NOT NULL flag, primary-key position (1 only for
                // autoId) and the quoted default text.
                HashMap<String, g.a_2> _columnsPdfViewer = new HashMap<>(12);
                _columnsPdfViewer.put("autoId", new g.a_2("autoId", "INTEGER", true, 1, (String)null, 1));
                _columnsPdfViewer.put("id", new g.a_2("id", "INTEGER", true, 0, (String)null, 1));
                _columnsPdfViewer.put("title", new g.a_2("title", "TEXT", false, 0, (String)null, 1));
                _columnsPdfViewer.put("subTitle", new g.a_2("subTitle", "TEXT", false, 0, (String)null, 1));
                _columnsPdfViewer.put("imageUrl", new g.a_2("imageUrl", "TEXT", false, 0, (String)null, 1));
                _columnsPdfViewer.put("pdf", new g.a_2("pdf", "TEXT", false, 0, (String)null, 1));
                _columnsPdfViewer.put("bookmark_pages", new g.a_2("bookmark_pages", "TEXT", false, 0, (String)null, 1));
                _columnsPdfViewer.put("tags", new g.a_2("tags", "TEXT", false, 0, (String)null, 1));
                _columnsPdfViewer.put("filePath", new g.a_2("filePath", "TEXT", false, 0, (String)null, 1));
                _columnsPdfViewer.put("openPagePosition", new g.a_2("openPagePosition", "INTEGER", true, 0, (String)null, 1));
                _columnsPdfViewer.put("updated_at", new g.a_2("updated_at", "TEXT", false, 0, "'2020-04-10 14:58:00'", 1));
                _columnsPdfViewer.put("last_update", new g.a_2("last_update", "TEXT", false, 0, "'2020-04-10 14:58:00'", 1));
                HashSet<g.b_2> _foreignKeysPdfViewer = new HashSet<>(0);
                HashSet<g.d> _indicesPdfViewer = new HashSet<>(0);
                g _infoPdfViewer = new g("pdf_viewer", _columnsPdfViewer, _foreignKeysPdfViewer, _indicesPdfViewer);
                g _existingPdfViewer = g.a(_db, "pdf_viewer");
                // Any difference yields a failing result whose message lists the expected and
                // found table info.
                if (!_infoPdfViewer.equals(_existingPdfViewer)) {
                    return new k.b_2(false, "pdf_viewer(com.pelvivik.model.PDFModel).\n Expected:\n" + _infoPdfViewer + "\n Found:\n" + _existingPdfViewer);
                } else {
                    return new k.b_2(true, null);
                }
            }
        },"2f43f2dee64303d3418197d817d7172b", "956b09d1d46143e0d38ee61477d92f27");
        androidx.j.a.c.b_2 configuration1 =
                androidx.j.a.c.b_2.a(configuration.b).a(configuration.c).a(_openCallback).a();
        return configuration.a.a(configuration1);
    }

    protected f createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // pdf_viewer is the only tracked table; there are no shadow tables or views.
        return new f(this, _shadowTablesMap, _viewTables, new String[]{"pdf_viewer"});
    }

    public void clearAllTables() {
        // Rejects main-thread calls before any deletion starts.
        super.assertNotMainThread();
        androidx.j.a.b_2 _db = super.getOpenHelper().b();
        try {
            super.beginTransaction();
            _db.c("DELETE FROM `pdf_viewer`");
            super.setTransactionSuccessful();
        } finally {
            // In finally, so the transaction always ends and the checkpoint and VACUUM run even if
            // the DELETE throws. They come after endTransaction because SQLite cannot VACUUM
            // inside a transaction.
            super.endTransaction();
            _db.b("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.d()) {
                _db.c("VACUUM");
            }

        }

    }
}
