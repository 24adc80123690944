// Stand-in for Firebase Remote Config (not served here): keeps the defaults it is given, and a
// fetch succeeds with nothing newer (there is no server), so values come from the defaults.
package remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfig {
    public static RemoteConfig instance = null;

    public final Map<String, String> defaults = new HashMap<>();

    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /**
     * With no server to fetch from, the minimum fetch interval has nothing to throttle.
     */
    public Task<Void> setConfigSettings(RemoteConfigSettings settings) {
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
     * The default for the key, else "".
     */
    public String fetchValue(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }

    /**
     * Nothing newer comes from the (absent) server: the task succeeds with false (nothing new
     * activated).
     */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }
}
