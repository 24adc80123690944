package ui;

import com.lib.chat.gpt.main.activity.AIResultActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Stateless listener added to the review flow task; one shared INSTANCE suffices.
 */
public final class ReviewFlowListener implements OnCompleteListener<Void> {
    public static final ReviewFlowListener INSTANCE = new ReviewFlowListener();

    @Override
    public final void onComplete(Task<Void> task) {
        // Only reads the shared field; the value is not used.
        int type = AIResultActivity.defaultType;
    }
}
