/*
 * Shows the logged-in user's cloud backups as a panel, usually inside a dialog opened through
 * show. On construction, init inflates the layout, tints it with the action bar colours and, if a
 * user is logged in, fetches the FileRoom; the success callback stores it in the fileRoom field
 * and redraws through refreshList. Tapping a row restores that backup, asking first when a local
 * copy exists. Long-pressing a row deletes that one backup, and the floating button deletes all of
 * them; each successful deletion redraws the list. Row positions index straight into the
 * FileRoom's file name and key lists.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dealinlibs.utils.DebugLog;
import com.sytetix.dealinlibs.utils.LoadingUtils;
import com.quaromex.writing.AppState;
import com.quaromex.writing.GlobleFunctions;
import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterSimpleRecyclerView;
import com.quaromex.writing.bean.FileRoom;
import com.quaromex.writing.bean.Project;
import com.quaromex.writing.bean.SimpleItem;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.view.widget.BackupProgressView;

import java.io.File;
import java.util.ArrayList;

public class BackupManager extends LinearLayout {

    private BackupViewHolder viewHolder;
    private AdapterSimpleRecyclerView adapterSimpleRecyclerView;
    private FileRoom fileRoom;
    /**
     * Set only through setOnCloseClickListener and null until then, so the close icon does nothing
     * in a panel built without show.
     */
    private View.OnClickListener onCloseClickListener;

    public View.OnClickListener getOnCloseClickListener() {
        return onCloseClickListener;
    }

    public BackupManager(Context context) {
        super(context);
        init();
    }

    public BackupManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BackupManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The panel is built before the dialog exists, so the close listener is attached afterwards;
     * it captures the dialog returned by DLDialog and dismisses it.
     */
    public static void show(Context context) {
        BackupManager backupManager = new BackupManager(context);
        AlertDialog dialog = DLDialog.showView(backupManager);
        backupManager.setOnCloseClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void init() {
        inflate(getContext(), R.layout.backup_manager, this);
        viewHolder = new BackupViewHolder(this);
        adapterSimpleRecyclerView = new AdapterSimpleRecyclerView(getContext());
        // Only a logged-in user has a file room to fetch. Otherwise no request is made, and the
        // panel stays empty with the 0/5 placeholder from refreshList.
        if (AppState.currentUser != null) {
            LoadingUtils.show(getContext(), "请稍后", "正在获取备份列表……");
            GlobleFunctions.fetchFileRoom(new GlobleFunctions.BackupListCallback() {
                @Override
                public void onSuccess(FileRoom fileRoom) {
                    // Stored before refreshList runs, because refreshList reads this field to
                    // choose between the filled layout and the empty one.
                    BackupManager.this.fileRoom = fileRoom;
                    // Shows used size over room size, for example "3/5", and the list.
                    refreshList();
                    LoadingUtils.dismiss();
                }

                @Override
                public void onError(int code, final String message) {
                    LoadingUtils.dismiss();
                    // LoadingUtils.dismiss runs directly, but post puts the error dialog on this
                    // view's message queue so that it is shown from the UI thread.
                    BackupManager.this.post(new Runnable() {
                        @Override
                        public void run() {
                            AppState.dialog.showMessege("抱歉", "备份列表获取失败……\n原因：" + message);
                        }
                    });
                }
            });
        }
        // During construction onCloseClickListener is still null, so this call clears the
        // listener; the real one arrives through setOnCloseClickListener.
        viewHolder.closeView.setOnClickListener(onCloseClickListener);
        viewHolder.sizeProgressBar.setHintText("网络备份");
        // Every tint below comes from the global action bar setting, so the panel matches the app
        // bar: text and icons use the title colour, and backgrounds use the bar colour.
        viewHolder.sizeProgressBar.setHintTextColor(AppState.app.getActionBarSetting().getTitleTextColor());
        viewHolder.sizeProgressBar.setProgressTextColor(AppState.app.getActionBarSetting().getTitleTextColor());
        viewHolder.addButton.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());
        viewHolder.addButton.setBackgroundTintList(ColorStateList.valueOf(AppState.app.getActionBarSetting().getActionBarBackgroundColor()));
        viewHolder.iconView.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());
        viewHolder.closeView.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());
        viewHolder.rootCard.setCardBackgroundColor(AppState.app.getActionBarSetting().getActionBarBackgroundColor());
        viewHolder.titleView.setTextColor(AppState.app.getActionBarSetting().getTitleTextColor());
        viewHolder.roomSizeView.setTextColor(AppState.app.getActionBarSetting().getTitleTextColor());
        viewHolder.listView.setAdapter(adapterSimpleRecyclerView);
        viewHolder.listView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        viewHolder.addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating button asks for confirmation and then deletes every backup in the
                // file room, not just one.
                AppState.dialog.showMessege("提示", "您真的要删除所有备份的小说吗？", "是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the fetch has not succeeded, or no user is logged in, fileRoom is
                        // null and the confirmation does nothing.
                        if (fileRoom == null) return;
                        fileRoom.deleteAll(BackupManager.this.getContext(), new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if (e == null) {
                                    MsgUtils.showMsg(BackupManager.this.getContext(), "所有备份已成功删除！");
                                    refreshList();
                                } else
                                    MsgUtils.showMsg(BackupManager.this.getContext(), "删除失败！错误：" + e.getMessage());
                            }
                        });
                    }
                }, "否", null);
            }
        });
        adapterSimpleRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                try {
                    // The row position is used as an index into both getBackupFilekeys and
                    // getFileNameList, so those two lists must stay parallel and in the same order
                    // as the rows that refreshList builds from the names.
                    Project project = AppState.databaseHelper.getProject(Long.parseLong(fileRoom.getBackupFilekeys().get(position)));
                    String fileNameLocal = fileRoom.getFileNameList().get(position);
                    File file = new File(Project.getProjectRootPath() + fileNameLocal);
                    // Either a local database record for the key or an existing file with the
                    // backup's name counts as a local copy, and either one brings up the overwrite
                    // confirmation.
                    if (project != null || file.exists())
                        AppState.dialog.showMessege("提示", "检测到本地有此小说，恢复此小说将覆盖本地内容，确定吗？", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                GlobleFunctions.restoreProject(Long.parseLong(fileRoom.getBackupFilekeys().get(position)));
                            }
                        }, "否", null);
                    else
                        GlobleFunctions.restoreProject(Long.parseLong(fileRoom.getBackupFilekeys().get(position)));
                } catch (Exception e) {
                    // Any failure during the local lookup, such as a key that is not numeric or an
                    // index out of range, falls through to restoring without a confirmation.
                    e.printStackTrace();
                    GlobleFunctions.restoreProject(Long.parseLong(fileRoom.getBackupFilekeys().get(position)));
                }
            }
        });
        adapterSimpleRecyclerView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AppState.dialog.showMessege("提示", "您真的要删除这个备份吗？", "是的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes by the key at the same position as the row that was pressed. The
                        // list is redrawn only on success, and on failure only a message is shown.
                        fileRoom.deleteFile(BackupManager.this.getContext(), fileRoom.getBackupFilekeys().get(position), new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if (e == null) {
                                    refreshList();
                                    MsgUtils.showMsg(BackupManager.this.getContext(), "删除备份成功！");
                                } else MsgUtils.showMsg(BackupManager.this.getContext(), "删除备份失败！");
                            }
                        });
                    }
                }, "否", null);
                // Returns true to report the long press as handled.
                return true;
            }
        });
        // Draws the panel from whatever fileRoom holds now; the fetch callback calls this again
        // once the result arrives.
        refreshList();
    }

    /**
     * Rebuilds the quota text, the progress bar and the rows from fileRoom. It starts from a fresh
     * empty list each time, so repeated calls never duplicate rows.
     */
    public void refreshList() {
        if (AppState.currentUser != null) {
            // Before any file room is loaded, the text reads "0/<room size>" for a logged-in user
            // and "0/5" otherwise; the callBack arguments follow the (room size, used) order used
            // further down.
            viewHolder.roomSizeView.setText("0/" + AppState.currentUser.getFileRoomSize());
            BackupProgressView.callBack(AppState.currentUser.getFileRoomSize(), 0);
        } else {
            viewHolder.roomSizeView.setText("0/5");
            BackupProgressView.callBack(0, 0);
        }
        if (fileRoom != null) {
            viewHolder.sizeProgressBar.setProgress(fileRoom.getUsedSize());
            // fileRoom is assigned only by the fetch that init starts when a user is logged in, so
            // this branch reads currentUser expecting it to be non-null.
            BackupProgressView.callBack(AppState.currentUser.getFileRoomSize(), fileRoom.getUsedSize());
            viewHolder.roomSizeView.setText(fileRoom.getUsedSize() + "/" + AppState.currentUser.getFileRoomSize());
            adapterSimpleRecyclerView.setList(new ArrayList<>());
            for (String s : fileRoom.getFileNameList()) {
                DebugLog.e(s);
                // A row shows the name up to its first dot, so "story.v2.zip" becomes "story". A
                // name with no dot makes indexOf return -1, and then substring throws
                // StringIndexOutOfBoundsException.
                adapterSimpleRecyclerView.addItem(new SimpleItem(s.substring(0, s.indexOf(".")), null, null));
            }
        } else {
            adapterSimpleRecyclerView.setList(new ArrayList<>());
            viewHolder.sizeProgressBar.setProgress(0);
        }
        // The empty view appears whenever there are no rows: logged out, fetch failed, or no
        // backups.
        if (adapterSimpleRecyclerView.getItemCount() > 0) viewHolder.emptyView.setVisibility(View.GONE);
        else viewHolder.emptyView.setVisibility(View.VISIBLE);
    }

    public void setOnCloseClickListener(OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
        viewHolder.closeView.setOnClickListener(this.onCloseClickListener);
    }

    /**
     * Looks up the panel's child views once; it must be constructed after the layout has been
     * inflated into the view it is given.
     */
    public static class BackupViewHolder {
        public View view;
        public ImageView iconView;
        public TextView titleView;
        public TextView roomSizeView;
        public ImageView closeView;
        public BackupProgressView sizeProgressBar;
        public RecyclerView listView;
        public ImageView emptyIconView;
        public TextView emptyTextView;
        public LinearLayout emptyView;
        public FloatingActionButton addButton;
        public CardView rootCard;

        public BackupViewHolder(View view) {
            this.view = view;
            this.iconView = view.findViewById(R.id.backupIcon);
            this.titleView = view.findViewById(R.id.backupTitle);
            this.roomSizeView = view.findViewById(R.id.backupRoomSize);
            this.closeView = view.findViewById(R.id.backupCloseIv);
            this.sizeProgressBar = view.findViewById(R.id.backupSizeProgressBar);
            this.listView = view.findViewById(R.id.backupList);
            this.emptyIconView = view.findViewById(R.id.imageView4);
            this.emptyTextView = view.findViewById(R.id.textView5);
            this.emptyView = view.findViewById(R.id.backupEmptyView);
            this.addButton = view.findViewById(R.id.backupFloatingActionButton);
            this.rootCard = view.findViewById(R.id.backupRoot);

        }

    }

}
