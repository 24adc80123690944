package tasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import entity.PurchaseHistory;
import entity.UsageState;

/**
 * Reads and updates a user's usage record in the usage table; a task runs and reports to the
 * listener within execute().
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
    public class FetchTask {
        public long userId;

        public FetchTask(long userId) {
            this.userId = userId;
        }

        public void execute() {
            UsageState usage = null;
            // Newest row first, limited to one: when a user has several usage rows, only the one
            // with the highest id is read.
            Cursor cursor = AppDatabase.getInstance(context).getReadableDatabase().query("usage", new String[]{"id", "message_count", "limit_reached"},
                    "user_id = ?", new String[]{String.valueOf(userId)}, null, null, "id DESC", "1");
            if (cursor.moveToFirst()) {
                usage = new UsageState();
                usage.id = cursor.getLong(0);
                usage.messageCount = cursor.getInt(1);
                // Any non-zero value reads as true, not only 1.
                usage.limitReached = cursor.getInt(2) != 0;
            }
            // Closed before the listener runs, so a listener that throws cannot leak the cursor.
            cursor.close();
            listener.onUsageLoaded(userId, usage);
        }
    }

    /**
     * Stores the remaining count and the limit flag on the usage record with the given id.
     */
    public class UpdateTask {
        public boolean limitReached;
        public int messageCount;
        public long usageId;

        public UpdateTask(boolean limitReached, int messageCount, long usageId) {
            this.limitReached = limitReached;
            this.messageCount = messageCount;
            this.usageId = usageId;
        }

        public void execute() {
            ContentValues values = new ContentValues();
            values.put("message_count", messageCount);
            values.put("limit_reached", limitReached ? 1 : 0);
            AppDatabase.getInstance(context).getWritableDatabase().update("usage", values, "id = ?", new String[]{String.valueOf(usageId)});
        }
    }
}
