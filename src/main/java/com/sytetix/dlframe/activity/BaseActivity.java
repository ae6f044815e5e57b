/*
 * BaseActivity wraps every screen in a shared frame: onCreate inflates activity_base, takes
 * ActivitySetting and ActionBarSetting from DLApplication or from the static factories, and
 * initView then binds the action bar, a status-bar strip, four edge tool bars, two nested
 * DrawerLayouts and a night overlay. Subclasses place their screen through the overridden
 * setContentView calls, which add it to activityBaseContentLyt and record a BaseView that receives
 * the activity lifecycle callbacks. initTheme re-applies colours on each onStart, each soft
 * keyboard change and each settings change, and may walk the whole view tree for night mode. A
 * click on a view tagged with ID_FUNCTION_CODE and ID_FUNCTION_PARAMS goes through
 * onFunctionCalled, first to DLApplication and then to the back, menu and drawer switch. The back
 * key closes any open drawer, in a fixed order, before it can finish the activity.
 */
package com.sytetix.dlframe.activity;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidadvance.topsnackbar.TSnackbar;
import com.sytetix.dlframe.DLApplication;
import com.sytetix.dlframe.R;
import com.sytetix.dlframe.theme.ActionBarSetting;
import com.sytetix.dlframe.theme.ActivitySetting;
import com.sytetix.dlframe.theme.Skin;
import com.sytetix.dlframe.utils.ViewUtils;
import com.sytetix.dlframe.view.BaseView;
import com.sytetix.dlframe.view.ButtonGroup;
import com.sytetix.dlframe.view.DLActionBar;
import com.sytetix.dlframe.view.InputMethodListener;

import java.util.HashMap;

/**
 * 混合View及Toolbar的父View组件
 *
 */
public class BaseActivity extends AppCompatActivity implements  GestureDetector.OnGestureListener, View.OnClickListener {

    /**
     * Codes handled by the switch in onFunctionCalled. RL and RR map to the left and right drawers
     * of drawerLayoutRoot, and CL and CR to the left and right drawers of drawerLayoutContent.
     */
    public static final int FUN_CODE_ACTION_BACK = 1001;
    public static final int FUN_CODE_ACTION_MENU = 1002;
    public static final int FUN_CODE_ACTION_OPEN_RL_DRAWER = 1003;
    public static final int FUN_CODE_ACTION_OPEN_RR_DRAWER = 1004;
    public static final int FUN_CODE_ACTION_OPEN_CL_DRAWER = 1005;
    public static final int FUN_CODE_ACTION_OPEN_CR_DRAWER = 1006;
    public static final int FUN_CODE_ACTION_CLOSE_RL_DRAWER = 1007;
    public static final int FUN_CODE_ACTION_CLOSE_RR_DRAWER = 1008;
    public static final int FUN_CODE_ACTION_CLOSE_CL_DRAWER = 1009;
    public static final int FUN_CODE_ACTION_CLOSE_CR_DRAWER = 1010;
    /**
     * Tag keys that onClick reads from the clicked view: the code is unboxed to an int, and the
     * parameters are cast to a HashMap.
     */
    public static final int ID_FUNCTION_CODE = 2001;
    public static final int ID_FUNCTION_PARAMS = 2002;
    /**
     * Also used as the key for Skin.getActionBarLayoutEntity in initView and setSurpportSkin. It
     * is static and not final, so assigning it changes which skin entry later loads use.
     */
    public static String TAG = "baseActivity";
    /**
     * Scrolling host for the top tool bar. It lives inside toolBarTopRoot, so setToolBarTop
     * removes it together with every other child of that root.
     */
    private HorizontalScrollView toolBarTopScrollView;
    /**
     * Each edge has a Root container, which the add*ToolBar methods fill, and an inner layout,
     * which the setToolBarContentView* and setToolBarGravity* methods use.
     */
    private LinearLayout activityBaseRootView, toolBarRight,
            toolBarRightRoot, toolBarLeft, toolBarLeftRoot, toolBarTop,
            toolBarTopRoot, activityBaseContentLyt, statuBar,toolBarBottom,toolBarBottomRoot;
    /**
     * The layout view that reports soft keyboard changes. onCreate attaches the internal listener
     * that resizes the action bar and re-runs initTheme.
     */
    private InputMethodListener inputMethodListener;
    private RelativeLayout rootLyt, ContentRootRly;
    /**
     * initAnimation creates only toolBarTopHideAnim. The other seven fields keep their default
     * null.
     */
    private Animation toolBarRightShowAnim, toolBarRightHideAnim,
            toolBarBottomShowAnim, toolBarBottomHideAnim,
            toolBarLeftShowAnim, toolBarLeftHideAnim,
            toolBarTopShowAnim, toolBarTopHideAnim;
    private DLActionBar actionBar;
    private View actionBarDiviver;
    /**
     * 是否需要双击返回键才能退出
     */
    private boolean isTwoClickOfBackTofinish = false;
    /**
     * Set on a back-key down in dispatchKeyEvent, logged in finish, and cleared there.
     */
    private boolean isBackPressed;
    public BaseView baseView;
    private ActivitySetting activitySetting;
    private ActionBarSetting actionBarSetting;
    private int activityTranslateAnimIn = -1, activityTranslateAnimOut = -1;
    /**
     * Night overlay. initTheme resets it to transparent every time it runs.
     */
    private LinearLayout nightLyt;
    /**
     * Consulted by onBackPressed only when double-back exit is off. When false, a back press with
     * no open drawer does nothing.
     */
    private boolean isFinishOnBackPressed = true;
    /**
     * When isAntiNightMode is true, initTheme never calls change2NightMode, even if the
     * ActivitySetting is in night mode.
     */
    private boolean isSurpportSkin = false, isAntiNightMode = false;
    /**
     * When true, the keyboard listener collapses the action bar to height 0 while the keyboard is
     * shown.
     */
    private boolean isAutoFullScreen = false;
    /**
     * The action bar's measured height, captured by the runnable posted in onCreate once layout
     * has run. It stays 0 until then, and onPause restores the action bar to it.
     */
    private int originHeight = 0;
    private PopupMenu menu;
    /**
     * Two DrawerLayouts nest the content. The four panel containers below are detached from them
     * in initView and attached again, at index 1, by the set*DrawerXxxContentView methods.
     */
    private DrawerLayout drawerLayoutRoot;
    private DrawerLayout drawerLayoutContent;
    private InputMethodListener.OnSoftKeyboardStateChangeListener onSoftKeyboardStateChangeListener;
    private LinearLayout drawerLayoutContentLeft;
    private LinearLayout drawerLayoutContentRight;
    private LinearLayout drawerLayoutRootLeft, drawerLayoutRootRight;

    /**
     * Installs a touch listener that creates a new GestureDetector for every event and passes it
     * only that event. Only the single-tap-up callback does anything, and it calls
     * clickListener.onClick.
     */
    private void addClickListener(final View view, final DLOnClickListener clickListener) {
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                new GestureDetector(new GestureDetector.OnGestureListener() {

                    @Override
                    public boolean onDown(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        return false;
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
                        clickListener.onClick();
                        return true;
                    }
                }).onTouchEvent(event);
                // Returning true consumes every touch, so the view's own click and long-click
                // handling never sees these events.
                return true;
            }
        });
    }

    /**
     * 获取虚拟按键的高度
     *
     * @param windowManager
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getVirtualBarHeight(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        // getRealMetrics includes the system decorations, while getMetrics below excludes them.
        // The gap between the two heights is what the method reports.
        display.getRealMetrics(realMetrics);
        int realHeight = realMetrics.heightPixels;
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int height = metrics.heightPixels;
        // abs keeps the result non-negative. A result of 0 is what makes showSnackBar use the
        // standard bottom Snackbar.
        return Math.abs(realHeight - height);
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // Animation设置
        int distance = 300;

        // Slides the top tool bar up by 300 px, in pixels as TranslateAnimation takes them, over
        // 500 ms.
        toolBarTopHideAnim = new TranslateAnimation(0, 0, 0, -distance);
        toolBarTopHideAnim.setDuration(500);
        // 动画监听器设置
        toolBarTopHideAnim.setAnimationListener(new Animation.AnimationListener() {

            // The animation does not keep its end position, because fillAfter is left at its
            // default. Collapsing the height to 0 when it ends is what keeps the bar hidden
            // afterwards instead of snapping back.
            public void onAnimationEnd(Animation animation) {
                // 动画结束时调用
                ViewUtils.setViewSize(toolBarTopRoot, ViewGroup.LayoutParams.MATCH_PARENT, 0);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });

    }

    /**
     * 初始化View
     */
    private void initView() {
        // This needs onCreate to have already installed activity_base and loaded actionBarSetting.
        // Every findViewById below would otherwise return null, or the settings calls would fail.
        rootLyt = findViewById(R.id.rootLyt);

        actionBar = findViewById(R.id.actionBar);

        activityBaseRootView = findViewById(R.id.activityBaseRootView);
        statuBar = findViewById(R.id.statuBar);
        toolBarTopRoot = findViewById(R.id.toolBarTopRoot);
        toolBarTopScrollView = findViewById(R.id.toolBarTopScrollView);
        toolBarTop = findViewById(R.id.toolBarTop);
        ContentRootRly = findViewById(R.id.ContentRootRly);

        // 在子类中填充
        activityBaseContentLyt = findViewById(R.id.activityBaseContentLyt);
        toolBarLeftRoot = findViewById(R.id.toolBarLeftRoot);
        toolBarLeft = findViewById(R.id.toolBarLeft);
        toolBarBottomRoot = findViewById(R.id.toolBarBottomRoot);
        toolBarBottom = findViewById(R.id.toolBarBottom);
        toolBarRightRoot = findViewById(R.id.toolBarRightRoot);
        toolBarRight = findViewById(R.id.toolBarRight);
        actionBarDiviver = findViewById(R.id.actionBarDiviver);
        inputMethodListener = findViewById(R.id.inputMethodListener);
        nightLyt = findViewById(R.id.nightLyt);

        // The action bar receives the same settings object this method then reads for the
        // status-bar strip.
        actionBar.setActionBarSetting(actionBarSetting);
        // 设置statuBar尺寸及背景色
        ViewUtils.setViewSize(statuBar, ViewGroup.LayoutParams.MATCH_PARENT, actionBarSetting.getStatuBarHeight());
        // A status-bar colour of 0 (fully transparent black) counts as unset. For example, 0
        // together with an action bar colour of 0xFF3F51B5 paints the strip 0xFF3F51B5.
        if (actionBarSetting.getStatuBarBackgroundColor() == 0x0) {
            statuBar.setBackgroundColor(actionBarSetting.getActionBarBackgroundColor());
        } else {
            statuBar.setBackgroundColor(actionBarSetting.getStatuBarBackgroundColor());
        }
        // These IDs must exist in activity_base. The unchecked calls below would throw a
        // NullPointerException if any lookup returned null.
        drawerLayoutRoot = findViewById(R.id.baseActivtyRootDrawer);
        drawerLayoutContent = findViewById(R.id.baseActivityContentDrawer);
        drawerLayoutContentLeft = findViewById(R.id.baseActivityContentDrawerLeft);
        drawerLayoutContentRight = findViewById(R.id.baseActivityContentDrawerRight);
        drawerLayoutRootLeft = findViewById(R.id.baseActivtyRootDrawerLeft);
        drawerLayoutRootRight = findViewById(R.id.baseActivtyRootDrawerRight);
        // Detaching the four panels leaves each DrawerLayout with only its main content, so no
        // drawer can be found or swiped open until a set*DrawerXxxContentView call attaches one
        // again.
        drawerLayoutRoot.removeView(drawerLayoutRootLeft);
        drawerLayoutRoot.removeView(drawerLayoutRootRight);
        drawerLayoutContent.removeView(drawerLayoutContentRight);
        drawerLayoutContent.removeView(drawerLayoutContentLeft);

        // isSurpportSkin is read here only once, during onCreate. Its default is false.
        if (isSurpportSkin) {
            actionBar.loadActionBar(Skin.getActionBarLayoutEntity(TAG));
        }

    }

    /**
     * 递归地将子View设置为夜间模式的颜色
     *
     * @param viewGroup
     */
    private void setNightViewGroupBackground(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                Drawable background = child.getBackground();
                if (background instanceof ColorDrawable) {
                    child.setBackgroundColor(activitySetting.getNightChildViewGroupColor());
                }
                // Only the items currently attached to the LayoutManager are changed, and only
                // items that are ViewGroups are walked here.
                if (child instanceof RecyclerView && ((RecyclerView) child).getLayoutManager() != null) {
                    RecyclerView.LayoutManager layoutManager = ((RecyclerView) child).getLayoutManager();
                    for (int j = 0; j < layoutManager.getChildCount(); j++) {
                        View item = layoutManager.getChildAt(j);
                        // The recursive call below then walks the RecyclerView's own children,
                        // which are these same item views. A ViewGroup item painted black here
                        // therefore has a ColorDrawable background by then and ends with the night
                        // child colour instead.
                        item.setBackgroundColor(Color.BLACK);
                        if (item instanceof ViewGroup) {
                            setNightViewGroupBackground((ViewGroup) item);
                        }
                    }
                }
                setNightViewGroupBackground((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTextColor(activitySetting.getNightChildTextColor());
            } else if (child instanceof ImageView) {
                ((ImageView) child).setColorFilter(activitySetting.getNightChildImageColor());
            }
        }
    }

    public void addBottomToolBar(int viewId) {
        // Passing the root to inflate attaches the inflated layout to it, keeping the layout
        // parameters from the XML.
        LinearLayout.inflate(this, viewId, toolBarBottomRoot);
    }

    public void addBottomToolBar(int viewId, int index) {
        // Inflating with a null parent drops the XML root's layout parameters. The view added
        // below then gets the container's default parameters.
        View view = LinearLayout.inflate(this, viewId, null);
        addBottomToolBar(view, index);
    }

    public void addBottomToolBar(View view) {
        toolBarBottomRoot.addView(view);
    }

    public void addBottomToolBar(View view, int index) {
        // index may be -1, meaning the end, or run from 0 up to the current child count, otherwise
        // addView throws. The view must not already have a parent.
        toolBarBottomRoot.addView(view, index);
    }

    public void addLeftToolBar(int viewId) {
        // Same pattern as the bottom bar, applied to the left bar's root container.
        LinearLayout.inflate(this, viewId, toolBarLeftRoot);
    }

    public void addLeftToolBar(int viewId, int index) {
        // Inflated without a parent, so the XML root's layout parameters are lost before
        // insertion.
        View view = LinearLayout.inflate(this, viewId, null);
        addLeftToolBar(view, index);
    }

    public void addLeftToolBar(View view) {
        toolBarLeftRoot.addView(view);
    }

    public void addLeftToolBar(View view, int index) {
        toolBarLeftRoot.addView(view, index);
    }

    /**
     * The menu methods pass their arguments straight to DLActionBar. The menu field of this class
     * is neither read nor filled by them.
     */
    public void addMenuItem(String title) {
        actionBar.addMenuItem(title);
    }

    public void addMenuItem(String title, int iconId) {
        actionBar.addMenuItem(title, iconId);
    }

    public void addMenuItem(String title, int iconId, Drawable icon) {
        actionBar.addMenuItem(title, iconId, icon);
    }

    public void addMenuItems(String[] titles) {
        actionBar.addMenuItems(titles);
    }

    /**
     * Right-side button groups live in DLActionBar, not in the right tool bar of this class.
     */
    public void addRightBtnGroup(ButtonGroup buttonGroup) {
        actionBar.addRightBtnGroup(buttonGroup);
    }

    public void addRightToolBar(int viewId) {
        // Attaches to toolBarRightRoot, not to the inner toolBarRight that
        // setToolBarContentViewRight uses.
        LinearLayout.inflate(this, viewId, toolBarRightRoot);
    }

    public void addRightToolBar(int viewId, int index) {
        View view = LinearLayout.inflate(this, viewId, null);
        addRightToolBar(view, index);
    }

    public void addRightToolBar(View view) {
        toolBarRightRoot.addView(view);
    }

    public void addRightToolBar(View view, int index) {
        toolBarRightRoot.addView(view, index);
    }

    public void addTopToolBar(int viewId) {
        // Content added here is removed if setToolBarTop is called later, because that method
        // clears toolBarTopRoot.
        LinearLayout.inflate(this, viewId, toolBarTopRoot);
    }

    public void addTopToolBar(int viewId, int index) {
        View view = LinearLayout.inflate(this, viewId, null);
        addTopToolBar(view, index);
    }

    public void addTopToolBar(View view) {
        toolBarTopRoot.addView(view);
    }

    public void addTopToolBar(View view, int index) {
        toolBarTopRoot.addView(view, index);
    }

    /**
     * 切换到夜间模式
     */
    public void change2NightMode() {
        // Applies night colours to activityBaseRootView and everything beneath it.
        change2NightMode(getActivityBaseRootView());
    }

    /**
     * 切换到夜间模式
     */
    public void change2NightMode(ViewGroup viewGroup) {
        // The root gets the night root colour. Its descendants get the child colours in
        // setNightViewGroupBackground.
        viewGroup.setBackgroundColor(activitySetting.getNightRootColor());
        // 设置夜间模式背景开
        setNightViewGroupBackground(viewGroup);
    }

    /**
     * 记录返回键的按下状态
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // For a back-key down, the result of super is ignored and true is returned, so callers
        // always see the press as handled. Every other event returns the result of super.
        boolean ret = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            isBackPressed = true;
            super.dispatchKeyEvent(event);
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        // isBackPressed is logged and then cleared, so each back-triggered finish starts again
        // from false.
        super.finish();
        Log.d("BaseActivity", "finish：" + isBackPressed);

        isBackPressed = false;
    }

    /**
     * @return the actionBarDiviver
     */
    public View getActionBarDiviver() {
        return actionBarDiviver;
    }

    public LinearLayout getActivityBaseContentLyt() {
        return activityBaseContentLyt;
    }

    /**
     * @return the activityBaseRootView
     */
    public LinearLayout getActivityBaseRootView() {
        return activityBaseRootView;
    }

    /**
     * @return the activitySetting
     */
    public ActivitySetting getActivitySetting() {
        return activitySetting;
    }

    /**
     * @return the contentRootRly
     */
    public RelativeLayout getContentRootRly() {
        return ContentRootRly;
    }

    /**
     * Returns null until one of the setContentView overloads has run.
     */
    public BaseView getContentView() {
        return baseView;
    }

    /**
     * @return the dlActionBar
     */
    public DLActionBar getDLActionBar() {
        return actionBar;
    }

    public DrawerLayout getDrawerLayoutContent() {
        return drawerLayoutContent;
    }

    /**
     * @return the drawerLayoutRoot
     */
    public DrawerLayout getDrawerLayoutRoot() {
        return drawerLayoutRoot;
    }

    /**
     * Read from activitySetting on each call, so it follows a later setActivitySetting.
     */
    public int getIconSize() {
        return activitySetting.getIconSize();
    }

    /**
     * @return the menu
     */
    public PopupMenu getMenu() {
        return menu;
    }

    /**
     * @return the onSoftKeyboardStateChangeListener
     */
    public InputMethodListener.OnSoftKeyboardStateChangeListener getOnSoftKeyboardStateChangeListener() {
        return onSoftKeyboardStateChangeListener;
    }

    /**
     * @return the originHeight
     */
    public int getOriginHeight() {
        return originHeight;
    }

    public RelativeLayout getRootView() {
        return rootLyt;
    }

    /**
     * @return the statuBar
     */
    public LinearLayout getStatuBar() {
        return statuBar;
    }

    /**
     * @return the toolBarBottom
     */
    public LinearLayout getToolBarBottom() {
        return toolBarBottom;
    }

    /**
     * @return the toolBarBottomRoot
     */
    public LinearLayout getToolBarBottomRoot() {
        return toolBarBottomRoot;
    }

    /**
     * 获取子View的父ToolBar
     *
     * @return
     */
    public LinearLayout getToolBarLeft() {
        return toolBarLeft;
    }

    /**
     * 获取子View的父ToolBar
     *
     * @return
     */
    public LinearLayout getToolBarLeftRoot() {
        return toolBarLeftRoot;
    }

    /**
     * 获取子View的父ToolBar
     *
     * @return
     */
    public LinearLayout getToolBarRight() {
        return toolBarRight;
    }

    /**
     * 获取子View的父ToolBar
     *
     * @return
     */
    public LinearLayout getToolBarRightRoot() {
        return toolBarRightRoot;
    }

    /**
     * 获取子View的父ToolBar
     *
     * @return
     */
    public LinearLayout getToolBarTop() {
        return toolBarTop;
    }

    /**
     * 获取TopToolBar的Root
     *
     * @return
     */
    public LinearLayout getToolBarTopRoot() {
        return toolBarTopRoot;
    }

    /**
     * 获取ToolBarTopScrollView的Root
     *
     * @return
     */
    public HorizontalScrollView getToolBarTopScrollView() {
        return toolBarTopScrollView;
    }

    public void hideRight1Button() {
        actionBar.hideRight1Button();
    }

    public void hideRight2Button() {
        actionBar.hideRight2Button();
    }

    public void hideRight3Button() {
        actionBar.hideRight3Button();
    }

    /**
     * Attaches the hide animation to the top root. The end listener from initAnimation then sets
     * the root's height to 0.
     */
    public void hideToolBarTop() {
        toolBarTopRoot.setAnimation(toolBarTopHideAnim);
        toolBarTopRoot.startLayoutAnimation();
    }

    /**
     * 子类重写用于设置各主题元素的样式以进行换肤或夜间模式操作
     */
    public void initTheme() {
        actionBar.initTheme();
        // As in initView, a status bar colour of 0 falls back to the action bar colour.
        int statuBarColor = getDLActionBar().getActionBarSetting().getStatuBarBackgroundColor();
        setStatuBarBackground(new ColorDrawable(statuBarColor != 0x0 ? statuBarColor : getDLActionBar().getActionBarSetting().getActionBarBackgroundColor()));

        // activityBaseRootView receives the content root colour first. In night mode,
        // change2NightMode below then replaces it with the night root colour.
        setBackgroundColor(activitySetting.getContentRootColor());
        nightLyt.setBackgroundColor(Color.TRANSPARENT);
        // In day mode only the root background is reset. Colours that an earlier night pass put on
        // descendant views are left as they are.
        if (!isAntiNightMode) {
            if (activitySetting.isNightMode()) {
                change2NightMode();
            } else {
                setBackgroundColor(activitySetting.getContentRootColor());
            }
        }

    }

    /**
     * @return the isAntiNightMode
     */
    public boolean isAntiNightMode() {
        return isAntiNightMode;
    }

    /**
     * @return the isAutoFullScreen
     */
    public boolean isAutoFullScreen() {
        return isAutoFullScreen;
    }

    public boolean isFinishOnBackPressed() {
        return isFinishOnBackPressed;
    }

    /**
     * isDrawerOpen returns false when no drawer with that gravity is attached, so these checks are
     * usable before any panel is set.
     */
    public boolean isLeftContentDrawerOpen() {
        return drawerLayoutContent.isDrawerOpen(Gravity.LEFT);
    }

    public boolean isLeftRootDrawerOpen() {
        return drawerLayoutRoot.isDrawerOpen(Gravity.LEFT);
    }

    public boolean isRightContentDrawerOpen() {
        return drawerLayoutContent.isDrawerOpen(Gravity.RIGHT);
    }

    public boolean isRightRootDrawerOpen() {
        return drawerLayoutRoot.isDrawerOpen(Gravity.RIGHT);
    }

    public boolean isSurpportSkin() {
        return isSurpportSkin;
    }

    /**
     * 是否需要双击返回键才能退出
     */
    public boolean isTwoClickOfBackTofinish() {
        return isTwoClickOfBackTofinish;
    }

    /**
     * Time in milliseconds of the last back press that showed the exit prompt. It starts at 0, so
     * the first such press always shows the prompt.
     */
    long time;

    /**
     * 响应按下后退键，退出界面 <br />
     * 如有抽屉打开，则先关闭抽屉
     */
    @Override
    public void onBackPressed() {

        // Only one drawer closes per press, checked in this order: content left, content right,
        // root left, root right. The activity can finish only when all four are closed. The
        // default back handling in super is not invoked.
        if (drawerLayoutContent.isDrawerOpen(Gravity.LEFT)) {
            drawerLayoutContent.closeDrawer(Gravity.LEFT);
        } else if (drawerLayoutContent.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayoutContent.closeDrawer(Gravity.RIGHT);
        } else if (drawerLayoutRoot.isDrawerOpen(Gravity.LEFT)) {
            drawerLayoutRoot.closeDrawer(Gravity.LEFT);
        } else if (drawerLayoutRoot.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayoutRoot.closeDrawer(Gravity.RIGHT);
        } else {
            // Example: with time 0, a press at 10000 ms shows the toast and stores 10000. A press
            // at 10600 ms (600 ms later) finishes the activity, while one at 11200 ms (1200 ms
            // later) shows the toast again and stores 11200. In this mode isFinishOnBackPressed is
            // not consulted.
            if (isTwoClickOfBackTofinish) {
                if (System.currentTimeMillis() - time > 1 * 1000) {
                    time = System.currentTimeMillis();
                    Toast.makeText(this, "再按一次退出！", Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
            } else if (isFinishOnBackPressed) {
                finish();
            }

        }
    }

    @Override
    public void onClick(View v) {
        try {
            // A view with no code tag unboxes null and throws a NullPointerException, and a params
            // tag that is not a HashMap throws a ClassCastException. These, and any exception
            // raised inside onFunctionCalled, are caught and dropped, so the click has no effect.
            // A missing params tag passes null.
            onFunctionCalled((int) v.getTag(ID_FUNCTION_CODE), (HashMap<String, Object>) v.getTag(ID_FUNCTION_PARAMS));
        } catch (Exception e) {

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the window and to all views
        // inflated afterwards.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent navigation lets the layout extend behind the navigation bar. That is why
            // the bottom padding of rootLyt is later set to the virtual bar height.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The status bar is made opaque-capable and, on Lollipop and later, transparent. The
            // app then draws its own statuBar strip at the top.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
        // super is called here because the overridden setContentView would inflate into
        // activityBaseContentLyt, which is still null at this point.
        super.setContentView(R.layout.activity_base);
        getWindow().getDecorView().setFitsSystemWindows(true);

        if (getSupportActionBar() != null) {
            // The framework action bar is hidden because DLActionBar takes its place.
            getSupportActionBar().hide();
        }
        Application application = this.getApplication();
        // The settings must be loaded before initView, which reads actionBarSetting right away.
        if (application instanceof DLApplication) {
            activitySetting = ((DLApplication) application).getActivitySetting();
            actionBarSetting = ((DLApplication) application).getActionBarSetting();
        } else {
            actionBarSetting = ActionBarSetting.getActionBarSetting(this);
            activitySetting = ActivitySetting.getActivitySetting(this);
        }

        // 初始化
        initAnimation();
        initView();
        // The overridden setTitle sends the activity's label to DLActionBar.
        setTitle(super.getTitle());
        setBackgroundColor(Color.parseColor("#efefef"));
        rootLyt.setBackgroundColor(Color.BLACK);
        drawerLayoutRoot.setBackgroundColor(Color.parseColor("#efefef"));
        // Padding the bottom by the navigation bar height keeps content from sitting under the
        // translucent navigation bar.
        rootLyt.setPadding(0, 0, 0, getVirtualBarHeight(getWindowManager()));
        // Posting delays the measurement until after the first layout pass, because the measured
        // height is still 0 during onCreate.
        getDLActionBar().post(new Runnable() {

            @Override
            public void run() {
                originHeight = getDLActionBar().getMeasuredHeight();
            }
        });

        // On each keyboard change, the subclass listener runs first, then the action bar height is
        // adjusted, and then initTheme re-applies every colour.
        inputMethodListener.setOnSoftKeyboardStateChangeListener(new InputMethodListener.OnSoftKeyboardStateChangeListener() {
            @Override
            public void OnSoftKeyboardStateChanged(boolean isShow, int keyBoardHeight) {
                if (onSoftKeyboardStateChangeListener != null) {
                    onSoftKeyboardStateChangeListener.OnSoftKeyboardStateChanged(isShow, keyBoardHeight);
                }
                if (isAutoFullScreen) {
                    if (isShow) {
                        // Height 0 hides the action bar while the keyboard is shown. WRAP_CONTENT
                        // restores it when the keyboard hides.
                        getDLActionBar().setHeight(0);
                    } else {
                        getDLActionBar().setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    }

                } else {
                    getDLActionBar().setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                initTheme();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // baseView is null if no setContentView overload was called, so the lifecycle forwarding
        // here and in the other callbacks is skipped.
        if (baseView != null) {
            baseView.onActivityDestroy();
        }

    }

    /**
     * Notified when a tap occurs with the down {@link MotionEvent} that triggered it. This will be triggered immediately for
     * every down event. All other events should be preceded by this.
     *
     * @param e The down motion event.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Notified of a fling event when it occurs with the initial on down {@link MotionEvent} and the matching up {@link MotionEvent}.
     * The calculated velocity is supplied along the x and y axis in pixels per second.
     *
     * @param e1        The first down motion event that started the fling.
     * @param e2        The move motion event that triggered the current onFling.
     * @param velocityX The velocity of this fling measured in pixels per second along the x axis.
     * @param velocityY The velocity of this fling measured in pixels per second along the y axis.
     * @return true if the event is consumed, false if the event should continue dispatching.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // This class's own gesture callbacks. This one reports flings as consumed, while the
        // others return false or do nothing.
        return true;
    }

    /**
     * 处理功能事件
     *
     * @param functionCode
     */
    public void onFunctionCalled(int functionCode, HashMap<String, Object> functionParams) {
        // 先由Application处理基础业务
        try {
            ((DLApplication) this.getApplication()).onFunctionCalled(functionCode, functionParams);
        } catch (ClassCastException e) {

        }
        // 再由Activity处理View控制业务
        switch (functionCode) {
            case FUN_CODE_ACTION_BACK:
                onBackPressed();
                break;
            case FUN_CODE_ACTION_MENU:
                onMenuPressed();

                break;
            // openDrawer and closeDrawer throw IllegalArgumentException when no drawer with that
            // gravity is attached. The matching set*DrawerXxxContentView must therefore run before
            // these codes are sent. For example, code 1005 opens the left panel of
            // drawerLayoutContent.
            case FUN_CODE_ACTION_OPEN_RL_DRAWER:
                drawerLayoutRoot.openDrawer(Gravity.LEFT);
                break;
            case FUN_CODE_ACTION_OPEN_RR_DRAWER:
                drawerLayoutRoot.openDrawer(Gravity.RIGHT);
                break;
            case FUN_CODE_ACTION_OPEN_CL_DRAWER:
                drawerLayoutContent.openDrawer(Gravity.LEFT);
                break;
            case FUN_CODE_ACTION_OPEN_CR_DRAWER:
                drawerLayoutContent.openDrawer(Gravity.RIGHT);
                break;
            case FUN_CODE_ACTION_CLOSE_RL_DRAWER:
                drawerLayoutRoot.closeDrawer(Gravity.LEFT);
                break;
            case FUN_CODE_ACTION_CLOSE_RR_DRAWER:
                drawerLayoutRoot.closeDrawer(Gravity.RIGHT);
                break;
            case FUN_CODE_ACTION_CLOSE_CL_DRAWER:
                drawerLayoutContent.closeDrawer(Gravity.LEFT);
                break;
            case FUN_CODE_ACTION_CLOSE_CR_DRAWER:
                drawerLayoutContent.closeDrawer(Gravity.RIGHT);
                break;
        }
    }

    /**
     * Notified when a long press occurs with the initial on down {@link MotionEvent} that trigged it.
     *
     * @param e
     */
    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Hook reached through FUN_CODE_ACTION_MENU. The default does nothing, so subclasses override
     * it to react.
     */
    public void onMenuPressed() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Restores the action bar height in case auto full screen left it at 0 while the keyboard
        // was open. If the posted measurement has not yet run, originHeight is still 0 here.
        getDLActionBar().setHeight(originHeight);
        if (baseView != null) {
            baseView.onActivityPause();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (baseView != null) {
            baseView.onActivityRestart();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (baseView != null) {
            baseView.onActivityResume();
        }
        // Orientation is requested only for the two known values, and only when the current
        // request differs. Any other setting leaves the orientation alone.
        switch (activitySetting.getScreenOrientation()) {
            case ActivitySetting.SCREEN_ORIENTATION_VERTICAL:
                if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case ActivitySetting.SCREEN_ORIENTATION_HORIZONTAL:
                if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
        }
    }

    /**
     * Notified when a scroll occurs with the initial on down {@link MotionEvent} and the current move {@link MotionEvent}. The
     * distance in x and y is also supplied for convenience.
     *
     * @param e1        The first down motion event that started the scrolling.
     * @param e2        The move motion event that triggered the current onFling.
     * @param distanceX The distance along the X axis that has been scrolled since the last call to onScroll. This is NOT the distance
     *                  between {@code e1} and {@code e2}.
     * @param distanceY The distance along the Y axis that has been scrolled since the last call to onScroll. This is NOT the distance
     *                  between {@code e1} and {@code e2}.
     * @return true if the event is consumed, false if the event should continue dispatching.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * The user has performed a down {@link MotionEvent} and not performed a move or up yet. This event is commonly used to provide
     * visual feedback to the user to let them know that their action has been recognized i.e. highlight an element.
     *
     * @param e
     */
    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Notified when a tap occurs with the up {@link MotionEvent} that triggered it.
     *
     * @param e The up motion event that completed the first tap
     * @return true if the event is consumed, else false
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The theme is re-applied on every start, before the BaseView is notified.
        initTheme();
        if (baseView != null) {
            baseView.onActivityStart();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (baseView != null) {
            baseView.onActivityStop();
        }

    }

    /**
     * Both calls go to DLActionBar. The menu field of this class is unaffected.
     */
    public void removeAllMenuItem() {
        getDLActionBar().removeAll();
    }

    public void removeMenuItem(int itemId) {
        getDLActionBar().removeItem(itemId);
    }

    /**
     * 初始化Background
     *
     * @param resId
     */
    public void setActionBarBackground(@DrawableRes int resId) {
        setActionBarBackground(getResources().getDrawable(resId));
    }

    /**
     * 初始化Background
     *
     * @param drawable
     */
    public void setActionBarBackground(Drawable drawable) {
        actionBar.setActionBarBackground(drawable);
    }

    /**
     * 初始化BackgroundColor
     *
     * @param color 颜色（16进制代码）
     */
    public void setActionBarBackgroundColor(int color) {
        // The int is used as an ARGB value directly.
        setActionBarBackground(new ColorDrawable(color));
    }

    /**
     * 初始化BackgroundColor
     *
     * @param color 颜色（16进制代码）
     */
    public void setActionBarBackgroundColor(String color) {
        // Color.parseColor accepts forms such as "#efefef", which becomes 0xFFEFEFEF, and throws
        // IllegalArgumentException for text it cannot parse.
        setActionBarBackground(new ColorDrawable(Color.parseColor(color)));
    }

    /**
     * @param actionBarDiviver the actionBarDiviver to set
     */
    public void setActionBarDiviver(View actionBarDiviver) {
        this.actionBarDiviver = actionBarDiviver;
    }

    /**
     * Showing changes only a hidden view, and hiding always uses GONE. The method acts on
     * whichever view setActionBarDiviver last stored, and throws if that is null.
     */
    public void setActionBarDiviverVisible(boolean visible) {
        if (visible) {
            if (actionBarDiviver.getVisibility() == View.INVISIBLE || actionBarDiviver.getVisibility() == View.GONE) {
                actionBarDiviver.setVisibility(View.VISIBLE);
            }
        } else {
            if (actionBarDiviver.getVisibility() != View.INVISIBLE && actionBarDiviver.getVisibility() != View.GONE) {
                actionBarDiviver.setVisibility(View.GONE);
            }
        }

    }

    public void setActionBarSetting(ActionBarSetting actionBarSetting) {
        // Only DLActionBar gets the new settings. The actionBarSetting field of this class, read
        // in initView, is not replaced.
        actionBar.setActionBarSetting(actionBarSetting);
    }

    public void setActivityBaseContentLyt(LinearLayout activityBaseContentLyt) {
        this.activityBaseContentLyt = activityBaseContentLyt;
    }

    /**
     * @param activityBaseRootView the activityBaseRootView to set
     */
    public void setActivityBaseRootView(LinearLayout activityBaseRootView) {
        this.activityBaseRootView = activityBaseRootView;
    }

    /**
     * @param activitySetting the activitySetting to set
     */
    public void setActivitySetting(ActivitySetting activitySetting) {
        // initTheme runs immediately, so the activity's views must already be bound.
        this.activitySetting = activitySetting;
        initTheme();
    }

    /**
     * @param isAntiNightMode the isAntiNightMode to set
     */
    public void setAntiNightMode(boolean isAntiNightMode) {
        // Takes effect at the next initTheme. Night colours already applied stay in place.
        this.isAntiNightMode = isAntiNightMode;
    }

    /**
     * @param isAutoFullScreen the isAutoFullScreen to set
     */
    public void setAutoFullScreen(boolean isAutoFullScreen) {
        this.isAutoFullScreen = isAutoFullScreen;
    }

    /**
     * 初始化Background
     *
     * @param resId
     */
    public void setBackground(@DrawableRes int resId) {
        // The background goes on activityBaseRootView. The same view is recoloured by initTheme
        // and by night mode.
        activityBaseRootView.setBackground(getResources().getDrawable(resId));
    }

    /**
     * 初始化Background
     *
     * @param drawable
     */
    public void setBackground(Drawable drawable) {
        activityBaseRootView.setBackground(drawable);
    }

    /**
     * 初始化BackgroundColor
     *
     * @param color 颜色（16进制代码）
     */
    public void setBackgroundColor(int color) {
        setBackground(new ColorDrawable(color));
    }

    /**
     * 初始化BackgroundColor
     *
     * @param color 颜色（16进制代码）
     */
    public void setBackgroundColor(String color) {
        setBackground(new ColorDrawable(Color.parseColor(color)));
    }

    public void setContentDrawerLeftContentView(@LayoutRes int layoutId) {
        // The panel is emptied before new content is added, so only the new layout remains inside
        // it.
        drawerLayoutContentLeft.removeAllViews();
        LinearLayout.inflate(this, layoutId, drawerLayoutContentLeft);
        // Removing before adding keeps the panel attached exactly once; removeView does nothing if
        // it is not a child yet. Index 1 places the panel after the main content at index 0. A
        // repeat call would otherwise fail in addView because the panel already has a parent.
        drawerLayoutContent.removeView(drawerLayoutContentLeft);
        drawerLayoutContent.addView(drawerLayoutContentLeft, 1);

    }

    public void setContentDrawerLeftContentView(View content) {
        drawerLayoutContentLeft.removeAllViews();
        drawerLayoutContentLeft.addView(content);
        drawerLayoutContent.removeView(drawerLayoutContentLeft);
        drawerLayoutContent.addView(drawerLayoutContentLeft, 1);
    }

    public void setContentDrawerLeftContentView(View content, LinearLayout.LayoutParams params) {
        drawerLayoutContentLeft.removeAllViews();
        drawerLayoutContentLeft.addView(content, params);
        drawerLayoutContent.removeView(drawerLayoutContentLeft);
        drawerLayoutContent.addView(drawerLayoutContentLeft, 1);
    }

    public void setContentDrawerRightContentView(@LayoutRes int layoutId) {
        // Same detach-and-reattach sequence as the left panel, with the right container.
        drawerLayoutContentRight.removeAllViews();
        LinearLayout.inflate(this, layoutId, drawerLayoutContentRight);
        drawerLayoutContent.removeView(drawerLayoutContentRight);
        drawerLayoutContent.addView(drawerLayoutContentRight, 1);

    }

    public void setContentDrawerRightContentView(View content) {
        drawerLayoutContentRight.removeAllViews();
        drawerLayoutContentRight.addView(content);
        drawerLayoutContent.removeView(drawerLayoutContentRight);
        drawerLayoutContent.addView(drawerLayoutContentRight, 1);
    }

    public void setContentDrawerRightContentView(View content, LinearLayout.LayoutParams params) {
        drawerLayoutContentRight.removeAllViews();
        drawerLayoutContentRight.addView(content, params);
        drawerLayoutContent.removeView(drawerLayoutContentRight);
        drawerLayoutContent.addView(drawerLayoutContentRight, 1);
    }

    /**
     * @param contentRootRly the contentRootRly to set
     */
    public void setContentRootRly(RelativeLayout contentRootRly) {
        ContentRootRly = contentRootRly;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The new BaseView only receives lifecycle forwarding and is not added to the layout. The
        // resource is inflated straight into activityBaseContentLyt and appended to whatever
        // content is already there.
        baseView = new BaseView(this);
        LayoutInflater.from(this).inflate(layoutResID, activityBaseContentLyt);
    }

    @Override
    public void setContentView(View view) {
        // Only a view that is itself a BaseView receives the lifecycle callbacks. Any other view
        // gets a detached BaseView for them, and the view is appended without clearing earlier
        // content.
        if (view instanceof BaseView) {
            baseView = (BaseView) view;
        } else {
            baseView = new BaseView(this);
        }
        activityBaseContentLyt.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (view instanceof BaseView) {
            baseView = (BaseView) view;
        } else {
            baseView = new BaseView(this);
        }
        // The params are applied to the added view.
        activityBaseContentLyt.addView(view, params);
    }

    public void setDiviverHeight(int height) {
        actionBar.setDiviverHeight(height);
    }

    /**
     * @param dlActionBar the dlActionBar to set
     */
    public void setDlActionBar(DLActionBar dlActionBar) {
        // Replaces the reference only. The view bound from the layout stays in place, and later
        // delegating calls go to the new object.
        this.actionBar = dlActionBar;
    }

    /**
     * @param drawerLayoutContent the drawerLayoutContent to set
     */
    public void setDrawerLayoutContent(DrawerLayout drawerLayoutContent) {
        this.drawerLayoutContent = drawerLayoutContent;
    }

    /**
     * @param drawerLayoutRoot the drawerLayoutRoot to set
     */
    public void setDrawerLayoutRoot(DrawerLayout drawerLayoutRoot) {
        this.drawerLayoutRoot = drawerLayoutRoot;
    }

    public void setFinishOnBackPressed(boolean isFinishOnBackPressed) {
        this.isFinishOnBackPressed = isFinishOnBackPressed;
    }

    public void setIsShowDiviver(boolean isShowDiviver) {
        actionBar.setShowDiviver(isShowDiviver);
    }

    public void setLeftButton(@DrawableRes int resId, View.OnClickListener onClickListener) {
        actionBar.setLeftButton(getResources().getDrawable(resId), onClickListener);
    }

    public void setLeftButton(Drawable drawable, View.OnClickListener onClickListener) {
        actionBar.setLeftButton(drawable, onClickListener);
    }

    public void setMenu(PopupMenu menu) {
        this.menu = menu;
    }

    public void setNightMode(boolean isNightMode) {
        // Stores the flag in the current ActivitySetting and then re-applies the theme at once.
        activitySetting.setNightMode(isNightMode);
        initTheme();
    }

    /**
     * @param onSoftKeyboardStateChangeListener the onSoftKeyboardStateChangeListener to set
     */
    public void setOnSoftKeyboardStateChangeListener(InputMethodListener.OnSoftKeyboardStateChangeListener onSoftKeyboardStateChangeListener) {
        // This listener is called first on each keyboard change, before the action bar is resized
        // and the theme re-applied.
        this.onSoftKeyboardStateChangeListener = onSoftKeyboardStateChangeListener;
    }

    /**
     * @param originHeight the originHeight to set
     */
    public void setOriginHeight(int originHeight) {
        // If called before the first layout, the measurement posted in onCreate overwrites this
        // value when it runs.
        this.originHeight = originHeight;
    }

    public void setRight1Button(@DrawableRes int resId, View.OnClickListener onClickListener) {
        // The resource is resolved to a Drawable here and passed to the Drawable overload.
        setRight1Button(getResources().getDrawable(resId), onClickListener);
    }

    public void setRight1Button(Drawable drawable, View.OnClickListener onClickListener) {
        actionBar.setRight1Button(drawable, onClickListener);
    }

    public void setRight2Button(@DrawableRes int resId, View.OnClickListener onClickListener) {
        setRight2Button(getResources().getDrawable(resId), onClickListener);

    }

    public void setRight2Button(Drawable drawable, View.OnClickListener onClickListener) {
        actionBar.setRight2Button(drawable, onClickListener);
    }

    public void setRight3Button(@DrawableRes int resId, PopupMenu.OnMenuItemClickListener onMenuItemClickListener) {
        setRight3Button(getResources().getDrawable(resId), onMenuItemClickListener);
    }

    public void setRight3Button(Drawable drawable, PopupMenu.OnMenuItemClickListener onMenuItemClickListener) {
        // Unlike the first two right buttons, the third takes a PopupMenu item listener.
        actionBar.setRight3Button(drawable, onMenuItemClickListener);
    }

    public void setRootDrawerLeftContentView(@LayoutRes int layoutId) {
        // Root drawer panels follow the same clear, fill, detach and reattach-at-index-1 sequence
        // as the content drawer panels.
        drawerLayoutRootLeft.removeAllViews();
        LinearLayout.inflate(this, layoutId, drawerLayoutRootLeft);
        drawerLayoutRoot.removeView(drawerLayoutRootLeft);
        drawerLayoutRoot.addView(drawerLayoutRootLeft, 1);

    }

    public void setRootDrawerLeftContentView(View content) {
        drawerLayoutRootLeft.removeAllViews();
        drawerLayoutRootLeft.addView(content);
        drawerLayoutRoot.removeView(drawerLayoutRootLeft);
        drawerLayoutRoot.addView(drawerLayoutRootLeft, 1);
    }

    public void setRootDrawerLeftContentView(View content, LinearLayout.LayoutParams params) {
        drawerLayoutRootLeft.removeAllViews();
        drawerLayoutRootLeft.addView(content, params);
        drawerLayoutRoot.removeView(drawerLayoutRootLeft);
        drawerLayoutRoot.addView(drawerLayoutRootLeft, 1);
    }

    public void setRootDrawerRightContentView(@LayoutRes int layoutId) {
        drawerLayoutRootRight.removeAllViews();
        // Inflating with the panel as root attaches the layout and keeps its XML parameters.
        LinearLayout.inflate(this, layoutId, drawerLayoutRootRight);
        drawerLayoutRoot.removeView(drawerLayoutRootRight);
        drawerLayoutRoot.addView(drawerLayoutRootRight, 1);

    }

    public void setRootDrawerRightContentView(View content) {
        drawerLayoutRootRight.removeAllViews();
        drawerLayoutRootRight.addView(content);
        drawerLayoutRoot.removeView(drawerLayoutRootRight);
        drawerLayoutRoot.addView(drawerLayoutRootRight, 1);
    }

    public void setRootDrawerRightContentView(View content, LinearLayout.LayoutParams params) {
        drawerLayoutRootRight.removeAllViews();
        drawerLayoutRootRight.addView(content, params);
        drawerLayoutRoot.removeView(drawerLayoutRootRight);
        drawerLayoutRoot.addView(drawerLayoutRootRight, 1);
    }

    /**
     * @param rootLyt the rootLyt to set
     */
    public void setRootLyt(RelativeLayout rootLyt) {
        this.rootLyt = rootLyt;
    }

    /**
     * @param statuBar the statuBar to set
     */
    public void setStatuBar(LinearLayout statuBar) {
        this.statuBar = statuBar;
    }

    /**
     * 设置状态栏背景
     *
     * @param drawable
     */
    public void setStatuBarBackground(Drawable drawable) {
        statuBar.setBackground(drawable);
    }

    public void setSubTitle(int subTitleId) {
        actionBar.setSubTitle(subTitleId);
    }

    public void setSubTitle(CharSequence subTitle) {
        actionBar.setSubTitle(subTitle);
    }

    public void setSubTitleColor(int subTitleColor) {
        actionBar.setSubTitleColor(subTitleColor);
    }

    public void setSurpportSkin(boolean isSurpportSkin) {
        this.isSurpportSkin = isSurpportSkin;
        // The skin's action bar layout is loaded only when skin support is turned on. initView consults the
        // flag only once, during onCreate.
        if (isSurpportSkin) {
            actionBar.loadActionBar(Skin.getActionBarLayoutEntity(TAG));
        }
    }

    /**
     * 设置标题
     *
     * @param titleId
     */
    @Override
    public void setTitle(int titleId) {
        // The title overrides send the text only to DLActionBar and do not call super.
        actionBar.setTitle(titleId);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    @Override
    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }

    /**
     * 设置标题颜色
     *
     * @param color
     */
    @Override
    public void setTitleColor(int color) {
        actionBar.setTitleColor(color);
    }

    public void setToolBarBottom(LinearLayout toolBarBottom) {
        // Replaces the reference only. Later gravity and content calls use the new layout, and the
        // view hierarchy is not changed.
        this.toolBarBottom = toolBarBottom;
    }

    public void setToolBarBottomRoot(LinearLayout toolBarBottomRoot) {
        this.toolBarBottomRoot = toolBarBottomRoot;
    }

    /**
     * 设置子View，加到toolBar中
     *
     * @param viewId
     */
    public void setToolBarContentViewBottom(int viewId) {
        // Appends to the inner bottom layout and does not remove content already there.
        LinearLayout.inflate(this, viewId, toolBarBottom);
    }

    /**
     * 设置子View，加到toolBar中
     *
     * @param view
     */
    public void setToolBarContentViewBottom(View view) {
        toolBarBottom.addView(view);
    }

    /**
     * 设置子View，加到toolBar中
     *
     * @param viewId
     */
    public void setToolBarContentViewLeft(int viewId) {
        // Appends to toolBarLeft, the inner layout, not to toolBarLeftRoot.
        LinearLayout.inflate(this, viewId, toolBarLeft);
    }

    /**
     * 设置子View，加到toolBar中
     *
     * @param view
     */
    public void setToolBarContentViewLeft(View view) {
        toolBarLeft.addView(view);
    }

    /**
     * 设置子View，加到toolBar中
     *
     * @param viewId
     */
    public void setToolBarContentViewRight(int viewId) {
        LinearLayout.inflate(this, viewId, toolBarRight);
    }

    /**
     * 设置子View，加到toolBar中
     *
     * @param view
     */
    public void setToolBarContentViewRight(View view) {
        toolBarRight.addView(view);
    }

    /**
     * 设置子View，加到toolBar中
     *
     * @param viewId
     */
    public void setToolBarContentViewTop(int viewId) {
        LinearLayout.inflate(this, viewId, toolBarTop);
    }

    /**
     * 设置子View，加到toolBar中
     *
     * @param view
     */
    public void setToolBarContentViewTop(View view) {
        toolBarTop.addView(view);
    }

    /**
     * 设置toolBar里的Gravity
     *
     * @param gravity
     */
    public void setToolBarGravityBottom(int gravity) {
        // Gravity applies to the inner layout, so it positions content added through
        // setToolBarContentViewBottom.
        toolBarBottom.setGravity(gravity);
    }

    /**
     * 设置toolBar里的Gravity
     *
     * @param gravity
     */
    public void setToolBarGravityLeft(int gravity) {
        toolBarLeft.setGravity(gravity);
    }

    /**
     * 设置toolBar里的Gravity
     *
     * @param gravity
     */
    public void setToolBarGravityRight(int gravity) {
        toolBarRight.setGravity(gravity);
    }

    /**
     * 设置toolBar里的Gravity
     *
     * @param gravity
     */
    public void setToolBarGravityTop(int gravity) {
        toolBarTop.setGravity(gravity);
    }

    /**
     * @param toolBarLeft the toolBarLeft to set
     */
    public void setToolBarLeft(LinearLayout toolBarLeft) {
        this.toolBarLeft = toolBarLeft;
    }

    /**
     * @param toolBarLeftRoot the toolBarLeftRoot to set
     */
    public void setToolBarLeftRoot(LinearLayout toolBarLeftRoot) {
        this.toolBarLeftRoot = toolBarLeftRoot;
    }

    /**
     * @param toolBarRight the toolBarRight to set
     */
    public void setToolBarRight(LinearLayout toolBarRight) {
        this.toolBarRight = toolBarRight;
    }

    /**
     * @param toolBarRightRoot the toolBarRightRoot to set
     */
    public void setToolBarRightRoot(LinearLayout toolBarRightRoot) {
        this.toolBarRightRoot = toolBarRightRoot;
    }

    /**
     * @param toolBarTop the toolBarTop to set
     */
    public void setToolBarTop(LinearLayout toolBarTop) {
        this.toolBarTop = toolBarTop;
        // Clearing the root also removes toolBarTopScrollView and anything added with
        // addTopToolBar. A null argument leaves the root empty. The new layout must not already
        // have a parent.
        toolBarTopRoot.removeAllViews();
        if (toolBarTop != null) {
            toolBarTopRoot.addView(toolBarTop);
        }
    }

    /**
     * @param toolBarTopScrollView the toolBarTopScrollView to set
     */
    public void setToolBarTopScrollView(HorizontalScrollView toolBarTopScrollView) {
        this.toolBarTopScrollView = toolBarTopScrollView;
    }

    public void setTwoClickOfBackTofinish(boolean isTwoClickOfBackTofinish) {
        // When true, onBackPressed ignores isFinishOnBackPressed and needs two presses within one
        // second to finish.
        this.isTwoClickOfBackTofinish = isTwoClickOfBackTofinish;
    }

    /**
     * 显示LongToast
     *
     * @param content 显示内容
     */
    public void showLongToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示信息
     *
     * @param msg
     */
    public AlertDialog.Builder showMsg(String msg) {
        // show() builds and displays the dialog. The returned builder would create another dialog
        // if show() were called on it again. The null listener lets the button just dismiss the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setTitle("信息");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", null);
        builder.show();
        return builder;
    }

    /**
     * 显示信息
     *
     * @param title
     * @param msg
     */
    public AlertDialog.Builder showMsg(String title, String msg) {
        // Same as the single-argument form, but with a caller-supplied title.
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", null);
        builder.show();
        return builder;
    }

    public void showRight1Button() {
        actionBar.showRight1Button();
    }

    public void showRight2Button() {
        actionBar.showRight2Button();
    }

    public void showRight3Button() {
        actionBar.showRight3Button();
    }

    /**
     * 显示ShortToast
     *
     * @param content 显示内容
     */
    public void showShortToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示SnackBar，有虚拟按键时改为在顶部显示
     *
     * @param content 显示内容
     */
    public void showSnackBar(String content) {
        // When a virtual navigation bar is detected, the message moves to a top snack bar with a
        // line break prepended. Otherwise a bottom Snackbar is anchored to rootLyt.
        if (getVirtualBarHeight(getWindowManager()) > 0) {
            showTopSnackBar("\n" + content);
        } else {
            Snackbar.make(rootLyt, content, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * 显示SnackBar，有虚拟按键时改为在顶部显示
     *
     * @param content          显示内容
     * @param actionButtonText 动作文字
     * @param onClickListener  点击事件
     */
    public void showSnackBar(String content, String actionButtonText, View.OnClickListener onClickListener) {
        if (getVirtualBarHeight(getWindowManager()) > 0) {
            showTopSnackBar("\n" + content, actionButtonText, onClickListener);
        } else {
            // The action text is coloured green, matching the top variant.
            Snackbar.make(rootLyt, content, Snackbar.LENGTH_LONG).setAction(actionButtonText, onClickListener).setActionTextColor(Color.GREEN).show();
        }
    }

    /**
     * 显示toolBarRoot
     */
    public void showToolBarTop() {
    }

    /**
     * 显示TopSnackBar
     *
     * @param content 显示内容
     */
    public void showTopSnackBar(String content) {
        // Null content is ignored. The white span covers the whole text, so it stays readable on
        // the snack bar's background.
        if (content != null) {
            SpannableString text = new SpannableString(content);
            text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TSnackbar snackbar = TSnackbar.make(rootLyt, text, TSnackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    /**
     * 显示TopSnackBar
     *
     * @param content          显示内容
     * @param actionButtonText 动作文字
     * @param onClickListener  点击事件
     */
    public void showTopSnackBar(String content, String actionButtonText, View.OnClickListener onClickListener) {
        if (content != null) {
            SpannableString text = new SpannableString(content);
            text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The action button and its green text match the bottom Snackbar variant.
            TSnackbar.make(rootLyt, text, TSnackbar.LENGTH_LONG).setAction(actionButtonText, onClickListener).setActionTextColor(Color.GREEN).show();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * Callback with no arguments, used by addClickListener for a single tap.
     */
    public interface DLOnClickListener {

        public void onClick();
    }
}
