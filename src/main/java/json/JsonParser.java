package json;

import android.content.Context;
import android.content.pm.PackageManager;

import com.app.ai.ebook.R;
import com.billing.model.remoteConfig.AppWiseData;
import com.billing.model.remoteConfig.PlanDetailsData;
import com.billing.model.remoteConfig.SubDataResp;
import com.google.gson.Gson;

import java.util.ArrayList;

import app.prefs.PreferenceStore;

/**
 * JSON and app-info helpers.
 */
public class JsonParser {
    public static final String TAG = "JsonParser";

    /**
     * Parses json into an object of the given class; null or empty json gives null.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        // A new Gson is built on every call. Malformed json throws JsonSyntaxException instead of
        // returning null.
        return new Gson().fromJson(json, type);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unknown package gives an empty version name instead of throwing.
            return "";
        }
    }

    /**
     * The remote config value last stored (the bundled one, or a newer fetched one); key names
     * the config it is kept for.
     */
    public static String getRemoteValue(Context context, String key) {
        return new PreferenceStore(context).getRemoteConfigData();
    }

    /**
     * The plan details of this app's entry in the remote config, picked by the app name; an app
     * with no entry of its own uses app_default. No entry at all gives an empty list.
     */
    public static ArrayList<PlanDetailsData> parsePlanDetails(Context context, SubDataResp subData) {
        ArrayList<PlanDetailsData> planDetails = new ArrayList<>();
        if (subData == null) {
            return planDetails;
        }
        String appName = context.getResources().getString(R.string.app_name);
        AppWiseData appData;
        // Order matters, because the first substring found wins: a name with both "Joke" and
        // "Code" maps to the joke entry. Matching is case-sensitive.
        if (appName.contains("Joke")) {
            appData = subData.app_ai_joke;
        } else if (appName.contains("Lyric")) {
            appData = subData.app_ai_lyric;
        } else if (appName.contains("Code")) {
            appData = subData.app_ai_code;
        } else if (appName.contains("E-Book")) {
            appData = subData.app_ai_ebook;
        } else if (appName.contains("Academic")) {
            appData = subData.app_ai_academic;
        } else if (appName.contains("Product")) {
            appData = subData.app_ai_product;
        } else {
            appData = subData.app_default;
        }
        // If the app's own entry has no plan_details, the list stays empty; it does not fall back
        // to app_default.
        if (appData != null && appData.plan_details != null) {
            planDetails.addAll(appData.plan_details);
        }
        return planDetails;
    }
}
