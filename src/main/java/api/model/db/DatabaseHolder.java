/*
 * Builds a DatabaseHelper for the context and opens a database through getReadableDatabase right
 * in the constructor, keeping both in public, mutable fields.
 */
package api.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseHolder {
    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;

    public DatabaseHolder(Context context) {
        this.dbHelper = new DatabaseHelper(context);
        this.database = dbHelper.getReadableDatabase();
    }
}
