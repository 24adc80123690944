package tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import app.prefs.PreferenceStore;
import billing.SubscriptionState;
import json.JsonParser;

/**
 * Reads and updates the stored user record (PreferenceStore "user_details"), off the main thread.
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
    public class FetchTask extends AsyncTask<Void, Void, SubscriptionState> {
        @Override
        protected SubscriptionState doInBackground(Void... voids) {
            return (SubscriptionState) JsonParser.fromJson(new PreferenceStore(context).getUserDetails(), SubscriptionState.class);
        }

        @Override
        protected void onPostExecute(SubscriptionState user) {
            listener.onUserLoaded(user == null ? 0L : user.id, user);
        }
    }

    /**
     * Stores the premium state and the limit flag on the user record.
     */
    public class UpdateTask extends AsyncTask<Void, Void, Void> {
        public boolean isPremium;
        public boolean limitReached;

        public UpdateTask(boolean isPremium, boolean limitReached) {
            this.isPremium = isPremium;
            this.limitReached = limitReached;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            PreferenceStore preferences = new PreferenceStore(context);
            SubscriptionState user = (SubscriptionState) JsonParser.fromJson(preferences.getUserDetails(), SubscriptionState.class);
            if (user != null) {
                user.isPremium = isPremium;
                user.limitReached = limitReached;
                preferences.editor.putString("user_details", new Gson().toJson(user)).commit();
            }
            return null;
        }
    }
}
