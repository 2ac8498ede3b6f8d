package com.caldetra.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local flag store: named on/off switches of the school (e.g. "IsEasyFee") kept in
 * the table flags(key, value) of the local database.
 */
public class DbHelper {

    static final String DATABASE_NAME = "caldetra_local.db";
    static final int DATABASE_VERSION = 1;
    static final String TABLE_FLAGS = "flags";
    static final String COLUMN_KEY = "key";
    static final String COLUMN_VALUE = "value";

    /**
     * The flag stored under the key; false when it is absent, the context is null or the
     * database cannot be read.
     */
    public boolean getBoolean(Context context, String key) {
        if (context == null || key == null) {
            return false;
        }
        FlagsOpenHelper helper = new FlagsOpenHelper(context.getApplicationContext());
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            try (Cursor cursor = db.query(TABLE_FLAGS, new String[]{COLUMN_VALUE},
                    COLUMN_KEY + " = ?", new String[]{key}, null, null, null)) {
                return cursor.moveToFirst() && !cursor.isNull(0) && cursor.getInt(0) != 0;
            }
        } catch (SQLiteException e) {
            return false;
        } finally {
            helper.close();
        }
    }

    /**
     * Opens (and on first use creates) the local database.
     */
    static class FlagsOpenHelper extends SQLiteOpenHelper {

        FlagsOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_FLAGS + " (" + COLUMN_KEY + " TEXT PRIMARY KEY, "
                    + COLUMN_VALUE + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only version 1 exists so far.
        }
    }
}
