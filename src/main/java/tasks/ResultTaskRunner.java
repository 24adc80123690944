/*
 * SaveTask turns one generated result into a row of the "results" table: its type, subject,
 * content and user id, plus a "created_at" timestamp in milliseconds. It writes the row through
 * the writable database of the shared AppDatabase instance. SaveTask is an inner class, so it
 * reads the runner's context and must be created from a runner instance, as runner.new
 * SaveTask(...).
 */
package tasks;

import android.content.ContentValues;
import android.content.Context;

/**
 * Saves generated results to the results table, where the History tab reads them.
 */
public class ResultTaskRunner {
    public Context context;
    public Listener listener;

    public ResultTaskRunner(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface Listener {
    }

    public class SaveTask {
        public int type;
        public String subject;
        public String content;
        public long userId;

        public SaveTask(int type, String subject, String content, long userId) {
            this.type = type;
            this.subject = subject;
            this.content = content;
            this.userId = userId;
        }

        public void execute() {
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("subject", subject);
            values.put("content", content);
            values.put("user_id", userId);
            // The timestamp is taken when execute runs, not when the task is built.
            values.put("created_at", System.currentTimeMillis());
            AppDatabase.getInstance(context).getWritableDatabase().insert("results", null, values);
        }
    }
}
