package dialog;

import android.app.Dialog;
import android.content.Context;

import com.app.ai.ebook.R;

/**
 * Non-cancelable progress dialog shown while a request is running.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        // Back presses and outside taps leave it open, so whoever shows it must dismiss it.
        setCancelable(false);
    }
}
