/*
 * Builds the drawer of the novel list screen. It inflates drawer_pro_list, binds views through
 * ProjectListViewHolder, appends three tappable rows for experience, the recycle bin and network
 * backup, and shows six theme colours in a three-column grid. Picking a colour writes it into the
 * shared action bar setting, saves it, re-colours this drawer and calls ThemeUtil.callback. The
 * drawer also registers a theme listener of its own, so theme changes raised elsewhere reach
 * initTheme. Login state is checked in AppState.currentUser each time a row is tapped.
 */
package com.quaromex.writing.view.drawer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetix.dlframe.theme.ActionBarSetting;
import com.sytetix.dlframe.theme.ActivitySetting;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.util.RecycleBin;
import com.quaromex.writing.util.ThemeUtil;
import com.quaromex.writing.util.UserTool;
import com.quaromex.writing.view.BackupManager;
import com.quaromex.writing.view.GridMenuView;
import com.quaromex.writing.view.RecentEditListView;
import com.quaromex.writing.view.UserInfoView;
import com.quaromex.writing.view.widget.BackupProgressView;
import com.quaromex.writing.view.widget.ExpProgressView;
import com.quaromex.writing.view.widget.RecycleProgressView;
import com.quaromex.writing.MyApplication;

import java.io.IOException;

/**
 * 小说列表界面的抽屉
 */
public class ProjectListDrawer extends LinearLayout {

	/**
	 * Looks up the inflated layout's views once by id and keeps them in public fields for the
	 * drawer and outside callers.
	 */
	public static class ProjectListViewHolder {
		public LinearLayout settingLyt, exitLyt, themeColorLyt,
				bottomMenuRoot, contentRootLyt, contentLyt,rootLyt;
		public RecentEditListView recentEditList;
		public TextView themeColorTv, settingTv, exitTv;
		public ImageView themeColorIcon, settingIv, exitIv;
		public UserInfoView userInfoView;

		public GridMenuView gridMenu;
		public View root;

		public ProjectListViewHolder(View root) {
			this.root = root;
			userInfoView = root.findViewById(R.id.userInfoView);
			contentLyt=root.findViewById(R.id.drawerContentLyt);
			themeColorIcon = root.findViewById(R.id.imageView3);
			themeColorTv = root.findViewById(R.id.selectThemeColorTv);
			gridMenu = root.findViewById(R.id.gridMenuView);
			themeColorLyt = root.findViewById(R.id.selectThemeColorLyt);
			contentRootLyt=root.findViewById(R.id.drawerContentRootLyt);
			settingIv = root.findViewById(R.id.settingIv);
			settingTv = root.findViewById(R.id.settingTv);
			settingLyt = root.findViewById(R.id.settingLyt);
			exitIv = root.findViewById(R.id.exitIv);
			exitTv = root.findViewById(R.id.exitTv);
			exitLyt = root.findViewById(R.id.exitLyt);
			bottomMenuRoot = root.findViewById(R.id.drawerBottomMenuRootLyt);
			rootLyt=root.findViewById(R.id.drawerRootLyt);
			recentEditList=root.findViewById(R.id.recentEditListView);
		}
	}

	public ProjectListViewHolder viewHolder;

	public ProjectListDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ProjectListDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProjectListDrawer(Context context) {
		super(context);
		init();
	}

	/**
	 * Six theme colours loaded from resources in init. Their order matches the grid item order, so
	 * a grid position indexes this array directly.
	 */
	private int[] themeColors = new int[6];
	/**
	 * Created in init before the first initTheme call, so initTheme uses these three views without
	 * null checks.
	 */
	BackupProgressView backupProgressView;
	ExpProgressView expProgressView;
	RecycleProgressView recycleProgressView;
	/**
	 * Colours are loaded before inflation, and the holder is built before the rows, grid items,
	 * listeners and first initTheme call that depend on it.
	 */
	private void init() {
		themeColors[0] = getResources().getColor(R.color.colorTheme1);
		themeColors[1] = getResources().getColor(R.color.colorTheme2);
		themeColors[2] = getResources().getColor(R.color.colorTheme3);
		themeColors[3] = getResources().getColor(R.color.colorTheme4);
		themeColors[4] = getResources().getColor(R.color.colorTheme5);
		themeColors[5] = getResources().getColor(R.color.colorTheme6);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		inflate(getContext(), R.layout.drawer_pro_list, this);

		viewHolder = new ProjectListViewHolder(this);
		
		expProgressView=new ExpProgressView(getContext(), "当前经验");
		expProgressView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With a logged-in user, shows the level name, current experience, experience
				// needed for the next level and the level description text. Otherwise it shows a
				// message and starts the login flow.
				if (null!=AppState.currentUser) {
					AppState.dialog.showMessege("等级信息", "您当前等级为："+AppState.currentUser.getLevelStringByTotalExp()+"\n您当前经验为："+AppState.currentUser.getExp()+"\n下一次升级经验为："+AppState.currentUser.getNextLevelExp()+"\n\n"+getResources().getString(R.string.levelDescription));
				}else {
					MsgUtils.showMsg(getContext(), "请先登录！");
					UserTool.login(AppState.dialog);
				}
			}
		});
		
		recycleProgressView=new RecycleProgressView(getContext(), "回收站　");
		recycleProgressView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RecycleBin.show(getContext());
			}
		});
		
		backupProgressView=new BackupProgressView(getContext(), "网络备份");
		backupProgressView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Without a user, it starts login, shows a message and returns before the backup
				// manager is opened.
				if (null==AppState.currentUser) {
					UserTool.login(AppState.dialog);
					MsgUtils.showMsg(getContext(), "请先登录！");
					return;
				}
				BackupManager.show(getContext());
			}
		});
		
		viewHolder.contentLyt.addView(expProgressView);
		viewHolder.contentLyt.addView(recycleProgressView);
		viewHolder.contentLyt.addView(backupProgressView);
		
		// Adds one unlabelled swatch per colour in array order, so item position 0 to 5 maps to
		// themeColors[0] to themeColors[5].
		for (int color : themeColors) {
			viewHolder.gridMenu.addItem("", new ColorDrawable(color));
		}

		viewHolder.gridMenu.setGridCount(3);
		// Runs after the first layout pass, once getHeight is known, and sets the grid height to
		// twice that value. With three columns, the six swatches form two rows.
		viewHolder.gridMenu.post(new Runnable() {

			@Override
			public void run() {
				viewHolder.gridMenu.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT,
						viewHolder.gridMenu.getHeight() * 2));
			}
		});
		viewHolder.bottomMenuRoot.setBackgroundColor(AppState.app
				.getActionBarSetting().getActionBarBackgroundColor());
		viewHolder.gridMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {

				// Both the action bar and the status bar take the chosen colour before saving. If
				// the save throws, the in-memory setting still holds the new colour, but this
				// drawer and the ThemeUtil listeners are not refreshed.
				AppState.app.getActionBarSetting().setActionBarBackgroundColor(
						themeColors[arg2]);
				AppState.app.getActionBarSetting().setStatuBarBackgroundColor(
						themeColors[arg2]);
				// Any exception from saving, re-theming or the callback is caught here and
				// reported as a failed setting.
				try {
					AppState.app.saveActionBarSetting();
					initTheme();
					ThemeUtil.callback();
				} catch (Exception e) {
					MsgUtils.showMsg(AppState.app, "设置失败！");
					e.printStackTrace();
				}

			}
		});
		viewHolder.settingLyt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppState.app.onFunctionCalled(MyApplication.FUN_CODE_OPEN_APP_SETTING, null);
			}
		});
		viewHolder.exitLyt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exit finishes the novel list activity itself rather than only closing the
				// drawer.
				AppState.novelListActivity.finish();
			}
		});
		initTheme();
		// The listener key is the class name string, which is the same for every instance of this
		// drawer.
		ThemeUtil.addOnThemeChangeListener(getClass().toString(),
				new ThemeUtil.OnThemeChangedListener() {
					@Override
					public void onThemeChanged(ActionBarSetting setting,
                                               ActivitySetting contentSetting) {
						initTheme();
					}
				});

	}

	/**
	 * Night mode takes all colours from the activity setting; day mode uses the action bar title
	 * colour for the bottom menu and black text on white for the content rows. Both branches
	 * finish by re-theming the user info view.
	 */
	public void initTheme() {
		if (AppState.app.getActivitySetting().isNightMode()) {
			viewHolder.settingIv
					.setColorFilter(AppState.app.getActivitySetting()
							.getNightChildImageColor());
			viewHolder.settingTv.setTextColor(AppState.app.getActivitySetting()
					.getNightChildTextColor());
			viewHolder.exitIv.setColorFilter(AppState.app.getActivitySetting()
					.getNightChildImageColor());
			viewHolder.exitTv.setTextColor(AppState.app.getActivitySetting()
					.getNightChildTextColor());
			viewHolder.bottomMenuRoot.setBackgroundColor(AppState.app
					.getActivitySetting().getNightChildViewGroupColor());
			viewHolder.rootLyt.setBackgroundColor(AppState.app.getActivitySetting()
					.getNightRootColor());
			viewHolder.contentLyt.setBackgroundColor(AppState.app.getActivitySetting()
					.getNightChildViewGroupColor());
			expProgressView.setHintTextColor(AppState.app.getActivitySetting()
					.getNightChildTextColor());
			expProgressView.setProgressTextColor(AppState.app.getActivitySetting()
					.getNightChildImageColor());
			backupProgressView.setHintTextColor(AppState.app.getActivitySetting()
					.getNightChildTextColor());
			backupProgressView.setProgressTextColor(AppState.app.getActivitySetting()
					.getNightChildImageColor());
			recycleProgressView.setHintTextColor(AppState.app.getActivitySetting()
					.getNightChildTextColor());
			recycleProgressView.setProgressTextColor(AppState.app.getActivitySetting()
					.getNightChildImageColor());
			viewHolder.userInfoView.initTheme();
		} else {
			viewHolder.settingIv.setColorFilter(AppState.app
					.getActionBarSetting().getTitleTextColor());
			viewHolder.settingTv.setTextColor(AppState.app
					.getActionBarSetting().getTitleTextColor());
			viewHolder.exitIv.setColorFilter(AppState.app
					.getActionBarSetting().getTitleTextColor());
			viewHolder.exitTv.setTextColor(AppState.app.getActionBarSetting()
					.getTitleTextColor());
			viewHolder.rootLyt.setBackgroundColor(AppState.app.getActivitySetting()
					.getContentRootColor());
			viewHolder.bottomMenuRoot.setBackgroundColor(AppState.app
					.getActionBarSetting().getActionBarBackgroundColor());
			viewHolder.contentLyt.setBackgroundColor(Color.WHITE
					);
			expProgressView.setHintTextColor(Color.BLACK
					);
			expProgressView.setProgressTextColor(Color.BLACK
					);
			backupProgressView.setHintTextColor(Color.BLACK
					);
			backupProgressView.setProgressTextColor(Color.BLACK
					);
			recycleProgressView.setHintTextColor(Color.BLACK
					);
			recycleProgressView.setProgressTextColor(Color.BLACK
					);
			
		
			viewHolder.userInfoView.initTheme();
		}

	}

}
