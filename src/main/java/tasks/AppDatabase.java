/*
 * Opens the SQLite file app_data.db at schema version 1 through one shared helper, creating the
 * results and usage tables on first open.
 */
package tasks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own store: saved results (read by the History tab) and usage records.
 */
public class AppDatabase extends SQLiteOpenHelper {
    public static AppDatabase instance;

    public AppDatabase(Context context) {
        super(context, "app_data.db", null, 1);
    }

    /**
     * synchronized so that two threads calling it the first time cannot build two helpers.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context lets the shared helper outlive any one activity.
            instance = new AppDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE results (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, subject TEXT, content TEXT, user_id INTEGER, created_at INTEGER)");
        // limit_reached holds 0 or 1, since SQLite has no boolean type.
        db.execSQL("CREATE TABLE usage (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, message_count INTEGER, limit_reached INTEGER)");
    }

    /**
     * With the version fixed at 1, this is not invoked.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
