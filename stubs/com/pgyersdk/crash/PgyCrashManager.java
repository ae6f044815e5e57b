// Stand-in for the Pgyer SDK's crash reporter: there is no report server, so registering keeps nothing.
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {
    public static void register(Context context) {
    }
}
