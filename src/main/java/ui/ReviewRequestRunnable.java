package ui;

import com.google.android.play.core.review.ReviewManagerFactory;
import com.lib.chat.gpt.main.activity.AIResultActivity;

import java.util.Objects;

public class ReviewRequestRunnable implements Runnable {
    public final AIResultActivity activity;

    public ReviewRequestRunnable(AIResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // handler is cleared before the request is built.
        activity.handler = null;
        Objects.requireNonNull(activity);
        // reviewManager is stored on the activity here because ReviewCompleteListener reads it later when
        // the request task completes.
        activity.reviewManager = ReviewManagerFactory.create(activity);
        ReviewCompleteListener listener = new ReviewCompleteListener(activity);
        activity.reviewManager.requestReviewFlow().addOnCompleteListener(listener);
    }
}
