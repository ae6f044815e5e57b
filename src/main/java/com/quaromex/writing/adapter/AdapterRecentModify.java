/*
 * Lists recent-edit history entries, and each row gives two ways back into the work it records.
 * The chapter button opens WriteActivity and the group button opens ChapterListActivity. Both
 * buttons follow the same path. loadProject puts the novel into AppState.app.project. The recorded
 * group and chapter indexes are written into AppState and bounds-checked. The stored creation time
 * is then compared with the item now at that index, so that a reordered list is caught. Only then
 * is the outline loaded and the activity started. A long press on the chapter button deletes the
 * history entry from RecentEditManager and from the list.
 */
package com.quaromex.writing.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sytetix.dealinlibs.utils.TimeFormater;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.activity.ChapterListActivity;
import com.quaromex.writing.activity.WriteActivity;
import com.quaromex.writing.bean.Project;
import com.quaromex.writing.bean.outline.Outline;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.util.RecentEditManager;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;

import java.io.File;
import java.io.IOException;

public class AdapterRecentModify extends MyRecycleViewAdapter<RecentEditManager.RecentEdit> {
    public AdapterRecentModify(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int i) {
        return R.layout.item_recent_modify;
    }

    /**
     * The project is looked up by the novel's creation time. If the database has no entry, it is
     * loaded from the stored path, but only when that file still exists. Without either, a message
     * is shown and false is returned.
     */
    private boolean loadProject(RecentEditManager.RecentEdit entity) throws IOException {
        AppState.app.project = AppState.databaseHelper.getProject(entity.getNovelCreateTime());
        if (AppState.app.project == null) {
            File file = new File(entity.getNovelPath());
            if (file.exists()) {
                AppState.app.project = new Project(file);
            }
        }

        if (AppState.app.project == null) {
            MsgUtils.showMsg(context, "无法定位，您是否已经删除了该小说呢？");
            return false;
        }
        return true;
    }

    @Override
    public void onItemInflate(final int position, final RecentEditManager.RecentEdit entity, BaseViewHolder holder, View view) {
        // The first line shows the chapter name. The second line is built from the edit date in
        // "MM-dd" form, a tab, the novel name, "-", the group name and a trailing tab, for example
        // "03-14\tMyNovel-Volume1\t".
        holder.setTextView(R.id.itemRecentModifyNameTv, entity.getChapterName());
        holder.setTextView(R.id.itemRecentModifyTimeTv,
                TextUtils.concat(TimeFormater.formateTime("MM-dd", entity.getTime()), "\t", entity.getNovelName(), "", "-", entity.getGroupName(), "\t").toString());

        // Any exception thrown in this handler, including an IOException from loadProject, is
        // caught below and shown as a toast with its message.
        holder.getView(R.id.itemRecentEnterCurChapterTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!loadProject(entity)) {
                        return;
                    }
                    // AppState.currentChapter receives the group index and AppState.currentNovel
                    // receives the chapter index within that group.
                    AppState.currentChapter = entity.getGroupId();
                    AppState.currentNovel = entity.getChapterId();
                    // Both indexes are checked against the project as it is now. For example, with
                    // 3 groups a stored groupId of 3 fails the first test, and getGroup is never
                    // reached with that index.
                    if (AppState.currentChapter >= AppState.app.project.groups.size()
                            || AppState.currentNovel >= AppState.app.project.getGroup(AppState.currentChapter).getChapterCount()) {
                        MsgUtils.showMsg(context, "无法定位，您是否删除了那一章呢？");
                        return;
                    }
                    // A valid index can still point at a different chapter if chapters were
                    // reordered. The chapter's creation time is therefore turned into a string and
                    // matched against the stored value, and a mismatch is reported as a changed
                    // order.
                    if (String.valueOf(AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).getCreateTimeLong())
                            .equals(entity.getChapterCreateTime())) {
                        // The outline is looked up by the novel's creation time and stored on
                        // AppState.app before WriteActivity is started.
                        AppState.app.outline = Outline.getOutline(entity.getNovelCreateTime());
                        context.startActivity(new Intent(context, WriteActivity.class));
                    } else {
                        MsgUtils.showMsg(context, "无法定位，您是否调整了章节顺序呢？");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "打开项目失败！请重试！\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // This button checks only the group. AppState.currentNovel is left as it was.
        holder.getView(R.id.itemRecentEnterCurGroupTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (!loadProject(entity)) {
                        return;
                    }
                    AppState.currentChapter = entity.getGroupId();
                    if ( AppState.currentChapter >= AppState.app.project.groups.size()) {
                        MsgUtils.showMsg(context, "无法定位，您是否删除了那一卷呢？");
                        return;
                    }

                    // This uses the same order check as the chapter button, but compares the
                    // group's creation time against the stored group creation time.
                    if (String.valueOf(AppState.app.project.getGroup(AppState.currentChapter).getCreateTimeLong())
                            .equals(entity.getGroupCreateTime())) {
                        AppState.app.outline = Outline.getOutline(entity.getNovelCreateTime());
                        context.startActivity(new Intent(context, ChapterListActivity.class));
                    } else {
                        MsgUtils.showMsg(context, "无法定位，您是否调整了分卷顺序呢？");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "打开项目失败！请重试！\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The delete prompt is attached only to the chapter button.
        holder.getView(R.id.itemRecentEnterCurChapterTv).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AppState.dialog.showMessege("提示", "删除这条历史记录吗？", "是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The entry is removed from the persisted history and saved before the
                            // row leaves the adapter. If remove or save throws, removeItem is
                            // skipped and the row stays. The index used is the position captured
                            // when this row was bound.
                            RecentEditManager.getRecentEditManager().remove(position).save();
                            removeItem(position);
                            MsgUtils.showMsg(context, "删除记录成功！");
                        } catch (Exception e) {
                            e.printStackTrace();
                            MsgUtils.showMsg(context, "记录删除失败！请重试！");
                        }
                    }
                }, "否", null);
                // Returning true consumes the long press, so the normal click on the same button
                // does not also fire.
                return true;
            }
        });

        // Colours are set on every bind because rows are reused. In night mode the time text uses
        // the night text colour with alpha 150 of 255. In day mode, fixed colours are used and the
        // group button gets a red accent.
        if (AppState.app.getActivitySetting().isNightMode()) {
            holder.getView(R.id.itemRecentRootLyt).setBackgroundColor(AppState.app.getActivitySetting().getNightChildViewGroupColor());
            holder.getTextView(R.id.itemRecentModifyNameTv).setTextColor(AppState.app.getActivitySetting().getNightChildTextColor());
            holder.getTextView(R.id.itemRecentModifyTimeTv).setTextColor(ColorUtils.setAlphaComponent(AppState.app.getActivitySetting().getNightChildTextColor(), 150));
            holder.getTextView(R.id.itemRecentEnterCurGroupTv).setTextColor(AppState.app.getActivitySetting().getNightChildTextColor());
        } else {
            holder.getView(R.id.itemRecentRootLyt).setBackgroundColor(Color.WHITE);
            holder.getTextView(R.id.itemRecentModifyNameTv).setTextColor(Color.BLACK);
            holder.getTextView(R.id.itemRecentModifyTimeTv).setTextColor(Color.GRAY);
            holder.getTextView(R.id.itemRecentEnterCurGroupTv).setTextColor(Color.parseColor("#F96E71"));
        }

    }
}
