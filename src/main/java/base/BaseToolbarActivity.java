package base;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that show their own toolbar as the support action bar.
 */
public class BaseToolbarActivity extends AppCompatActivity {

    /**
     * Dismisses the dialog when one is showing, then finishes the activity when asked to.
     */
    public void finishWithDialog(Activity activity, Dialog dialog, boolean finishActivity) {
        // A null dialog or one already gone is skipped, and the finish still happens.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (finishActivity) {
            activity.finish();
        }
    }
}
