/*
 * Runs the onboarding screen. It shows either one text label or a list of feature titles, then
 * sends the user on from Continue according to the stored subscription. A premium user, or any
 * user when premium is unavailable, goes to DashboardActivity. A non-premium user with premium
 * available goes to FetchPlansActivity for request 1001, and a RESULT_OK there opens
 * SubscriptionActivity. The "is_on_boarding_shown" flag is written here only when premium is
 * available.
 */
package com.lib.chat.gpt.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.adapter.FeatureAdapter;

import base.BaseActivity;

import com.app.ai.ebook.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;

import analytics.AnalyticsLogger;
import billing.SubscriptionState;
import com.billing.model.SubFeatures;
import app.prefs.PreferenceStore;
import json.JsonParser;

import java.util.ArrayList;

public class OnBoardingActivity extends BaseActivity implements View.OnClickListener {
    public ArrayList<SubFeatures> featureItems;
    public LinearLayoutCompat featuresLayout;
    public RecyclerView featuresRecycler;
    public LinearLayoutManager layoutManager;
    /**
     * Created once and bound to featureItems; it is only ever set from onCreate.
     */
    public FeatureAdapter featuresAdapter;
    public RelativeLayout continueButton;
    public Activity activity;
    public PreferenceStore prefStore;
    public AppCompatTextView titleText;

    @Override
    public void onBackPressed() {
        // After the default back handling, finish() is called explicitly so onboarding is closed
        // either way.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
        activity = this;
        AnalyticsLogger.logEvent(0, "", "", "event_app_on_boarding_shown");
        prefStore = new PreferenceStore(activity);
        featureItems = new ArrayList<>();
        titleText = findViewById(R.id.txtOBSText2);
        featuresLayout = findViewById(R.id.llOBFeatures);
        featuresRecycler = findViewById(R.id.rvOBSItems);
        continueButton = findViewById(R.id.rlContinue);
        continueButton.setOnClickListener(this);
        if (getResources().getBoolean(R.bool.premium_available)) {
            // commit() writes the flag synchronously, so it is stored before the user can leave
            // this screen.
            prefStore.editor.putBoolean("is_on_boarding_shown", true);
            prefStore.editor.commit();
        }
        layoutManager = new LinearLayoutManager(activity);
        featuresRecycler.setLayoutManager(layoutManager);


        // An empty second label switches to list mode: the feature list is shown and the label is
        // hidden; any other text shows the label instead.
        if (getResources().getString(R.string.label_on_boarding_text_2).length() == 0) {
            featuresLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            String[] featureTitles = getResources().getStringArray(R.array.array_on_boarding_features);
            featureItems = new ArrayList<>();
            // One SubFeatures is built per string in the resource array, with only its title set;
            // for example, three entries give three rows.
            for (int i = 0; i < featureTitles.length; i++) {
                SubFeatures item = new SubFeatures();
                item.title = featureTitles[i];
                featureItems.add(item);
            }
            // With an empty array no adapter is attached and the list stays blank.
            if (featureItems != null && featureItems.size() > 0) {
                if (featuresAdapter == null) {
                    featuresAdapter = new FeatureAdapter(activity, featureItems);
                    featuresRecycler.setAdapter(featuresAdapter);
                } else {
                    featuresAdapter.notifyDataSetChanged();
                    featuresRecycler.invalidate();
                }
            }

        } else {
            featuresLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlContinue) {
            AnalyticsLogger.logEvent(0, "", "", "event_app_on_boarding__button_pressed");
            AnalyticsLogger.logEvent(0, "", "", "event_app_redirecting_onboarding");
            // The stored subscription is read fresh on each tap, so a change saved after onCreate
            // is picked up.
            preferenceStore = new PreferenceStore(activity);
            SubscriptionState state = (SubscriptionState) JsonParser.fromJson(preferenceStore.getUserDetails(), SubscriptionState.class);
            subscriptionState = state;
            // If the stored record does not parse to a state, the tap does nothing and the screen
            // stays open.
            if (state != null) {
                Intent intent;
                if (state.isPremium) {
                    AnalyticsLogger.logEvent(0, "Is User Premium :- true", "", "event_app_redirecting_dashboard");
                    intent = new Intent(activity, DashboardActivity.class);
                } else if (getResources().getBoolean(R.bool.premium_available)) {
                    AnalyticsLogger.logEvent(0, "", "", "event_app_fetching_plans");
                    startActivityForResult(new Intent(activity, FetchPlansActivity.class), 1001);
                    // Returns without finishing, so this activity is still alive to receive the
                    // 1001 result.
                    return;
                } else {
                    intent = new Intent(activity, DashboardActivity.class);
                }
                startActivity(intent);
                // Finishing removes onboarding from the back stack, so back from the dashboard
                // does not return here.
                finish();
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The plans are loaded (1001, RESULT_OK): the paywall opens as on the splash's 1001 path.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            startActivity(new Intent(this, SubscriptionActivity.class).putExtra("openDashboard", true));
            finish();
        }
    }
}
