/*
 * Lists writing projects from a database cursor, showing each one's name, last refresh time, word
 * count and a circle icon with the first character of the name. On a bind where a cache is missing
 * or its size differs from the row count, it rebuilds two per-row caches: colors from the type
 * column, and Project objects loaded from each row's filePath, with null where loading fails. A
 * tap makes that project and its outline current, picks the chapter from recent-edit data, and
 * starts ChapterListActivity. A long press opens the project menu. In both gestures, a missing
 * project file instead offers to delete the row's record by its createTime.
 */
package com.quaromex.writing.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytetix.dealinlibs.RecyclerViewCursorAdapter;
import com.sytetix.dealinlibs.tool.ImageTool;
import com.sytetix.dealinlibs.utils.TimeFormater;
import com.quaromex.writing.AppState;
import com.quaromex.writing.Data;
import com.quaromex.writing.R;
import com.quaromex.writing.activity.ChapterListActivity;
import com.quaromex.writing.bean.Project;
import com.quaromex.writing.bean.outline.Outline;
import com.quaromex.writing.MyApplication;
import com.selletor.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;

public class AdapterProjectRecyclerView extends RecyclerViewCursorAdapter {
  /**
   * Indexed by cursor position; a null entry marks a row whose Project could not be built.
   */
  private ArrayList<Project> projects;
  /**
   * One color per cursor row, chosen from the type column.
   */
  private ArrayList<Integer> colorList;

  public AdapterProjectRecyclerView(Context context, Cursor cursor) {
    super(context, cursor);
  }

  @Override

  public void changeCursor(Cursor cursor) {
    super.changeCursor(cursor);
    // Dropping projects forces a rebuild on the next bind even when the new cursor has the same
    // row count. colorList is rebuilt only when the count changes.
    projects = null;
  }

  @Override
  public int getItemLayout(int i) {
    return R.layout.item_novel_list;
  }

  @Override
  public void onItemInflate(final int position, final Cursor cursor, BaseViewHolder holder, final View view) {
    if (AppState.app.getActivitySetting().isNightMode()) {
      AppState.app.setNightViewGroupBackground((ViewGroup) view);
    }
    if (colorList == null || colorList.size() != cursor.getCount()) {
      colorList = new ArrayList<>();
      for (int i = 0; i < cursor.getCount(); i++) {
        cursor.moveToPosition(i);
        // Types outside 0 to 4 keep black.
        @ColorInt int color = Color.BLACK;
        switch (cursor.getInt(cursor.getColumnIndexOrThrow("type"))) {
          case 0:
            color = context.getResources().getColor(R.color.colorNovel);
            break;
          case 1:
            color = context.getResources().getColor(R.color.colorDiary);
            break;
          case 2:
            color = context.getResources().getColor(R.color.colorPoem);
            break;
          case 3:
            color = context.getResources().getColor(R.color.colorProse);
            break;
          case 4:
            color = context.getResources().getColor(R.color.colorMemoiry);
            break;
        }
        colorList.add(color);
      }
    }

    if (projects == null || projects.size() != cursor.getCount()) {
      projects = new ArrayList<>();
      for (int i = 0; i < cursor.getCount(); i++) {
        cursor.moveToPosition(i);
        try {
          Project project = new Project(new File(cursor.getString(cursor.getColumnIndexOrThrow("filePath"))));
          projects.add(i, project);
        } catch (Exception e) {
          projects.add(i, null);
          e.printStackTrace();
        }
      }
    }
    // The cache loops above moved the shared cursor, so it must be put back on this row before its
    // columns are read.
    cursor.moveToPosition(position);
    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
    holder.setTextView(R.id.itemNovelListNameTextView, name);
    // refreshTime is stored as text and parsed into a Long. Non-numeric text throws
    // NumberFormatException.
    holder.setTextView(R.id.itemNovelListTimeTextView, TimeFormater.formateTime("yy-MM-dd HH:mm", new Long(cursor.getString(cursor.getColumnIndexOrThrow("refreshTime")))));
    final ImageView icon = holder.getImageView(R.id.itemNovelListIcon);
    // The circle is drawn once the icon has been measured
    icon.post(new Runnable() {
      @Override
      public void run() {
        // Half the measured width is the radius, so the circle fills the icon. Before layout the
        // width would be 0.
        icon.setImageDrawable(new BitmapDrawable(ImageTool.drawCircle(icon.getWidth() / 2, AppState.app.getActionBarSetting().getActionBarBackgroundColor())));
      }
    });
    // Guards substring against an empty name; in that case the icon text is left as it was.
    if (name.length() > 0) {

      holder.getTextView(R.id.itemNovelListIconTextView).setTextColor(AppState.app.getActionBarSetting().getTitleTextColor());
      holder.setTextView(R.id.itemNovelListIconTextView, name.substring(0, 1));
    }
    String infoStr = "您还没写任何东西哦！";
    int count = 0;
    try {
      // A missing count column or a read error leaves count at 0, which shows the placeholder
      // message. A count of 1200 puts 1200 into the written-count text.
      count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
    } catch (Exception e) {
    }
    if (count > 0) {
      infoStr = "已写" + count + "字";
    }
    holder.setTextView(R.id.itemNovelListInfoTextView, infoStr);
    holder.getView(R.id.itemNovelListRootLyt).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Other binds move the same cursor, so it is repositioned before this row's columns can be
        // read again.
        cursor.moveToPosition(position);
        try {
          // A null cache entry makes getCreateTimeLong throw. The exception is caught, project
          // stays null, and the check below then offers deletion.
          AppState.app.project = projects.get(position);
          AppState.app.outline = Outline.getOutline(AppState.app.project.getCreateTimeLong());
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (AppState.app.project == null || !new File(AppState.app.project.getNovelPath()).exists()) {
          AppState.dialog.showMessege("提示", "貌似这个项目文件找不到了，是否清理尸体……","是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              AppState.databaseHelper.deleteProject(new Long(cursor.getString(cursor.getColumnIndexOrThrow("createTime"))));
            }
          });
        } else {
          Data.RecentEdit recentEdit=Data.getInstance(context).getRecentEdit(AppState.app.project.getCreateTimeLong());
          // A saved group index counts only within 0 to groups.size()-1. With 5 groups and a saved
          // index of 7, the test fails and the chapter becomes getGroupCount()-1.
          if (recentEdit==null||recentEdit.getGroupIndex()>AppState.app.project.groups.size()-1||recentEdit.getGroupIndex()<0){
            AppState.currentChapter=AppState.app.project.getGroupCount()-1;//最后一章
          }else {
            AppState.currentChapter=recentEdit.getGroupIndex();
          }
          // NEW_TASK lets the start succeed when context is not an Activity.
          context.startActivity(new Intent(context, ChapterListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
      }
    });

    holder.getView(R.id.itemNovelListRootLyt).setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        cursor.moveToPosition(position);
        try {
          AppState.app.project = projects.get(position);
          // The dialog is reached in two ways: a missing novel file, or an exception such as a
          // null project when getNovelPath is called.
          if (!new File(AppState.app.project.getNovelPath()).exists()) {
            AppState.dialog.showMessege("提示", "貌似这个项目文件找不到了，是否清理尸体……","是", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                AppState.databaseHelper.deleteProject(new Long(cursor.getString(cursor.getColumnIndexOrThrow("createTime"))));
              }
            });
          } else {
            AppState.app.onFunctionCalled(MyApplication.FUN_CODE_PROJECT_SHOW_MENU, null);
          }
        } catch (Exception e) {
          AppState.dialog.showMessege("提示", "貌似这个项目文件找不到了，是否清理尸体……","是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              AppState.databaseHelper.deleteProject(new Long(cursor.getString(cursor.getColumnIndexOrThrow("createTime"))));
            }
          });
          e.printStackTrace();
        }
        // Always returning true consumes the long press, so no tap follows it.
        return true;
      }
    });

    if (AppState.app.getActivitySetting().isNightMode()) {
      view.setBackgroundColor(AppState.app.getActivitySetting().getNightChildViewGroupColor());
      // Alpha 150 of 255 dims the info and time text to about 59 percent opacity.
      holder.getTextView(R.id.itemNovelListInfoTextView).setTextColor(ColorUtils.setAlphaComponent(AppState.app.getActivitySetting().getNightChildTextColor(),150));
      holder.getTextView(R.id.itemNovelListNameTextView).setTextColor(AppState.app.getActivitySetting().getNightChildTextColor());
      holder.getTextView(R.id.itemNovelListIconTextView).setTextColor(AppState.app.getActivitySetting().getNightChildTextColor());

      holder.getTextView(R.id.itemNovelListTimeTextView).setTextColor(ColorUtils.setAlphaComponent(AppState.app.getActivitySetting().getNightChildTextColor(), 150));
      holder.getImageView(R.id.itemNovelListIcon).setColorFilter(AppState.app.getActivitySetting().getNightRootColor());
    }else {
      view.setBackgroundColor(Color.WHITE);
      holder.getTextView(R.id.itemNovelListInfoTextView).setTextColor(Color.GRAY);
      holder.getTextView(R.id.itemNovelListNameTextView).setTextColor(Color.BLACK);
      holder.getTextView(R.id.itemNovelListIconTextView).setTextColor(AppState.app.getActionBarSetting().getTitleTextColor());

      holder.getTextView(R.id.itemNovelListTimeTextView).setTextColor(Color.GRAY);
      // Tinting the icon recolors the drawn circle with the action bar color in day mode.
      holder.getImageView(R.id.itemNovelListIcon).setColorFilter(AppState.app.getActionBarSetting().getActionBarBackgroundColor());
    }
  }
}
