/*
 * A LinearLayout base that lets subclasses tie clicks and long clicks on child views to integer
 * function codes with optional parameter maps. Every bound event goes through callFunction, then
 * onFunctionCalled, and by default reaches the hosting BaseActivity's onFunctionCalled. The
 * constructors store the activity and then call the init hook. The setContentView overloads
 * replace all children. The activity lifecycle hooks from BaseBinder have empty bodies here for
 * subclasses to override.
 */
package com.sytetix.dlframe.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sytetix.dlframe.activity.BaseActivity;
import com.sytetix.dlframe.activity.BaseBinder;
import com.sytetix.dlframe.theme.Entity.View.BaseViewEntity;
import com.sytetix.dlframe.theme.Entity.View.ValueKey;

import java.util.HashMap;

/**
 * <pre>
 *     desc   : 基础自定义视图，封装了一些默认的基础调用方式和一些自定义的快捷方式
 * </pre>
 */
public class BaseView extends LinearLayout implements BaseBinder {

    public Context context;
    /**
     * Must be non-null when an event fires, because onFunctionCalled forwards to it without a
     * check.
     */
    public BaseActivity mActivity;

    public BaseView(BaseActivity mActivity) {
        this(mActivity,null);
    }

    public BaseView(BaseActivity mActivity, AttributeSet attrs) {
        this(mActivity,attrs,0);
    }

    /**
     * init runs last in this base constructor. A subclass that overrides init therefore runs it
     * before its own field initializers and constructor body, so its fields are still unset there.
     */
    public BaseView(BaseActivity mActivity, AttributeSet attrs, int defStyleAttr) {
        super(mActivity, attrs, defStyleAttr);
        context = getContext();
        this.mActivity = mActivity;
        init();
    }

    @Override
    public void init() {

    }

    /**
     * 使用自定义函数绑定事件
     * @param view 目标视图
     * @param functionCode 被调用的函数
     */
    public void bindEvent(View view, final int functionCode){
        bindEvent(view,functionCode,null);
    }

    /**
     * 使用自定义函数绑定事件
     * @param view 目标视图
     * @param functionCode 被调用的函数
     * @param params 额外的参数
     */
    public void bindEvent(View view, final int functionCode, final HashMap<String, Object> params){
        // The code and params are also stored as tags on the view under BaseViewEntity keys so
        // other code can read them back. The listener below uses the captured values, not these
        // tags.
        view.setTag(BaseViewEntity.KEY_CLICK_CODE,new ValueKey(functionCode));
        view.setTag(BaseViewEntity.KEY_CLICK_PARAMS,params);
        // Replaces any click listener already set on the view, so binding a view twice keeps only
        // the last code.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callFunction(functionCode,params);
            }
        });
    }

    /**
     * 使用自定义函数绑定长按事件
     * @param view 目标视图
     * @param functionCode 被调用的函数
     */
    public void bindLongClickEvent(View view, final int functionCode){
        bindLongClickEvent(view,functionCode,null);
    }

    /**
     * 使用自定义函数绑定长按事件
     * @param view 目标视图
     * @param functionCode 被调用的函数
     * @param params 额外的参数
     */
    public void bindLongClickEvent(View view, final int functionCode, final HashMap<String, Object> params){
        view.setTag(BaseViewEntity.KEY_LONG_CLICK_CODE,new ValueKey(functionCode));
        view.setTag(BaseViewEntity.KEY_LONG_CLICK_PARAMS,params);
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callFunction(functionCode,params);
                // Returning true consumes the long press, so no ordinary click also fires after
                // it.
                return true;
            }
        });
    }

    /**
     * 调用自定义函数
     * @param functionCode 被调用的函数
     */
    public void callFunction(int functionCode){
        callFunction(functionCode,null);
    }

    /**
     * 调用自定义函数
     * @param functionCode 被调用的函数
     * @param params 额外的参数
     */
    public void callFunction(int functionCode, HashMap<String, Object> params){
        // Going through onFunctionCalled lets a subclass override it and handle a code before or
        // instead of the activity.
        onFunctionCalled(functionCode,params);
    }

    @Override
    public void onFunctionCalled(int functionCode, HashMap<String, Object> params) {
        mActivity.onFunctionCalled(functionCode, params);
    }

    public void setContentView(@LayoutRes int layoutResID) {
        // Existing children are removed first, so the new content replaces the old rather than
        // stacking after it. inflate with this as root attaches the layout directly.
        removeAllViews();
        inflate(getContext(),layoutResID,this);
    }

    public void setContentView(View layoutView) {
        removeAllViews();
        this.addView(layoutView);
    }

    /**
     * Empty lifecycle hooks; subclasses override the ones they need.
     */
    @Override
    public void onActivityCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

}
