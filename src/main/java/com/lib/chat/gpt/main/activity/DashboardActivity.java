/*
 * Runs the main screen. It hosts a HomeFragment inside a navigation drawer, sends side-menu and
 * header clicks to screens, sharing, rating, the privacy page and the paywall, and keeps the
 * premium badge and buy button in step with the stored SubscriptionState. That state is parsed
 * from PreferenceStore JSON in onCreate and parsed again whenever a purchase restore or a
 * plan-sync result comes back, and userInfo is handed to every new HomeFragment. onCreate starts a
 * PurchaseSyncer task, whose answer arrives in onPlanInfo, and opens SyncPlansActivity for request
 * 2001. onStart points the shared PurchaseRestorer at this screen's purchaseListener and queries
 * in-app purchases when billing is connected.
 */
package com.lib.chat.gpt.main.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import ui.ResetBackPressRunnable;
import base.BaseActivity;

import com.ads.activity.FBInterAdActivity;
import com.app.ai.ebook.R;
import com.billing.activity.SyncPlansActivity;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import ads.AdManager;
import analytics.AnalyticsLogger;
import billing.BillingManager;
import billing.PurchaseRestorer;
import billing.PlanInfo;
import billing.SubscriptionState;
import app.ui.screens.HomeFragment;
import app.prefs.PreferenceStore;
import sync.PurchaseSyncer;
import share.ShareHelper;
import helpers.TextHelper;
import json.JsonParser;

import java.util.ArrayList;
import java.util.Objects;

/**
 * NavigationView and NavigationBarView both declare onNavigationItemSelected(MenuItem) with the
 * same signature, so the one method below serves both listener interfaces.
 */
public class DashboardActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, NavigationBarView.OnItemSelectedListener, View.OnClickListener, PurchaseSyncer.PurchaseSyncListener {

    public Toolbar toolbar;
    public AppCompatTextView creditCountText;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public AppCompatImageView proUserImage, shareAppImage, settingImage;
    public LinearLayoutCompat buyPremiumLayout;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Read again from preferences after a restore or a 2001 result; updatePremiumViews treats a
     * null value the same as a non-premium user.
     */
    public SubscriptionState userInfo;
    public PreferenceStore prefStore;
    public Activity activity;
    /**
     * Set by the first back press; a second press while it is still true exits the screen, and a
     * ResetBackPressRunnable is posted two seconds later.
     */
    public boolean backPressedOnce = false;
    public ImageView crownImage;
    /**
     * Stays null unless enable_ui_v2 is set or a home or history item is picked from the drawer.
     */
    public Fragment currentFragment;
    @Override
    public void onBackPressed() {
        // An open drawer takes priority, so the first back press only closes it and does not start
        // the exit countdown.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (backPressedOnce) {
                AnalyticsLogger.logEvent(0, "", "", "event_app_dashboard_back_button_pressed");
                // Drops the self-reference before finishing so later callbacks do not go through
                // this activity.
                activity = null;
                finish();
            }
            backPressedOnce = true;
            Snackbar.make(drawerLayout, "Press BACK again to exit", Snackbar.LENGTH_LONG).show();
            // Runs 2000 ms later, which sets the window in which a second press counts as an exit.
            new Handler().postDelayed(new ResetBackPressRunnable(this), 2000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        activity = this;
        AnalyticsLogger.logEvent(0, "", "", "event_app_dashboard_shown");
        prefStore = new PreferenceStore(activity);
        // The stored user-details JSON is parsed once here, and its plans are handed straight to
        // the sync task on the next line.
        userInfo = (SubscriptionState) JsonParser.fromJson(prefStore.getUserDetails(), SubscriptionState.class);
        // The sync reports back through onPlanInfo, because this activity is passed as the
        // PurchaseSyncListener.
        new PurchaseSyncer(activity, this).new SyncTask(userInfo.plans).execute();
        toolbar = findViewById(R.id.toolbar);
        proUserImage = findViewById(R.id.imvProUser);
        crownImage = findViewById(R.id.imvCrown);
        shareAppImage = findViewById(R.id.imvShareApp);
        settingImage = findViewById(R.id.imvSetting);
        drawerLayout = findViewById(R.id.dlDashboard);
        navigationView = findViewById(R.id.nvDashboard);
        buyPremiumLayout = findViewById(R.id.llBuyPremium);
        creditCountText = findViewById(R.id.txtCount);
        // The crown, share, setting and buy-premium views all go to onClick; proUserImage gets no
        // listener and only shows status.
        crownImage.setOnClickListener(this);
        shareAppImage.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        buyPremiumLayout.setOnClickListener(this);
        navigationView.setNavigationItemSelectedListener(this);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because the toolbar was installed on the previous
        // line.
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Initialize Navigation Toggler
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Enabling Drawer Toggle On Home Screen
        Objects.requireNonNull(drawerLayout);
        // Registering the toggle as a drawer listener lets it animate the toolbar icon as the
        // drawer opens and closes.
        drawerLayout.addDrawerListener(drawerToggle);
        // Refresh The Toogle State To Update The Drawer Icon.
        drawerToggle.syncState();

        // When enable_ui_v2 is false, currentFragment is still null at this point, and that null
        // is what loadFragment receives.
        if (getResources().getBoolean(R.bool.enable_ui_v2)) {
            currentFragment = new HomeFragment(userInfo, false);
        }

        loadFragment(currentFragment, R.id.fmContainer);
        shareAppImage.setVisibility(View.VISIBLE);
        settingImage.setVisibility(View.VISIBLE);
        updatePremiumViews();

        // Without premium the drawer's buy entry is hidden, in line with updatePremiumViews hiding
        // both premium views.
        if (!getResources().getBoolean(R.bool.premium_available)) {
            navigationView.getMenu().findItem(R.id.nav_buy_premium).setVisible(false);
        }
        // The plan sync tops up credits and answers request 2001, which reloads the record.
        startActivityForResult(new Intent(activity, SyncPlansActivity.class), 2001);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Only home and history replace currentFragment (history passes true to HomeFragment).
        // Every other item leaves it unchanged, so the loadFragment call after the chain reloads
        // the fragment that is already showing.
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            AnalyticsLogger.logEvent(0, "", "", "event_app_dashboard_side_menu_home_pressed");
            currentFragment = new HomeFragment(userInfo, false);
        } else if (id == R.id.nav_history) {
            AnalyticsLogger.logEvent(0, "", "", "event_app_dashboard_side_menu_history_pressed");
            currentFragment = new HomeFragment(userInfo, true);
        } else if (id == R.id.nav_buy_premium) {
            openPremiumPlans(activity, "event_app_dashboard_side_menu_premium_pressed");
        } else if (id == R.id.nav_share) {
            ShareHelper.shareApp(activity, "event_app_dashboard_side_menu_share_pressed");
        } else if (id == R.id.nav_rate) {
            AnalyticsLogger.logEvent(0, "", "", "event_app_dashboard_side_menu_rate_us_pressed");
            // Builds a market: URI from this app's own package name, so the store opens on this
            // app's listing.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.nav_privacy) {
            AnalyticsLogger.logEvent(0, "", "", "event_app_dashboard_side_menu_privacy_policy_pressed");
            Intent privacyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy_url)));
            // Pins the privacy URL to a single browser package instead of letting the system
            // choose a handler.
            privacyIntent.setPackage("com.android.chrome");
            try {
                AnalyticsLogger.openIntent(activity, privacyIntent, false, true);
            } catch (Exception e) {
                // Fall back to launching the intent directly
                AdManager.getInstance().init(activity);
                // Fallback when openIntent throws: the same pinned intent is started directly.
                startActivity(privacyIntent);
                e.printStackTrace();
            }
        } else if (id == R.id.nav_debug_activity) {
            AnalyticsLogger.logEvent(0, "", "", "event_app_dashboard_side_menu_monetization_debug_pressed");
            openActivity(activity, new Intent(activity, FBInterAdActivity.class), false);
        }

        loadFragment(currentFragment, R.id.fmContainer);
        // Returning true marks the tapped item as the selected one.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public void onStart() {
        super.onStart();
        // PurchaseRestorer is a lazily created shared instance. Each start rebinds its activity
        // and listener to this screen, so restore results always reach the screen that started
        // most recently.
        if (PurchaseRestorer.instance == null) {
            PurchaseRestorer.instance = new PurchaseRestorer();
        }
        PurchaseRestorer restorer = PurchaseRestorer.instance;
        restorer.activity = activity;
        restorer.listener = purchaseListener;
        new ArrayList<>();
        // The restorer's preferenceStore is assigned inside this expression and used at once to
        // load its own copy of the subscription state.
        restorer.subscriptionState = (SubscriptionState) JsonParser.fromJson((restorer.preferenceStore = new PreferenceStore(restorer.activity)).getUserDetails(), SubscriptionState.class);
        restorer.purchaseSyncer = new PurchaseSyncer(restorer.activity, restorer);
        if (BillingManager.getInstance().isConnected()) {
            // Queries "inapp" purchases with the restorer as the callback; nothing is queried
            // while billing is not connected.
            BillingManager.getInstance().queryPurchases(restorer.activity, "inapp", null, restorer);
        }
    }


    /**
     * Created as a field initializer, so it already exists when onStart hands it to the restorer.
     */
    public PurchaseRestorer.Listener purchaseListener = new PurchaseRestorer.Listener() {
        @Override
        public void onPurchasesRestored() {
            // Reloads the record that the restore has just written back to preferences, then
            // refreshes the premium views.
            userInfo = (SubscriptionState) JsonParser.fromJson(prefStore.getUserDetails(), SubscriptionState.class);
            updatePremiumViews();
        }
    };

    /**
     * Three outcomes. With premium_available false, both views are hidden. Otherwise a premium
     * user sees only the pro badge, and a null or non-premium user sees only the buy layout; for
     * example, isPremium false shows buyPremiumLayout and hides proUserImage.
     */
    public final void updatePremiumViews() {
        if (getResources().getBoolean(R.bool.premium_available)) {
            if (userInfo == null || !userInfo.isPremium) {
                proUserImage.setVisibility(View.GONE);
                buyPremiumLayout.setVisibility(View.VISIBLE);
            } else {
                buyPremiumLayout.setVisibility(View.GONE);
                proUserImage.setVisibility(View.VISIBLE);
            }
        } else {
            proUserImage.setVisibility(View.GONE);
            buyPremiumLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is logged for every returned activity, including cancelled ones.
        AnalyticsLogger.logEvent(0, String.valueOf(resultCode), "", "event_app_dashboard_on_activity_result");
        if (resultCode == Activity.RESULT_OK) {
            // Request 100 restarts the app at the splash screen; CLEAR_TOP together with finish()
            // removes this dashboard from the stack.
            if (requestCode == 100) {
                Intent intent = new Intent(activity, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else if (requestCode == 2001) {
                userInfo = (SubscriptionState) JsonParser.fromJson(prefStore.getUserDetails(), SubscriptionState.class);
                updatePremiumViews();
                // A fresh HomeFragment is built so that it receives the userInfo that was just
                // reloaded.
                loadFragment(new HomeFragment(userInfo, false), R.id.fmContainer);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imvSetting) {
            AnalyticsLogger.logEvent(0, "", "", "event_app_home_setting_pressed");
            Intent intent = new Intent(activity, SettingActivity.class);
            openActivity(activity, intent, false);
        } else if (v.getId() == R.id.imvShareApp) {
            ShareHelper.shareApp(activity, "event_app_dashboard_header_share_app_pressed");
        } else if (v.getId() == R.id.llBuyPremium || v.getId() == R.id.imvCrown) {
            openPremiumPlans(activity, "event_app_home_buy_premium_fetching_plans");
        }
    }


    @Override
    public void onPlanInfo(long sync_code, PlanInfo plans) {
        // The summary is built from creditCount and availableCount; for example, 5 and 3 give
        // "Credit Count = 5" and "Available Count = 3" on two lines, and null plans give a fixed
        // message.
        creditCountText.setVisibility(View.GONE);
        String message = "";
        if (plans != null) {
            message = TextHelper.newBuilder("Credit Count = ").append(plans.creditCount).append("\nAvailable Count = ").append(plans.availableCount).toString();
        } else {
            message = "Plan Not buyed";
        }
        creditCountText.setText(message);
    }
}
