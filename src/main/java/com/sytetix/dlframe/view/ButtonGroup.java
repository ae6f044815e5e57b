/*
 * A horizontal, right-aligned row of fixed-size clickable buttons. Image buttons are built from
 * the linearlayout_clickable layout by copying a drawable into its R.id.imageView. The button
 * width and height are static, so every ButtonGroup shares them and any setter changes the size of
 * buttons added later in all groups. Orientation, gravity and layout params are applied only when
 * init is called, because the constructors do not call it.
 */
package com.sytetix.dlframe.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytetix.dlframe.R;
import com.sytetix.dlframe.utils.ViewUtils;

/**
 * 按钮组视图
 */
public class ButtonGroup extends LinearLayout {

    /**
     * Applied to each added button through ViewUtils.setViewSize. Because the field is static, a
     * change affects every instance.
     */
    private static int buttonWidth = 72;
    private static int buttonHeight = 72;
    private static Context context;

    public ButtonGroup(Context context) {
        super(context);
    }

    public ButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflated with no parent, so each call returns a new detached container. The layout must
     * contain R.id.imageView for addImageView to work.
     */
    private LinearLayout getClickableLinearLayout(){
        LinearLayout linearLayout = (LinearLayout) LinearLayout.inflate(getContext(),R.layout.linearlayout_clickable,null);
        linearLayout.setClickable(true);
        return linearLayout;
    }


    public static void setButtonWidth(int buttonWidth) {
        ButtonGroup.buttonWidth = buttonWidth;
    }

    private static void setContext(Context context) {
        ButtonGroup.context = context;
    }

    /**
     * 添加一个图片按钮
     * @param drawableID 图片id
     * @param onClickListener 鼠标点击事件响应器
     */
    public void addImageView(@DrawableRes int drawableID, OnClickListener onClickListener){
        addImageView(getResources().getDrawable(drawableID),onClickListener);
    }

    /**
     * 添加一个图片按钮
     * @param drawable 图片对象
     * @param onClickListener 鼠标点击事件响应器
     */
    public void addImageView(Drawable drawable, OnClickListener onClickListener){
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(drawable);
        addImageView(imageView,onClickListener);
    }

    /**
     * 添加一个图片按钮
     * @param imageView 图片视图
     * @param onClickListener 鼠标点击事件响应器
     */
    public void addImageView(ImageView imageView, OnClickListener onClickListener){
        LinearLayout linearLayout = getClickableLinearLayout();
        ((ImageView)(linearLayout.findViewById(R.id.imageView))).setImageDrawable(imageView.getDrawable());
        addView(linearLayout,onClickListener);
    }

    /**
     * 添加一个按钮
     * @param view 按钮视图
     * @param onClickListener 鼠标点击事件响应器
     */
    public void addView(View view, OnClickListener onClickListener){
        // Size is set before attaching. this.addView(view) resolves to ViewGroup.addView(View),
        // not back to this two-argument overload.
        view.setOnClickListener(onClickListener);
        ViewUtils.setViewSize(view,buttonWidth,buttonHeight);
        this.addView(view);
    }

    public int getButtonHeight() {
        return buttonHeight;
    }

    public int getButtonWidth() {
        return buttonWidth;
    }

    /**
     * The constructors do not call this, so callers must invoke it to get the horizontal,
     * right-aligned layout. setLayoutParams replaces any params that came from XML.
     */
    public void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
    }

    /**
     * An instance setter that writes the shared static height, so it changes future buttons in
     * every group. Buttons already added keep their size.
     */
    public void setButtonHeight(int buttonHeight) {
        ButtonGroup.buttonHeight = buttonHeight;
    }

}
