package tasks;

import android.content.Context;

import app.prefs.PreferenceStore;
import billing.SubscriptionState;
import json.JsonParser;

/**
 * Reads and updates the stored user record (PreferenceStore "user_details").
 */
public class UserTaskRunner {
    public Context context;
    public Listener listener;

    public UserTaskRunner(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface Listener {
        void onUserLoaded(long userId, SubscriptionState user);
    }

    /**
     * Loads the user record; the listener gets null (id 0) when none is stored.
     */
    public class FetchTask {
        public void execute() {
            // When the stored JSON yields no object, the listener gets id 0 together with a null
            // user.
            SubscriptionState user = JsonParser.fromJson(new PreferenceStore(context).getUserDetails(), SubscriptionState.class);
            listener.onUserLoaded(user == null ? 0L : user.id, user);
        }
    }

    /**
     * Stores the premium state and the limit flag on the user record.
     */
    public class UpdateTask {
        public boolean isPremium;
        public boolean limitReached;

        public UpdateTask(boolean isPremium, boolean limitReached) {
            this.isPremium = isPremium;
            this.limitReached = limitReached;
        }

        /**
         * Read-modify-write of the whole record: fields other than these two keep their stored
         * values.
         */
        public void execute() {
            PreferenceStore preferences = new PreferenceStore(context);
            SubscriptionState user = (SubscriptionState) JsonParser.fromJson(preferences.getUserDetails(), SubscriptionState.class);
            // With no stored record nothing is written, so this task never creates one.
            if (user != null) {
                user.isPremium = isPremium;
                user.limitReached = limitReached;
                preferences.setUserDetails(user);
            }
        }
    }
}
