package com.sytetix.dlframe;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytetix.dealinlibs.utils.FileUtil;
import com.sytetix.dlframe.theme.ActionBarSetting;
import com.sytetix.dlframe.theme.ActivitySetting;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Application类的封装
 *
 */
public class DLApplication extends Application {

    private ActionBarSetting actionBarSetting;
    private ActivitySetting activitySetting;

    /**
     * Before onCreate fills the field, this returns the shared default without caching it. After
     * onCreate it returns the loaded or default instance.
     */
    public ActionBarSetting getActionBarSetting() {
        if (actionBarSetting == null) {
            return ActionBarSetting.getActionBarSetting(this);
        }

        return actionBarSetting;
    }

    public ActivitySetting getActivitySetting() {
        if (activitySetting == null) {
            return ActivitySetting.getActivitySetting(this);
        }

        return activitySetting;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These file names must match the ones in saveActionBarSetting and saveActivitySetting, or
        // saved settings are never read back.
        File actionBarFile = new File(getFilesDir() + "/" + "actionBarSetting");
        File activityFile = new File(getFilesDir() + "/" + "activitySetting");

        // A missing file or a failed read leaves the field null. The fallback below then fills it,
        // so both settings are non-null once onCreate finishes.
        if (actionBarFile.exists()) {
            try {
                // Gson builds a separate object here, not the shared one, so later calls to
                // ActionBarSetting.getActionBarSetting(context) still return defaults.
                actionBarSetting = new Gson().fromJson(FileUtil.readFile(actionBarFile), ActionBarSetting.class);
            } catch (IOException | JsonParseException ignore) {
                ignore.printStackTrace();
            }
        }
        if(activityFile.exists()) {
            try {
                activitySetting = new Gson().fromJson(FileUtil.readFile(activityFile), ActivitySetting.class);
            } catch (IOException | JsonParseException ignore) {
                ignore.printStackTrace();
            }
        }
        if (actionBarSetting == null) {
            actionBarSetting = ActionBarSetting.getActionBarSetting(this);
        }
        if (activitySetting == null) {
            activitySetting = ActivitySetting.getActivitySetting(this);
        }
    }

    public void onFunctionCalled(int code, HashMap<String, Object> params) {
    }

    /**
     * Writes the current field as JSON, and onCreate reads it back on the next start.
     */
    public void saveActionBarSetting() {
        FileUtil.saveFile(new Gson().toJson(actionBarSetting), getFilesDir() + "/" + "actionBarSetting");
    }

    public void saveActivitySetting() {
        FileUtil.saveFile(new Gson().toJson(activitySetting), getFilesDir() + "/" + "activitySetting");
    }

    public void setActionBarSetting(ActionBarSetting actionBarSetting) {
        this.actionBarSetting = actionBarSetting;
    }

    public void setActivitySetting(ActivitySetting activitySetting) {
        this.activitySetting = activitySetting;
    }

    /**
     * 设置夜间模式
     *
     * @param view
     */
    public void setNightViewGroupBackground(ViewGroup view) {
        // Walks the tree depth-first. A container is recolored only when its background is a plain
        // ColorDrawable. Text views get a text colour and image views get a colour filter. The
        // root view itself is left unchanged.
        for (int i = 0; i < view.getChildCount(); i++) {
            View childAt = view.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                Drawable background = childAt.getBackground();
                if (background instanceof ColorDrawable) {
                    childAt.setBackgroundColor(activitySetting.getNightChildViewGroupColor());
                }
                if (childAt instanceof RecyclerView && ((RecyclerView) childAt).getLayoutManager() != null) {
                    RecyclerView recyclerView = (RecyclerView) childAt;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Only item views that are ViewGroups are walked here. The recursion below
                    // visits these items again, because they are also the RecyclerView's children.
                    // By then their new BLACK background is a ColorDrawable, so they end with the
                    // night child ViewGroup colour.
                    for (int x = 0; x < layoutManager.getChildCount(); x++) {
                        View item = layoutManager.getChildAt(x);
                        item.setBackgroundColor(Color.BLACK);
                        if (item instanceof ViewGroup)
                            setNightViewGroupBackground((ViewGroup) item);
                    }
                }
                setNightViewGroupBackground((ViewGroup) childAt);
            } else if (childAt instanceof TextView) {
                ((TextView) childAt).setTextColor(activitySetting.getNightChildTextColor());
            } else if (childAt instanceof ImageView) {
                ((ImageView) childAt).setColorFilter(activitySetting.getNightChildImageColor());
            }
        }
    }

    /**
     * 设置夜间模式
     *
     * @param view
     * @param backgroundColor 背景颜色
     * @param textColor 文字颜色
     * @param imageColor 图片着色
     */
    public void setNightViewGroupBackground(ViewGroup view, int backgroundColor, int textColor, int imageColor) {
        // Unlike the other overload, this one also gives the root the background colour.
        view.setBackgroundColor(backgroundColor);
        for (int i = 0; i < view.getChildCount(); i++) {
            View childAt = view.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                Drawable background = childAt.getBackground();
                if (background instanceof ColorDrawable) {
                    childAt.setBackgroundColor(backgroundColor);
                }
                if (childAt instanceof RecyclerView && ((RecyclerView) childAt).getLayoutManager() != null) {
                    RecyclerView recyclerView = (RecyclerView) childAt;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    for (int x = 0; x < layoutManager.getChildCount(); x++) {
                        View item = layoutManager.getChildAt(x);
                        item.setBackgroundColor(backgroundColor);
                        if (item instanceof ViewGroup)
                            setNightViewGroupBackground((ViewGroup) item, backgroundColor, textColor, imageColor);
                    }
                }
                setNightViewGroupBackground((ViewGroup) childAt, backgroundColor, textColor, imageColor);
            } else if (childAt instanceof TextView) {
                ((TextView) childAt).setTextColor(textColor);
            } else if (childAt instanceof ImageView) {
                ((ImageView) childAt).setColorFilter(imageColor);
            }
        }
    }
}
