package app.billing;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.app.ai.ebook.R;
import com.billing.activity.SyncPlansActivity;

import remoteconfig.RemoteConfig;

public class SyncPlansCompleteListener implements OnCompleteListener<Boolean> {
    public final SyncPlansActivity activity;
    public final RemoteConfig config;

    public SyncPlansCompleteListener(SyncPlansActivity activity, RemoteConfig config) {

        this.activity = activity;
        this.config = config;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        // The remote value is fetched and stored only when task.isSuccessful() holds.
        if (task.isSuccessful()) {
            activity.syncStatus = config
                    .fetchValue(activity.getResources().getString(
                            R.string.remote_config_key_as_common));
            // An empty value is not saved, so the previously stored config is kept.
            if (activity.syncStatus.length() > 0)
                activity.prefsHelper.setRemoteConfigData(activity.syncStatus);
        }
        // The plan sync runs whatever the fetch outcome, using the user info's plans.
        activity.purchaseSync.new SyncTask(activity.userInfo.plans)
                .execute();

    }
}
