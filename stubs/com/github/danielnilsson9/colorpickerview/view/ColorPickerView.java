// Stand-in for com.github.danielnilsson9.colorpickerview.view.ColorPickerView: a saturation/value square and a hue bar.
package com.github.danielnilsson9.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int newColor);
    }

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private final float[] hsv = {0f, 0f, 1f};
    private int alpha = 0xFF;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF svRect = new RectF();
    private final RectF hueRect = new RectF();
    /** The area a touch started in: 0 none, 1 saturation/value, 2 hue. */
    private int dragging;
    private OnColorChangedListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** Shows the color without calling the listener. */
    public void setColor(int color) {
        alpha = Color.alpha(color);
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float bar = w / 8f;
        svRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight() - bar * 1.5f, h - getPaddingBottom());
        hueRect.set(w - getPaddingRight() - bar, getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int pure = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new ComposeShader(
                new LinearGradient(svRect.left, 0, svRect.right, 0, Color.WHITE, pure, Shader.TileMode.CLAMP),
                new LinearGradient(0, svRect.top, 0, svRect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP),
                PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(svRect, paint);
        paint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hueRect, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(hsv[2] > 0.5f && hsv[1] < 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(svRect.left + hsv[1] * svRect.width(), svRect.top + (1 - hsv[2]) * svRect.height(),
                paint.getStrokeWidth() * 4, paint);
        float y = hueRect.top + hsv[0] / 360f * hueRect.height();
        paint.setColor(Color.BLACK);
        canvas.drawRect(hueRect.left, y - paint.getStrokeWidth(), hueRect.right, y + paint.getStrokeWidth(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = hueRect.contains(x, y) ? 2 : svRect.contains(x, y) ? 1 : 0;
            if (dragging != 0) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        if (dragging == 0) {
            return false;
        }
        if (dragging == 2) {
            hsv[0] = 360f * fraction(y, hueRect.top, hueRect.bottom);
            hsv[0] = hsv[0] >= 360f ? 0f : hsv[0];
        } else {
            hsv[1] = fraction(x, svRect.left, svRect.right);
            hsv[2] = 1 - fraction(y, svRect.top, svRect.bottom);
        }
        invalidate();
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
        return true;
    }

    private static float fraction(float v, float from, float to) {
        return Math.max(0f, Math.min(1f, (v - from) / (to - from)));
    }
}
