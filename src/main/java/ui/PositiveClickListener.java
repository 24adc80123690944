package ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lib.chat.gpt.main.activity.AIResultActivity;

/**
 * Handler for the rating dialog's positive button: opens this app's page in the store app, or in
 * the browser when no store app is there.
 */
public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final AIResultActivity activity;

    public PositiveClickListener(AIResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
