/*
 * Shows a chapter's text as a vertical list of tracks that the user edits, reorders by dragging
 * and acts on through a sliding operation bar. Text comes in through setData, which turns each
 * non-blank line into a Track. It goes out through getContent or getTrackList, and both first
 * write the text of the row being edited back into its Track. The adapter reports which row is
 * being edited; this view scrolls that row under the bar and slides the bar in, or slides it out
 * when the position is -1. The copy, paste, note and remove clicks all act on that row's EditText,
 * and copied text stays in clipContent between clicks.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dealinlibs.dialog.OnInputCompletedListener;
import com.sytetix.dealinlibs.tool.DisplayTool;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterTrackRecyclerView;
import com.selletor.adapter.touchHelper.SimpleItemTouchHelperCallback;
import com.quaromex.writing.adapter.touchHelper.TouchViewHolderListener;
import com.quaromex.writing.bean.Track;
import com.quaromex.writing.util.MsgUtils;

import java.util.ArrayList;
import java.util.List;

public class TrackModifyView extends LinearLayout implements View.OnClickListener {

    private AdapterTrackRecyclerView adapterTrackRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private TrackViewHolder viewHolder;

    /**
     * Starts as 35, but init overwrites it with 35 dp converted to pixels. Because it is static,
     * the last value written is shared by every instance.
     */
    public static int TRACK_OPERATION_BAR_HEIGHT = 35;

    /**
     * Set by the copy button and inserted by paste. It is empty until the first copy, so a paste
     * before any copy writes an empty string.
     */
    private String clipContent = "";
    /**
     * Raw chapter text as last passed to setData(String) or setChapterContent. getContent does not
     * read it; it rebuilds the text from the tracks.
     */
    private String chapterContent;

    public TrackModifyView(Context context) {
        super(context);
        init();
    }

    public TrackModifyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrackModifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Fills the list with 50 tracks, each holding one copy of the same fixed string and built with
     * the same constructor arguments that setData(String) uses.
     */
    private void emulate() {
        ArrayList<Track> tracks = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            ArrayList<String> strings = new ArrayList<>();
            strings.add("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03as\u5e26\u80af\u7532A\u5b8b\u4e39\u4e39 as\u5230\u4e86\u53d1\u9a9a\u5956\u52b1\u8d39\u62c9\u626b\u5355\u53cd\u9f99\u5927\u7eb2as\u7b49  \u5361\u585e\u6265\u5a55\u62c9\u6492\u6265 \u62c9\u626b\u5355\u53cd\u62c9\u626b\u5355\u53cd\u8001ad\u4e09\u53d1\u4eae\u68eeas\u91cf\u7ffb\u7ea2\u6265\u62c9\u4e09\u653e\u677e\u5730\u6cd5\u5f04\u6265");
            tracks.add(new Track(strings, false, 0));
        }
        setData(tracks);
    }

    private void init() {
        // Converts dp to pixels for this screen, e.g. 35 dp at density 3 gives 105 px. This must
        // run before the bar's layout params below read the value.
        TRACK_OPERATION_BAR_HEIGHT = DisplayTool.dip2px(getContext(), 35);
        inflate(getContext(), R.layout.track, this);
        adapterTrackRecyclerView = new AdapterTrackRecyclerView(getContext());
        viewHolder = new TrackViewHolder(this);
        // The bar's height is the same value that onEditTrackChanged subtracts when scrolling, so
        // a scrolled row lands just below the bar.
        viewHolder.operationBarLayout.setLayoutParams(new RelativeLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, TRACK_OPERATION_BAR_HEIGHT));
        viewHolder.recyclerView.setAdapter(adapterTrackRecyclerView);
        viewHolder.recyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(getContext()));
        adapterTrackRecyclerView.setOnEditTrackChangeListener(new AdapterTrackRecyclerView.OnEditTrackChangeListener() {
            @Override
            public void onEditTrackChanged(int position) {
                // A position of -1 slides the bar to y = -200 px, above this view's top. Any other
                // position scrolls that row under the bar and slides the bar back to y = 0.
                if (position == -1) {
                    viewHolder.operationBarLayout.animate().y(-200).setDuration(300).start();
                } else {
                    Log.d("TrackModifyView", "onEditTrackChanged：position=" + position);
                    int offset = 0;
                    // When the row is already the first visible one, offset stays 0 and the list
                    // scrolls by -barHeight, i.e. back up by the bar's height. Otherwise offset is
                    // the row's top, e.g. top 400 px with a 105 px bar scrolls by 295, leaving the
                    // row's top at 105, just under the bar. A row with no view on screen keeps
                    // offset 0.
                    if (linearLayoutManager.findFirstVisibleItemPosition() != position) {
                        View checkView = linearLayoutManager.findViewByPosition(position);
                        if (checkView != null) {
                            offset = checkView.getTop();
                        }
                        Log.d("TrackModifyView", "onEditTrackChanged：" + offset);
                    }
                    viewHolder.recyclerView.smoothScrollBy(0, offset - TRACK_OPERATION_BAR_HEIGHT);
                    viewHolder.operationBarLayout.animate().y(0).setDuration(300).start();
                }
            }
        });
        // Gives the adapter the same layout manager and RecyclerView, so it can find row views
        // itself.
        adapterTrackRecyclerView.setLinearLayoutManager(linearLayoutManager);
        adapterTrackRecyclerView.setRecyclerView(viewHolder.recyclerView);

        viewHolder.copyView.setOnClickListener(this);
        viewHolder.pasteView.setOnClickListener(this);
        viewHolder.noteView.setOnClickListener(this);
        viewHolder.removeView.setOnClickListener(this);

        // Drag-to-reorder goes through this helper. A drag is started explicitly when the adapter
        // reports a touch through the listener below.
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(adapterTrackRecyclerView));
        itemTouchHelper.attachToRecyclerView(viewHolder.recyclerView);
        adapterTrackRecyclerView.setOnStartDragListener(new TouchViewHolderListener() {
            @Override
            public void onViewHolderEvent(RecyclerView.ViewHolder viewHolder) {
                itemTouchHelper.startDrag(viewHolder);
            }
        });

        // The tip strip takes its colours from the app's action bar setting, so it matches the
        // action bar.
        viewHolder.tipRoot.setBackgroundColor(AppState.app.getActionBarSetting().getActionBarBackgroundColor());
        viewHolder.tipTextView.setTextColor(AppState.app.getActionBarSetting().getTitleTextColor());
        viewHolder.tipTextView.setText("Tip：拖动每个轨格前的段落序号（第二个图标）可对轨格进行排序");
    }

    private void setData(ArrayList<Track> tracks) {
        adapterTrackRecyclerView.setList(tracks);
    }

    public String getChapterContent() {
        return chapterContent;
    }

    /**
     * Stores the edited row's EditText text into its Track first, because text typed there may not
     * be in the Track yet. If that row has no view on screen, this step is skipped. Each track's
     * content is then followed by a newline, e.g. tracks "a" and "b" give "a\nb\n"; an empty list
     * gives "".
     */
    public String getContent() {
        if (adapterTrackRecyclerView.getCurEditTrackPosition() != -1) {
            //临时保存当前轨格编辑的内容到类中
            View view = linearLayoutManager.findViewByPosition(adapterTrackRecyclerView.getCurEditTrackPosition());
            if (view != null) {
                String content = ((EditText) view.findViewById(R.id.itemTrackEdittext)).getText().toString();
                adapterTrackRecyclerView.getItem(adapterTrackRecyclerView.getCurEditTrackPosition()).setCurContent(content);
            }
        }
        //获取章节内容
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < adapterTrackRecyclerView.getItemCount(); i++) {
            result.append(adapterTrackRecyclerView.getItem(i).getCurContent()).append("\n");
        }
        return result.toString();
    }

    /**
     * Stores the edited row's text into its Track, the same way getContent does, then returns the
     * adapter's list itself.
     */
    public List<Track> getTrackList() {
        if (adapterTrackRecyclerView.getCurEditTrackPosition() != -1) {
            //临时保存当前轨格编辑的内容到类中
            View view = linearLayoutManager.findViewByPosition(adapterTrackRecyclerView.getCurEditTrackPosition());
            if (view != null) {
                String content = ((EditText) view.findViewById(R.id.itemTrackEdittext)).getText().toString();
                adapterTrackRecyclerView.getItem(adapterTrackRecyclerView.getCurEditTrackPosition()).setCurContent(content);
            }
        }
        return adapterTrackRecyclerView.getList();
    }

    public boolean isHasModified() {
        return adapterTrackRecyclerView.isHasModified();
    }

    @Override
    public void onClick(View view) {
        //获取当前编辑框
        View rowView = linearLayoutManager.findViewByPosition(adapterTrackRecyclerView.getCurEditTrackPosition());
        if (rowView == null) {
            return;
        }
        final EditText et = ((EditText) rowView.findViewById(R.id.itemTrackEdittext));
        final String content = et.getText().toString();
        switch (view.getId()) {
            case R.id.trackOperationCopy:
                clipContent = content;
                MsgUtils.showMsg(getContext(), "已成功复制当前轨道内容！");
                break;
            case R.id.trackOperationPaste:
                // An empty row takes the clipboard text directly. Otherwise the user confirms, and
                // then the first content.length() characters are replaced by clipContent; that
                // length is the text's length at click time.
                if (TextUtils.isEmpty(content)) {
                    et.setText(clipContent);
                } else {
                    new DLDialog(getContext()).showMessege("提示", "当前轨道不为空，您真的要将复制内容覆盖已有内容吗？", "是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            et.getText().replace(0, content.length(), clipContent);
                        }
                    }, "否", null);
                }
                break;
            case R.id.trackOperationNote:
                // Before the note dialog opens, the row's typed text is written into the Track.
                // The rebind that notifyItemChanged causes after the note is saved then finds the
                // text stored there. The dialog is prefilled with the existing note, and texts[0]
                // becomes the new note.
                final Track track = adapterTrackRecyclerView.getItem(adapterTrackRecyclerView.getCurEditTrackPosition());
                EditText checkEt = rowView.findViewById(R.id.itemTrackEdittext);
                if (checkEt != null) {
                    adapterTrackRecyclerView.getItem(adapterTrackRecyclerView.getCurEditTrackPosition()).setCurContent(checkEt.getText().toString());
                }
                new DLDialog(getContext()).showInput("修改备忘", "请在这里输入您的修改计划，以备忘", track.getNote(), new OnInputCompletedListener() {
                    @Override
                    public void onInputCompleted(String[] texts, TextInputLayout[] inputLayouts) {
                        track.setNote(texts[0]);
                        adapterTrackRecyclerView.notifyItemChanged(adapterTrackRecyclerView.getCurEditTrackPosition());
                    }
                }, 0);
                break;
            case R.id.trackOperationRemove:
                // Removal is refused while the Track holds only one entry in getContents.
                // Otherwise deleteCur drops the current entry: at once if it is empty, or after
                // confirmation. On confirmation the edit position is read again when the user
                // answers.
                if (adapterTrackRecyclerView.getItem(adapterTrackRecyclerView.getCurEditTrackPosition()).getContents().size() == 1) {
                    MsgUtils.showMsg(getContext(), "一个轨格应至少含有一个轨道！");
                } else {
                    if (content.isEmpty()) {
                        adapterTrackRecyclerView.getItem(adapterTrackRecyclerView.getCurEditTrackPosition()).deleteCur();
                        adapterTrackRecyclerView.notifyItemChanged(adapterTrackRecyclerView.getCurEditTrackPosition());
                    } else {
                        new DLDialog(getContext()).showMessege("提示", "当前轨道内容不为空，确定删除吗？", "是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                adapterTrackRecyclerView.getItem(adapterTrackRecyclerView.getCurEditTrackPosition()).deleteCur();
                                adapterTrackRecyclerView.notifyItemChanged(adapterTrackRecyclerView.getCurEditTrackPosition());
                            }
                        }, "否", null);
                    }
                }
                break;
        }
    }

    public void setChapterContent(String chapterContent) {
        this.chapterContent = chapterContent;
    }

    /**
     * Each line becomes its own Track with a single entry. For example, "a\n \nb" gives two
     * tracks, "a" and "b". A null argument throws at split.
     */
    public void setData(String chapterContent) {
        this.chapterContent = chapterContent;
        String[] str = chapterContent.split("\n");
        ArrayList<Track> tracks = new ArrayList<>();
        for (String s : str) {
            // Removing every whitespace character before the emptiness test drops lines made only
            // of spaces or tabs. Lines that are kept still keep their surrounding whitespace.
            if (!s.replaceAll("\\s", "").isEmpty()) {
                ArrayList<String> strings = new ArrayList<>();
                strings.add(s);
                tracks.add(new Track(strings, false, 0));
            }
        }
        adapterTrackRecyclerView.setList(tracks);
    }

    public void setData(List<Track> tracks) {
        adapterTrackRecyclerView.setList(tracks);
    }

    public void setHasModified(boolean hasModified) {
        adapterTrackRecyclerView.setHasModified(hasModified);
    }

    /**
     * Looks up the inflated layout's child views once. It is built in init after inflate, so each
     * findViewById below searches the inflated views.
     */
    public static class TrackViewHolder {
        public View rootView;
        public RecyclerView recyclerView;
        public TextView tipTextView;
        public LinearLayout tipRoot;

        public TextView operationBarTipTextView;
        public ImageView pasteView;
        public ImageView copyView;
        public ImageView noteView;
        public ImageView removeView;
        public LinearLayout operationBarLayout;

        public TrackViewHolder(View rootView) {
            this.rootView = rootView;
            recyclerView = ((RecyclerView) rootView.findViewById(R.id.trackRecyclerView));
            tipTextView = ((TextView) rootView.findViewById(R.id.trackTipTv));
            tipRoot = rootView.findViewById(R.id.trackTipRoot);
            operationBarTipTextView = rootView.findViewById(R.id.trackOperationBarTipTv);
            pasteView = rootView.findViewById(R.id.trackOperationPaste);
            copyView = rootView.findViewById(R.id.trackOperationCopy);
            noteView = rootView.findViewById(R.id.trackOperationNote);
            removeView = rootView.findViewById(R.id.trackOperationRemove);
            operationBarLayout = rootView.findViewById(R.id.trackOperationBarLyt);
        }
    }
}
