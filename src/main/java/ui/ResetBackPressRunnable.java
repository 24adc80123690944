/*
 * Sets the given dashboard activity's backPressedOnce field back to false whenever it runs; it
 * holds no other state.
 */
package ui;

import com.lib.chat.gpt.main.activity.DashboardActivity;

public class ResetBackPressRunnable implements Runnable {
    public final DashboardActivity activity;

    public ResetBackPressRunnable(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.backPressedOnce = false;
    }
}
