/*
 * Shows the contents of the recycle bin. The list is read once from RecycleBin.getRecycleList when
 * the adapter is built. Rows are filled in the overridden onBindViewHolder, not in onItemInflate.
 * Each row shows the recycle time, the size of the backing recycle file, a description and an icon
 * chosen by entry type. Recovery results can arrive through a listener, so they are posted onto
 * the row's view and run on the UI thread. On success the row is removed, then the backing file is
 * deleted, and then RecycleBin.callBack is invoked.
 */
package com.quaromex.writing.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.sytetix.dealinlibs.utils.FileUtil;
import com.sytetix.dealinlibs.utils.TimeFormater;
import com.quaromex.writing.AppState;
import com.quaromex.writing.GlobleFunctions;
import com.quaromex.writing.R;
import com.quaromex.writing.bean.recycle.RecycleEntity;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.util.RecycleBin;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;
import com.selletor.adapter.base.ViewHolder;

import java.io.IOException;

/**
 * Lists recycle-bin entries. Tapping one passes it to GlobleFunctions.recoverItem with a recovery listener;
 * a long press offers permanent deletion.
 */
public class AdapterRecycleBinList extends MyRecycleViewAdapter<RecycleEntity> {
    public AdapterRecycleBinList(Context context) {
        super(context);
        // On IOException the stack trace is printed, a message is shown and setList is not called.
        try {
            setList(RecycleBin.getRecycleList());
        } catch (IOException e) {
            e.printStackTrace();
            MsgUtils.showMsg(context, "读取回收站失败！\n" + e.getMessage());
        }
    }

    /**
     * Returns the current position of this exact object, or -1 if it is no longer listed. The
     * match uses reference equality (==), so an equal but different entry is not matched.
     */
    private int indexOfItem(RecycleEntity entity) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i) == entity) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemLayout(int i) {
        return R.layout.item_recycle_bin;
    }

    /**
     * Left empty, because all binding happens in onBindViewHolder below.
     */
    @Override
    public void onItemInflate(int i, RecycleEntity item, BaseViewHolder viewHolder, View view) {

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The base binding runs first. This adapter then fills the same row through
        // holder.getViewHolder().
        super.onBindViewHolder(holder, position);
        final BaseViewHolder viewHolder = holder.getViewHolder();
        // The item is fetched by holder.getAdapterPosition(), not by the position parameter.
        final RecycleEntity item = getItem(holder.getAdapterPosition());
        // The time is shown to hundredths of a second, for example "2020-01-02 13:04:05.67".
        viewHolder.setTextView(R.id.itemRecycleTimeTv, TimeFormater.formateTime("yyyy-MM-dd HH:mm:ss.SS", item.recycleTime));
        // recycleTime is the key for the backing file. File.length() returns 0 for a missing file,
        // so such an entry shows a zero size.
        viewHolder.setTextView(R.id.itemRecycleSizeTv, FileUtil.getDataSize(RecycleBin.getRecycleFile(item.recycleTime).length()));
        viewHolder.setTextView(R.id.itemRecycleDescriptionTv, item.description);
        ((ImageView)holder.getViewHolder().getView(R.id.itemRecycleIconBgIv)).setColorFilter(AppState.app.getActionBarSetting().getActionBarBackgroundColor());
        int iconId;

        // type: 0 novel, 1 group, 2 chapter, else text
        switch (item.type) {
            case 0: {
                iconId = R.mipmap.book;
                break;
            }
            case 1: {
                iconId = R.mipmap.group;
                break;
            }
            case 2: {
                iconId = R.mipmap.chapter;
                break;
            }
            default: {
                iconId = R.mipmap.text;
            }
        }
        viewHolder.getImageView(R.id.itemRecycleIconIv).setColorFilter(Color.WHITE);
        viewHolder.setImageView(R.id.itemRecycleIconIv, iconId);

        viewHolder.getView(R.id.itemRecycleBinRoot).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppState.dialog.showMessege("提示", "您是否彻底删除这条数据？", "是的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Permanent deletion is keyed by recycleTime. This handler does not call
                        // removeItem itself.
                        RecycleBin.delete(item.recycleTime);
                    }
                }, "点错了", null);
                return true;
            }
        });

        viewHolder.getView(R.id.itemRecycleBinRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recovery is handed to GlobleFunctions.recoverItem. Both outcomes are re-posted
                // onto the row's view, so the message and the list change run on the UI thread.
                GlobleFunctions.recoverItem(item, new RecycleBin.OnRecoveryCompletedListener() {
                    @Override
                    public void onFailed(final Exception e) {
                        viewHolder.itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                // The message uses the application as its context rather than the
                                // adapter's context.
                                MsgUtils.showMsg(AppState.app, "回收内容失败！\n" + e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onSuccess() {
                        viewHolder.itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                // The row is looked up by its entry when the runnable runs, since rows
                                // may have shifted since the click. The row is removed, then the
                                // recycle file is deleted, then RecycleBin.callBack() runs.
                                int pos = indexOfItem(item);
                                if (pos >= 0) {
                                    removeItem(pos);
                                }
                                RecycleBin.getRecycleFile(item.recycleTime).delete();
                                MsgUtils.showMsg(AppState.app, "回收内容成功！");
                                RecycleBin.callBack();
                            }
                        });

                    }
                });
            }
        });

    }
}
