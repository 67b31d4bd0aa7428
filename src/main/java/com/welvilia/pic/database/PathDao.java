/*
 * Data access for the Paths table of PicDbHelper's database, mapping rows to PathRecord objects of
 * checkId and path. Each method opens the database through the helper and keeps the handle in the
 * shared db field before using it.
 */
package com.welvilia.pic.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvilia.pic.database.helper.PicDbHelper;
import com.welvilia.pic.model.PathRecord;

import java.util.ArrayList;
import java.util.List;

public final class PathDao {
    private PicDbHelper helper;

    private SQLiteDatabase db;

    public PathDao(Context context) {
        helper = new PicDbHelper(context);
    }

    public final void clearPaths() {
        db = helper.getWritableDatabase();
        db.delete("Paths", null, null);
    }

    public final void insertPath(PathRecord record) {
        db = helper.getWritableDatabase();
        db.execSQL("insert into Paths (checkId,paths) values (?,?)", new Object[] {
            record.getCheckId(), record.getPaths()
        });
    }

    /**
     * Reads rows until moveToNext fails, then closes the cursor and returns; an empty table gives
     * an empty list. Column indexes are looked up by name for each row.
     */
    public final List getAllPaths() {
        ArrayList records = new ArrayList();
        db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from Paths", null);
        do {
            if (!cursor.moveToNext()) {
                cursor.close();
                return records;
            }
            PathRecord record = new PathRecord(cursor.getString(cursor.getColumnIndex("checkId")), cursor.getString(cursor.getColumnIndex("paths")));
            records.add(record);
        } while (true);
    }

    public final void deletePath(PathRecord record) {
        db = helper.getWritableDatabase();
        // Removes every row whose checkId matches, so rows with duplicate ids are all deleted.
        db.delete("Paths", "checkId = ?", new String[] {
            record.getCheckId()
        });
    }
}
