package common.lib.core.util.file;

import android.app.Activity;
import android.content.Intent;

public class FileOpener {

    /**
     * Hands the chosen file's path back to whoever started the activity for a result.
     */
    public static void openFile(Activity activity, String path) {
        Intent data = new Intent();
        data.putExtra("resultData", path);
        // Only sets the result; the caller still has to finish the activity.
        activity.setResult(Activity.RESULT_OK, data);
    }
}
