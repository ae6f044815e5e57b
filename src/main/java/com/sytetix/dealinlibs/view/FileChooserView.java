/*
 * A file or directory picker view that inflates its own layout, shows an AdapterFileList, and
 * turns list selection and button clicks into callbacks. In file mode the OK button is enabled
 * only while a file is selected. In directory mode it is always enabled, and OK reports the
 * directory being shown. The caller sets the start directory and optional regex through
 * setFileSrc. The result comes back through OnSelectFileFinishListener, alongside plain click
 * listeners for OK and cancel.
 */
package com.sytetix.dealinlibs.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetix.dealinlibs.R;

import java.io.File;

public class FileChooserView extends LinearLayout {
    private AdapterFileList adapterFileList;
    /**
     * When true, the OK result is the listed directory rather than the selected file.
     */
    private boolean isAimDirectory = false;
    private View.OnClickListener onCancleClickListener;
    private View.OnClickListener onOkClickListener;
    private OnSelectFileFinishListener onSelectFileFinishListener;
    private ViewHolder viewHolder;

    public FileChooserView(Context context) {
        super(context);
        init();
    }

    public FileChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FileChooserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public View.OnClickListener getOnCancleClickListener() {
        return onCancleClickListener;
    }

    public View.OnClickListener getOnOkClickListener() {
        return onOkClickListener;
    }

    public OnSelectFileFinishListener getOnSelectFileFinishListener() {
        return onSelectFileFinishListener;
    }

    public void init() {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Adds the file_chooser views as children of this layout, so the ViewHolder can find them
        // from this view.
        inflate(getContext(), R.layout.file_chooser, this);

        // The layout must be inflated before this, since ViewHolder looks its views up only once.
        viewHolder = new ViewHolder(this);
        adapterFileList = new AdapterFileList(getContext());
        viewHolder.fileChooserRecyclerView.setAdapter(adapterFileList);
        viewHolder.fileChooserRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        viewHolder.fileChooserBackIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterFileList.gotoParent();
            }
        });

        adapterFileList.setListener(new AdapterFileList.OnSelectedFileChangeListener() {
            @Override
            public void onSelectedFileChanged(File file) {
                // Uses getCurSelectedFile rather than the argument, so when nothing is selected
                // the path shown is the current directory.
                viewHolder.fileChooserPathTv.setText(adapterFileList.getCurSelectedFile().getPath());
                // The OK button's state changes only through this callback, so it follows each
                // selection change and each directory load.
                if (isAimDirectory) {
                    viewHolder.fileChooserOkTv.setEnabled(true);
                    viewHolder.fileChooserOkTv.setTextColor(Color.BLACK);
                } else {
                    if (file == null) {
                        viewHolder.fileChooserOkTv.setEnabled(false);
                        viewHolder.fileChooserOkTv.setTextColor(Color.GRAY);
                    } else {
                        viewHolder.fileChooserOkTv.setEnabled(true);
                        viewHolder.fileChooserOkTv.setTextColor(Color.BLACK);
                    }
                }
            }
        });
        viewHolder.fileChooserOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plain click listener runs before the result callback.
                if (onOkClickListener != null) {
                    onOkClickListener.onClick(v);
                }
                if (onSelectFileFinishListener != null) {
                    if (isAimDirectory) {
                        // Directory mode reports the listed directory even if a file row is
                        // selected.
                        onSelectFileFinishListener.onFinish(adapterFileList.getFileSrc());

                    } else {
                        // Once a directory has loaded, the button stays disabled in file mode
                        // until a file is selected, so this normally receives a file rather than
                        // the directory.
                        onSelectFileFinishListener.onFinish(adapterFileList.getCurSelectedFile());
                    }
                }
            }
        });
        viewHolder.fileChooserCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancleClickListener != null) {
                    onCancleClickListener.onClick(v);
                }
            }
        });
    }

    public boolean isAimDirectory() {
        return isAimDirectory;
    }

    public void setAimDirectory(boolean aimDirectory) {
        // Takes effect at the next selection change; the OK button state is not refreshed here.
        isAimDirectory = aimDirectory;
    }

    public void setFileSrc(File fileSrc) {
        // Uses the regex ".*", so every file in the directory is listed.
        adapterFileList.setFileSrc(fileSrc);
    }

    public void setFileSrc(File fileSrc, String regex) {
        adapterFileList.setFileSrc(fileSrc, regex);
    }

    public void setOnCancleClickListener(View.OnClickListener onCancleClickListener) {
        this.onCancleClickListener = onCancleClickListener;
    }

    public void setOnOkClickListener(View.OnClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    public void setOnSelectFileFinishListener(OnSelectFileFinishListener onSelectFileFinishListener) {
        this.onSelectFileFinishListener = onSelectFileFinishListener;
    }

    /**
     * Looks up the layout's child views once by id and keeps them as public fields.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView fileChooserBackIv;
        public TextView fileChooserPathTv;
        public ImageView fileChooserAddIv;
        public RecyclerView fileChooserRecyclerView;
        public TextView fileChooserCancelTv;
        public TextView fileChooserOkTv;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.fileChooserBackIv = rootView.findViewById(R.id.fileChooserBackIv);
            this.fileChooserPathTv = rootView.findViewById(R.id.fileChooserPathTv);
            this.fileChooserAddIv = rootView.findViewById(R.id.fileChooserAddIv);
            this.fileChooserRecyclerView = rootView.findViewById(R.id.fileChooserRecyclerView);
            this.fileChooserCancelTv = rootView.findViewById(R.id.fileChooserCancelTv);
            this.fileChooserOkTv = rootView.findViewById(R.id.fileChooserOkTv);
        }
    }

    public interface OnSelectFileFinishListener {
        void onFinish(File file);
    }
}
