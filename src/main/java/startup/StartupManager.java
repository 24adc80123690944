package startup;

import android.content.Context;

import app.prefs.PreferenceStore;
import billing.SubscriptionState;
import json.JsonParser;

/**
 * Run by the splash at every start: on the first launch, or when the stored record reads as null,
 * it creates the stored user record ("user_details"), not premium, that the splash, onboarding and
 * the other screens read.
 */
public class StartupManager {
    public static StartupManager instance = null;

    public static StartupManager getInstance() {
        if (instance == null) {
            instance = new StartupManager();
        }
        return instance;
    }

    public void init(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        // An existing record is never overwritten here, so a returning user keeps its id and
        // flags.
        if (JsonParser.fromJson(preferenceStore.getUserDetails(), SubscriptionState.class) == null) {
            createUser(preferenceStore, false, false);
        }
    }

    /**
     * Stores a new user record with a new id and the given flags.
     */
    public static SubscriptionState createUser(PreferenceStore preferenceStore, boolean isPremium, boolean limitReached) {
        SubscriptionState user = new SubscriptionState();
        // The id is the creation time in millis. The sync tasks compare it to tell whether the
        // stored record is the one they were started for.
        user.id = System.currentTimeMillis();
        user.isPremium = isPremium;
        user.limitReached = limitReached;
        preferenceStore.setUserDetails(user);
        return user;
    }
}
