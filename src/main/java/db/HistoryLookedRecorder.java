/*
 * Keeps a local SQLite table of viewed works. record replaces any earlier row for the same workid
 * inside one transaction, so each work appears once. queryAll reads rows newest first, and
 * clearAll empties the table.
 */
package db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fentalio.bhsb.bean.HistoryLooked;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史，保存在本地数据库
 */
public class HistoryLookedRecorder extends SQLiteOpenHelper {
    private static final String DB_NAME = "history_looked.db";
    /**
     * Raising this number makes onUpgrade drop the table, losing all stored history.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "history_looked";

    public HistoryLookedRecorder(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, workid TEXT,"
                + " imageUrl TEXT, topic TEXT, designerName TEXT, designerImage TEXT, lookedTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * 记录一次浏览；同一作品只保留最近一次
     */
    public void record(HistoryLooked looked) {
        SQLiteDatabase db = getWritableDatabase();
        // Delete and insert share one transaction, so a failed insert rolls back the delete and
        // the earlier row stays.
        db.beginTransaction();
        try {
            // Deleting first makes the reinserted row take a new, higher _id, which moves the work
            // to the front of queryAll.
            db.execSQL("DELETE FROM " + TABLE + " WHERE workid = ?", new Object[]{looked.getWorkid()});
            db.execSQL("INSERT INTO " + TABLE + " (workid, imageUrl, topic, designerName, designerImage, lookedTime)"
                    + " VALUES (?, ?, ?, ?, ?, ?)",
                    new Object[]{looked.getWorkid(), looked.getImageUrl(), looked.getTopic(),
                            looked.getDesignerName(), looked.getDesignerImage(), System.currentTimeMillis()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Closes the helper's database after each record; queryAll and clearAll reopen it
            // through their get…Database calls.
            close();
        }
    }

    /**
     * 全部浏览记录，最近看的在前
     */
    public List<HistoryLooked> queryAll() {
        List<HistoryLooked> list = new ArrayList<HistoryLooked>();
        Cursor c = getReadableDatabase().rawQuery("SELECT workid, imageUrl, topic, designerName, designerImage FROM "
                + TABLE + " ORDER BY _id DESC", null);
        while (c.moveToNext()) {
            list.add(new HistoryLooked(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
        }
        c.close();
        return list;
    }

    /**
     * 清空浏览记录
     */
    public void clearAll() {
        getWritableDatabase().execSQL("DELETE FROM " + TABLE);
    }
}
