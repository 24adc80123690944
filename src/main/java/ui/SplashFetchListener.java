/*
 * Handles the completion of a fetch task for the splash screen, then picks the next screen to
 * open. On success it stores the fetched common value in preferences when it is non-empty; on
 * failure it logs the task's exception. Either way it then rebuilds the preference store, parses
 * the saved user details into a subscription state, and either opens onboarding when it has not
 * been shown yet or starts the plans screen with a request code chosen by premium status.
 */
package ui;

import android.app.Activity;
import android.content.Intent;

import com.app.ai.ebook.R;
import com.billing.activity.FetchPlansActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lib.chat.gpt.main.activity.SplashActivity;
import com.lib.chat.gpt.main.activity.OnBoardingActivity;

import java.util.Objects;

import analytics.AnalyticsLogger;
import json.JsonParser;
import billing.SubscriptionState;
import app.prefs.PreferenceStore;
import remoteconfig.RemoteConfig;

public class SplashFetchListener implements OnCompleteListener<Boolean> {
    public final SplashActivity splash;
    public final RemoteConfig remoteConfig;
    public final Activity activity;

    public SplashFetchListener(SplashActivity splash, RemoteConfig remoteConfig, Activity activity) {
        this.splash = splash;
        this.remoteConfig = remoteConfig;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            AnalyticsLogger.logEvent(0L, "", "", "event_app_splash_fetched");
            splash.remoteValue = remoteConfig.fetchValue(splash.getResources().getString(R.string.remote_config_key_as_common));
            // The value is only persisted when non-empty, so an empty fetch keeps whatever remote
            // config data was stored before.
            if (this.splash.remoteValue.length() > 0) {
                splash.prefStore.setRemoteConfigData(splash.remoteValue);
            }
        } else {
            AnalyticsLogger.logEvent(0L, "", task.getException().toString(), "event_app_splash_fetching_error");
        }

        Objects.requireNonNull(splash);
        splash.prefStore = new PreferenceStore(activity);
        // If parsing yields null and onboarding was already shown, nothing is started and the
        // splash stays open.
        splash.subscriptionState = (SubscriptionState) JsonParser.fromJson(splash.prefStore.getUserDetails(), SubscriptionState.class);
        if (splash.prefStore.prefs.getBoolean("is_on_boarding_shown", false)) {
            if (splash.subscriptionState != null) {
                AnalyticsLogger.logEvent(0L, "", "", "event_app_fetching_plans");
                if (splash.subscriptionState.isPremium) {
                    // Request code 1003 marks a premium subscription and 1001 a non-premium one.
                    splash.startActivityForResult(new Intent(activity, FetchPlansActivity.class), 1003);
                    return;
                } else {
                    splash.startActivityForResult(new Intent(activity, FetchPlansActivity.class), 1001);
                    return;
                }
            }
        } else {
            AnalyticsLogger.logEvent(0L, "", "", "event_app_redirecting_onboarding");
            splash.startActivity(new Intent(activity, OnBoardingActivity.class));
            splash.finish();
        }
    }

}
