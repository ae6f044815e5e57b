package com.sytetix.dealinlibs.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ImageTool {

    /**
     * A 2r x 2r bitmap holding a filled circle on a transparent background (1 x 1 when r <= 0).
     */
    public static Bitmap drawCircle(int radius, int color) {
        int r = Math.max(radius, 1);
        Bitmap bitmap = Bitmap.createBitmap(2 * r, 2 * r, Bitmap.Config.ARGB_8888);
        if (radius > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            new Canvas(bitmap).drawCircle(r, r, r, paint);
        }
        return bitmap;
    }
}
