/*
 * Shows the project list from the app-wide database in a RecyclerView backed by a cursor adapter,
 * with an empty-state panel and a button for creating a project. init creates the database helper
 * and inflates the layout. It then sets up the list with a thin gray divider, themes the button,
 * loads the list and registers two listeners. A database change reloads the list. A theme change
 * restyles the button for day or night mode and rebinds every row. updateList queries the
 * projectList table, stores the cursor in AppState.cursor, hands it to the adapter and shows or
 * hides the empty panel.
 */
package com.quaromex.writing.view;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetix.dlframe.activity.BaseActivity;
import com.sytetix.dlframe.theme.ActionBarSetting;
import com.sytetix.dlframe.theme.ActivitySetting;
import com.sytetix.dlframe.view.BaseView;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterProjectRecyclerView;
import com.quaromex.writing.database.DatabaseHelper;
import com.quaromex.writing.util.ThemeUtil;
import com.quaromex.writing.MyApplication;

import java.util.HashMap;

public class NovelListView extends BaseView {
    /**
     * Used as the key when registering the database change listener.
     */
    public static final String TAG = "ProjectListView";
    /**
     * Handled in onFunctionCalled by showing a short toast.
     */
    public static final int FUN_CODE_SHOW_TOAST = 2000;
    private ViewHolder2 viewHolder;
    private AdapterProjectRecyclerView adapterProjectRecyclerView;

    public NovelListView(BaseActivity activity) {
        super(activity);
    }

    public NovelListView(BaseActivity activity, AttributeSet attrs) {
        super(activity, attrs);
    }

    public NovelListView(BaseActivity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        // The helper's onCreate is called directly with the writable database before any query
        // runs.
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        databaseHelper.onCreate(databaseHelper.getWritableDatabase());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        mActivity.setBackground(new ColorDrawable(context.getResources().getColor(R.color.colorActivityBackground)));
        setContentView(R.layout.project_list);
        viewHolder = new ViewHolder2(this);
        adapterProjectRecyclerView = new AdapterProjectRecyclerView(context, null);
        viewHolder.novelList.setLayoutManager(new LinearLayoutManager(context));
        viewHolder.novelList.setAdapter(adapterProjectRecyclerView);
        DividerItemDecoration divider=new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // A GradientDrawable of height 1 makes each divider a one-pixel gray line between rows.
        GradientDrawable dividerColor=new GradientDrawable();
        dividerColor.setColor(Color.GRAY);
        dividerColor.setSize(0, 1);
        divider.setDrawable(dividerColor);
        viewHolder.novelList.addItemDecoration(divider);
        // At start the button uses the action bar's subtitle text colour; the theme listener below
        // uses the title text colour instead.
        ThemeUtil.setFabTheme(AppState.app.getActionBarSetting().getSubTitleTextColor(), AppState.app.getActionBarSetting().getActionBarBackgroundColor(), viewHolder.createNovelFab);
        viewHolder.createNovelFab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating a project is not handled here; the request goes out through
                // callFunction with an app-level function code.
                callFunction(MyApplication.FUNCODE_SHOW_CREATE_PROJECT);
            }
        });
        // The list is loaded once right away, so it is filled before any database change arrives.
        updateList();
        DatabaseHelper.setOnDatabaseChangeListener(TAG, new DatabaseHelper.OnDatabaseChangeListener() {
            @Override
            public void onDatabaseChanged() {
                updateList();
            }
        });
        // Registered under the class name string, not under TAG.
        ThemeUtil.addOnThemeChangeListener(getClass().toString(), new ThemeUtil.OnThemeChangedListener() {
            @Override
            public void onThemeChanged(ActionBarSetting actionBarSetting, ActivitySetting activitySetting) {
                // Day mode takes colours from the new action bar settings; night mode takes them
                // from the app's activity setting.
                if (!AppState.app.getActivitySetting().isNightMode()) {
                    ThemeUtil.setFabTheme(actionBarSetting.getTitleTextColor(), actionBarSetting.getActionBarBackgroundColor(), viewHolder.createNovelFab);
                } else {
                    ThemeUtil.setFabTheme(AppState.app.getActivitySetting().getNightChildImageColor(), AppState.app.getActivitySetting().getNightChildViewGroupColor(), viewHolder.createNovelFab);
                }
                // Rebinds every current row so each one picks up the new theme without replacing
                // the cursor.
                adapterProjectRecyclerView.notifyItemRangeChanged(0, adapterProjectRecyclerView.getItemCount());
            }
        });
    }

    private void updateList() {
        // When there is no database the method does nothing, so the list and the empty panel keep
        // their previous state.
        if (AppState.database != null) {
            Cursor cursorList = AppState.database.rawQuery("select * from projectList", null);
            AppState.cursor = cursorList;
            adapterProjectRecyclerView.changeCursor(cursorList);
            // The empty panel is shown only when the query returns zero rows.
            if (cursorList.getCount() == 0) {
                viewHolder.emptyView.setVisibility(VISIBLE);
            } else {
                viewHolder.emptyView.setVisibility(GONE);
            }
        }
    }

    private void initTheme() {
    }

    @Override
    public void onFunctionCalled(int funCode, HashMap<String, Object> args) {
        // The base class handles the call first; any code other than FUN_CODE_SHOW_TOAST gets no
        // further handling here.
        super.onFunctionCalled(funCode, args);
        switch (funCode) {
            case FUN_CODE_SHOW_TOAST:
                Toast.makeText(context,"Hello！",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Finds the list, the empty-state views and the create button in project_list by id.
     */
    public static class ViewHolder2 {
        public View rootView;
        public RecyclerView novelList;
        public ImageView placeholderImage;
        public TextView hintText;
        public LinearLayout emptyView;
        public FloatingActionButton createNovelFab;

        public ViewHolder2(View rootView) {
            this.rootView = rootView;
            this.novelList = rootView.findViewById(R.id.novelListRecyclerView);
            this.placeholderImage = rootView.findViewById(R.id.imageView5);
            this.hintText = rootView.findViewById(R.id.textView6);
            this.emptyView = rootView.findViewById(R.id.emptyView);
            this.createNovelFab = rootView.findViewById(R.id.createNewNovelFab);

        }
    }
}
