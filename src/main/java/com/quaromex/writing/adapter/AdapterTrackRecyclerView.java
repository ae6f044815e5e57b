/*
 * Binds a list of Track paragraphs, each holding several alternative content versions with a
 * current index. Each row lets the user edit the current version, flip between versions with
 * buttons or a fling, insert a paragraph before or after, delete after confirmation, lock editing
 * and edit a note. Row callbacks look up their track's live index by identity, because positions
 * captured at bind time go stale after inserts, removals and moves. Focus changes update
 * curEditTrackPosition and report it to OnEditTrackChangeListener, and the first edit of a track
 * sets hasModified. focusPosition only works after setLinearLayoutManager and setRecyclerView have
 * been called. Drags start when the paragraph-number area is touched.
 */
package com.quaromex.writing.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dealinlibs.dialog.OnInputCompletedListener;
import com.sytetix.dealinlibs.tool.InputMethodTool;
import com.sytetix.dlframe.view.DLViewFlipper;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.selletor.adapter.touchHelper.ItemTouchHelperAdapter;
import com.quaromex.writing.adapter.touchHelper.TouchViewHolderListener;
import com.quaromex.writing.bean.Track;
import com.quaromex.writing.view.TrackModifyView;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;
import com.selletor.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;

public class AdapterTrackRecyclerView extends MyRecycleViewAdapter<Track> implements ItemTouchHelperAdapter {

    private LinearLayoutManager linearLayoutManager;
    /**
     * Index of the track whose editor has focus; -1 means none. It starts at 0, so row 0 gets the
     * top padding before anything has been focused.
     */
    private int curEditTrackPosition = 0;
    private OnEditTrackChangeListener onEditTrackChangeListener;
    private RecyclerView recyclerView;
    private TouchViewHolderListener onStartDragListener;
    /**
     * Set true only by the text watcher when a track is first edited. Nothing in this class clears
     * it except setHasModified.
     */
    private boolean hasModified = false;
    protected View rootView;

    public AdapterTrackRecyclerView(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int type) {
        return R.layout.item_track;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public void onItemMove(int oldPosition, int newPosition) {
        // Unlike the symbol list, moves here change only the in-memory list and persist nothing.
        if (oldPosition > -1 && newPosition > -1) {
            Collections.swap(getList(), oldPosition, newPosition);
            notifyItemMoved(oldPosition, newPosition);
        }
    }

    /**
     * Compares by reference, so two tracks with equal content are still told apart. Returns -1
     * when the track is no longer in the list.
     */
    private int indexOfItem(Track item) {
        for (int i = 0; i < getList().size(); i++) {
            if (getList().get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {

    }


    /**
     * Focuses the row after the given position, not the position itself. Callers pass the index
     * before the target, so Enter on index 4 inserts at 5 and calls focusPosition(4).
     */
    public void focusPosition(final int position) {
        if (linearLayoutManager != null && recyclerView != null) {
            if (position + 1 >= linearLayoutManager.findFirstVisibleItemPosition() &&
                    position + 1 <= linearLayoutManager.findLastVisibleItemPosition()) {
            } else {
                // Scrolls only when position + 1 lies outside the visible range.
                recyclerView.scrollToPosition(position + 1);
            }
            // Waits 300 ms so the inserted or scrolled-to row can be laid out. If its view still
            // does not exist then, no focus is requested.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = linearLayoutManager.findViewByPosition(position + 1);
                    if (view != null) {
                        EditText itemTrackEdittext = view.findViewById(R.id.itemTrackEdittext);
                        itemTrackEdittext.requestFocus();
                    }
                }
            }, 300);
        }
    }


    public int getCurEditTrackPosition() {
        return curEditTrackPosition;
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return linearLayoutManager;
    }

    public OnEditTrackChangeListener getOnEditTrackChangeListener() {
        return onEditTrackChangeListener;
    }

    @Override
    public TouchViewHolderListener getOnStartDragListener() {
        return onStartDragListener;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public boolean isHasModified() {
        return hasModified;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // An ACTION_DOWN on the paragraph-number area starts a drag for this holder. The listener
        // returns true for every event, so that area consumes all its touches.
        holder.getViewHolder().getView(R.id.itemTrackParagraphNumRootLyt).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && onStartDragListener != null) {
                    onStartDragListener.onViewHolderEvent(holder);
                }
                return true;
            }
        });
    }

    @Override
    public void onItemInflate(final int position, final Track item, BaseViewHolder holder, final View rootView) {
        final LinearLayout editRootLyt = (LinearLayout) holder.getView(R.id.itemTrackEditRootLyt);

        //笔记相关
        final ImageView noteIcon = holder.getImageView(R.id.itemTrackNoteIv);
        CardView paragraphCardView = (CardView) holder.getView(R.id.itemTrackParagraphCardView);
        final LinearLayout noteRootLyt = (LinearLayout) holder.getView(R.id.itemTrackNoteRootLyt);
        final TextView notePreview = (TextView) holder.getView(R.id.itemTrackNotePreview);

        //可移动相关
        final LinearLayout itemTrackParagraphNumRootLyt = (LinearLayout) holder.getView(R.id.itemTrackParagraphNumRootLyt);
        final LinearLayout itemTrackRootLyt = (LinearLayout) holder.getView(R.id.itemTrackRootLyt);

        final ImageView preIcon = (ImageView) holder.getView(R.id.itemTrackPreIv);
        final ImageView nextIcon = (ImageView) holder.getView(R.id.itemTrackNextIv);

        final DLViewFlipper viewFlipper = (DLViewFlipper) holder.getView(R.id.itemTrackViewFlipper);

        final TextView paragraphNumText = (TextView) holder.getView(R.id.itemTrackPragraphNum);

        final ImageView newPreIcon = (ImageView) holder.getView(R.id.itemTrackNewPre);
        final TextView trackNumText = (TextView) holder.getView(R.id.itemTrackTrackNum);
        final ImageView newNextIcon = (ImageView) holder.getView(R.id.itemTrackNewNext);

        final EditText itemTrackEdittext = (EditText) holder.getView(R.id.itemTrackEdittext);

        ImageView deleteCurIcon = (ImageView) holder.getView(R.id.itemTrackDeleteCur);
        final ImageView lockIcon = (ImageView) holder.getView(R.id.itemTrackLock);
        ImageView deleteIcon = (ImageView) holder.getView(R.id.itemTrackDelete);

        // The number texts, the icons and the card take the action bar's title colour; the number
        // strip takes the action bar background colour.
        paragraphNumText.setTextColor(AppState.app.getActionBarSetting().getTitleTextColor());
        trackNumText.setTextColor(AppState.app.getActionBarSetting().getTitleTextColor());
        newNextIcon.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());
        newPreIcon.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());
        deleteCurIcon.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());
        lockIcon.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());
        preIcon.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());
        nextIcon.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());
        paragraphCardView.setCardBackgroundColor(AppState.app.getActionBarSetting().getTitleTextColor());
        itemTrackParagraphNumRootLyt.setBackgroundColor(AppState.app.getActionBarSetting().getActionBarBackgroundColor());

        // Modified tracks paint both the row and the number strip red. Unmodified tracks reset
        // only the row, and the strip keeps the colour set just above.
        if (item.isModified()) {
            itemTrackRootLyt.setBackgroundColor(Color.RED);
            itemTrackParagraphNumRootLyt.setBackgroundColor(Color.RED);
        } else {
            itemTrackRootLyt.setBackgroundColor(AppState.app.getActionBarSetting().getActionBarBackgroundColor());
        }

        itemTrackEdittext.setText(item.getContent(item.getCur()));
        itemTrackEdittext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both key down and key up, so the editor never receives a
                // line break. Only key up inserts a new one-entry track after this one's live
                // index and focuses it.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {//回车键
                    if (event.getAction() == KeyEvent.ACTION_UP) {//弹起
                        ArrayList<String> c = new ArrayList<>();
                        c.add("　　");
                        int current = indexOfItem(item);
                        addItem(new Track(c, false, 0), current + 1);
                        focusPosition(current);
                    }
                    return true;
                }
                return false;
            }
        });
        // The watcher is added after setText, so the bound text does not trigger it. It removes
        // itself after the first change whether or not it marked anything. Marking therefore
        // happens at most once per bind, and only when the change happens while the editor has
        // focus.
        itemTrackEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (itemTrackEdittext.hasFocus() && !item.isModified()) {
                    item.setModified(true);
                    hasModified = true;
                    itemTrackRootLyt.setBackgroundColor(Color.RED);
                    itemTrackParagraphNumRootLyt.setBackgroundColor(Color.RED);
                }
                itemTrackEdittext.removeTextChangedListener(this);
            }
        });

        paragraphNumText.setText(String.valueOf(position + 1));
        // The counter is 1-based: a current index of 1 among 3 versions shows "2/3".
        trackNumText.setText(item.getCur() + 1 + "/" + item.getContents().size());

        if (position == 0 && getCurEditTrackPosition() == 0) {
            itemTrackRootLyt.setPadding(0, TrackModifyView.TRACK_OPERATION_BAR_HEIGHT, 0, 0);
        } else {
            itemTrackRootLyt.setPadding(0, 0, 0, 0);
        }

        // Saves the editor text into the current version before switching, so edits are not lost.
        // It then shows whatever switch2NextTrack returns and refreshes the counter. showPreTrack
        // below mirrors this with switch2PreTrack.
        final Runnable showNextTrack = new Runnable() {
            @Override
            public void run() {
                if (!itemTrackEdittext.isFocused()) {
                    itemTrackEdittext.requestFocus();
                }
                item.setContent(item.getCur(), itemTrackEdittext.getText().toString());
                itemTrackEdittext.setText(item.switch2NextTrack());
                trackNumText.setText(item.getCur() + 1 + "/" + item.getContents().size());
            }
        };
        final Runnable showPreTrack = new Runnable() {
            @Override
            public void run() {
                if (!itemTrackEdittext.isFocused()) {
                    itemTrackEdittext.requestFocus();
                }
                item.setContent(item.getCur(), itemTrackEdittext.getText().toString());
                itemTrackEdittext.setText(item.switch2PreTrack());
                trackNumText.setText(item.getCur() + 1 + "/" + item.getContents().size());
            }
        };
        // On focus, this track becomes the current edit position at its live index, the listener
        // is told, and the editor turns white. On blur, the position resets to -1 and -1 is
        // reported, but only if this track was current and a listener is registered; the editor
        // then turns light grey.
        final Runnable changeEditTextBackground = new Runnable() {
            @Override
            public void run() {
                if (itemTrackEdittext.isFocused()) {
                    if (position == 0) {
                        itemTrackRootLyt.setPadding(0, TrackModifyView.TRACK_OPERATION_BAR_HEIGHT, 0, 0);
                    } else {
                        itemTrackRootLyt.setPadding(0, 0, 0, 0);
                    }
                    curEditTrackPosition = indexOfItem(item);
                    editRootLyt.setBackgroundColor(Color.WHITE);
                    if (onEditTrackChangeListener != null) {
                        onEditTrackChangeListener.onEditTrackChanged(curEditTrackPosition);
                    }
                } else {
                    if (curEditTrackPosition == indexOfItem(item)&&onEditTrackChangeListener!=null) {
                        curEditTrackPosition=-1;
                        onEditTrackChangeListener.onEditTrackChanged(-1);
                    }
                    editRootLyt.setBackgroundColor(Color.parseColor("#efefef"));
                }
            }
        };
        // A locked track cannot take focus by touch and drops any focus it has.
        final Runnable setEditableRunnable = new Runnable() {
            @Override
            public void run() {
                if (item.isLocked()) {
                    itemTrackEdittext.setFocusableInTouchMode(false);
                    itemTrackEdittext.clearFocus();
                } else {
                    itemTrackEdittext.setFocusableInTouchMode(true);
                }
            }
        };
        final Runnable setLockRunnable = new Runnable() {
            @Override
            public void run() {
                if (item.isLocked()) {
                    lockIcon.setImageResource(R.drawable.ic_lock_white_24dp);
                } else {
                    lockIcon.setImageResource(R.drawable.ic_lock_open_white_24dp);
                }
            }
        };
        // The order matters: setEditableRunnable may clear focus, and changeEditTextBackground
        // then reads the resulting focus state.
        setLockRunnable.run();
        setEditableRunnable.run();
        changeEditTextBackground.run();

        viewFlipper.setOnFlippingListener(new DLViewFlipper.OnFlippingListener() {
            @Override
            public void onFlipping(MotionEvent start, MotionEvent end, float vX, float vY) {
                Log.d("AdapterTrackRecycler", "onFlipping：" + vX);
                // Flings are ignored unless the editor has focus. Horizontal speeds within ±200 do
                // nothing. For example, vX = 350 shows the previous version and vX = -350 shows
                // the next.
                if (itemTrackEdittext.isFocused()) {//需要editText聚焦之后才能使用翻页
                    if (vX > 200) {
                        showPreTrack.run();
                    } else if (vX < -200) {
                        showNextTrack.run();
                    }
                }
            }
        });

        nextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNextTrack.run();
            }
        });

        preIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPreTrack.run();
            }
        });

        newNextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the editor text as the current version, then inserts a new track just
                // after this one's live index. focusPosition(current) focuses current + 1, which
                // is the new track.
                item.setCurContent(itemTrackEdittext.getText().toString());
                ArrayList<String> c = new ArrayList<>();
                c.add("　　");
                int current = indexOfItem(item);
                addItem(new Track(c, false, 0), current + 1);
                focusPosition(current);
            }
        });

        newPreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setCurContent(itemTrackEdittext.getText().toString());
                ArrayList<String> c = new ArrayList<>();
                c.add("　　");
                int current = indexOfItem(item);
                // Inserting at this track's own index pushes it down by one. focusPosition(current
                // - 1) therefore focuses the new track: with current = 3, the new track sits at 3,
                // this one moves to 4, and focusPosition(2) focuses index 3.
                addItem(new Track(c, false, 0), current);
                focusPosition(current - 1);

            }
        });

        deleteCurIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DLDialog dlDialog = new DLDialog(rootView.getContext());
                dlDialog.showMessege("提示", "您真的要删除这个轨格吗？", "是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        int current = indexOfItem(item);
                        removeItem(current);
                        // After removal, focus goes to the track that moved into the removed slot,
                        // or to the new last track if the removed one was last. Deleting index 1
                        // of 5 leaves 4 tracks and calls focusPosition(0), which focuses index 1.
                        // Deleting index 4 of 5 gives 4 >= 4, so it calls focusPosition(2), which
                        // focuses index 3.
                        focusPosition(current >= getItemCount() ? current - 2 : current - 1);
                    }
                }, "否", null);
            }
        });

        lockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the lock and updates the icon. On unlock, the editor is asked for focus
                // with the cursor at the start before editability is restored.
                item.setLocked(!item.isLocked());
                setLockRunnable.run();
                if (!item.isLocked()) {
                    itemTrackEdittext.requestFocus();
                    itemTrackEdittext.setSelection(0);
                }
                setEditableRunnable.run();

            }
        });

        itemTrackEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                changeEditTextBackground.run();
                // Losing focus writes the editor text into the current version, but only for
                // tracks already marked modified. The keyboard is shown on gaining focus and
                // hidden on losing it.
                if (item.isModified() && !b) {//有修改且失去焦点时
                    item.setContent(item.getCur(), itemTrackEdittext.getText().toString());
                }
                if (b) {
                    InputMethodTool.showInputMethod(itemTrackEdittext);
                } else {
                    InputMethodTool.hideInputMethod(itemTrackEdittext);
                }
            }
        });

        //设置padding属性

        if (position == 0 && curEditTrackPosition == 0 || itemTrackEdittext.isFocused()) {
            // Row 0 gets the top padding while it is the current edit position, and so does any
            // row whose editor is focused when bound. This replaces the padding set earlier in
            // this method.
            itemTrackRootLyt.setPadding(0, TrackModifyView.TRACK_OPERATION_BAR_HEIGHT, 0, 0);
        } else {
            itemTrackRootLyt.setPadding(0, 0, 0, 0);
        }

        //笔记
        if (item.getNote().isEmpty()) {
            // The note preview is hidden when the note is empty.
            noteRootLyt.setVisibility(View.GONE);
        } else {
            noteRootLyt.setVisibility(View.VISIBLE);
            notePreview.setText(item.getNote());
        }
        noteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DLDialog dlDialog = new DLDialog(rootView.getContext());
                dlDialog.showInput("修改备忘", "请在这里输入您的修改计划，以备忘", item.getNote(), new OnInputCompletedListener() {
                    @Override
                    public void onInputCompleted(String[] strings, TextInputLayout[] textInputLayouts) {
                        // Saves the first input field as the note, then rebinds this track's row
                        // at its live index so the preview updates.
                        item.setNote(strings[0]);
                        notifyItemChanged(indexOfItem(item));
                    }
                }, 0);
            }
        });

        paragraphNumText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed by this listener.
                return false;
            }
        });

    }

    public void setHasModified(boolean hasModified) {
        this.hasModified = hasModified;
    }

    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    public void setOnEditTrackChangeListener(OnEditTrackChangeListener onEditTrackChangeListener) {
        this.onEditTrackChangeListener = onEditTrackChangeListener;
    }

    public void setOnStartDragListener(TouchViewHolderListener onStartDragListener) {
        this.onStartDragListener = onStartDragListener;
    }

    @Override
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }


    /**
     * Receives the index of the track whose editor just gained focus, or -1 when the current one
     * lost focus.
     */
    public interface OnEditTrackChangeListener {
        void onEditTrackChanged(int position);
    }
}
