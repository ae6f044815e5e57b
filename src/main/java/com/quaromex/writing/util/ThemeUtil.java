/*
 * Keeps theme-change listeners keyed by any object, and when callback runs it hands each one the
 * current action bar and activity settings from AppState.app. setFabTheme colours a single
 * floating action button.
 */
package com.quaromex.writing.util;

import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;

import com.sytetix.dlframe.theme.ActionBarSetting;
import com.sytetix.dlframe.theme.ActivitySetting;
import com.quaromex.writing.AppState;

import java.util.HashMap;

public class ThemeUtil {

    private static HashMap<Object,OnThemeChangedListener> OnThemeChangedListenerHashMap = new HashMap<>();

    public static void addOnThemeChangeListener(Object key, OnThemeChangedListener l){
        OnThemeChangedListenerHashMap.put(key,l);
    }

    public static void removeOnThemeChangeLister(Object key){
        OnThemeChangedListenerHashMap.remove(key);
    }

    /**
     * Iterates the live key set, so no listener may add or remove entries from inside
     * onThemeChanged. The settings are re-read from AppState.app for each listener.
     */
    public static void callback(){
        for (Object o : OnThemeChangedListenerHashMap.keySet()) {
            OnThemeChangedListener l = OnThemeChangedListenerHashMap.get(o);
            l.onThemeChanged(AppState.app.getActionBarSetting(),AppState.app.getActivitySetting());
        }
    }

    public static void setFabTheme(int colorFilter,int tint,FloatingActionButton fab){
        fab.setColorFilter(colorFilter);
        // valueOf builds a single-colour list, so the background has the same tint in every state.
        fab.setBackgroundTintList(ColorStateList.valueOf(tint));
    }
    public interface OnThemeChangedListener{
        void onThemeChanged(ActionBarSetting ab, ActivitySetting activity);
    }
}
