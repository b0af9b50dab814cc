/*
 * Opens one SQLite database file at schema version 1 and creates three plain tables for posts,
 * communities and friends. The tables have no keys or constraints, so inserting the same id twice
 * is not rejected. Other code reads and writes them by table and column name.
 */
package api.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local copy of the account: wall posts, communities and friends, as loaded by the sync.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "raccoon.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, not on each later open.
        db.execSQL("create table posts (post_id integer, type_id integer, from_id integer, timestamp integer)");
        db.execSQL("create table groups (groups_id integer, groups_name text, quant text)");
        db.execSQL("create table friends (friend_id integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
