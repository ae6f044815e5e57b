/*
 * Builds the side drawer shown while writing. It inflates drawer_editor and binds its views
 * through EditorViewHolder, then wires the setting and exit buttons. It colours the drawer for
 * night or day mode and fills a tab view with four pages: the chapter list, a chapter summary
 * page, a group summary page and a keyword preview. Summary text is read from AppState.app.project
 * for AppState.currentChapter and AppState.currentNovel at three points: when the pages are built,
 * when a summary page is selected, and in onActivityResume. During construction initTheme runs
 * before initTab, so it must cope with the tab pages not existing yet. setInputInfo and
 * setChapterProgress let the host push status text and progress into the drawer.
 */
package com.quaromex.writing.view.drawer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.activity.SummaryEditorActivity;
import com.quaromex.writing.view.KeywordPreview;
import com.quaromex.writing.view.SummaryPreviewView;
import com.quaromex.writing.view.UserInfoView;
import com.quaromex.writing.view.chapterlist.ChapterListView;
import com.quaromex.writing.view.fragment.AnyFragment;
import com.quaromex.writing.view.tab.BaseAnyTabView;
import com.quaromex.writing.MyApplication;
import com.sytetix.dlframe.activity.BaseActivity;

public class EditorDrawer extends LinearLayout {

	/**
	 * Looks up the drawer's views once by id after inflation and keeps them in public fields, so
	 * the drawer and outside callers reach them without repeated findViewById calls.
	 */
	public static class EditorViewHolder {
		public ImageView settingIv, exitIv;
		public TextView settingTv, exitTv, inputInfoTv, countInfoTv,
				curProgressTv;
		public LinearLayout settingLyt, exitLyt, bottomMenuRoot, drawerRoot,
				inputInfoRoot;
		public SummaryPreviewView summaryPreview;
		public BaseAnyTabView tabView;
		public ProgressBar curProgressBar;
		public UserInfoView userInfoView;
		public View root;
		public EditorViewHolder(View root) {
			this.root = root;
			userInfoView = root.findViewById(R.id.drawerEditorUserInfoView);
			tabView = root.findViewById(R.id.drawerTabView);
			summaryPreview = root
					.findViewById(R.id.drawerEditorSummaryPreview);
			inputInfoTv = root.findViewById(R.id.drawerEditorInputInfo);
			curProgressTv = root.findViewById(R.id.drawerEditorCurProgressTv);
			curProgressBar = root
					.findViewById(R.id.drawerEditorCurProgressBar);
			countInfoTv = root.findViewById(R.id.drawerEditorCountInfoTv);
			inputInfoRoot = root
					.findViewById(R.id.drawerEditorInputInfoRoot);
			settingIv = root.findViewById(R.id.settingIv);
			settingTv = root.findViewById(R.id.settingTv);
			settingLyt = root.findViewById(R.id.settingLyt);
			exitIv = root.findViewById(R.id.exitIv);
			exitTv = root.findViewById(R.id.exitTv);
			exitLyt = root.findViewById(R.id.exitLyt);
			bottomMenuRoot = root.findViewById(R.id.drawerBottomMenuRootLyt);
			drawerRoot = root.findViewById(R.id.drawerRoot);
		}
	}

	/**
	 * Set in init; keywordPreview and chapterListView stay null until initTab has created them.
	 */
	public EditorViewHolder viewHolder;
	public KeywordPreview keywordPreview;
	public ChapterListView chapterListView;
	
	/**
	 * All three constructors end in init, so the layout is inflated and wired whether the drawer
	 * comes from XML or from code.
	 */
	public EditorDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public EditorDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditorDrawer(Context context) {
		super(context);
		init();
	}

	/**
	 * Order matters: the holder must exist before listeners and colours are applied. initTheme
	 * also runs before initTab, so on this first pass the summary views and keywordPreview are
	 * still null.
	 */
	private void init() {
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		inflate(getContext(), R.layout.drawer_editor, this);
		viewHolder = new EditorViewHolder(this);
		viewHolder.userInfoView.setBackgroundColor(AppState.app.getActionBarSetting().getActionBarBackgroundColor());
		// The bottom menu colour set here is overwritten by initTheme in both night and day mode,
		// while the user info background keeps this action bar colour.
		viewHolder.bottomMenuRoot.setBackgroundColor(AppState.app.getActionBarSetting().getActionBarBackgroundColor());
		viewHolder.settingLyt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppState.app.onFunctionCalled(MyApplication.FUN_CODE_OPEN_APP_SETTING, null);
			}
		});
		viewHolder.exitLyt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks the writing activity to close the drawer first. The back press is posted to
				// run 500 ms later through this view, so it comes after the close request instead
				// of in the same click.
				AppState.writeActivity
						.onFunctionCalled(BaseActivity.FUN_CODE_ACTION_CLOSE_RL_DRAWER, null);
				postDelayed(new Runnable() {
					
					@Override
					public void run() {
						AppState.writeActivity.onBackPressed();
					}
				}, 500);
				
			}
		});
		initTheme();
		initTab();
	}

	public void onChapterChanged() {
		
	}

	public TextView chapterSummaryTv;
	public TextView groupSummaryTv;
	/**
	 * The order of the addView calls below fixes the page positions the page listener relies on: 0
	 * chapter list, 1 chapter summary, 2 group summary, 3 keyword preview.
	 */
	public void initTab() {
		AnyFragment.setContext(getContext());
		ScrollView sv = new ScrollView(getContext());
		sv.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		ScrollView sv2 = new ScrollView(getContext());
		sv2.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		chapterSummaryTv = new TextView(getContext());
		chapterSummaryTv.setText(AppState.app.project
				.getChapterSummary(AppState.currentChapter,
						AppState.currentNovel));
		chapterSummaryTv.setPadding(20, 20, 20, 20);
		chapterSummaryTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both summary pages start the same SummaryEditorActivity. The only difference is
				// this flag: false here, true for the group summary page.
				AppState.isFirstRun = false;
				Intent intent = new Intent(getContext(),SummaryEditorActivity.class);
				getContext().startActivity(intent);
			}
		});
		chapterSummaryTv.setLayoutParams(new LayoutParams(-1, -1));
		sv.addView(chapterSummaryTv);
		
		//分卷摘要
		
		groupSummaryTv = new TextView(getContext());
		groupSummaryTv.setPadding(20, 20, 20, 20);
		// fillViewport stretches each summary TextView to the full page height, so a short or
		// empty summary still leaves the whole page tappable.
		sv.setFillViewport(true);
		sv2.setFillViewport(true);
		groupSummaryTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppState.isFirstRun = true;
				Intent intent = new Intent(getContext(),SummaryEditorActivity.class);
				getContext().startActivity(intent);
			}
		});
		groupSummaryTv.setText(AppState.app.project.getGroup(AppState.currentChapter).getSummary());
		groupSummaryTv.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		// initTheme skipped these views on its first call, so their first colour is set here. Day
		// mode uses gray here, but a later initTheme call turns them black.
		if (AppState.app.getActivitySetting().isNightMode()) {
			chapterSummaryTv.setTextColor(AppState.app
					.getActivitySetting().getNightChildTextColor());
			groupSummaryTv.setTextColor(AppState.app
					.getActivitySetting().getNightChildTextColor());
		} else {
			chapterSummaryTv.setTextColor(Color.GRAY);
			groupSummaryTv.setTextColor(Color.GRAY);
		}
		sv2.addView(groupSummaryTv);
		chapterListView = new ChapterListView(getContext());
		viewHolder.tabView.addView("章节列表", chapterListView);
		viewHolder.tabView.addView("章节摘要", sv);
		viewHolder.tabView.addView("分卷摘要", sv2);
		keywordPreview = new KeywordPreview(getContext());
		viewHolder.tabView.addView("小说设定", keywordPreview);
		// Refreshes a page's content each time it is selected, so edits made elsewhere show
		// without rebuilding the drawer. Position 3, the keyword preview, is not refreshed here.
		viewHolder.tabView.viewHolder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if (position==1) {
					chapterSummaryTv.setText(AppState.app.project
							.getChapterSummary(AppState.currentChapter,
									AppState.currentNovel));
				}else if (position==2) {
					groupSummaryTv.setText(AppState.app.project.getGroup(AppState.currentChapter).getSummary());
				}else if (position==0) {
					// Redraws only the chapter list item at the index held in
					// AppState.currentNovel.
					chapterListView.getAdapterChapterRecyclerView().notifyItemChanged(AppState.currentNovel);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Applies night colours from the activity setting, or day colours from the action bar title
	 * colour plus fixed white and black. Because every view is set explicitly, it can be called
	 * again at any time to switch modes.
	 */
	public void initTheme() {
		if (AppState.app.getActivitySetting().isNightMode()) {
			viewHolder.settingIv.setColorFilter(AppState.app.getActivitySetting()
					.getNightChildImageColor());
			viewHolder.settingTv.setTextColor(AppState.app.getActivitySetting()
					.getNightChildTextColor());
			viewHolder.exitIv.setColorFilter(AppState.app.getActivitySetting()
					.getNightChildImageColor());
			viewHolder.exitTv.setTextColor(AppState.app.getActivitySetting()
					.getNightChildTextColor());
			viewHolder.bottomMenuRoot.setBackgroundColor(AppState.app
					.getActivitySetting().getNightChildViewGroupColor());
			viewHolder.drawerRoot.setBackgroundColor(AppState.app.getActivitySetting()
					.getNightRootColor());
			viewHolder.inputInfoRoot.setBackgroundColor(AppState.app.getActivitySetting()
					.getNightChildViewGroupColor());
			viewHolder.inputInfoTv.setTextColor(AppState.app.getActivitySetting()
					.getNightChildTextColor());
			viewHolder.tabView.viewHolder.tabLayout.setBackgroundColor(AppState.app.getActivitySetting()
					.getNightChildViewGroupColor());
			viewHolder.tabView.viewHolder.tabLayout.setSelectedTabIndicatorColor(AppState.app.getActivitySetting()
					.getNightChildTextColor());
			// Unselected tabs use the night text colour with alpha 225 of 255, making them
			// slightly fainter than the fully opaque selected tab.
			viewHolder.tabView.viewHolder.tabLayout.setTabTextColors(
					ColorUtils.setAlphaComponent(
							AppState.app.getActivitySetting()
									.getNightChildTextColor(), 225),
					(AppState.app.getActivitySetting().getNightChildTextColor()));
			// Null only during the first call from init. Both summary views are created together
			// in initTab, so checking one covers the other.
			if (chapterSummaryTv!=null) {
				chapterSummaryTv.setTextColor(AppState.app
						.getActivitySetting().getNightChildTextColor());
				groupSummaryTv.setTextColor(AppState.app
						.getActivitySetting().getNightChildTextColor()); 
			}
			viewHolder.countInfoTv.setTextColor(AppState.app
					.getActivitySetting().getNightChildTextColor());
			viewHolder.curProgressTv.setTextColor(AppState.app
					.getActivitySetting().getNightChildTextColor());
		} else {
			viewHolder.settingIv.setColorFilter(AppState.app.getActionBarSetting()
					.getTitleTextColor());
			viewHolder.settingTv.setTextColor(AppState.app.getActionBarSetting()
					.getTitleTextColor());
			viewHolder.exitIv.setColorFilter(AppState.app.getActionBarSetting()
					.getTitleTextColor());
			viewHolder.exitTv.setTextColor(AppState.app.getActionBarSetting()
					.getTitleTextColor());
			viewHolder.bottomMenuRoot.setBackgroundColor(AppState.app
					.getActionBarSetting().getActionBarBackgroundColor());
			viewHolder.drawerRoot.setBackgroundColor(AppState.app.getActivitySetting()
					.getContentRootColor());
			viewHolder.inputInfoRoot.setBackgroundColor(Color.WHITE
					);
			viewHolder.inputInfoTv.setTextColor(Color.BLACK);
			viewHolder.tabView.viewHolder.tabLayout.setBackgroundColor(Color.WHITE);
			viewHolder.tabView.viewHolder.tabLayout.setSelectedTabIndicatorColor(Color.GRAY);
			viewHolder.tabView.viewHolder.tabLayout.setTabTextColors(
					Color.GRAY,
					Color.BLACK);
			if (chapterSummaryTv!=null) {
				chapterSummaryTv.setTextColor(Color.BLACK);
				groupSummaryTv.setTextColor(Color.BLACK); 
			}
			viewHolder.countInfoTv.setTextColor(Color.BLACK);
			viewHolder.curProgressTv.setTextColor(Color.BLACK);
		}
		// Also null during the first call from init, since the preview is created later in
		// initTab.
		if (keywordPreview!=null) {
			keywordPreview.initTheme();
		}
		viewHolder.userInfoView.initTheme();
	}
	
	/**
	 * Dereferences the summary views without a check, relying on initTab having run in the
	 * constructor.
	 */
	public void onActivityResume() {
		if (keywordPreview != null) {
			keywordPreview.refresh();
		}
		chapterSummaryTv.setText(AppState.app.project
				.getChapterSummary(AppState.currentChapter,
						AppState.currentNovel));//章节摘要
		groupSummaryTv.setText(AppState.app.project.getGroup(AppState.currentChapter).getSummary());//设置分卷摘要
	}
	
	public void setInputInfo(String info){
		viewHolder.inputInfoTv.setText(info);
	}
	
	/**
	 * The percentage is truncated, not rounded. For example, max 300 and progress 200 give 200 *
	 * 100.0 / 300 = 66.67, which shows as "66%".
	 */
	public void setChapterProgress(int max,int progress){
		viewHolder.curProgressBar.setMax(max);
		viewHolder.curProgressBar.setProgress(progress);
		viewHolder.countInfoTv.setText((int) (progress * 100d / max)
				+ "%");
	}
}
