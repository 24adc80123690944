/*
 * Reads the stored user record on a background thread through FetchTask, creating one with
 * StartupManager.createUser when none can be parsed, and hands it with the current time to the
 * listener on the main thread. The context is used only to build a PreferenceStore inside the
 * task; callers build the fetcher, then create and execute a FetchTask.
 */
package sync;

import android.content.Context;
import android.os.AsyncTask;

import app.prefs.PreferenceStore;
import billing.SubscriptionState;
import json.JsonParser;
import startup.StartupManager;

/**
 * Loads the stored user record ("user_details") off the main thread, creating it when none is
 * stored.
 */
public class PlanFetcher {
    public Context context;
    public PlanFetchListener listener;

    public PlanFetcher(Context context, PlanFetchListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface PlanFetchListener {
        void onSubscriptionFetched(long taskTimeStamp, SubscriptionState subscriptionState);
    }

    /**
     * When no record is stored, one is created with the given flags and a new id.
     */
    public class FetchTask extends AsyncTask<Void, Void, SubscriptionState> {
        public boolean isPremium;
        public boolean limitReached;

        public FetchTask() {
            // The no-argument form creates a record that is neither premium nor limited.
            this(false, false);
        }

        public FetchTask(boolean isPremium, boolean limitReached) {
            this.isPremium = isPremium;
            this.limitReached = limitReached;
        }

        @Override
        protected SubscriptionState doInBackground(Void... voids) {
            PreferenceStore preferenceStore = new PreferenceStore(context);
            // A null result from fromJson is what triggers creation below.
            SubscriptionState subscriptionState = (SubscriptionState) JsonParser.fromJson(preferenceStore.getUserDetails(), SubscriptionState.class);
            if (subscriptionState == null) {
                // The flags apply only on creation; an existing record keeps its own isPremium and
                // limitReached.
                subscriptionState = StartupManager.createUser(preferenceStore, isPremium, limitReached);
            }
            return subscriptionState;
        }

        @Override
        protected void onPostExecute(SubscriptionState subscriptionState) {
            // The timestamp is taken when the result is delivered, not when the task started.
            listener.onSubscriptionFetched(System.currentTimeMillis(), subscriptionState);
        }
    }
}
