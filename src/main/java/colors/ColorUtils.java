package colors;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads colour resources the same way on every API level.
 */
public class ColorUtils {

    /**
     * ContextCompat reads the colour through the current theme on newer API levels and the old
     * call below.
     */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
