// Stand-in for the outside push service, which can't be had here: it keeps this device's
// registration instead of sending it to a push server.
package push.client;

import android.content.Context;

public class PushClient {
    private static String alias;

    /** Registers this device for the user under alias. */
    public static void register(Context context, String alias) {
        PushClient.alias = alias;
    }

    /** The alias this device is registered under, or null. */
    public static String getAlias() {
        return alias;
    }
}
