package ui;

import android.content.DialogInterface;

import com.lib.chat.gpt.main.activity.AIResultActivity;

/**
 * Stateless, so the single INSTANCE is reused as the dismiss listener of every rating dialog.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Only reads the shared field; the value is not used.
        int type = AIResultActivity.defaultType;
    }
}
