/*
 * Implements a custom action bar view that inflates a layout with a left button, a title and
 * subtitle, three right-side button slots and a swipeable flipper of button groups, then styles
 * them from an ActionBarSetting. The constructor runs init, which builds the flip animations,
 * inflates the layout, loads the setting, caches child views in a ViewHolder, applies the theme
 * and wires events. Most public setters write straight to the cached views, and a few also store
 * the value back into the shared setting object. Menu items are added both to a PopupMenu and to a
 * DLMenuView. Tapping the third right slot opens the DLMenuView in a PopupWindow. loadActionBar
 * can swap the cached views for ones built from a BaseViewEntity, which it finds by tag.
 */
package com.sytetix.dlframe.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytetix.dealinlibs.utils.DebugLog;
import com.sytetix.dlframe.R;
import com.sytetix.dlframe.activity.BaseActivity;
import com.sytetix.dlframe.theme.ActionBarSetting;
import com.sytetix.dlframe.theme.Entity.View.BaseViewEntity;
import com.sytetix.dlframe.utils.ViewUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Title colour doubles as the tint for every icon, so changing it restyles the whole bar.
 */
public class DLActionBar extends LinearLayout {


    /**
     * Tag strings that ViewHolder.loadView searches for with findViewWithTag. A layout built from
     * a BaseViewEntity must tag its views with these same values for them to replace the inflated
     * defaults.
     */
    public static String VIEW_TAG_ACTION_BAR_ROOT                   =   "actionBarRoot";
    public static String VIEW_TAG_ACTION_BAR_LEFT_ROOT              =   "actionBarLeftRoot";
    public static String VIEW_TAG_actionBarLeft                     =   "actionBarLeft";
    public static String VIEW_TAG_actionDiviverLeft                 =   "actionDiviverLeft";
    public static String VIEW_TAG_actionMiddle                      =   "actionMiddle";
    public static String VIEW_TAG_actionTitleTv                           =   "actionTitleTv";
    public static String VIEW_TAG_actionSubTitle                    =   "actionSubTitle";
    public static String VIEW_TAG_actionDiviverRight                =   "actionDiviverRight";
    public static String VIEW_TAG_actionBarRightButtonRoot          =   "actionBarRightButtonRoot";
    public static String VIEW_TAG_actionBarRightBtnGroupFlipper     =   "actionBarRightBtnGroupFlipper";
    public static String VIEW_TAG_actionBarRightBtnGroupRoot        =   "actionBarRightBtnGroupRoot";
    public static String VIEW_TAG_actionBarRight1Root               =   "actionBarRight1Root";
    public static String VIEW_TAG_actionBarRight1                   =   "actionBarRight1";
    public static String VIEW_TAG_actionBarRight2Root               =   "actionBarRight2Root";
    public static String VIEW_TAG_actionBarRight2                   =   "actionBarRight2";
    public static String VIEW_TAG_actionBarRight3Root               =   "actionBarRight3Root";
    public static String VIEW_TAG_actionBarRight3                   =   "actionBarRight3";
    public static String VIEW_TAG_actionBarDiviver                  =   "actionBarDiviver";

    /**
     * Holds the Context only when it is a BaseActivity; otherwise it stays null until
     * setBaseActivity is called. loadView receives this value when building an entity layout.
     */
    private BaseActivity                  baseActivity;
    /**
     * The L pair animates a forward flip: the new group moves from +300 px to 0 while the old one
     * moves from 0 to -300 px. The R pair is the mirror image, used for a backward flip.
     */
    private Animation                     buttonGroupFlipInAnimL;
    private Animation                     buttonGroupFlipInAnimR;
    private Animation                     buttonGroupFlipOutAnimL;
    private Animation                     buttonGroupFlipOutAnimR;
    /**
     * Null until init builds it. setBackground relies on that null to tell calls made during super
     * construction apart from later calls.
     */
    private ViewHolder                    viewHolder;
    /**
     * Set by setRight1Button and setRight2Button. While it is false, addRightBtnGroup removes the
     * default group root from the flipper before adding a caller's group.
     */
    private boolean hasSetRightButton=false;
    private ActionBarSetting actionBarSetting;
    /**
     * A new window is created on every tap of the third right slot; the menu item listener
     * dismisses the latest one.
     */
    private PopupWindow popupWindow;
    /**
     * Every addMenuItem variant adds to both this view and the PopupMenu in menu, so the two keep
     * the same items unless removeAll or removeItem is used, because those touch only this view.
     */
    private DLMenuView menuView;
    private PopupMenu menu;
    private GestureDetector gestureDetector;

    public DLActionBar(Context context) {
        this(context, null, 0);
    }

    public DLActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor funnels here, so init always runs once per instance, after the
     * LinearLayout super constructor.
     */
    public DLActionBar(Context context, AttributeSet attrs,              int defStyle) {
        super(context, attrs, defStyle);
        // Any other Context leaves baseActivity null.
        if(context instanceof BaseActivity)
        {
            this.baseActivity=(BaseActivity)context;
        }
        init();
    }

    private void init() {
        initAnimation();

        // Placeholder size; initTheme later resizes this view to the configured width and height.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if(getContext() instanceof BaseActivity){
            if (((BaseActivity) getContext()).isSurpportSkin()) {
            }

        }
        // Inflation must come before the ViewHolder is built, because the holder finds its
        // children by id in this inflated layout.
        inflate(getContext(), R.layout.action_bar, this);

        // Must be loaded before initTheme and before any setter that reads icon size or bar
        // dimensions.
        actionBarSetting=ActionBarSetting.getActionBarSetting(getContext());
        // Theme and events both read viewHolder fields, so this order cannot be swapped.
        viewHolder = new ViewHolder(this);
        initTheme();
        initEvents();

    }

    private void initAnimation() {
        // TranslateAnimation with plain float deltas works in pixels, so a flip slides by 300 px
        // regardless of screen density; each flip takes 400 ms.
        buttonGroupFlipInAnimL = new TranslateAnimation(300,0, 0, 0);
        buttonGroupFlipInAnimR = new TranslateAnimation(-300, 0, 0, 0);
        buttonGroupFlipOutAnimL = new TranslateAnimation(0, -300, 0, 0);
        buttonGroupFlipOutAnimR = new TranslateAnimation(0,300, 0, 0);
        buttonGroupFlipInAnimL.setDuration(400);
        buttonGroupFlipInAnimR.setDuration(400);
        buttonGroupFlipOutAnimL.setDuration(400);
        buttonGroupFlipOutAnimR.setDuration(400);
    }

    /**
     * Each call creates a fresh PopupMenu and DLMenuView, so any items added before a later call,
     * such as the one made by loadActionBar, are dropped. The flip listener attaches to whichever
     * flipper the holder references at that moment.
     */
    private void initEvents() {

      // Anchored on the third right slot root; the final 0 is the gravity argument.
      menu = new PopupMenu(getContext(), viewHolder.actionBarRight3Root,0);
        menuView=new DLMenuView(getContext());
        viewHolder.actionBarRightBtnGroupFlipper.setOnFlippingListener(new DLViewFlipper.OnFlippingListener() {

            @Override
            public void onFlipping(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                // Groups flip only when the flipper holds more than one child and the horizontal
                // velocity outweighs the vertical one. A positive velocityX shows the previous
                // group; any other value shows the next.
                if (viewHolder.actionBarRightBtnGroupFlipper.getChildCount() > 1) {
                    if (Math.abs(velocityX) > Math.abs(velocityY)) {
                        if (Math.abs(velocityX) > 0) {
                            if (velocityX > 0) {
                                // A rightward fling (velocityX > 0) uses the R animations, so the
                                // previous group enters from the left and the current one leaves
                                // to the right.
                                viewHolder.actionBarRightBtnGroupFlipper
                                        .setInAnimation(buttonGroupFlipInAnimR);
                                viewHolder.actionBarRightBtnGroupFlipper
                                        .setOutAnimation(buttonGroupFlipOutAnimR);
                                viewHolder.actionBarRightBtnGroupFlipper
                                        .showPrevious();

                            } else {
                                // A leftward fling uses the L animations with showNext, so the new
                                // group enters from the right.
                                viewHolder.actionBarRightBtnGroupFlipper
                                        .setInAnimation(buttonGroupFlipInAnimL);
                                viewHolder.actionBarRightBtnGroupFlipper
                                        .setOutAnimation(buttonGroupFlipOutAnimL);
                                viewHolder.actionBarRightBtnGroupFlipper
                                        .showNext();
                            }
                        }
                    }
                }
            }
        });
    }

    public ActionBarSetting getActionBarSetting() {
        return actionBarSetting;
    }
    /**
     * Calls setOptionalIconsVisible on the internal MenuBuilder class by reflection. If the class
     * or method is absent or the menu is not that type, the exception is printed and the menu is
     * left as it was.
     */
    private void setIconEnable(Menu menu, boolean enable)
    {

        try {

            Class<?> clazz = Class.forName("com.android.internal.view.menu.MenuBuilder");
            Method m = clazz.getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
            m.setAccessible(true);

            m.invoke(menu, enable);

        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Walks the tree depth-first. For each ImageView child that has a drawable, it sizes the
     * enclosing group to an iconSize square and pads the child by 20% on every side. For example,
     * an iconSize of 60 gives 12 px of padding. ImageViews without a drawable and other non-group
     * views are skipped.
     */
    private void setIconSize(ViewGroup viewGroup,int iconSize)
    {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child=viewGroup.getChildAt(i);
            if(child instanceof ImageView&&((ImageView) child).getDrawable()!=null)
            {
                DebugLog.i("设置了图标大小");
                ViewUtils.setViewSize(viewGroup,iconSize,iconSize);
                child.setPadding((int) (iconSize*0.2),(int) (iconSize*0.2),(int) (iconSize*0.2),(int) (iconSize*0.2));
            }else if(child instanceof ViewGroup){
                setIconSize((ViewGroup) child,iconSize);
            }
        }
    }
    /**
     * When the menu is still empty and ViewUtils reports the third slot as not showing, the slot
     * is first sized to an icon square so the menu button can appear. Every item added here gets
     * id 0.
     */
    public void addMenuItem(String text) {
        if (menu.getMenu().size()==0&&!ViewUtils.isWidgetShowing(viewHolder.actionBarRight3Root)){
            ViewUtils.setViewSize(viewHolder.actionBarRight3Root,actionBarSetting.getIconSize(),actionBarSetting.getIconSize());
        }
        menu.getMenu().add(0,0,0, text);
        menuView.addMenuItem(text,null);
    }

    /**
     * Same as the text-only variant, but with the caller's id, which removeItem can later use to
     * delete the item from menuView.
     */
    public void addMenuItem(String text, int id) {
        if (menu.getMenu().size()==0&&!ViewUtils.isWidgetShowing(viewHolder.actionBarRight3Root)){
            ViewUtils.setViewSize(viewHolder.actionBarRight3Root,actionBarSetting.getIconSize(),actionBarSetting.getIconSize());
        }
        menu.getMenu().add(0,id,0, text);
        menuView.addMenuItem(text,id,null);
    }
    /**
     * The drawable must be non-null, because it is filtered before use. The filter changes the
     * caller's drawable object itself, and that same object is then handed to menuView.
     */
    public void addMenuItem(String text, int id,Drawable drawable) {
        if (menu.getMenu().size()==0&&!ViewUtils.isWidgetShowing(viewHolder.actionBarRight3Root)){
            ViewUtils.setViewSize(viewHolder.actionBarRight3Root,actionBarSetting.getIconSize(),actionBarSetting.getIconSize());
        }
        drawable.setColorFilter(Color.BLACK, PorterDuff.Mode.ADD);
        try {
            // Reads PopupMenu's private mPopup field so its helper is forced to show icons. Only
            // the two reflection exceptions are caught; a failed cast to MenuPopupHelper would
            // propagate.
            Field field = menu.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            MenuPopupHelper helper = ( MenuPopupHelper ) field.get( menu );
            helper.setForceShowIcon(true);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // This item is forced to show as an action, with the item_menu layout as its action view
        // and the filtered icon.
        menu.getMenu().add(0,id,0,text).setActionView(R.layout.item_menu).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS).setIcon(drawable);
        menuView.addMenuItem(text,id,drawable);

    }

    /**
     * Uses the default-id add overload, so these items carry the menu's default ids. An empty
     * array adds nothing but can still resize the third slot.
     */
    public void addMenuItems(String[] text) {
        if (menu.getMenu().size()==0&&!ViewUtils.isWidgetShowing(viewHolder.actionBarRight3Root)){
            ViewUtils.setViewSize(viewHolder.actionBarRight3Root,actionBarSetting.getIconSize(),actionBarSetting.getIconSize());
        }
        for (int i = 0; i < text.length; i++) {
            menu.getMenu().add(text[i]);
            menuView.addMenuItem(text[i],null);
        }
    }


    /**
     * The group is tinted with the title colour and has its icons resized before insertion. It
     * goes in at index 0, so the most recently added group becomes the flipper's first child. The
     * default group root is removed only while no right button has been set.
     */
    public void addRightBtnGroup(ButtonGroup buttonGroup) {
        if (!this.hasSetRightButton) {
            viewHolder.actionBarRightBtnGroupFlipper
                    .removeView(viewHolder.actionBarRightBtnGroupRoot);
        }
        applyColorFilter(buttonGroup,actionBarSetting.getTitleTextColor());
        setIconSize(buttonGroup,actionBarSetting.getIconSize());
        viewHolder.actionBarRightBtnGroupFlipper.addView(buttonGroup, 0);
    }
    /**
     * Recursively tints every ImageView at any depth below viewGroup, including ones with no
     * drawable yet.
     */
    public void applyColorFilter(ViewGroup viewGroup,int colorFilter){
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View contentView=viewGroup.getChildAt(i);
            if (contentView instanceof ImageView){
                ((ImageView) contentView).setColorFilter(colorFilter);
            }else if (contentView instanceof ViewGroup){
                applyColorFilter((ViewGroup) contentView,colorFilter);
            }
        }
    }


    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    /**
     * 隐藏第一个右边的按钮
     */
    public void hideRight1Button() {
        // GONE removes the slot from layout; showRight1Button reverses it. This is separate from
        // the 0×0 collapse that a null drawable causes in setRight1Button.
        viewHolder.actionBarRight1Root.setVisibility(GONE);
    }

    /**
     * 隐藏第二个右边的按钮
     */
    public void hideRight2Button() {
        // Only the visibility changes, so the size and listener set by setRight2Button are kept
        // for when showRight2Button runs.
        viewHolder.actionBarRight2Root.setVisibility(GONE);
    }
    /**
     * 隐藏第三个右边的按钮
     */
    public void hideRight3Button() {
        // Only the visibility changes, so the popup listener set by setRight3Button survives and
        // works again after showRight3Button.
        viewHolder.actionBarRight3Root.setVisibility(GONE);
    }
    /**
     * Reapplies every themed property from actionBarSetting. The left and third-right slots are
     * resized only if they already show a drawable. The inner root gets the configured width with
     * wrap-content height, while this view gets the full configured width and height.
     */
    public void initTheme(){
        setTitleColor(actionBarSetting.getTitleTextColor());
        setSubTitleColor(actionBarSetting.getSubTitleTextColor());
        setTitleSize(actionBarSetting.getTitleTextSize());
        setSubTitleSize(actionBarSetting.getSubTitleTextSize());
        if (viewHolder.actionBarRight3.getDrawable()!=null) {
            ViewUtils.setViewSize(viewHolder.actionBarRight3Root, actionBarSetting.getIconSize(), actionBarSetting.getIconSize());
        }
        if (viewHolder.actionBarLeft.getDrawable()!=null) {
            ViewUtils.setViewSize(viewHolder.actionBarLeftRoot, actionBarSetting.getIconSize(), actionBarSetting.getIconSize());
        }
        ViewUtils.setViewSize(viewHolder.actionBarRoot,actionBarSetting.getActionBarWidth(),LayoutParams.WRAP_CONTENT);
        ViewUtils.setViewSize(this,actionBarSetting.getActionBarWidth(),actionBarSetting.getActionBarHeight());
        // Brings any groups already in the flipper to the current icon size.
        setIconSize(viewHolder.actionBarRightBtnGroupFlipper,actionBarSetting.getIconSize());
        // The background colour is applied only when the setting reports it as enabled, so an
        // earlier background stays otherwise.
        if (actionBarSetting.isActionBarBackgroundColor()){
            setActionBarBackgroundColor(actionBarSetting.getActionBarBackgroundColor());
        }
        // Also writes the flag back into the setting object.
        setShowDiviver(actionBarSetting.isShowDiviver());
        if (actionBarSetting.isShowDiviver()){
            viewHolder.actionBarDiviver.setVisibility(VISIBLE);
        }else{
            viewHolder.actionBarDiviver.setVisibility(GONE);
        }
    }

    /**
     * A null entity is ignored. After the views are swapped, only initEvents runs, which resets
     * both menus and rebinds the flip listener; the theme is not reapplied here.
     */
    public void loadActionBar(BaseViewEntity viewEntity){
        if (viewEntity!=null){
            viewHolder.loadView(baseActivity,viewEntity);
            initEvents();
        }
    }

    public void removeAll(){
        // Clears only the DLMenuView; the PopupMenu in menu keeps its items.
        menuView.removeAll();
    }

    public void removeItem(int id){
        // Matches on the id given to addMenuItem; items added through the text-only variants carry
        // id 0 or the default id.
        menuView.removeMenuItem(id);
    }
    public void setActionBarBackground(Drawable background) {
        // Targets the inner root, not this view, so it shares a target with setBackground.
        viewHolder.actionBarRoot.setBackground(background);
    }

    public void setActionBarBackgroundColor(int backgroundColor) {
        viewHolder.actionBarRoot.setBackgroundColor(backgroundColor);
    }

    public void setActionBarSetting(ActionBarSetting actionBarSetting) {
        // Replaces the whole setting and restyles immediately; later setters also write into this
        // new object.
        this.actionBarSetting = actionBarSetting;
        initTheme();
    }

    public void setBackground(@DrawableRes int resId) {
        // Resolves the resource and takes the Drawable overload below.
        setBackground(getResources().getDrawable(resId));
    }
    @Override
    public void setBackground(Drawable background) {
        // The LinearLayout super constructor can call setBackground before viewHolder exists, so
        // during construction the call goes to this view itself.
        if (viewHolder == null) {
            super.setBackground(background);
            return;
        }
        // After init, every background change is redirected to the inner root, and this view's own
        // background stays as it was during construction.
        viewHolder.actionBarRoot.setBackground(background);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Routed through setBackground so colours also land on the inner root.
        setBackground(new ColorDrawable(backgroundColor));
    }

    public void setBackgroundColor(String backgroundColor) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for text it cannot parse.
        setBackground(new ColorDrawable(Color.parseColor(backgroundColor)));
    }


    public void setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * 设置分割线高度
     *
     * @param height
     */
    public void setDiviverHeight(int height) {
        // The divider keeps full parent width; only its height changes.
        com.sytetix.dealinlibs.view.utils.ViewUtils.setViewSize(viewHolder.actionBarDiviver,
                LayoutParams.MATCH_PARENT, height);
    }

    /**
     * 设置高度
     *
     * @param height
     */
    public void setHeight(int height) {
        // Stores the height in the setting, then resizes only the inner root using the stored
        // width. This outer view keeps the size initTheme gave it until initTheme runs again.
        actionBarSetting.setActionBarHeight(height);
        com.sytetix.dealinlibs.view.utils.ViewUtils.setViewSize(viewHolder.actionBarRoot,
                actionBarSetting.getActionBarWidth(), height);

    }

    public void setLeftButton(Drawable drawable, OnClickListener onButtonClickListener) {
        // A null drawable collapses the slot to 0×0 but leaves the previous image and any earlier
        // listener on the root.
        if (drawable==null) {
            ViewUtils.setViewSize(viewHolder.actionBarLeftRoot,0,0);
        }else{
            ViewUtils.setViewSize(viewHolder.actionBarLeftRoot,actionBarSetting.getIconSize(),actionBarSetting.getIconSize());
            viewHolder.actionBarLeft
                    .setImageDrawable(drawable);
            // A null listener only marks the root non-clickable and does not detach a listener set
            // by an earlier call.
            if (onButtonClickListener==null){
                viewHolder.actionBarLeftRoot.setClickable(false);
            }else{
                viewHolder.actionBarLeftRoot.setClickable(true);
                viewHolder.actionBarLeftRoot
                        .setOnClickListener(onButtonClickListener);
            }
        }

    }

    public void setRight1Button(Drawable drawable, OnClickListener onButtonClickListener) {
        // The flag is set before the null check, so even a call with a null drawable stops
        // addRightBtnGroup from removing the default group root.
        hasSetRightButton = true;
        if (drawable==null) {
            ViewUtils.setViewSize(viewHolder.actionBarRight1Root,0,0);
        }else{
            ViewUtils.setViewSize(viewHolder.actionBarRight1Root,actionBarSetting.getIconSize(),actionBarSetting.getIconSize());
            // Padding is 20% of the icon size on each side, for example 10 px for a 50 px icon.
            viewHolder.actionBarRight1.setPadding((int) (actionBarSetting.getIconSize()*0.2),(int) (actionBarSetting.getIconSize()*0.2),(int) (actionBarSetting.getIconSize()*0.2),(int) (actionBarSetting.getIconSize()*0.2));
            viewHolder.actionBarRight1
                    .setImageDrawable(drawable);
            if (onButtonClickListener==null){
                viewHolder.actionBarRight1Root.setClickable(false);
            }else{
                // The selection background goes on the ImageView here, while setRight2Button and
                // setRight3Button put it on the slot root.
                viewHolder.actionBarRight1.setBackground(com.sytetix.dealinlibs.view.utils.ViewUtils.getSelectDrawable(getContext()));
                viewHolder.actionBarRight1Root.setClickable(true);
                viewHolder.actionBarRight1Root
                        .setOnClickListener(onButtonClickListener);
            }
        }

    }

    public void setRight2Button(Drawable drawable, OnClickListener onButtonClickListener) {
        // As in setRight1Button, the flag is set even when the drawable is null.
        this.hasSetRightButton = true;
        if (drawable==null) {
            ViewUtils.setViewSize(viewHolder.actionBarRight2Root,0,0);
        }else{
            ViewUtils.setViewSize(viewHolder.actionBarRight2Root,actionBarSetting.getIconSize(),actionBarSetting.getIconSize());
            // Same 20% padding rule as the first right button.
            viewHolder.actionBarRight2.setPadding((int) (actionBarSetting.getIconSize()*0.2),(int) (actionBarSetting.getIconSize()*0.2),(int) (actionBarSetting.getIconSize()*0.2),(int) (actionBarSetting.getIconSize()*0.2));
            viewHolder.actionBarRight2
                    .setImageDrawable(drawable);
            if (onButtonClickListener==null){
                viewHolder.actionBarRight2Root.setClickable(false);
            }else{
                viewHolder.actionBarRight2Root.setBackground(com.sytetix.dealinlibs.view.utils.ViewUtils.getSelectDrawable(getContext()));
                viewHolder.actionBarRight2Root.setClickable(true);
                viewHolder.actionBarRight2Root
                        .setOnClickListener(onButtonClickListener);
            }
        }


    }
    /**
     * Unlike the other slots, visibility here depends on the listener rather than the drawable. A
     * null drawable keeps the current image, and a null listener collapses the slot to 0×0 and
     * makes it unclickable.
     */
    public void setRight3Button(Drawable drawable, PopupMenu.OnMenuItemClickListener onMenuItemClickListener) {
        if (drawable!=null) {
            viewHolder.actionBarRight3
                    .setImageDrawable(drawable);
        }
        if (onMenuItemClickListener==null){
            ViewUtils.setViewSize(viewHolder.actionBarRight3Root,0,0);
            viewHolder.actionBarRight3Root.setClickable(false);
        }else{
            ViewUtils.setViewSize(viewHolder.actionBarRight3Root,actionBarSetting.getIconSize(),actionBarSetting.getIconSize());
            viewHolder.actionBarRight3.setPadding((int) (actionBarSetting.getIconSize()*0.2),(int) (actionBarSetting.getIconSize()*0.2),(int) (actionBarSetting.getIconSize()*0.2),(int) (actionBarSetting.getIconSize()*0.2));
            viewHolder.actionBarRight3Root.setClickable(true);
            viewHolder.actionBarRight3Root.setBackground(com.sytetix.dealinlibs.view.utils.ViewUtils.getSelectDrawable(getContext()));
            viewHolder.actionBarRight3Root
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // A new window is built on each tap around the shared menuView, with a
                            // transparent background so outside touches and focus behave as a
                            // dismissible dropdown. Because it is brand new, the isShowing check
                            // passes and it appears below the slot root.
                            popupWindow=new PopupWindow(menuView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0,0,0,0)));
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setFocusable(true);
                            if (!popupWindow.isShowing()){
                                popupWindow.showAsDropDown(viewHolder.actionBarRight3Root);
                            }

                        }
                    });
            // Forwards the click to the caller's listener, then dismisses the most recently
            // created window. menuView is shown here only through that window, so popupWindow has
            // been assigned by the time an item can be clicked.
            menuView.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (onMenuItemClickListener!=null){
                        onMenuItemClickListener.onMenuItemClick(menuItem);
                    }

                    popupWindow.dismiss();

                    // Returning true reports the click as handled whatever the caller's listener
                    // returns.
                    return true;
                }
            });
        }


    }




    public void setShowDiviver(boolean showDiviver) {
        // Stores the flag in the setting first, so a later initTheme keeps the same divider state.
        actionBarSetting.setShowDiviver(showDiviver);
        if (showDiviver){
            viewHolder.actionBarDiviver.setVisibility(VISIBLE);
        }else{
            viewHolder.actionBarDiviver.setVisibility(GONE);
        }
    }

    /**
     * 设置副标题
     *
     * @param resId
     */
    public void setSubTitle(int resId) {
        // Resolves the resource and passes it to the CharSequence overload, so an empty string
        // resource hides the subtitle.
        setSubTitle(getResources().getString(resId));
    }

    /**
     * 设置副标题
     *
     * @param subtitle
     */
    public void setSubTitle(CharSequence subtitle) {
        // String.valueOf turns null into "null",
        // which is displayed. An empty string collapses the view to 0×0 and hides it.
            if (String.valueOf(subtitle).equals("")){
                ViewUtils.setViewSize(viewHolder.actionSubTitle,0,0);
                viewHolder.actionSubTitle.setVisibility(GONE);
            }else{
                viewHolder.actionSubTitle.setText(String.valueOf(subtitle));
                viewHolder.actionSubTitle.setVisibility(VISIBLE);
                // The size is reset to wrap-content because an empty subtitle may have collapsed
                // it to 0×0 earlier.
                ViewUtils.setViewSize(viewHolder.actionSubTitle,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            }
    }

    /**
     * 设置副标题的字体颜色
     *
     * @param textColor
     */
    public void setSubTitleColor(int textColor) {
        viewHolder.actionSubTitle.setTextColor(textColor);
    }
    /**
     * 设置副标题的字体大小
     *
     * @param textSize
     */
    public void setSubTitleSize(int textSize) {
        // TextView.setTextSize(float) interprets the value in sp.
        viewHolder.actionSubTitle.setTextSize(textSize);
    }
    /**
     * 设置标题
     *
     * @param resId
     */
    public void setTitle(int resId) {
        // Uses TextView's resource overload directly, so the resource is looked up by the
        // TextView.
        viewHolder.actionTitle.setText(resId);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(CharSequence title) {
            // String.valueOf turns a null title into the text "null".
            viewHolder.actionTitle.setText(String.valueOf(title));
    }

    /**
     * 设置标题的字体颜色
     *
     * @param textColor
     */
    public void setTitleColor(int textColor) {
        // The same colour tints the left icon, all three right icons and every ImageView inside
        // each flipper group.
        viewHolder.actionTitle.setTextColor(textColor);
        viewHolder.actionBarLeft.setColorFilter(textColor);
        viewHolder.actionBarRight1.setColorFilter(textColor);
        viewHolder.actionBarRight2.setColorFilter(textColor);
        viewHolder.actionBarRight3.setColorFilter(textColor);
        // Each flipper child is cast to ViewGroup, so every child must be a ViewGroup or this loop
        // throws ClassCastException.
        for (int i = 0; i < viewHolder.actionBarRightBtnGroupFlipper.getChildCount(); i++) {
            applyColorFilter((ViewGroup) viewHolder.actionBarRightBtnGroupFlipper.getChildAt(i),textColor);
        }

    }

    /**
     * 设置标题的字体大小
     *
     * @param textSize
     */
    public void setTitleSize(int textSize) {
        // Size is in sp, as with the subtitle.
        viewHolder.actionTitle.setTextSize(textSize);
    }

    /**
     * 设置显示宽度
     *
     * @param width
     */
    public void setWidth(int width) {
        // Stores the width, then resizes only the inner root using the stored height. This outer
        // view keeps its earlier width until initTheme runs again.
        actionBarSetting.setActionBarWidth(width);

        com.sytetix.dealinlibs.view.utils.ViewUtils.setViewSize(viewHolder.actionBarRoot,
                width, actionBarSetting.getActionBarHeight());

    }

    /**
     * 显示第一个右边按钮
     */
    public void showRight1Button() {
        // Only the visibility changes; a slot collapsed to 0×0 by a null drawable stays invisible
        // in practice.
        viewHolder.actionBarRight1Root.setVisibility(VISIBLE);
    }

    /**
     * 显示第二个右边按钮
     */
    public void showRight2Button() {
        viewHolder.actionBarRight2Root.setVisibility(VISIBLE);
    }

    public void showRight3Button() {
        // Visibility only; the slot also needs a non-null listener from setRight3Button to have a
        // visible size.
        viewHolder.actionBarRight3Root.setVisibility(VISIBLE);
    }


    /**
     * Caches the bar's child views, first by id from the inflated layout, then optionally by tag
     * from an entity layout. The fields are public and reassigned in place, so every DLActionBar
     * method always works with the latest set.
     */
    public static class ViewHolder {
        public LinearLayout actionBarLeftRoot;
        public LinearLayout actionBarRightButtonRoot;
        public LinearLayout actionBarRightBtnGroupRoot;
        public DLViewFlipper actionBarRightBtnGroupFlipper;
        public ImageView actionBarLeft;
        public ImageView actionBarRight1;
        public LinearLayout actionBarRight1Root;
        public ImageView actionBarRight2;
        public LinearLayout actionBarRight2Root;
        public ImageView actionBarRight3;
        public LinearLayout actionBarDiviver;
        public LinearLayout actionBarRight3Root;

        public LinearLayout actionMiddle;
        public TextView actionSubTitle;
        public TextView actionTitle;

        public LinearLayout actionDiviverRight;
        public LinearLayout actionDiviverLeft;
        public LinearLayout actionBarRoot;
        public LinearLayout titleBarRoot;
        public View rootView;
        public ViewHolder(View view) {
            // Each lookup relies on findViewById's generic return type being inferred from the
            // field it is assigned to.
            this.rootView=view;
            actionBarLeft= view.findViewById(R.id.actionBarLeft);
            actionBarLeftRoot= view.findViewById(R.id.actionBarLeftRoot);
            actionDiviverLeft= view.findViewById(R.id.actionDiviverLeft);
            actionTitle= view.findViewById(R.id.actionTitle);
            actionSubTitle= view.findViewById(R.id.actionSubTitle);
            actionMiddle= view.findViewById(R.id.actionMiddle);
            actionDiviverRight= view.findViewById(R.id.actionDiviverRight);
            actionBarRight1= view.findViewById(R.id.actionBarRight1);
            actionBarRight1Root= view.findViewById(R.id.actionBarRight1Root);
            actionBarRight2= view.findViewById(R.id.actionBarRight2);
            actionBarRight2Root= view.findViewById(R.id.actionBarRight2Root);
            actionBarRightBtnGroupRoot= view.findViewById(R.id.actionBarRightBtnGroupRoot);
            actionBarRightBtnGroupFlipper= view.findViewById(R.id.actionBarRightBtnGroupFlipper);
            actionBarRight3= view.findViewById(R.id.actionBarRight3);
            actionBarRight3Root= view.findViewById(R.id.actionBarRight3Root);
            actionBarRightButtonRoot= view.findViewById(R.id.actionBarRightButtonRoot);
            actionBarRoot= view.findViewById(R.id.actionBarRoot);
            titleBarRoot= view.findViewById(R.id.titleBarRoot);
            actionBarDiviver= view.findViewById(R.id.actionBarDiviver);
        }


        /**
         * Replaces the contents of titleBarRoot with the entity's view. That view must contain a
         * view tagged VIEW_TAG_ACTION_BAR_ROOT, because every later lookup calls through
         * actionBarRoot. A tag that is not found keeps the earlier reference. A tagged view of the
         * wrong type throws ClassCastException at its cast. titleBarRoot and actionBarDiviver are
         * not looked up again.
         */
        public void loadView(BaseActivity baseActivity,BaseViewEntity viewEntity){
            titleBarRoot.removeAllViews();
            titleBarRoot.addView(viewEntity.toView(baseActivity));
            // Searches from titleBarRoot, so the root tag must be inside the entity's view.
            actionBarRoot= titleBarRoot.findViewWithTag(VIEW_TAG_ACTION_BAR_ROOT);
            View view=actionBarRoot.findViewWithTag(VIEW_TAG_ACTION_BAR_LEFT_ROOT);
            if (view!=null){
                Log.i("DLActionBar","actionBarLeftRoot！=null");
                actionBarLeftRoot=(LinearLayout)view;
            }
            view=actionBarRoot.findViewWithTag(VIEW_TAG_actionBarLeft);
            if (view!=null){
                Log.i("DLActionBar","actionBarLeft！=null");
                actionBarLeft=(ImageView)view;
            }
            view=actionBarRoot.findViewWithTag((VIEW_TAG_actionMiddle));
            if (view!=null){
                Log.i("DLActionBar","actionMiddle！=null");
                actionMiddle=(LinearLayout)view;
            }
            view=actionBarRoot.findViewWithTag(VIEW_TAG_actionTitleTv);
            if (view!=null){
                Log.i("DLActionBar","actionTitle！=null");
                actionTitle=(TextView)view;
            }
            view=actionBarRoot.findViewWithTag(VIEW_TAG_actionSubTitle);
            if (view!=null){
                Log.i("DLActionBar","actionSubTitle！=null");
                actionSubTitle=(TextView)view;
            }
            view=actionBarRoot.findViewWithTag(VIEW_TAG_actionDiviverLeft);
            if (view!=null){
                Log.i("DLActionBar","actionDiviverLeft！=null");
                actionDiviverLeft=(LinearLayout)view;
            }
            view=actionBarRoot.findViewWithTag(VIEW_TAG_actionDiviverRight);
            if (view!=null){
                Log.i("DLActionBar","actionDiviverRight！=null");
                actionDiviverRight=(LinearLayout)view;
            }
            view=actionBarRoot.findViewWithTag(VIEW_TAG_actionBarRight1Root);
            if (view!=null){
                Log.i("DLActionBar","actionBarRight1Root！=null");
                actionBarRight1Root=(LinearLayout)view;
            }
            view=actionBarRoot.findViewWithTag(VIEW_TAG_actionBarRight1);
            if (view!=null){
                Log.i("DLActionBar","actionBarRight1！=null");
                actionBarRight1=(ImageView)view;
            }
            view=actionBarRoot.findViewWithTag(VIEW_TAG_actionBarRight2Root);
            if (view!=null){
                Log.i("DLActionBar","actionBarRight2Root！=null");
                actionBarRight2Root=(LinearLayout)view;
            }
            view=actionBarRoot.findViewWithTag(VIEW_TAG_actionBarRight2);
            if (view!=null){
                Log.i("DLActionBar","actionBarRight2！=null");
                actionBarRight2=(ImageView)view;
            }
            view=actionBarRoot.findViewWithTag(VIEW_TAG_actionBarRight3Root);
            if (view!=null){
                Log.i("DLActionBar","actionBarRight3Root！=null");
                actionBarRight3Root=(LinearLayout)view;
            }
            view=actionBarRoot.findViewWithTag(VIEW_TAG_actionBarRight3);
            if (view!=null){
                Log.i("DLActionBar","actionBarRight3！=null");
                actionBarRight3=(ImageView)view;
            }
            // The last three lookups replace their references without logging.
            view=actionBarRoot.findViewWithTag(VIEW_TAG_actionBarRightButtonRoot);
            if (view!=null){
                actionBarRightButtonRoot=(LinearLayout)view;
            }

            view=actionBarRoot.findViewWithTag(VIEW_TAG_actionBarRightBtnGroupRoot);
            if (view!=null){
                actionBarRightBtnGroupRoot=(LinearLayout)view;
            }
            // The flipper must be a DLViewFlipper so the listener attached by initEvents after
            // this reload has the right type.
            view=actionBarRoot.findViewWithTag(VIEW_TAG_actionBarRightBtnGroupFlipper);
            if (view!=null){
                actionBarRightBtnGroupFlipper=(DLViewFlipper)view;
            }

        }

    }




}
