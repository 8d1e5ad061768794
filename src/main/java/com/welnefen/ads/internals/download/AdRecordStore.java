/*
 * SQLite-backed store of ad download records in the records table, reached through
 * DownloadDbHelper. setContextService opens the writable database and must run before any other
 * call. Every public method is synchronized on the store, so the read-then-write in updateState
 * happens as one step relative to other store calls. Lookups go through query(), which binds
 * arguments as strings, resolves column indexes and maps each row to an AdRecord.
 */
package com.welnefen.ads.internals.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.ServiceAware;
import com.welnefen.ads.internals.utils.CloseUtils;

import java.util.ArrayList;
import java.util.List;

public class AdRecordStore implements ServiceAware {

    private SQLiteDatabase database;

    /**
     * Column positions cached by readColumnIndexes for the cursor being read; they are refreshed
     * on every query.
     */
    private int idIndex, clickIdIndex, initStateIndex, initTimeIndex, currentStateIndex, currentTimeIndex, actUrlIndex,
            preTimeIndex, preStateIndex, downloadIdIndex, pkgIndex, downloadUrlIndex;

    private void readColumnIndexes(Cursor cursor) {
        idIndex = cursor.getColumnIndex("id");
        clickIdIndex = cursor.getColumnIndex("click_id");
        downloadIdIndex = cursor.getColumnIndex("download_id");
        pkgIndex = cursor.getColumnIndex("pkg");
        actUrlIndex = cursor.getColumnIndex("act_url");
        initStateIndex = cursor.getColumnIndex("init_state");
        initTimeIndex = cursor.getColumnIndex("init_time");
        preStateIndex = cursor.getColumnIndex("pre_state");
        preTimeIndex = cursor.getColumnIndex("pre_time");
        currentStateIndex = cursor.getColumnIndex("current_state");
        currentTimeIndex = cursor.getColumnIndex("current_time");
        downloadUrlIndex = cursor.getColumnIndex("download_url");
    }

    /**
     * Returns the first match, or null when no row has the id.
     */
    private synchronized AdRecord findById(int id) {
        List result = query("id=?", id);
        return result.size() > 0 ? (AdRecord) result.get(0) : null;
    }

    private AdRecord readRecord(Cursor cursor) {
        AdRecord adRecord = new AdRecord();
        adRecord.id = cursor.getInt(idIndex);
        adRecord.clickId = cursor.getString(clickIdIndex);
        adRecord.initState = cursor.getInt(initStateIndex);
        adRecord.pkg = cursor.getString(pkgIndex);
        adRecord.actUrl = cursor.getString(actUrlIndex);
        adRecord.initTime = cursor.getLong(initTimeIndex);

        adRecord.currentState = cursor.getInt(currentStateIndex);
        adRecord.currentTime = cursor.getLong(currentTimeIndex);
        adRecord.downloadUrl = cursor.getString(downloadUrlIndex);

        adRecord.preState = cursor.getInt(preStateIndex);
        adRecord.preTime = cursor.getLong(preTimeIndex);
        // downloadId is set only when the column is non-NULL; otherwise it stays null.
        if (!cursor.isNull(downloadIdIndex))
            adRecord.downloadId = cursor.getLong(downloadIdIndex);
        return adRecord;
    }

    // records whose current state contains all bits of the given state
    public synchronized List findByCurrentState(long state) {
        // The clause keeps rows whose current_state has no bits outside the given state. For state
        // 6 (binary 110), current_state 2 passes since 2&6=2, while 3 fails since 3&6=2.
        return query("current_state&?=current_state", state);
    }

    /**
     * Each argument is bound by its toString() value. Column indexes are re-read for this cursor
     * before rows are mapped, and the cursor is closed even if reading throws.
     */
    protected List query(String clause, Object... args) {
        if (args.length == 0) args = null;

        assert args != null;
        String[] textArgs = new String[args.length];
        for (int i = 0; i < textArgs.length; i++) {
            textArgs[i] = args[i].toString();

        }

        Cursor cursor = database.query("records", null, clause, textArgs, null, null, null);
        try {
            readColumnIndexes(cursor);
            List list = new ArrayList();
            while (cursor.moveToNext()) {
                AdRecord record = readRecord(cursor);
                list.add(record);
            }

            return list;

        } finally {
            CloseUtils.close(cursor);
        }
    }

    /**
     * Moves the record's current state and time into the pre_ fields and stamps the new state with
     * the current time; an unknown id changes nothing.
     */
    public synchronized void updateState(int id, long newState) {
        AdRecord record = findById(id);
        if (record != null) {
            ContentValues values = new ContentValues();
            values.put("current_state", newState);
            values.put("current_time", System.currentTimeMillis());
            values.put("pre_state", record.currentState);
            values.put("pre_time", record.currentTime);
            database.update("records", values, "id=?", new String[]{"" + id});
        }
    }

    /**
     * Returns the first record with this download id, or null if none exists.
     */
    public synchronized AdRecord findByDownloadId(long downloadIdValue) {
        List recs = query("download_id=?", downloadIdValue);
        return recs.size() == 0 ? null : (AdRecord) recs.get(0);
    }

    public synchronized List findByPkg(String pkgName) {
        return query("pkg=?", pkgName);
    }

    public synchronized List findByDownloadUrl(String url) {
        return query("download_url=?", url);
    }

    public synchronized void deleteById(int id) {
        database.delete("records", "id=?", new String[]{"" + id});
    }

    /**
     * init_time and current_time get the same insertion time, and current_state starts equal to
     * initState. The new row id is returned narrowed to int.
     */
    public synchronized int insert(AdRecord record) {
        long nowTime = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("click_id", record.clickId);
        values.put("act_url", record.actUrl);
        values.put("init_state", record.initState);
        values.put("init_time", nowTime);
        values.put("current_state", record.initState);
        values.put("current_time", nowTime);
        values.put("pre_state", record.preState);
        values.put("pre_time", record.preTime);
        values.put("download_id", record.downloadId);
        values.put("pkg", record.pkg);
        values.put("download_url", record.downloadUrl);
        return (int) database.insertOrThrow("records", null, values);
    }

    @Override
    public void setContextService(ContextService service) {
        // Opens the writable database here; every other method depends on this having run.
        database = new DownloadDbHelper(service.getContext()).getWritableDatabase();
    }
}
