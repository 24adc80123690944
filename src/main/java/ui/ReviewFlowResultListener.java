package ui;

import com.app.ai.ebook.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lib.chat.gpt.main.activity.AIResultActivity;

/**
 * Failure listener of the launched review flow: when the flow cannot be shown, the same rating
 * dialog as for a failed review request is offered instead.
 */
public final class ReviewFlowResultListener implements OnFailureListener {
    public final AIResultActivity activity;

    public ReviewFlowResultListener(AIResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception e) {
        // Only the positive handler is created per call, because it needs this activity. The
        // others are shared instances. The dismiss listener runs however the dialog closes.
        new MaterialAlertDialogBuilder(activity).setTitle(R.string.rate_app_title).setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_btn_pos, new PositiveClickListener(activity))
                .setNegativeButton(R.string.rate_btn_neg, NegativeClickListener.INSTANCE)
                .setNeutralButton(R.string.rate_btn_nut, NeutralClickListener.INSTANCE).setOnDismissListener(DismissListener.INSTANCE).show();
    }
}
