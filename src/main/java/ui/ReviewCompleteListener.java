package ui;

import com.app.ai.ebook.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.lib.chat.gpt.main.activity.AIResultActivity;

import java.util.Objects;

/**
 * Completion listener for the in-app review request: it either starts the review flow or falls
 * back to a rating dialog.
 */
public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {
    public final AIResultActivity activity;

    public ReviewCompleteListener(AIResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        Objects.requireNonNull(activity);
        // Only in this branch is the task result read as the review info.
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            // reviewManager is assigned by ReviewRequestRunnable before the request starts, so it should
            // already be set here; requireNonNull fails fast if it is not.
            ReviewManager reviewManager = activity.reviewManager;
            Objects.requireNonNull(reviewManager);
            // The shared listener is added first; the result listener then handles a flow that
            // could not be launched.
            reviewManager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(ReviewFlowListener.INSTANCE)
                    .addOnFailureListener(new ReviewFlowResultListener(activity));
            return;
        }
        // Fallback when the request did not succeed. Only the positive button keeps a reference to the activity.
        new MaterialAlertDialogBuilder(activity).setTitle(R.string.rate_app_title).setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_btn_pos, new PositiveClickListener(activity))
                .setNegativeButton(R.string.rate_btn_neg, NegativeClickListener.INSTANCE)
                .setNeutralButton(R.string.rate_btn_nut, NeutralClickListener.INSTANCE).setOnDismissListener(DismissListener.INSTANCE).show();
    }
}
