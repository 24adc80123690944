// Stand-in for Firebase Remote Config (not served here): keeps the defaults it is given, honours
// the minimum fetch interval, and a fetch succeeds with nothing newer, so values come from the
// defaults.
package remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfig {
    public static RemoteConfig instance = null;

    public final Map<String, String> defaults = new HashMap<>();
    public final Map<String, String> activated = new HashMap<>();
    public RemoteConfigSettings settings = new RemoteConfigSettings.Builder().build();
    /**
     * Epoch milliseconds of the last fetch that reached the (absent) server; 0 before any.
     */
    public long lastFetchTime = 0;

    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            this.defaults.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /**
     * The activated value for the key, else its default, else "".
     */
    public String fetchValue(String key) {
        String value = activated.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    /**
     * Fetches (unless the last fetch is younger than the minimum fetch interval) and activates.
     * There is no server, so nothing newer comes: the task succeeds with false (nothing new
     * activated).
     */
    public Task<Boolean> fetchAndActivate() {
        long now = System.currentTimeMillis();
        if (lastFetchTime == 0 || now - lastFetchTime >= settings.minimumFetchIntervalInSeconds * 1000L) {
            lastFetchTime = now;
        }
        return Tasks.forResult(false);
    }
}
