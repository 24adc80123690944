/*
 * Starts up the app process, bringing up analytics first, then the interstitial manager, the
 * Google Mobile Ads SDK, AdManager and Audience Network, and finally an app-open ad load and
 * lifecycle registration. The order matters: AnalyticsLogger is initialized before any logEvent
 * call, and the interstitial manager is initialized before it is passed to the listener that
 * MobileAds.initialize reports to. On Android P and later, any process other than the main one
 * gets its own WebView data directory suffix.
 */
package com.lib.chat.gpt.main;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BuildConfig;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import app.ads.AppOpenAdManager;
import app.ads.InterstitialAdManager;
import app.ads.SdkInitializedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ads.AdManager;

import analytics.AnalyticsLogger;

import lifecycle.ApplicationLifecycleHolder;

public class MyApplication extends Application {
  @Override public void onCreate() {
    super.onCreate();

    AnalyticsLogger.getInstance().init(this);

    InterstitialAdManager interstitialAdManager = InterstitialAdManager.getInstance();
    interstitialAdManager.init(this);

    AnalyticsLogger.getInstance().logEvent("event_ad_sdk_initialize_start", null);

    // setting data directory suffix
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // Finds this process's name by matching its pid in the running-process list; it stays null
      // if no entry matches.
      String processName = null;
      ActivityManager am = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
      List l = am.getRunningAppProcesses();
      Iterator i = l.iterator();

      while (i.hasNext()) {
        ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
        if (info.pid == android.os.Process.myPid()) {
          processName = info.processName;
          break;
        }
      }
      // WebView does not let two processes of one app share a data directory, so a process whose
      // name differs from the package name (the main process's name) gets a suffix of its own.
      if (!getPackageName().equals(processName)) {
        WebView.setDataDirectorySuffix(processName);
      }
    }

    // Initialize the Google Mobile Ads SDK.
    MobileAds.initialize(this, new SdkInitializedListener(interstitialAdManager));

    AnalyticsLogger.getInstance().logEvent("event_ad_sdk_test_device_added", null);
    // The list stays empty, so this configuration registers no Google test devices.
    List<String> testDeviceIds = new ArrayList<>();
    testDeviceIds.clear();
    RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
    MobileAds.setRequestConfiguration(configuration);

    // AdManager is initialized only after the Google SDK is initialized and configured.
    AdManager.getInstance().init(MyApplication.this);

    AnalyticsLogger.getInstance().logEvent("event_ad_sdk_initialize_start", null);

    AudienceNetworkAds.initialize(this);
    AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);

    if (BuildConfig.DEBUG) {
      AdSettings.setTestMode(true);
    }
    AdSettings.addTestDevice("6049ae25-f636-489b-8d71-824813ecb496");

    // The app-open ad load starts only after every ad SDK above has been set up.
    AppOpenAdManager.getInstance().loadAd(this);

    ApplicationLifecycleHolder.INSTANCE.register(this);
  }
}
