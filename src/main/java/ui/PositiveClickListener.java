package ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lib.chat.gpt.main.activity.AIResultActivity;

/**
 * Handler for the rating dialog's positive button: opens this app's page in the store app, as the
 * app's other rate actions do.
 */
public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final AIResultActivity activity;

    public PositiveClickListener(AIResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Read from the running activity, so the link follows whatever application id the build
        // carries.
        String packageName = activity.getPackageName();
        try {
            // The market: scheme needs an installed store app to resolve it. Without one,
            // startActivity throws, and the user gets only the toast below.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
