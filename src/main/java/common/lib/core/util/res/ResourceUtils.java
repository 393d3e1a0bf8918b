package common.lib.core.util.res;

import quick.com.core.R;

public class ResourceUtils {

    /**
     * The view id of this name, or 0 when there is none.
     */
    public static int getId(String name) {
        try {
            // Found by reflection on R.id; the name must be the exact field name.
            return R.id.class.getField(name).getInt(null);
        } catch (Exception e) {
            // Any lookup failure, such as an unknown name, gives 0.
            return 0;
        }
    }
}
