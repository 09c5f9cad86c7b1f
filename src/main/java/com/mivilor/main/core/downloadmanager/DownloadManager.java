/*
 * Queues file downloads on one worker thread and records each one in the SQLite table downloads.
 * enqueue first inserts the request as status_start. The worker then copies the URL's stream into
 * the destination file and updates the row to status_complete or status_error. With a single
 * worker, downloads run one after another in enqueue order. query turns rows back into
 * DownloadRequest objects, delete removes a row by id, and query, delete and save lock the
 * instance.
 */
package com.mivilor.main.core.downloadmanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.log.Lg;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files in the background and keeps each request and its state in a table, whose columns
 * (src_url, dest_path, uuid, extra_value, title, time_stamp, download_status) queries select on.
 */
public final class DownloadManager {
    private static DownloadManager instance;
    /**
     * The table is created the first time downloads.db is opened, at schema version 1.
     */
    private final SQLiteOpenHelper db;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private DownloadManager() {
        db = new SQLiteOpenHelper(AppContext.APP, "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, src_url TEXT, dest_path TEXT,"
                        + " uuid TEXT, extra_value TEXT, title TEXT, time_stamp TEXT, download_status TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Lazy singleton; the lock keeps two threads from creating two helpers and two executors.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * selection, args and orderBy go straight to SQLiteDatabase.query, for example
     * ("download_status = ?", {"status_complete"}, "_id DESC"); a null selection returns every
     * row, and try-with-resources closes the cursor even if a column is missing.
     */
    public synchronized List<DownloadRequest> query(String selection, String[] args, String orderBy) {
        List<DownloadRequest> list = new ArrayList<>();
        try (Cursor c = db.getReadableDatabase().query("downloads", null, selection, args, null, null, orderBy)) {
            while (c.moveToNext()) {
                DownloadRequest r = new DownloadRequest(c.getString(c.getColumnIndexOrThrow("src_url")), c.getString(c.getColumnIndexOrThrow("dest_path")));
                // Copies the row id back so a later save updates this row instead of inserting a
                // new one.
                r.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                r.uuid = c.getString(c.getColumnIndexOrThrow("uuid"));
                r.extraValue = c.getString(c.getColumnIndexOrThrow("extra_value"));
                r.title = c.getString(c.getColumnIndexOrThrow("title"));
                r.timeStamp = c.getString(c.getColumnIndexOrThrow("time_stamp"));
                r.downloadStatus = c.getString(c.getColumnIndexOrThrow("download_status"));
                list.add(r);
            }
        }
        return list;
    }

    public synchronized void delete(DownloadRequest request) {
        // Deletes only the row; the file at destPath stays on disk.
        db.getWritableDatabase().delete("downloads", "_id = ?", new String[]{String.valueOf(request.id)});
    }

    /** Stores the request and starts its download. */
    public void enqueue(final DownloadRequest request) {
        // Runs on the caller's thread, so the row exists and carries its new id before the worker
        // starts.
        save(request, "status_start");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(request.srcUrl).openStream(); OutputStream out = new FileOutputStream(request.destPath)) {
                    byte[] buf = new byte[8192];
                    // read returns -1 at end of stream, which ends the loop.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    save(request, "status_complete");
                } catch (Exception e) {
                    Lg.printException("download failed: " + request.srcUrl, e);
                    save(request, "status_error");
                }
            }
        });
    }

    /**
     * Sets the in-memory status and writes every column from the request's fields. The first save
     * inserts the row and keeps the new id; later saves update by that id. insert returns -1 on
     * failure, which makes the next save insert again.
     */
    private synchronized void save(DownloadRequest r, String status) {
        r.downloadStatus = status;
        ContentValues v = new ContentValues();
        v.put("src_url", r.srcUrl);
        v.put("dest_path", r.destPath);
        v.put("uuid", r.uuid);
        v.put("extra_value", r.extraValue);
        v.put("title", r.title);
        v.put("time_stamp", r.timeStamp);
        v.put("download_status", status);
        if (r.id < 0) {
            r.id = db.getWritableDatabase().insert("downloads", null, v);
        } else {
            db.getWritableDatabase().update("downloads", v, "_id = ?", new String[]{String.valueOf(r.id)});
        }
    }
}
