package ui;

import com.lib.chat.gpt.main.activity.AIResultActivity;

import k6.r_2;

/**
 * Stateless listener added to the review flow task; one shared INSTANCE suffices.
 */
public final class ReviewFlowListener implements k6.a_2 {
    public static final ReviewFlowListener INSTANCE = new ReviewFlowListener();

    @Override
    public final void a(r_2 task) {
        // Only reads the shared field; the value is not used.
        int type = AIResultActivity.defaultType;
    }
}
