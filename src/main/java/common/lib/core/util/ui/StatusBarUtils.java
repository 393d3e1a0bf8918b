/*
 * Sets the status bar colour from a colour resource id. On older systems nothing happens.
 */
package common.lib.core.util.ui;

import android.app.Activity;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class StatusBarUtils {

    /**
     * Colours the status bar with a colour resource.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        // Window.setStatusBarColor exists only from API 21, Android 5.0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}
