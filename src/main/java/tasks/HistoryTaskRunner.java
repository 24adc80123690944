package tasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import java.util.List;

import entity.PurchaseHistory;
import entity.UsageState;

/**
 * Reads and updates a user's usage record in the usage table, off the main thread.
 */
public class HistoryTaskRunner {
    public Context context;
    public Listener listener;

    public HistoryTaskRunner(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface Listener {
        void onUsageLoaded(long userId, UsageState usage);

        void onPurchaseHistoryLoaded(long userId, List<PurchaseHistory> purchaseHistory);
    }

    /**
     * Loads the user's latest usage record; the listener gets null when there is none.
     */
    public class FetchTask extends AsyncTask<Void, Void, UsageState> {
        public long userId;

        public FetchTask(long userId) {
            this.userId = userId;
        }

        @Override
        protected UsageState doInBackground(Void... voids) {
            UsageState usage = null;
            Cursor cursor = AppDatabase.getInstance(context).getReadableDatabase().query("usage", new String[]{"id", "message_count", "limit_reached"},
                    "user_id = ?", new String[]{String.valueOf(userId)}, null, null, "id DESC", "1");
            if (cursor.moveToFirst()) {
                usage = new UsageState();
                usage.id = cursor.getLong(0);
                usage.messageCount = cursor.getInt(1);
                usage.limitReached = cursor.getInt(2) != 0;
            }
            cursor.close();
            return usage;
        }

        @Override
        protected void onPostExecute(UsageState usage) {
            listener.onUsageLoaded(userId, usage);
        }
    }

    /**
     * Stores the remaining count and the limit flag on the usage record with the given id.
     */
    public class UpdateTask extends AsyncTask<Void, Void, Integer> {
        public boolean limitReached;
        public int messageCount;
        public long usageId;

        public UpdateTask(boolean limitReached, int messageCount, long usageId) {
            this.limitReached = limitReached;
            this.messageCount = messageCount;
            this.usageId = usageId;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            ContentValues values = new ContentValues();
            values.put("message_count", messageCount);
            values.put("limit_reached", limitReached ? 1 : 0);
            return AppDatabase.getInstance(context).getWritableDatabase().update("usage", values, "id = ?", new String[]{String.valueOf(usageId)});
        }
    }
}
