/*
 * Shows the chapter list and outline pages of the open project, with a left drawer of groups and
 * top-bar buttons to search, to go to a chapter by index and to jump to the top or bottom of the
 * list. It reads and writes shared state in AppState: the project, the selected group index in
 * currentChapter, the chapter index in currentNovel, the shared dialog and a reference to itself.
 * onCreate builds the views and wires the buttons, onResume rebinds the dialog and refreshes data,
 * and onPause records the recent edit and saves. A search result first stores the match in
 * AppState and then opens WriteActivity.
 */
package com.quaromex.writing.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dealinlibs.dialog.OnInputCompletedListener;
import com.sytetix.dealinlibs.tool.InputMethodTool;
import com.sytetix.dealinlibs.utils.DebugLog;
import com.sytetix.dlframe.activity.BaseActivity;
import com.sytetix.dlframe.theme.ActionBarSetting;
import com.sytetix.dlframe.theme.ActivitySetting;
import com.quaromex.writing.AppState;
import com.quaromex.writing.Data;
import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterGroupRecyclerView;
import com.quaromex.writing.bean.FindEntity;
import com.quaromex.writing.bean.Group;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.util.ThemeUtil;
import com.quaromex.writing.view.ChapterAndOutlineView;
import com.quaromex.writing.view.FindAndReplaceView;
import com.quaromex.writing.view.drawer.ChapterListDrawer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Registered as a theme listener in onCreate, so later theme changes re-tint the activity, the
 * drawer and the list's floating button.
 */
public class ChapterListActivity extends BaseActivity implements ThemeUtil.OnThemeChangedListener {
    public ChapterAndOutlineView chapterAndOutlineView;
    public ChapterListDrawer chapterListDrawer;
    /**
     * Null until searchGlobal first runs; find and its click handler are only reached from
     * listeners that searchGlobal installs after building it.
     */
    public FindAndReplaceView findAndReplaceView;

    /**
     * Runs the text as a regular expression over every chapter of every group, group by group and
     * chapter by chapter, and replaces the result list with one entry per match. An invalid
     * pattern shows an error and returns before the list is touched, so the previous results stay.
     * The item click handler is attached again on each search, and the no-match message appears
     * after the empty list has been set.
     */
    private void find(String text) {
        List<FindEntity> findEntities = new ArrayList<>();
        for (int j = 0; j < AppState.app.project.groups.size(); j++) {
            for (int i = 0; i < AppState.app.project.getGroup(j).getChapterCount(); i++) {
                String chapterContent = AppState.app.project.getChapterContent(j, i);
                Pattern pattern;
                try {
                    // The pattern is the user's text, so characters such as . or ( act as regex
                    // syntax; a bad pattern is reported at the first chapter, and with no chapters
                    // at all no error appears and the list is simply emptied.
                    pattern = Pattern.compile(text);
                } catch (PatternSyntaxException e) {
                    MsgUtils.showMsg(this, "查找内容格式有误！");
                    return;
                }
                Matcher matcher = pattern.matcher(chapterContent);
                while (matcher.find()) {
                    // preview: the match with up to 5 characters of context on each side
                    int start = matcher.start() - 5;
                    if (start < 0) start = 0;
                    int end = matcher.end() + 5;
                    if (end > chapterContent.length())
                        end = chapterContent.length();
                    // Newlines in the preview are turned into spaces.
                    String preview = chapterContent.substring(start, end).replaceAll("\n", " ");
                    // The label is group name, a hyphen, chapter name, a full-width colon, then
                    // the preview; the stored offsets are those of the match itself, not of the
                    // widened preview range.
                    findEntities.add(new FindEntity(j, i, matcher.start(), matcher.end(), AppState.app.project.getGroup(j).getName() + "-" + AppState.app.project.getChapterName(j, i) + "：" + preview));
                }
            }
        }
        findAndReplaceView.setData1(findEntities);
        findAndReplaceView.adapterFindList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FindEntity findEntity = findAndReplaceView.getGlobalFindEntity(position);
                // The group index goes into currentChapter and the chapter index into
                // currentNovel, matching how onCreate reads currentChapter as a group index; the
                // entity itself is stored in AppState.findEntity before WriteActivity starts.
                AppState.currentChapter = findEntity.getGroupId();
                AppState.currentNovel = findEntity.getChapterId();
                AppState.findEntity = findEntity;
                startActivity(new Intent(ChapterListActivity.this, WriteActivity.class));
            }
        });
        if (findEntities.size() == 0) {
            MsgUtils.showMsg(this, "什么都没有找到！");
        }
    }

    @Override
    public void finish() {
        // Clears the static reference to this activity and turns isSyncEnabled off on every
        // finish, including the one from the back button.
        AppState.chapterListActivity = null;
        AppState.isSyncEnabled = false;
        super.finish();
    }

    private PopupWindow findPopupWindow;

    @Override
    public void onBackPressed() {
        // With the drawer open, back only closes it; otherwise it opens the novel list and
        // finishes this screen.
        if (isLeftRootDrawerOpen()) {
            // 1007: close the left drawer
            onFunctionCalled(FUN_CODE_ACTION_CLOSE_RL_DRAWER, null);
        } else {
            startActivity(new Intent(this, NovelListActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.chapterListActivity = this;
        chapterAndOutlineView = new ChapterAndOutlineView(this);
        setContentView(chapterAndOutlineView);
        setTitle(AppState.app.project.getName());
        // A stored -1 in either index is mapped to 0, the first group and the first chapter.
        if (AppState.currentChapter == -1)
            AppState.currentChapter = 0;
        if (AppState.currentNovel == -1)
            AppState.currentNovel = 0;

        Log.d("ChapterListActivity", "onCreate：groupId:" + AppState.currentChapter);
        // If getGroup returns null for the stored index, the group index resets to 0; the second
        // check skips the subtitle when group 0 is also null.
        if (AppState.app.project.getGroup(AppState.currentChapter) == null)
            AppState.currentChapter = 0;
        if (AppState.app.project.getGroup(AppState.currentChapter) != null)
            setSubTitle(AppState.app.project.getGroup(AppState.currentChapter).getName());

        chapterListDrawer = new ChapterListDrawer(this);
        setRootDrawerLeftContentView(chapterListDrawer);
        // Selecting a group in the drawer closes the drawer. This listener is registered under the
        // literal name "ChapterListActivity", while the subtitle listener below uses
        // getClass().toString(), a different string.
        AdapterGroupRecyclerView.setOnSelectedGroupChangedListener("ChapterListActivity", new AdapterGroupRecyclerView.OnGroupSelectedListener() {
            @Override
            public void onGroupSelected(int groupId, Group group) {
                onFunctionCalled(FUN_CODE_ACTION_CLOSE_RL_DRAWER, null);
            }
        });
        setLeftButton(R.drawable.ic_menu_white_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1003: open the left drawer
                onFunctionCalled(FUN_CODE_ACTION_OPEN_RL_DRAWER, null);
            }
        });

        setRight1Button(R.drawable.ic_search_black_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchGlobal();
            }
        });

        // onMenuItemClick tells the two titles apart by the substring 顶部 (top); any other item
        // scrolls to the bottom.
        addMenuItems(new String[]{"跳转到顶部", "跳转到底部"});
        setRight3Button(R.mipmap.ic_menu_list_horizontal, new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The bottom is the last index in the current group: with 30 chapters it scrolls
                // to position 29. Returning false reports the click as not handled by this
                // listener.
                if (item.getTitle().toString().contains("顶部"))
                    chapterAndOutlineView.getChapterListFragment().getChapterListView().viewholder.chapterRecyclerView.scrollToPosition(0);
                else
                    chapterAndOutlineView.getChapterListFragment().getChapterListView().viewholder.chapterRecyclerView.scrollToPosition(AppState.app.project.getGroup(AppState.currentChapter).getChapterCount() - 1);
                return false;
            }
        });
        setRight2Button(R.drawable.ic_my_location_black_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint shows the valid range taken from the current group's chapter list, for
                // example 0-11 for 12 chapters.
                AppState.dialog.showInput("定位章节", "输入章节号（0-" + (AppState.app.project.getGroup(AppState.currentChapter).getChapters().size() - 1) + "）", new OnInputCompletedListener() {
                    @Override
                    public void onInputCompleted(String[] inputResult, TextInputLayout[] layouts) {
                        if (inputResult[0].isEmpty())
                            MsgUtils.showMsg(ChapterListActivity.this, "不能为空！");
                        else if (inputResult[0].matches("[0-9]*")) {
                            int chapterIndex;
                            try {
                                // Digit strings above Integer.MAX_VALUE (2147483647), such as
                                // 99999999999, throw here and are reported as out of range.
                                chapterIndex = Integer.parseInt(inputResult[0]);
                            } catch (NumberFormatException e) {
                                MsgUtils.showMsg(ChapterListActivity.this, "章节号超出范围！");
                                return;
                            }
                            chapterAndOutlineView.getChapterListFragment().getChapterListView().viewholder.chapterRecyclerView.scrollToPosition(chapterIndex);
                        } else
                            MsgUtils.showMsg(ChapterListActivity.this, "请输入纯数字！");
                    }
                });
            }
        });

        // Registered under the class-name string; onThemeChanged then re-tints the views built
        // above.
        ThemeUtil.addOnThemeChangeListener(this.getClass().toString(), this);
        AdapterGroupRecyclerView.setOnSelectedGroupChangedListener(getClass().toString(), new AdapterGroupRecyclerView.OnGroupSelectedListener() {
            @Override
            public void onGroupSelected(int groupId, Group group) {
                // Takes the group index from AppState, not from the groupId argument.
                setSubTitle(AppState.app.project.getGroup(AppState.currentChapter).getName());
            }
        });

        chapterAndOutlineView.setOnPagerChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 hides the search, locate and jump buttons, which all act on the chapter
                // list; every other page shows them again.
                if (position == 1) {
                    hideRight1Button();
                    hideRight2Button();
                    hideRight3Button();
                } else {
                    showRight1Button();
                    showRight2Button();
                    showRight3Button();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setSurpportSkin(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The recent-edit entry records the project with the current group and chapter indexes;
        // each step has its own try block, so a failure in the first still lets save run.
        Data data = Data.getInstance(this);
        try {
            data.putRecentEdit(AppState.app.project, AppState.currentChapter, AppState.currentNovel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            data.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppState.dialog is replaced with a dialog bound to this activity each time it comes to
        // the front, because other activities overwrite the same field.
        AppState.dialog = new DLDialog(this);
        DebugLog.i("onResume");
        // refreshData runs on every resume, including the first one right after onCreate and any
        // return from WriteActivity.
        chapterAndOutlineView.refreshData();
    }

    @Override
    public void onThemeChanged(ActionBarSetting actionBarSetting, ActivitySetting activitySetting) {
        initTheme();
        chapterListDrawer.initTheme();
        // The floating button's icon takes the action bar title colour and its background takes
        // the action bar background colour.
        chapterAndOutlineView.getChapterListFragment().getChapterListView().viewholder.floatingButton.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());
        chapterAndOutlineView.getChapterListFragment().getChapterListView().viewholder.floatingButton.setBackgroundTintList(ColorStateList.valueOf(AppState.app.getActionBarSetting().getActionBarBackgroundColor()));
    }

    /**
     * Builds the find popup on the first call only and reuses it after that, so listeners and
     * typed text persist between openings. Each call shows it at the bottom of the screen and
     * raises the keyboard; when the input already holds text, it runs the search again so the
     * results match the current chapter content.
     */
    public void searchGlobal() {
        if (findAndReplaceView == null) {
            findAndReplaceView = new FindAndReplaceView(this);
            // Set up as a find-only panel: results can't be checked, and the replace field and
            // select-all box are hidden.
            findAndReplaceView.adapterFindList.setCheckable(false);
            findAndReplaceView.viewHolder.titleTv.setText("在小说内查找");
            findAndReplaceView.viewHolder.replaceInputLyt.setVisibility(View.GONE);
            findAndReplaceView.viewHolder.checkAllCb.setVisibility(View.GONE);
            // Posted to the input view's queue so the keyboard request runs later; showInputMethod
            // is also called below each time the popup is shown.
            findAndReplaceView.viewHolder.findInputEt.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodTool.showInputMethod(findAndReplaceView.viewHolder.findInputEt);
                }
            });
            // The last argument makes the popup focusable, which lets its input field receive
            // typing.
            findPopupWindow = new PopupWindow(findAndReplaceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Outside touches together with a transparent background let a tap outside the popup
            // dismiss it.
            findPopupWindow.setOutsideTouchable(true);
            findPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));

            findPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets every touch go on to normal handling.
                    return false;
                }
            });
            findAndReplaceView.viewHolder.closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findPopupWindow.dismiss();
                }
            });
            findPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
            findAndReplaceView.viewHolder.findTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = findAndReplaceView.viewHolder.findInputEt.getText().toString();
                    if (text.equals(""))
                        MsgUtils.showMsg(ChapterListActivity.this, "您想查找什么呢？");
                    else
                        find(text);
                }
            });
            findAndReplaceView.viewHolder.findInputEt.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        // Only ACTION_DOWN triggers a search; the other actions of the Enter key
                        // are consumed, so one press runs one search and no newline reaches the
                        // input.
                        if (event.getAction() != KeyEvent.ACTION_DOWN)
                            return true;
                        String text = findAndReplaceView.viewHolder.findInputEt.getText().toString();
                        if (text.equals(""))
                            MsgUtils.showMsg(ChapterListActivity.this, "您想查找什么呢？");
                        else
                            find(text);
                        // The keyboard is hidden after each Enter, whether or not a search ran.
                        InputMethodTool.hideInputMethod(findAndReplaceView.viewHolder.findInputEt);

                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        findPopupWindow.showAtLocation(chapterAndOutlineView, Gravity.BOTTOM, 0, 0);
        InputMethodTool.showInputMethod(findAndReplaceView.viewHolder.findInputEt);
        if (!findAndReplaceView.viewHolder.findInputEt.getText().toString().equals(""))
            find(findAndReplaceView.viewHolder.findInputEt.getText().toString());
    }
}
