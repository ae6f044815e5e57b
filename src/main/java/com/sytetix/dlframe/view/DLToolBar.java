/*
 * A toolbar whose inner layout, from tool_bar_vertical, slides horizontally under a
 * ViewDragHelper. Touches are fed to the helper from both the intercept and touch handlers. A
 * left-edge drag or a direct touch captures a child, and vertical movement is pinned at 0. On
 * every release, and in closeMenu, the layout slides to -200. openMenu slides it to the value
 * DisplayTool.dip2px gives for 200. Each animation is driven frame by frame by computeScroll
 * calling continueSettling.
 */
package com.sytetix.dlframe.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sytetix.dealinlibs.tool.DisplayTool;
import com.sytetix.dlframe.R;

public class DLToolBar extends LinearLayout {

    private ViewDragHelper viewDragHelper;

    private ViewDragHelper.Callback callback;

    private LinearLayout rootLayout;

    public DLToolBar(Context context) {
        super(context);
        init();
    }

    public DLToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DLToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.tool_bar_vertical, this);
        rootLayout = findViewById(R.id.toolBarVerticalRoot);
        // Returning true allows a direct touch to capture any child, not only rootLayout.
        callback = new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return true;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Returning 0 pins the captured view's top to 0, so drags move only horizontally.
                return 0;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Horizontal position is unclamped, so a drag can move the view any distance
                // either way.
                return left;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Each release closes the menu, whatever the release position or velocity.
                Log.d("dealin", "松开toolbar");
                ViewCompat.postInvalidateOnAnimation(DLToolBar.this);
                closeMenu();
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                // A drag starting at the left edge captures the toolbar's root layout.
                viewDragHelper.captureChildView(rootLayout, pointerId);
            }
        };
        // Sensitivity 1 keeps the helper's default touch slop.
        viewDragHelper = ViewDragHelper.create(this, 1, callback);
        // This enables left-edge tracking, which is what makes onEdgeDragStarted fire.
        viewDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void closeMenu() {
        // -200 is passed straight to smoothSlideViewTo, which works in pixels, while openMenu
        // converts its 200 through DisplayTool.dip2px first.
        viewDragHelper.smoothSlideViewTo(rootLayout, -200, 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each call advances the slide one step. While it returns true another frame is requested,
        // and the loop ends when settling finishes.
        if (viewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches go to the children and to the intercept and touch handlers.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Events are fed to the helper here too, so it tracks a drag that starts over a child.
        // Once it reports a drag, the gesture is taken from the children.
        viewDragHelper.processTouchEvent(ev);
        return viewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Exceptions from the helper are printed rather than propagated. Returning true keeps this
        // view receiving the rest of the gesture.
        try {
            viewDragHelper.processTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void openMenu() {
        viewDragHelper.smoothSlideViewTo(rootLayout, DisplayTool.dip2px(getContext(), 200), 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
