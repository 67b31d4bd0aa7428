/*
 * SQLite helper for the database file named in the constructor at schema version 1. onCreate
 * builds the Paths and Pic tables on first open, and onUpgrade does nothing.
 */
package com.welvilia.pic.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PicDbHelper extends SQLiteOpenHelper {

    public PicDbHelper(Context context) {
        super(context, "PicturePaths.db", null, 1);
    }
    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("create table Paths(checkId varchar(3),paths varchar(50))");
        db.execSQL("create table Pic(paths varchar(50))");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
