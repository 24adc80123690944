/*
 * Reads every row of the results table on a background thread through LoadTask, maps each row to
 * an EmailRecord and passes the list to the listener on the main thread. A caller builds the
 * presenter with a context and listener, then creates and executes a LoadTask.
 */
package presenters;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import models.EmailRecord;
import tasks.AppDatabase;

/**
 * Loads the saved results from the app's database and hands them to its listener.
 */
public class LoadPresenter {
    public Context context;
    public LoadListener listener;

    public LoadPresenter(Context context, LoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface LoadListener {
        void showEmailHistory(long appId, List<EmailRecord> emailRecords);
    }

    /**
     * Reads every saved result off the main thread and reports the list on it.
     */
    public class LoadTask extends AsyncTask<Void, Void, List<EmailRecord>> {
        @Override
        protected List<EmailRecord> doInBackground(Void... voids) {
            List<EmailRecord> records = new ArrayList<>();
            // getInstance keeps one helper per process, built from the application context.
            SQLiteDatabase db = AppDatabase.getInstance(context).getReadableDatabase();
            // No selection or order is given, so all rows come back in SQLite's order; the getters
            // below read columns by their position in this array.
            Cursor cursor = db.query("results", new String[]{"id", "type", "subject", "content", "user_id", "created_at"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                EmailRecord record = new EmailRecord();
                record.id = cursor.getInt(0);
                record.type = cursor.getInt(1);
                record.subject = cursor.getString(2);
                record.body = cursor.getString(3);
                // user_id becomes sender and created_at becomes date.
                record.sender = cursor.getLong(4);
                record.date = cursor.getLong(5);
                records.add(record);
            }
            cursor.close();
            return records;
        }

        @Override
        protected void onPostExecute(List<EmailRecord> records) {
            // The appId argument is always 0 here; an empty table gives an empty list, not null.
            listener.showEmailHistory(0, records);
        }
    }
}
