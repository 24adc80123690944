/*
 * Runs the startup screen. It initializes the startup and ad managers, starts a plan fetch, loads
 * a bundled JSON asset, saves it to preferences, sets it as the remote-config default under the
 * same key, and fetches remote config with no minimum interval, leaving the next steps to
 * SplashFetchListener. Screens started for a result come back to onActivityResult. Request 1001
 * may show an app-open ad before opening the paywall with openDashboard true, 1002 opens the
 * paywall with openDashboard false, and 1003 opens the dashboard with the stack cleared.
 */
package com.lib.chat.gpt.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import base.BaseActivity;
import ui.SplashFetchListener;

import com.app.ai.ebook.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;
import com.facebook.ads.AdError;

import ads.AdManager;
import analytics.AnalyticsLogger;
import app.ads.AppOpenAdManager;
import app.ads.AppOpenEventListener;
import billing.BillingManager;
import billing.SubscriptionState;
import navigation.ScreenLauncher;
import app.prefs.PreferenceStore;
import sync.PlanFetcher;
import startup.StartupManager;
import helpers.TextHelper;
import json.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Objects;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import remoteconfig.RemoteConfig;
import remoteconfig.RemoteConfigSettings;

public class SplashActivity extends BaseActivity implements PlanFetcher.PlanFetchListener, AdManager.InterstitialAdListener {
     public PlanFetcher billingHelper;
     public Activity activity;
     public AppCompatTextView titleText;
     public AppCompatTextView versionText;
    public PreferenceStore prefStore;
    public SubscriptionState subscriptionState;
    public String pendingValue = "";
    public String remoteValue = "";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = this;
        // Startup initialization runs before the ad manager and the plan fetch, which follow
        // below.
        StartupManager.getInstance().init(activity);

        AdManager adManager = AdManager.getInstance();
        // Registers this activity as the interstitial listener; all of its ad callbacks at the end
        // are empty.
        adManager.init(activity, this);
        activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        billingHelper = new PlanFetcher(activity, this);

        titleText = findViewById(R.id.txtSplashText);
        versionText = findViewById(R.id.txtVersion);
        AnalyticsLogger.logEvent(0, TextHelper.newBuilder("Premium Available :- ").append(getResources().getBoolean(R.bool.premium_available)).toString(), "", "event_app_splash_shown");
        // This activity is the fetcher's listener, and its onSubscriptionFetched callback does
        // nothing.
        billingHelper.new FetchTask(false,false).execute();
        if (getResources().getString(R.string.splash_text).length() == 0) {
            titleText.setVisibility(View.GONE);
        }
        prefStore = new PreferenceStore(activity);
        // The asset name is the remote-config key plus ".json"; for example, a key "app_config"
        // reads the asset "app_config.json".
        String name = getResources().getString(R.string.remote_config_key_as_common) + ".json";
        String json = null;
        try {
            InputStream input = activity.getAssets().open(name);
            int available = input.available();
            byte[] buffer = new byte[available];
            input.read(buffer);
            input.close();
            // If opening or reading the asset throws, json stays null, and that null is what gets
            // saved and used as the default.
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        remoteConfigJson = json;
        prefStore.setRemoteConfigData(remoteConfigJson);
        AnalyticsLogger.logEvent(0, "","","event_app_firebase_fetching");
        RemoteConfig remoteConfig = RemoteConfig.getInstance();
        RemoteConfigSettings.Builder settings = new RemoteConfigSettings.Builder();
        // A minimum fetch interval of zero means every launch asks for fresh values instead of
        // reusing cached ones.
        settings.setMinimumFetchIntervalInSeconds(0L);
        remoteConfig.setConfigSettings(settings.build());
        HashMap<String, Object> defaults = new HashMap<>();
        // The default is keyed by the same string as the asset, so the bundled JSON stands in
        // until fetched values are activated.
        defaults.put(getResources().getString(R.string.remote_config_key_as_common), remoteConfigJson);
        remoteConfig.setDefaults(defaults);

        // Activation and further navigation are handled by SplashFetchListener once the
        // fetch completes.
        remoteConfig.fetchAndActivate().addOnCompleteListener(activity, new SplashFetchListener(this, remoteConfig, activity));
        versionText.setText(TextHelper.newBuilder("Version :- ").append(JsonParser.getVersionName(activity)).toString());
    }


    @Override
    public void onSubscriptionFetched(long sync_code, SubscriptionState info) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Does nothing for a null fragment; otherwise it replaces the container's content and pushes
     * the change onto the back stack.
     */
    public void showFragment(Fragment fragment, int resId) {
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(resId, fragment);
            transaction.addToBackStack(fragment.toString());
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        }
    }

    public void launchWithAd(Activity mActivity, Intent intent, boolean finishAfter) {
        // With enable_fb_ads set, openIntent is always called with finishAfter false, whatever the
        // caller passed. If it throws, an interstitial load is started and a non-null intent is
        // launched directly.
        if (getResources().getBoolean(R.bool.enable_fb_ads)) {
            try {
                AnalyticsLogger.openIntent(mActivity, intent, false, false);
            } catch (Exception e) {
                AdManager.getInstance().loadInterstitialAd(mActivity, this);
                if (intent != null) {
                    startActivity(intent);
                }
                e.printStackTrace();
            }
        } else {
            AnalyticsLogger.openIntent(mActivity, intent, false, finishAfter);
        }
    }

    public void openPlans(Activity mActivity, String eventName) {
        AnalyticsLogger.logEvent(0, "", "", eventName);
        if (getResources().getBoolean(R.bool.premium_available)) {
            // Goes straight to SubscriptionActivity only when BillingManager already holds a
            // non-empty plan list. When the list is null or empty, FetchPlansActivity loads the
            // plans first.
            startActivity(!(BillingManager.getInstance().plans != null && BillingManager.getInstance().plans.size() > 0) ? new Intent(mActivity, FetchPlansActivity.class) : new Intent(mActivity, SubscriptionActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // This event is logged for every result, before the result code is checked.
        AnalyticsLogger.logEvent(0, "", "", "event_app_fetch_plans_result_start");
        // Any result other than RESULT_OK goes to super unhandled.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        AnalyticsLogger.logEvent(0, "", "", "event_app_fetch_plans_result_success");
        if (requestCode == 1001) {
            Intent subscriptionIntent = new Intent(this, SubscriptionActivity.class);
            subscriptionIntent.putExtra("openDashboard", true);
            Log.d(AppOpenAdManager.TAG, "getInstance");
            // The app-open ad manager is a lazily created shared instance. Its preference store
            // and stored subscription state are refreshed on each 1001 result, so the premium
            // check further down uses current data.
            if (AppOpenAdManager.instance == null) {
                AppOpenAdManager.instance = new AppOpenAdManager();
            }
            AppOpenAdManager instance = AppOpenAdManager.instance;
            // Wraps the paywall intent so it can be launched either from here or from the ad
            // callbacks.
            ScreenLauncher launcher = new ScreenLauncher(subscriptionIntent, this);
            Objects.requireNonNull(instance);
            instance.adProvider = new PreferenceStore(this);
            instance.adListener = (SubscriptionState) JsonParser.fromJson(instance.adProvider.getUserDetails(), SubscriptionState.class);
            // With ads disabled, the checks below are skipped and the paywall opens directly at
            // the launch call after them.
            if (getResources().getBoolean(R.bool.enable_ads)) {
                if (instance.isShowing) {
                    Log.d("AdmobAppOpenAdHelper", "The app open ad is already showing.");
                    AnalyticsLogger.getInstance().logEvent("event_ad_app_open_already_showing", null);
                    // While an ad is already on screen, this result returns without opening the
                    // paywall.
                    return;
                } else if (!instance.isAdAvailable(this)) {
                    Log.d("AdmobAppOpenAdHelper", "The app open ad is not ready yet.");
                    AnalyticsLogger.getInstance().logEvent("event_ad_app_open_not_ready_to_show", null);
                    // With no ad ready, the paywall opens at once and a new ad is loaded for a
                    // later launch.
                    launcher.launch();
                    instance.loadAd(this);
                    return;
                } else {
                    Log.d("AdmobAppOpenAdHelper", "Will show ad.");
                    AnalyticsLogger.getInstance().logEvent("event_ad_app_open_show_start", null);
                    // The callback receives the launcher, so closing or failing the ad can carry
                    // on to the paywall.
                    instance.appOpenAd.setFullScreenCallback(new AppOpenEventListener(instance, launcher, this));
                    // Only non-premium users see the ad. For premium users the loaded ad is
                    // dropped, the showing flag is cleared, and control falls through to open the
                    // paywall directly.
                    if (!instance.adListener.isPremium) {
                        instance.isShowing = true;
                        instance.appOpenAd.show(this);
                        return;
                    }
                    instance.appOpenAd = null;
                    instance.isShowing = false;
                }
            }
            launcher.launch();
        } else if (requestCode == 1002) {
            Intent subscriptionIntent = new Intent(this, SubscriptionActivity.class);
            subscriptionIntent.putExtra("openDashboard", false);
            startActivity(subscriptionIntent);
        } else if (requestCode == 1003) {
            Intent dashboardIntent = new Intent(this, DashboardActivity.class);
            // NEW_TASK together with CLEAR_TOP and finish() leaves the dashboard as the only
            // screen of this flow.
            dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(dashboardIntent);
            finish();
        } else {
            // Request codes other than 1001, 1002 and 1003 go to the default handling.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * The splash does nothing on interstitial events; this and the four callbacks below are empty.
     */
    @Override
    public void onAdError(AdError adError) {
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onAdClicked() {
    }
}
