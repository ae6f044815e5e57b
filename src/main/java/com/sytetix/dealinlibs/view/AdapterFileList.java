/*
 * Lists one directory's entries in a RecyclerView and tracks at most one selected file.
 * Subdirectories are always shown, and plain files only when their whole name matches a regex.
 * setFileSrc loads and sorts the listing and resets the selection. A row click either descends
 * into a directory or selects a file through setCurSelectedPosition, which reports the change to
 * the listener and redraws the old and new rows. getCurSelectedFile falls back to the current
 * directory when nothing is selected.
 */
package com.sytetix.dealinlibs.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.sytetix.dealinlibs.R;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;
import com.selletor.adapter.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class AdapterFileList extends MyRecycleViewAdapter<File> {
    private OnSelectedFileChangeListener listener;
    /**
     * -1 means no file is selected; otherwise it is an index into the current list.
     */
    private int curSelectedPosition = -1;
    private File fileSrc;
    /**
     * Kept so that moving into or up from a directory reapplies the same filter.
     */
    private String regex = "*";

    public AdapterFileList(Context context) {
        super(context);
    }

    /**
     * Returns the directory itself rather than null when no row is selected, so callers get a file
     * whenever a directory is loaded.
     */
    public File getCurSelectedFile() {
        if (curSelectedPosition != -1) {
            return getItem(curSelectedPosition);
        } else {
            return fileSrc;
        }
    }

    public int getCurSelectedPosition() {
        return curSelectedPosition;
    }

    public File getFileSrc() {
        return fileSrc;
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_file;
    }

    public OnSelectedFileChangeListener getListener() {
        return listener;
    }

    public String getRegex() {
        return regex;
    }

    /**
     * At a root with no parent the listing stays in place; the selection is cleared either way, so
     * the listener is told even when the directory does not change.
     */
    public void gotoParent() {
        if (fileSrc.getParentFile() != null) {
            setFileSrc(fileSrc.getParentFile(), regex);
        }
        setCurSelectedPosition(-1);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        BaseViewHolder holder = viewHolder.getViewHolder();
        // The click handler below captures this index and file.
        final int index = viewHolder.getAdapterPosition();
        final File file = getItem(index);
        // The icon is chosen by lower-cased extension, so "PHOTO.JPG" gets the picture icon;
        // directories are checked first, and anything unmatched gets the default icon.
        String lowerName = file.getName().toLowerCase();
        ImageView itemFileIcon = holder.getImageView(R.id.itemFileIcon);
        holder.getTextView(R.id.itemFileName).setText(file.getName());
        if (file.isDirectory()) {
            itemFileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.folder));
        } else if (lowerName.endsWith(".txt") || lowerName.endsWith(".doc") || lowerName.endsWith(".xml")) {
            itemFileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_text));
        } else if (lowerName.endsWith(".png") || lowerName.endsWith(".jpeg") || lowerName.endsWith(".jpg") || lowerName.endsWith(".icn") || lowerName.endsWith(".bmp")) {
            itemFileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_picture));
        } else if (lowerName.endsWith(".mp3") || lowerName.endsWith(".mp2") || lowerName.endsWith(".wav") || lowerName.endsWith(".ogg") || lowerName.endsWith(".wma") || lowerName.endsWith(".ape") || lowerName.endsWith(".flac") || lowerName.endsWith(".aac")) {
            itemFileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_audio));
        } else if (lowerName.endsWith(".mp4") || lowerName.endsWith(".avi") || lowerName.endsWith(".3gp") || lowerName.endsWith(".mpg") || lowerName.endsWith(".mpeg") || lowerName.endsWith(".swf") || lowerName.endsWith(".flv") || lowerName.endsWith(".mov")) {
            itemFileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_movie));
        } else if (lowerName.endsWith(".zip") || lowerName.endsWith(".rar") || lowerName.endsWith(".7z") || lowerName.endsWith(".gz") || lowerName.endsWith(".apk")) {
            itemFileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip));
        } else {
            itemFileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_default));
        }

        // The background is set in both branches because recycled rows keep the colour of their
        // previous item.
        if (curSelectedPosition == index) {
            holder.getView(R.id.itemFileRoot).setBackgroundColor(Color.GRAY);
        } else {
            holder.getView(R.id.itemFileRoot).setBackgroundColor(Color.TRANSPARENT);
        }

        holder.getView(R.id.itemFileRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening a directory reloads the list and clears the selection; only plain files
                // become selected.
                if (file.isDirectory()) {
                    setFileSrc(file, regex);
                    setCurSelectedPosition(-1);
                } else {
                    setCurSelectedPosition(index);
                }
            }
        });
    }

    @Override
    public void onItemInflate(int index, File item, BaseViewHolder holder, View itemView) {
    }

    public void setCurSelectedPosition(int curSelectedPosition) {
        // The old position is saved so its row can be redrawn unhighlighted after the change.
        int originSelectedPosition = this.curSelectedPosition;
        this.curSelectedPosition = curSelectedPosition;

        // The listener is called before the rows are refreshed; with -1 it receives null.
        if (curSelectedPosition == -1) {
            if (listener != null) {
                listener.onSelectedFileChanged(null);
            }
        } else {
            if (listener != null) {
                listener.onSelectedFileChanged(getCurSelectedFile());
            }
        }

        if (originSelectedPosition != -1) {
            notifyItemChanged(originSelectedPosition);
        }
        if (curSelectedPosition != -1) {
            notifyItemChanged(curSelectedPosition);
        }
    }

    public void setFileSrc(File fileSrc) {
        setFileSrc(fileSrc, ".*");
    }

    public void setFileSrc(File fileSrc, String regex) {
        // listFiles returns null for a path that is not a readable directory, so such a source is
        // ignored and the current listing stays.
        if (fileSrc == null || fileSrc.listFiles() == null) {
            return;
        }

        this.fileSrc = fileSrc;
        this.regex = regex;
        List<File> files = new ArrayList<>();
        if (fileSrc.isDirectory()) {
            for (File file : fileSrc.listFiles()) {
                // String.matches needs the whole name to match, so "a.txt" passes ".*\\.txt" but
                // not "txt".
                if (file.isDirectory() || file.getName().matches(regex)) {
                    files.add(file);
                }
            }
        }
        try {
            // Puts files before directories: a directory compared with a file returns 1, so it
            // sorts later; Collections.sort is stable, so listing order is kept within each group.
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    if (o1.isDirectory() == o2.isDirectory()) {
                        return 0;
                    } else if (o1.isDirectory()) {
                        return 1;
                    } else if (o2.isDirectory()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        } catch (Exception e) {
        }
        // The selection is reset after the list changes so the old index cannot point at a
        // different file.
        setList(files);
        setCurSelectedPosition(-1);
    }

    public void setListener(OnSelectedFileChangeListener listener) {
        this.listener = listener;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public interface OnSelectedFileChangeListener {
        void onSelectedFileChanged(File file);
    }
}
