/*
 * Runs the app's real start flow from its launcher under Robolectric with native graphics, while
 * an AiTextServer runs on its default port. It starts every activity the flow launches and hands
 * results back to callers that asked for them. Finished screens are destroyed, and the loop stops
 * once a pass changes nothing. AsyncTask work queues on a paused executor, and settle drains it in
 * turn with the main looper, so background results and UI callbacks interleave as the flow needs.
 * It prints each run's final screen and texts, then saves a PNG of the last one.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import aiserver.AiTextServer;

/**
 * Starts the app as a user would, from its launcher, and lets its own flow run: not part of the
 * test run (pom.xml excludes it). `mvn -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false`
 * prints the screen reached and its texts and saves target/app-start.png; -Dlaunch.runs=2 starts
 * the launcher a second time in the same app (a later launch).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    /** An activity the flow started, and who waits for its result. */
    static class Screen {
        /**
         * The controller drives the screen's lifecycle; requestCode is -1 and caller null for the
         * launcher's screen, which gets no result.
         */
        ActivityController<? extends Activity> controller;
        Activity activity;
        Activity caller;
        int requestCode;
    }

    /**
     * Screens in start order; the last one is the top screen that follow inspects.
     */
    final List<Screen> live = new ArrayList<>();
    /**
     * Holds AsyncTask work until settle runs it, instead of running it at once.
     */
    final PausedExecutorService background = new PausedExecutorService();

    @Test
    public void launch() throws Exception {
        // Started before the flow runs and stopped in the finally block, even when the flow
        // throws.
        AiTextServer server = AiTextServer.start(AiTextServer.DEFAULT_PORT);
        ShadowPausedAsyncTask.overrideExecutor(background);
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + app.getClass().getName());
            Activity screen = null;
            // Taken from the launch.runs system property, 1 when unset.
            int runs = Integer.getInteger("launch.runs", 1);
            for (int run = 1; run <= runs; run++) {
                // A later run starts after the user left the app (its screens closed).
                for (Screen s : live) {
                    s.activity.finish();
                    s.controller.pause().stop().destroy();
                }
                live.clear();
                Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                System.out.println("Run " + run + ": launcher " + launcher.getComponent().getClassName());
                screen = follow(launcher);
                System.out.println("Run " + run + ": screen reached: " + screen.getClass().getName());
                System.out.println("Visible texts:");
                printTexts(screen.getWindow().getDecorView());
            }
            // The qualifiers set a 360 by 640 dp display at xhdpi (2x), which sizes the decor view
            // in pixels; createBitmap rejects a zero width or height, so the view must have been
            // laid out.
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/app-start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        } finally {
            server.stop();
        }
    }

    /** Starts intent, then every activity the flow starts, handing results back, until none is started. */
    Activity follow(Intent intent) {
        // The first screen has no caller and code -1, so it is never handed a result.
        start(intent, null, -1);
        while (true) {
            boolean changed = false;
            // Only the top screen's queue is read, and one started intent per pass; the new screen
            // becomes the top for the next pass.
            ShadowActivity.IntentForResult next = shadowOf(live.get(live.size() - 1).activity).getNextStartedActivityForResult();
            if (next != null) {
                start(next.intent, live.get(live.size() - 1).activity, next.requestCode);
                changed = true;
            }
            // Iterates over a copy because finished screens are removed from live in the loop.
            for (Screen s : new ArrayList<>(live)) {
                if (s.activity.isFinishing()) {
                    live.remove(s);
                    // Only screens started for a result by a known caller report back, with the
                    // finished screen's own intent as the request.
                    if (s.caller != null && s.requestCode >= 0) {
                        ShadowActivity shadow = shadowOf(s.activity);
                        shadowOf(s.caller).receiveResult(s.activity.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                    }
                    s.controller.pause().stop().destroy();
                    // Settling after the result lets the caller start its next screen, which a
                    // later pass picks up.
                    settle();
                    changed = true;
                }
            }
            // A pass that neither started nor finished a screen means the flow has come to rest on
            // the top screen.
            if (!changed) {
                return live.get(live.size() - 1).activity;
            }
        }
    }

    @SuppressWarnings("unchecked")
    void start(Intent intent, Activity caller, int requestCode) {
        try {
            // The intent must name its component, since the class is loaded from that name.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("  started: " + cls.getSimpleName() + (requestCode >= 0 ? " (for result " + requestCode + ")" : ""));
            Screen s = new Screen();
            s.caller = caller;
            s.requestCode = requestCode;
            s.controller = Robolectric.buildActivity(cls, intent);
            // The screen joins live before its lifecycle runs, so it is the top screen follow
            // inspects next, even if setup starts or finishes anything.
            live.add(s);
            s.activity = s.controller.get();
            s.controller.setup();
            settle();
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception so callers need not declare it.
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper and the background tasks until both are idle. */
    void settle() {
        // Background tasks can post to the main looper and main-looper work can queue more tasks,
        // so both are drained until no tasks remain.
        do {
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.hasQueuedTasks());
    }

    /**
     * Walks the tree depth first and prints each TextView with text; isShown also checks
     * ancestors, so hidden subtrees are skipped whole.
     */
    static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
