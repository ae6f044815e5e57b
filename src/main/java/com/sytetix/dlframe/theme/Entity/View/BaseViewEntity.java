/*
 * Converts between live Android view trees and plain descriptions: getViewEntity reads a View's
 * size, padding, margins, weight, gravity, tag, text attributes, widget type and click bindings
 * into ValueKey fields, recursing into ViewGroup children, and createView (or toView) rebuilds a
 * widget from those fields, recursing into childs. Click function codes and their parameter maps
 * ride on each built View under the KEY_* tag ids. A later getViewEntity call on that View
 * recovers them from there when no explicit binding is passed. Taps reach the app through
 * BaseActivity.onFunctionCalled with the stored code and parameters.
 */
package com.sytetix.dlframe.theme.Entity.View;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetix.dealinlibs.view.utils.ViewUtils;
import com.sytetix.dlframe.R;
import com.sytetix.dlframe.activity.BaseActivity;
import com.sytetix.dlframe.view.ButtonGroup;
import com.sytetix.dlframe.view.DLViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 封装View的描述数据，可由View生成，也可还原为View
 */
public class BaseViewEntity {

    /**
     * Widget type codes kept in viewType: getViewEntity picks one by instanceof checks and
     * createView switches on it, so the numbers must stay distinct.
     */
    public static final int VIEW_TYPE_TEXTVIEW = 0;
    public static final int VIEW_TYPE_EDITTEXT = 1;
    public static final int VIEW_TYPE_BUTTON = 2;
    public static final int VIEW_TYPE_IMAGEVIEW = 3;
    public static final int VIEW_TYPE_LINEAR_LAYOUT = 4;
    public static final int VIEW_TYPE_BUTTONGROUP = 5;
    public static final int VIEW_TYPE_DLVIEWFLIPPER = 6;


    /**
     * Builds the widget in this order: type-specific setup, then layout params, padding, tag,
     * click listeners and background; it never returns null.
     */
    public static View createView(BaseActivity activity, BaseViewEntity entity){

        View result = null;

        if(entity != null) {

            // The plain View serves two purposes: it is the result for an unknown viewType, and it
            // is the starting value that the fall-through instanceof checks below test against.
            result = new View(activity);

            switch (entity.viewType){

                // 文本类控件依次贯穿，共用下方的文字设置
                case VIEW_TYPE_TEXTVIEW:
                    result = new TextView(activity);

                case VIEW_TYPE_EDITTEXT:
                    // Reached directly for an EditText entity, where result is still the plain
                    // View, or by falling through from the TextView case, where this test keeps
                    // the TextView just made.
                    if(!(result instanceof TextView)) {
                        result = new EditText(activity);
                    }

                case VIEW_TYPE_BUTTON:
                    // EditText is itself a TextView, so the first test alone decides; a Button is
                    // made only when the switch entered at this case, and all three types then
                    // share the text setup.
                    if(!(result instanceof TextView) && !(result instanceof EditText)) {
                        result = new Button(activity);
                    }
                    if(entity.text != null) {
                        ((TextView) result).setText(entity.text);
                    }
                    // Size is applied in raw pixels. This matches getViewEntity, which records
                    // getPaint().getTextSize() in pixels, so a value like 42.0 round-trips without
                    // density scaling.
                    if(entity.textSize != null) {
                        ((TextView) result).setTextSize(TypedValue.COMPLEX_UNIT_PX, entity.textSize.toFloat());
                    }

                    if(entity.textColor != null) {
                        ((TextView) result).setTextColor(entity.textColor.toInt());
                    }
                    break;

                case VIEW_TYPE_IMAGEVIEW:
                    result = new ImageView(activity);
                    break;

                case VIEW_TYPE_DLVIEWFLIPPER:
                    result = new DLViewFlipper(activity);
                    // Children are built recursively in list order, and a null childs list adds
                    // none. Orientation and gravity are not applied to the flipper.
                    for (int i = 0; entity.childs != null && i < entity.childs.size(); i++){
                        ((DLViewFlipper)result).addView(createView(activity, entity.childs.get(i)));
                    }
                    break;

                case VIEW_TYPE_BUTTONGROUP:
                case VIEW_TYPE_LINEAR_LAYOUT:
                    // ButtonGroup shares this branch, so the LinearLayout casts below require it
                    // to be a LinearLayout; gravity here places the layout's own contents.
                    if(entity.viewType == VIEW_TYPE_BUTTONGROUP){
                        result = new ButtonGroup(activity);
                    }
                    else{
                        result = new LinearLayout(activity);
                    }
                    ((LinearLayout)result).setOrientation(entity.orientation);
                    ((LinearLayout)result).setGravity(entity.gravity);
                    // Each child is added with the LinearLayout.LayoutParams that its own
                    // createView call already set.
                    for (int i = 0; entity.childs != null && i < entity.childs.size(); i++){
                        ((LinearLayout)result).addView(createView(activity, entity.childs.get(i)));
                    }

                    break;

                default:
                    break;
            }

            // Every type gets LinearLayout.LayoutParams, and width, height, weight, the four
            // margins and the four paddings are dereferenced unguarded. An entity built by hand
            // must therefore set all of them; getViewEntity always does. A recorded WRAP_CONTENT
            // width is stored as "-2" and toInt returns -2. The same gravity is copied onto these
            // params as the view's layout gravity.
            final ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(entity.width.toInt()
                    , entity.height.toInt(), (float)entity.weight.toFloat());

            ((LinearLayout.LayoutParams)layoutParams).gravity = entity.gravity;
            ((LinearLayout.LayoutParams)layoutParams).rightMargin = entity.marginRight.toInt();
            ((LinearLayout.LayoutParams)layoutParams).leftMargin = entity.marginLeft.toInt();
            ((LinearLayout.LayoutParams)layoutParams).topMargin = entity.marginTop.toInt();
            ((LinearLayout.LayoutParams)layoutParams).bottomMargin = entity.marginBottom.toInt();

            result.setLayoutParams(layoutParams);

            result.setPadding(entity.paddingLeft.toInt(), entity.paddingTop.toInt()
                    , entity.paddingRight.toInt(), entity.paddingBottom.toInt());

            // The plain tag must stay a String or null, because getViewEntity casts getTag() to
            // String when reading this view back.
            result.setTag(entity.tag);

            // The code and parameters are also stored under their tag ids, so getViewEntity can
            // recover the binding from the built view. The listener reads entity.functionCodeClick
            // at tap time, so a later setFunctionCodeClick on the same entity changes the code
            // sent.
            if(entity.functionCodeClick != null){
                result.setTag(KEY_CLICK_CODE, entity.functionCodeClick);
                result.setTag(KEY_CLICK_PARAMS, entity.paramsClick);
                result.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The selection drawable goes into the ImageView's background, so it does
                        // not hide the picture that the background step below sets through
                        // setImageDrawable.
                        if(v instanceof ImageView){
                            v.setBackground(ViewUtils.getSelectDrawable(activity));
                        }

                        activity.onFunctionCalled(entity.functionCodeClick.toInt(), entity.paramsClick);
                    }
                });
            }

            // Same tag storage and tap-time lookup as the click binding, using the long-click ids.
            if(entity.functionCodeLongClick != null){
                result.setTag(KEY_LONG_CLICK_CODE, entity.functionCodeLongClick);
                result.setTag(KEY_LONG_CLICK_PARAMS, entity.paramsLongClick);
                result.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {

                        if(v instanceof ImageView){
                            v.setBackground(ViewUtils.getSelectDrawable(activity));
                        }
                        activity.onFunctionCalled(entity.functionCodeLongClick.toInt(), entity.paramsLongClick);
                        // Returning true consumes the long press, so the platform does not also
                        // deliver a click for it.
                        return true;
                    }
                });
            }

            // A null background leaves the widget's default untouched; an ImageView takes the
            // drawable as its image content rather than its background.
            if(entity.background != null){

                if(result instanceof ImageView){
                    ((ImageView)result).setImageDrawable(entity.background.toDrawable());
                }
                else{
                    result.setBackground(entity.background.toDrawable());
                }


            }
        }

        else{
            // A null entity still yields an empty View, so a parent adding the result as a child
            // never receives null.
            result = new View(activity);
        }

        return result;
    }

    /**
     * View.setTag(int, Object) needs keys that are declared resource ids, hence the R.id values.
     * createView writes these four tags and getViewEntity reads them back.
     */
    public static final int KEY_CLICK_PARAMS = R.id.functionParamsClick;
    public static final int KEY_LONG_CLICK_PARAMS = R.id.functionParamsLongClick;

    public static final int KEY_CLICK_CODE = R.id.functionCodeClick;
    public static final int KEY_LONG_CLICK_CODE = R.id.functionCodeLongClick;

    /**
     * Starts as an empty list; addView, getChilds and getChildEntityWithTag work on this list
     * directly, while createView also accepts null here.
     */
    private ArrayList<BaseViewEntity> childs = new ArrayList<BaseViewEntity>();

    /**
     * Takes the click and long-click bindings only from the tags createView stored on the view.
     */
    public static BaseViewEntity getViewEntity(View source){
        return getViewEntity(source, null, null, null, null);
    }


    /**
     * Passes the click binding explicitly, while the long-click binding still comes from the
     * view's tags; a null argument also falls back to the tag.
     */
    public static BaseViewEntity getViewEntity(View source, ValueKey params, HashMap<String, Object> paramsMap){
        return getViewEntity(source, params, paramsMap, null, null);
    }

    /**
     * Explicit bindings apply only to the top view; descendants are read through the one-argument
     * overload.
     */
    public static BaseViewEntity getViewEntity(View source, ValueKey clickFunc, HashMap<String, Object> clickParams
            , ValueKey longClickFunc, HashMap<String, Object> longClickParams){

        BaseViewEntity entity = new BaseViewEntity();

        ViewGroup.LayoutParams layoutParam = null;

        // A view with no layout params has both size fields recorded as WRAP_CONTENT.
        if((layoutParam = source.getLayoutParams()) == null){
            layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        entity.width = new ValueKey(layoutParam.width);
        entity.height = new ValueKey(layoutParam.height);

        entity.paddingBottom = new ValueKey(source.getPaddingBottom());
        entity.paddingLeft = new ValueKey(source.getPaddingLeft());
        entity.paddingRight = new ValueKey(source.getPaddingRight());
        entity.paddingTop = new ValueKey(source.getPaddingTop());

        ViewGroup.MarginLayoutParams marginParam ;

        // Params without margin support record all four margins as 0.
        if(source.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            marginParam = (ViewGroup.MarginLayoutParams)source.getLayoutParams();
        }else{
            marginParam = new ViewGroup.MarginLayoutParams(0, 0);
        }

        entity.marginBottom = new ValueKey(marginParam.bottomMargin);
        entity.marginLeft = new ValueKey(marginParam.leftMargin);
        entity.marginTop = new ValueKey(marginParam.topMargin);
        entity.marginRight = new ValueKey(marginParam.rightMargin);

        ViewGroup.LayoutParams weightParam;
        // Params that are not LinearLayout.LayoutParams record weight 0.0, the default of a fresh
        // LinearLayout.LayoutParams.
        if(source.getLayoutParams() instanceof LinearLayout.LayoutParams){
            weightParam = (LinearLayout.LayoutParams)source.getLayoutParams();
        }else{
            weightParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The float weight is kept as its String.valueOf text, for example 1.0f as "1.0", which
        // createView parses back with toFloat; toInt would give -1 for it.
        entity.weight = new ValueKey(((LinearLayout.LayoutParams)weightParam).weight);

        entity.gravity = ViewUtils.getLinearLayoutGravity(source);

        // Throws ClassCastException if the view's plain tag is any non-String object.
        entity.tag = (String)source.getTag();

        // EditText and Button are both TextView subclasses, so they are told apart inside this
        // branch. The color is kept as a decimal int: opaque red 0xFFFF0000 becomes "-65536",
        // which toInt parses back unchanged.
        if(source instanceof TextView){
            entity.text = ((TextView)source).getText().toString();
            entity.textColor = new ValueKey((((TextView) source).getCurrentTextColor()));
            entity.textSize = new ValueKey((((TextView) source).getPaint().getTextSize()));
            if(source instanceof EditText){
                entity.viewType = VIEW_TYPE_EDITTEXT;
            }
            else if(source instanceof Button){
                entity.viewType = VIEW_TYPE_BUTTON;
            }
            else{
                entity.viewType = VIEW_TYPE_TEXTVIEW;
            }
        }
        else if(source instanceof ImageView){
            // Only the type is recorded for an ImageView; its picture is not captured.
            entity.viewType = VIEW_TYPE_IMAGEVIEW;
        }
        else {

            // ButtonGroup is tested before the plain LinearLayout check because both are
            // LinearLayouts. A view matching none of these checks leaves viewType at 0, the
            // TextView code.
            if(source instanceof  DLViewFlipper){
                entity.viewType = VIEW_TYPE_DLVIEWFLIPPER;
            }
            else if(source instanceof ButtonGroup){
                entity.viewType = VIEW_TYPE_BUTTONGROUP;
                entity.orientation = ((LinearLayout)source).getOrientation();
            }
            else if(source instanceof LinearLayout){
                entity.viewType = VIEW_TYPE_LINEAR_LAYOUT;
                // Orientation is recorded only for ButtonGroup and LinearLayout, so DLViewFlipper
                // entities keep 0.
                entity.orientation = ((LinearLayout)source).getOrientation();
            }

            // Children are recorded for any ViewGroup, whatever viewType was chosen.
            if(source instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) source).getChildCount(); i++) {
                    if (entity.childs == null) {
                        entity.childs = new ArrayList<BaseViewEntity>();
                    }
                    entity.childs.add(getViewEntity(((ViewGroup) source).getChildAt(i)));
                }
            }
        }

        // An explicit argument wins, and a null one falls back to the tag that createView stored.
        // A view built from an entity therefore reads back with the same ValueKey and map objects.
        entity.functionCodeClick = ((clickFunc == null)?((ValueKey)source.getTag(KEY_CLICK_CODE)):clickFunc);
        entity.paramsClick = ((clickParams == null)?((HashMap<String, Object>)source.getTag(KEY_CLICK_PARAMS)):clickParams);
        entity.functionCodeLongClick = ((longClickFunc == null)?((ValueKey)source.getTag(KEY_LONG_CLICK_CODE)):longClickFunc);
        entity.paramsLongClick = ((longClickParams == null)?((HashMap<String, Object>)source.getTag(KEY_LONG_CLICK_PARAMS)):longClickParams);

        return entity;
    }

    /**
     * Size, padding, margin and weight are ValueKeys, so each can be a literal number or a
     * Skin-resolved key; createView converts them with toInt or toFloat.
     */
    private ValueKey width;
    private ValueKey height;
    private ValueKey paddingBottom;
    private ValueKey paddingTop;
    private ValueKey paddingRight;
    private ValueKey paddingLeft;
    private ValueKey marginLeft;
    private ValueKey marginTop;
    private ValueKey marginRight;
    private ValueKey marginBottom;
    private ValueKey weight;
    /**
     * createView applies this twice: as the layout gravity on the view's params and, for
     * LinearLayout and ButtonGroup, as the gravity of their own contents.
     */
    private int gravity;
    private String tag;
    /**
     * Stored only; neither createView nor getViewEntity reads or writes it.
     */
    private String parentTag;
    private String text;
    private ValueKey textSize;
    private ValueKey textColor;

    /**
     * getViewEntity never fills this, so only setBackground supplies a background for createView.
     */
    private ValueKey background;

    /**
     * When non-null, createView installs the matching listener; a null code means no listener.
     */
    private ValueKey functionCodeClick;
    private HashMap<String, Object> paramsClick;
    private ValueKey functionCodeLongClick;
    private HashMap<String, Object> paramsLongClick;
    /**
     * A new entity defaults to 0, VIEW_TYPE_TEXTVIEW.
     */
    private int viewType;
    /**
     * Passed to LinearLayout.setOrientation, where 0 is horizontal and 1 vertical.
     */
    private int orientation;


    /**
     * Only a VIEW_TYPE_LINEAR_LAYOUT entity accepts children here. For every other type,
     * ButtonGroup and DLViewFlipper included, the call is ignored, so set viewType first;
     * setChilds skips this check.
     */
    public void addView(BaseViewEntity view){
        if(viewType == VIEW_TYPE_LINEAR_LAYOUT){
            childs.add(view);
        }
    }

    public ValueKey getBackground() {
        return background;
    }

    /**
     * Depth-first search of the descendants, not of this entity itself. Each child's tag is
     * compared before descending into it, and the first match in list order is returned, or null.
     * Searching "y" when the only child A is tagged "x" and holds B tagged "y" skips A and returns
     * B.
     */
    public BaseViewEntity getChildEntityWithTag(String tag){
        BaseViewEntity result = null;
        for(BaseViewEntity entity : childs){
            if(entity.tag != null && entity.tag.equals(tag)){
                result = entity;
                break;
            }
            else if(entity.childs.size() > 0){
                result = entity.getChildEntityWithTag(tag);
                if(result != null){
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the live list, so changes made through it alter this entity's children.
     */
    public ArrayList<BaseViewEntity> getChilds() {
        return childs;
    }

    public ValueKey getFunctionCodeClick() {
        return functionCodeClick;
    }

    public ValueKey getFunctionCodeLongClick() {
        return functionCodeLongClick;
    }

    public int getGravity() {
        return gravity;
    }

    public ValueKey getHeight() {
        return height;
    }

    public ValueKey getMarginBottom() {
        return marginBottom;
    }

    public ValueKey getMarginLeft() {
        return marginLeft;
    }

    public ValueKey getMarginRight() {
        return marginRight;
    }

    public ValueKey getMarginTop() {
        return marginTop;
    }

    public int getOrientation() {
        return orientation;
    }

    public ValueKey getPaddingBottom() {
        return paddingBottom;
    }

    public ValueKey getPaddingLeft() {
        return paddingLeft;
    }

    public ValueKey getPaddingRight() {
        return paddingRight;
    }

    public ValueKey getPaddingTop() {
        return paddingTop;
    }

    public HashMap<String, Object> getParamsClick() {
        return paramsClick;
    }

    public HashMap<String, Object> getParamsLongClick() {
        return paramsLongClick;
    }

    public String getParentTag() {
        return parentTag;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public ValueKey getTextColor() {
        return textColor;
    }

    public ValueKey getTextSize() {
        return textSize;
    }

    public int getViewType() {
        return viewType;
    }

    public ValueKey getWeight() {
        return weight;
    }

    public ValueKey getWidth() {
        return width;
    }

    public void setBackground(ValueKey background) {
        this.background = background;
    }

    public void setChilds(ArrayList<BaseViewEntity> childs) {
        this.childs = childs;
    }

    public void setFunctionCodeClick(ValueKey functionCodeClick) {
        this.functionCodeClick = functionCodeClick;
    }

    public void setFunctionCodeLongClick(ValueKey functionCodeLongClick) {
        this.functionCodeLongClick = functionCodeLongClick;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setHeight(ValueKey height) {
        this.height = height;
    }

    public void setMarginBottom(ValueKey marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setMarginLeft(ValueKey marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginRight(ValueKey marginRight) {
        this.marginRight = marginRight;
    }

    public void setMarginTop(ValueKey marginTop) {
        this.marginTop = marginTop;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPaddingBottom(ValueKey paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setPaddingLeft(ValueKey paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(ValueKey paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingTop(ValueKey paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setParamsClick(HashMap<String, Object> paramsClick) {
        this.paramsClick = paramsClick;
    }

    public void setParamsLongClick(HashMap<String, Object> paramsLongClick) {
        this.paramsLongClick = paramsLongClick;
    }

    public void setParentTag(String parentTag) {
        this.parentTag = parentTag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(ValueKey textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(ValueKey textSize) {
        this.textSize = textSize;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setWeight(ValueKey weight) {
        this.weight = weight;
    }

    public void setWidth(ValueKey width) {
        this.width = width;
    }

    /**
     * Each call builds a new widget tree from the current field values.
     */
    public View toView(BaseActivity activity){
        return createView(activity, this);
    }

}
