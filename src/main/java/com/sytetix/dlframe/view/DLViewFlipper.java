/*
 * A ViewFlipper that passes every dispatched touch to a GestureDetector with itself as the gesture
 * listener. Of the gesture callbacks, only onFling acts: it forwards the two events and velocities
 * to an OnFlippingListener. init installs a no-op listener, so flings are silently ignored until a
 * real one is set. The flipper does not switch children on fling itself; a listener must do that.
 */
package com.sytetix.dlframe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

public class DLViewFlipper extends ViewFlipper implements GestureDetector.OnGestureListener {

    private OnFlippingListener onFlippingListener;

    private GestureDetector gestureDetector;

    public DLViewFlipper(Context context) {
        super(context);
        init();
    }

    public DLViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        setForegroundGravity(Gravity.CENTER);
        // The flipper itself is the gesture listener, so the callbacks below receive the
        // detector's results.
        gestureDetector = new GestureDetector(this);
        setOnFlippingListener(new OnFlippingListener() {
            @Override
            public void onFlipping(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before the children do, whoever consumes it. Its result is
        // ignored, so normal dispatch is unchanged.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false here does not stop fling detection, because the detector is fed from
        // dispatchTouchEvent and still gets the whole event stream.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        //也是给用户自己添加监听器的接口
        if (onFlippingListener != null){
            onFlippingListener.onFlipping(e1,e2,velocityX,velocityY);
        }
        // Nothing reads this return value, because dispatchTouchEvent ignores the detector's
        // result.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public void setOnFlippingListener(OnFlippingListener onFlippingListener) {
        this.onFlippingListener = onFlippingListener;
    }

    public interface OnFlippingListener{
        void onFlipping(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

}
