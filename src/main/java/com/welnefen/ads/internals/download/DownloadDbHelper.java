/*
 * Creates the SQLite schema for download records. The records table stores the init, previous and
 * current state and time of each record alongside the ad's identifying fields, and is indexed on
 * download_id and pkg.
 */
package com.welnefen.ads.internals.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {

    public DownloadDbHelper(Context context) {
        // Schema version 1. Raising it makes SQLiteOpenHelper call onUpgrade.
        super(context, "st_appdownload.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // execSQL runs a single statement per call
        db.execSQL("CREATE TABLE records(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "download_id INTEGER," +
                "init_state INTEGER," +
                "init_time INTEGER," +
                "pre_state INTEGER," +
                "pre_time INTEGER," +
                "current_state INTEGER," +
                "current_time INTEGER," +
                "click_id TEXT," +
                "act_url TEXT," +
                "pkg TEXT," +
                "download_url TEXT);");
        db.execSQL("CREATE INDEX index_download_id ON records(download_id);");
        db.execSQL("CREATE INDEX index_pkg ON records(pkg);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
