// Stand-in for the support library's renderscript Allocation: hands on to the framework's android.renderscript.Allocation.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    final android.renderscript.Allocation a;

    private Allocation(android.renderscript.Allocation a) {
        this.a = a;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
        return new Allocation(android.renderscript.Allocation.createFromBitmap(rs.rs, b));
    }

    public void copyTo(Bitmap b) {
        a.copyTo(b);
    }
}
