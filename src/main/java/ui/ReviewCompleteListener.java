package ui;

import android.content.Intent;

import com.app.ai.ebook.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.lib.chat.gpt.main.activity.AIResultActivity;

import java.util.Objects;
import java.util.concurrent.Executor;

import k6.n_2;
import k6.r_2;

/**
 * Completion listener for the in-app review request: it either starts the review flow or falls
 * back to a rating dialog.
 */
public final class ReviewCompleteListener implements k6.a_2 {
    public final AIResultActivity activity;

    public ReviewCompleteListener(AIResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(r_2 task) {
        AIResultActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // Only in this branch is the task result e() read and cast to the review info.
        if (task.f()) {
            i6.a_2 reviewInfo = (i6.a_2) task.e();
            // ads is assigned by ReviewRequestRunnable before the request starts, so it should
            // already be set here; requireNonNull fails fast if it is not.
            i6.d_2 flow = activity.ads;
            Objects.requireNonNull(flow);
            Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", reviewInfo.a());
            n_2 source = new n_2<>();
            intent.putExtra("result_receiver", new i6.c_2(flow.b, source));
            activity.startActivity(intent);
            r_2 flowTask = source.a;
            ReviewFlowListener flowListener = ReviewFlowListener.INSTANCE;
            Objects.requireNonNull(flowTask);
            Executor executor = k6.e_2.a;
            // The shared listener is added before d() is called; the result listener is then added
            // through c() on the same executor.
            flowTask.b.a(new k6.g_2<>(executor, flowListener));
            flowTask.d();
            flowTask.c(executor, new ReviewFlowResultListener(activity));
            return;
        }
        // Fallback when f() is false. Only the positive button keeps a reference to the activity.
        new MaterialAlertDialogBuilder(activity).setTitle(R.string.rate_app_title).setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_btn_pos, new PositiveClickListener(activity))
                .setNegativeButton(R.string.rate_btn_neg, NegativeClickListener.INSTANCE)
                .setNeutralButton(R.string.rate_btn_nut, NeutralClickListener.INSTANCE).setOnDismissListener(DismissListener.INSTANCE).show();
    }
}
