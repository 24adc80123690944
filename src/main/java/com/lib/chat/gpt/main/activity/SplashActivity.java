package com.lib.chat.gpt.main.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import base.BaseActivity;
import ui.SplashFetchListener;

import com.app.ai.ebook.R;

import ads.AdManager;
import analytics.AnalyticsLogger;
import billing.SubscriptionState;
import app.prefs.PreferenceStore;
import sync.PlanFetcher;
import startup.StartupManager;
import helpers.TextHelper;
import json.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import q8.k_2;
import q8.p_2;

public class SplashActivity extends BaseActivity implements PlanFetcher.PlanFetchListener {
     public PlanFetcher billingHelper;
     public Activity activity;
     public AppCompatTextView titleText;
     public AppCompatTextView versionText;

    @Override
    public void onBackPressed() {
        // Back on the splash screen closes it instead of waiting for startup to complete.
        f.a();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = this;
        StartupManager.getInstance().init(activity);

        AdManager adManager = AdManager.getInstance();
        adManager.init(activity, this);
        activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        billingHelper = new PlanFetcher(activity, this);

        titleText = findViewById(R.id.txtSplashText);
        versionText = findViewById(R.id.txtVersion);
        AnalyticsLogger.logEvent(0, TextHelper.newBuilder("Premium Available :- ").append(getResources().getBoolean(R.bool.premium_available)).toString(), "", "event_app_splash_shown");
        billingHelper.new FetchTask(false,false).execute();
        if (getResources().getString(R.string.splash_text).length() == 0) {
            titleText.setVisibility(View.GONE);
        }
        Activity activity2 = this.activity;
        preferenceStore = new PreferenceStore(activity2);
        String name = getResources().getString(R.string.remote_config_key_as_common) + ".json";
        String str = null;
        try {
            InputStream open = activity2.getAssets().open(name);
            // available() is taken as the full asset size and a single read fills the buffer; this
            // relies on the asset stream returning the whole file at once.
            int available = open.available();
            byte[] bArr = new byte[available];
            open.read(bArr);
            open.close();
            str = new String(bArr, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        remoteConfigJson = str;
        preferenceStore.saveRemoteConfig(remoteConfigJson);
        AnalyticsLogger.logEvent(0, "","","event_app_firebase_fetching");
        k_2 remoteConfig = k_2.c();
        p_2.b_2 settings = new p_2.b_2();
        // A minimum fetch interval of 0 lets every launch fetch fresh config.
        settings.b((long) 0);
        d5.a_2.n(remoteConfig.b, new q8.a_2(remoteConfig, settings.a()));
        HashMap<String, Object> hashMap = new HashMap<>();
        // The bundled JSON is registered as the default under the same key, so it is used until
        // the fetch succeeds.
        hashMap.put(getResources().getString(R.string.remote_config_key_as_common), remoteConfigJson);
        remoteConfig.e(hashMap);

        // Activation and further navigation are handled by SplashFetchListener once the
        // fetch completes.
        remoteConfig.a().b(activity2, new SplashFetchListener(this, remoteConfig, activity2));
        versionText.setText(TextHelper.newBuilder("Version :- ").append(JsonParser.getVersionName(activity)).toString());
    }


    @Override
    public void onSubscriptionFetched(long sync_code, SubscriptionState info) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
