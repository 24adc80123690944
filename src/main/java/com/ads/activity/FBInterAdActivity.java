/*
 * Hosts an interstitial ad screen. onCreate inflates the layout, keeps a reference to itself,
 * hands adListener to the shared AdManager and then parses the stored user details into a
 * SubscriptionState. Of the registered callbacks, only an ad error produces anything visible: a
 * short toast. The constructor builds an AbstractAdListener whose callbacks each call their super
 * method and toast their own name, and the lifecycle overrides only forward to BaseAppActivity.
 */
package com.ads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.app.ai.ebook.R;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

import base.BaseAppActivity;

import app.prefs.PreferenceStore;

import ads.AdManager;

import billing.SubscriptionState;

import json.JsonParser;

public class FBInterAdActivity extends BaseAppActivity {
    /**
     * Assigned only in onCreate, so it is null until then, and every toast in this class passes it
     * as the Context.
     */
    public Activity activity;
    public PreferenceStore prefs;

    /**
     * Handed to AdManager in onCreate. Because the four empty callbacks do nothing, loading,
     * showing, clicking and dismissal cause no action in this activity.
     */
    public AdManager.InterstitialAdListener adListener = new AdManager.InterstitialAdListener() {

        @Override public void onAdLoaded() { }
        @Override public void onAdClicked() { }
        @Override public void onAdDismissed() { }
        @Override public void onAdShown() { }

        @Override public void onAdError(AdError adError) {
            Toast.makeText(activity, "Error loading ad: " + adError.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_inter_ad);
        // Must be assigned before the listener is registered and the PreferenceStore is built,
        // because both of them receive it.
        activity = this;

        // Register the listener with the shared ad manager
        AdManager.getInstance().setInterstitialListener(activity, adListener);

        prefs = new PreferenceStore(activity);
        SubscriptionState session = JsonParser.fromJson(prefs.getUserDetails(), SubscriptionState.class);
    }

    public FBInterAdActivity() {
        // Built but never attached to an ad
        new AbstractAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                Toast.makeText(activity, "onAdLoaded", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                super.onError(ad, error);
                Toast.makeText(activity, "Error loading ad: " + error.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
                Toast.makeText(activity, "onAdClicked", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                super.onInterstitialDisplayed(ad);
                Toast.makeText(activity, "onInterstitialDisplayed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                Toast.makeText(activity, "onInterstitialDismissed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                super.onLoggingImpression(ad);
                Toast.makeText(activity, "onLoggingImpression", Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
