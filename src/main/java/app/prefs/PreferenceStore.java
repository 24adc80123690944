/*
 * Wraps the private SharedPreferences file named after the app_name string. It reads and writes
 * the free message count, the remote config string and the user details, which are stored as Gson
 * JSON of SubscriptionState.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.ai.ebook.R;
import com.google.gson.Gson;

import billing.SubscriptionState;

/**
 * Provides a convenient way to access preferences.
 */
public class PreferenceStore {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public Context context;

    public PreferenceStore(Context context) {
        String prefsName = context.getString(R.string.app_name);
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // One editor is created here and reused by every setter, and each setter commits right
        // away.
        this.editor = prefs.edit();
        this.context = context;
    }

    public int getDefaultMsgCount() {
        // A stored value takes priority. The default_free_msg_count resource is used only when the
        // key is absent.
        return prefs.getInt(
                "default_msg_count",
                context.getResources().getInteger(R.integer.default_free_msg_count)
        );
    }

    public String getRemoteConfigData() {
        return prefs.getString("remote_config_data", "");
    }

    public String getUserDetails() {
        // Returns null when no user details were ever saved, so callers parsing the result must
        // handle null.
        return prefs.getString("user_details", null);
    }

    public void setUserDetails(SubscriptionState user) {
        // commit writes to disk synchronously on the calling thread. Its boolean result is
        // discarded.
        editor.putString("user_details", new Gson().toJson(user)).commit();
    }

    public void setRemoteConfigData(String val) {
        editor.putString("remote_config_data", val).commit();
    }

}
