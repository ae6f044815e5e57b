// Stand-in for the Bmob SDK's Bmob: keeps the context under whose files folder the on-device backend stores its data.
package cn.bmob.v3;

import android.content.Context;

public class Bmob {
    private static Context context;

    public static void initialize(Context ctx, String appKey) {
        context = ctx;
    }

    public static Context getApplicationContext() {
        return context;
    }
}
