package ui;

import com.lib.chat.gpt.main.activity.AIResultActivity;

import java.util.Objects;
import java.util.concurrent.Executor;

import k6.n_2;
import k6.r_2;

public class ReviewRequestRunnable implements Runnable {
    public final AIResultActivity activity;

    public ReviewRequestRunnable(AIResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AIResultActivity activity = this.activity;
        // handler is cleared before the request is built.
        activity.handler = null;
        Objects.requireNonNull(activity);
        // ads is stored on the activity here because ReviewCompleteListener reads it later when
        // the request task completes.
        i6.h_2 reviewService = (activity.ads = d5.a_2.G(activity)).a;
        i6.h_2.a.a(4, "requestInAppReview (%s)", new Object[]{reviewService.c});
        n_2 source = new n_2<>();
        reviewService.b.b(new i6.f_2(reviewService, source, source));
        r_2 requestTask = source.a;
        ReviewCompleteListener listener = new ReviewCompleteListener(activity);
        Objects.requireNonNull(requestTask);
        Executor executor = k6.e_2.a;
        // The completion listener is added before d() is called on the request task.
        requestTask.b.a(new k6.g_2<>(executor, listener));
        requestTask.d();
    }
}
