package ui;

import android.content.DialogInterface;

import com.lib.chat.gpt.main.activity.AIResultActivity;

/**
 * Stateless handler for the rating dialog's negative button; one shared INSTANCE serves every
 * dialog.
 */
public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public static final NegativeClickListener INSTANCE = new NegativeClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Only reads the shared field; the value is not used.
        int type = AIResultActivity.defaultType;
    }
}
