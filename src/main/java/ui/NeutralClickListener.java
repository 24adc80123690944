package ui;

import android.content.DialogInterface;

import com.lib.chat.gpt.main.activity.AIResultActivity;

/**
 * Stateless handler for the rating dialog's neutral button; one shared INSTANCE serves every
 * dialog.
 */
public final class NeutralClickListener implements DialogInterface.OnClickListener {
    public static final NeutralClickListener INSTANCE = new NeutralClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Only reads the shared field; the value is not used.
        int type = AIResultActivity.defaultType;
    }
}
