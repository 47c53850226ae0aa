// Stand-in for the Aliyun player demo's DatabaseManager (AlivcPlayerExpand): keeps the download records in SQLite.
package com.aliyun.player.alivcplayerexpand.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
    private static final String TABLE = "download_media";
    private static final String[] TEXT_COLUMNS = {"vid", "quality", "title", "cover_url", "save_path", "status",
            "zhangjie_id", "tv_id", "tv_name", "tv_cover_url", "phone_number", "expiration_time"};
    private static DatabaseManager instance;
    private SQLiteDatabase db;

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public synchronized void createDataBase(Context context) {
        if (db != null) {
            return;
        }
        db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("aliyun_download.db"), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (vid TEXT NOT NULL, quality TEXT NOT NULL, title TEXT,"
                + " cover_url TEXT, save_path TEXT, status TEXT, progress INTEGER, size INTEGER, duration INTEGER,"
                + " can_duration INTEGER, chapter_index INTEGER, zhangjie_id TEXT, tv_id TEXT, tv_name TEXT,"
                + " tv_cover_url TEXT, phone_number TEXT, expiration_time TEXT, PRIMARY KEY (vid, quality))");
    }

    /** Inserts the record, or replaces the one of the same video and quality. Nothing happens before createDataBase. */
    public synchronized void save(AliyunDownloadMediaInfo info) {
        if (db == null) {
            return;
        }
        String[] texts = {value(info.getVid()), value(info.getQuality()), info.getTitle(), info.getCoverUrl(),
                info.getSavePath(), info.getStatus().name(), info.getZhangjie_id(), info.getTvId(), info.getTvName(),
                info.getTvCoverUrl(), info.getPhoneNumber(), info.getExpirationTime()};
        ContentValues values = new ContentValues();
        for (int i = 0; i < TEXT_COLUMNS.length; i++) {
            values.put(TEXT_COLUMNS[i], texts[i]);
        }
        values.put("progress", info.getProgress());
        values.put("size", info.getSize());
        values.put("duration", info.getDuration());
        values.put("can_duration", info.getCanDuration());
        values.put("chapter_index", info.getIndex());
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void delete(AliyunDownloadMediaInfo info) {
        if (db != null) {
            db.delete(TABLE, "vid = ? AND quality = ?", new String[]{value(info.getVid()), value(info.getQuality())});
        }
    }

    public synchronized List<AliyunDownloadMediaInfo> selectAll() {
        List<AliyunDownloadMediaInfo> list = new ArrayList<>();
        if (db == null) {
            return list;
        }
        try (Cursor c = db.query(TABLE, null, null, null, null, null, "chapter_index")) {
            while (c.moveToNext()) {
                AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
                info.setVid(text(c, "vid"));
                info.setQuality(text(c, "quality"));
                info.setTitle(text(c, "title"));
                info.setCoverUrl(text(c, "cover_url"));
                info.setSavePath(text(c, "save_path"));
                info.setStatus(AliyunDownloadMediaInfo.Status.valueOf(text(c, "status")));
                info.setZhangjie_id(text(c, "zhangjie_id"));
                info.setTvId(text(c, "tv_id"));
                info.setTvName(text(c, "tv_name"));
                info.setTvCoverUrl(text(c, "tv_cover_url"));
                info.setPhoneNumber(text(c, "phone_number"));
                info.setExpirationTime(text(c, "expiration_time"));
                info.setProgress(c.getInt(c.getColumnIndexOrThrow("progress")));
                info.setSize(c.getLong(c.getColumnIndexOrThrow("size")));
                info.setDuration(c.getLong(c.getColumnIndexOrThrow("duration")));
                info.setCanDuration(c.getLong(c.getColumnIndexOrThrow("can_duration")));
                info.setIndex(c.getInt(c.getColumnIndexOrThrow("chapter_index")));
                list.add(info);
            }
        }
        return list;
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }

    private static String text(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }
}
