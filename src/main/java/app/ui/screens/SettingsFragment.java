/*
 * Shows the settings screen, whose five rows each start an outside action: rate the app in the
 * store, share it, write to support, read the privacy policy and manage the subscription.
 * onCreateView wires every row to this fragment, and onClick picks the action by view id. Each
 * action logs an analytics event, except sharing, which passes its event name to ShareHelper.
 */
package app.ui.screens;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.app.ai.ebook.R;
import com.facebook.ads.AdError;

import ads.AdManager;
import analytics.AnalyticsLogger;
import share.ShareHelper;

public class SettingsFragment extends BaseScreenFragment implements View.OnClickListener, AdManager.InterstitialAdListener {
    public View root;
    public LinearLayoutCompat rateAppButton;
    public LinearLayoutCompat shareAppButton;
    public LinearLayoutCompat contactUsButton;
    public LinearLayoutCompat privacyPolicyButton;
    public LinearLayoutCompat manageSubscriptionButton;

    /**
     * No ad events need a response on this screen.
     */
    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdError(AdError adError) {

    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdDismissed() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.frag_setting, container, false);
        // Logged on each view creation, not on each resume.
        AnalyticsLogger.logEvent(0, "", "", "event_app_setting_shown");

        rateAppButton = root.findViewById(R.id.llRateApp);
        shareAppButton = root.findViewById(R.id.llShareApp);
        contactUsButton = root.findViewById(R.id.llContactUs);
        privacyPolicyButton = root.findViewById(R.id.llPrivacyPolicy);
        manageSubscriptionButton = root.findViewById(R.id.llManageSub);
        rateAppButton.setOnClickListener(this);
        shareAppButton.setOnClickListener(this);
        contactUsButton.setOnClickListener(this);
        privacyPolicyButton.setOnClickListener(this);
        manageSubscriptionButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.llRateApp) {
            AnalyticsLogger.logEvent(0, "", "", "event_app_setting_rate_app_pressed");
            // The market scheme targets an installed store app by this package name. Without such
            // an app, startActivity throws and a toast is shown instead.
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), " unable to find market app", Toast.LENGTH_LONG)
                        .show();
            }
        } else if (view.getId() == R.id.llShareApp) {
            ShareHelper.shareApp(getActivity(), "event_app_setting_share_app_pressed");
        } else if (view.getId() == R.id.llContactUs) {
            AnalyticsLogger.logEvent(0, "", "", "event_app_setting_contact_us_pressed");
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // The new-task flag starts the mail app in its own task. The chooser lets the user
            // pick any app that accepts this type, and EXTRA_EMAIL takes an array even for a
            // single address.
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.setType("vnd.android.cursor.item/email");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.support_mail_id)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Regarding query");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Writer your email content here");
            startActivity(Intent.createChooser(emailIntent, "Send mail using..."));
        } else if (view.getId() == R.id.llPrivacyPolicy) {
            AnalyticsLogger.logEvent(0, "", "", "event_app_setting_privacy_policy_pressed");
            final Intent intent = new
                    Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(
                    R.string.privacy_policy_url)));
            try {
                // Any exception from openIntent falls to the catch below, which requests an
                // interstitial with this fragment as its listener and then starts the intent
                // directly.
                AnalyticsLogger.openIntent(getActivity(), intent, false, true);
            } catch (Exception e) {
                AdManager.getInstance().showInterstitialAd(getActivity(), this);
                startActivity(intent);
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.llManageSub) {
            AnalyticsLogger.logEvent(0, "", "", "event_app_setting_manage_sub_pressed");
            final Intent intent = new
                    Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/account/subscriptions?sku=$sku&package=$packageName"));

            try {
                // If no app can view the link, the exception is only printed and the tap does
                // nothing visible.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
