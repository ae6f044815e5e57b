/*
 * Binds a list of labelled text entries. Each row takes its hint from the adapter's own list, its
 * value from the parallel values list and an input-type entry from the parallel inputType list.
 * addItem and removeItem change all three together, so index i in each refers to the same row.
 * Rows are not typed into: a touch release opens an input dialog, whose result is written into
 * values and rebound. An optional right-hand image button appears once a click listener is set.
 * Bound TextInputLayouts are cached by position so callers can read their text.
 */
package com.quaromex.writing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dealinlibs.dialog.OnInputCompletedListener;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

public class AdapterInputList extends MyRecycleViewAdapter<String> {
  private boolean isSurpportRightBn = false;
  private AdapterView.OnItemClickListener onRightBnClickListener;
  /**
   * As an int color, -1 is 0xFFFFFFFF, which is opaque white; that is the tint applied to the
   * right button until setRightBnBgFilter is called.
   */
  private int rightBnBgFilter = -1;
  private Drawable rightBnDrawable;
  /**
   * Maps each position to the TextInputLayout most recently bound there; a position that has never
   * been bound has no entry.
   */
  HashMap<Integer, TextInputLayout> textInputLayoutHashMap = new HashMap<>();
  List<String>values;
  List<Integer>inputType;
  private DLDialog dlDialog;
  /**
   * values and inputType are kept by reference, not copied. values needs an element for every row,
   * because onItemInflate reads values.get(position) unconditionally.
   */
  public AdapterInputList(Context context, List<String> list,List<String>values,List<Integer>inputType) {
    super(context);
    this.values=values;
    this.inputType=inputType;
    setList(list);
    dlDialog=new DLDialog(context);
  }
  /**
   * The parallel lists are extended before the hint is handed to the base adapter, so the row's
   * value and type already exist when it is added.
   */
  public void addItem(String hint,String value,int type){
    this.values.add(value);
    this.inputType.add(type);
    super.addItem(hint);
  }

  @Override
  public int getItemLayout(int i) {
    return R.layout.item_input_list;
  }

  public AdapterView.OnItemClickListener getOnRightBnClickListener() {
    return onRightBnClickListener;
  }

  public int getRightBnBgFilter() {
    return rightBnBgFilter;
  }

  public Drawable getRightBnDrawable() {
    return rightBnDrawable;
  }

  /**
   * The position must already have been bound; otherwise the map returns null and the chained call
   * throws NullPointerException.
   */
  public String getText(int position) {
    return textInputLayoutHashMap.get(position).getEditText().getText().toString();
  }

  public TextInputLayout getTextInputLayout(int position) {
    return textInputLayoutHashMap.get(position);
  }

  public boolean isSurpportRightBn() {
    return isSurpportRightBn;
  }

  @Override
  public void onItemInflate(final int position, final String item, BaseViewHolder holder, View view) {
    final TextInputLayout textInputLayout = (TextInputLayout) holder.getView(R.id.itemInputTextInputLayout);
    textInputLayout.setPasswordVisibilityToggleEnabled(true);
    // Recording the layout here is what getText and getTextInputLayout later read.
    textInputLayoutHashMap.put(position, textInputLayout);
    textInputLayout.setHint(item);
    if (values!=null&&values.get(position)!=null){
      textInputLayout.getEditText().setText(values.get(position));
    }
    if (inputType!=null&&inputType.get(position)!=null){
      textInputLayout.getEditText().setInputType(InputType.TYPE_NULL);
    }
    textInputLayout.getEditText().setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    final ImageView rightIv=holder.getImageView(R.id.itemInputRightIv);
    // With no key listener the EditText accepts no typed input, so the dialog opened below is the
    // only way to change the value.
    textInputLayout.getEditText().setKeyListener(null);
    // Editing happens in a dialog on touch release instead of inline
    View.OnTouchListener onTouchListener=new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean b=false;
        // Only the release is consumed and opens the dialog; other actions return false and are
        // left to the view's own handling.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
          dlDialog.showInput(item, "条目编辑", values.get(position), new OnInputCompletedListener() {
            @Override
            public void onInputCompleted(String[] inputString, TextInputLayout[] textInputLayouts) {
              // The first dialog field replaces the value at the position captured when the row
              // was bound. The row is then rebound so the label and the EditText show the new
              // text.
              values.set(position, inputString[0]);
              AdapterInputList.this.notifyItemChanged(position);
            }
          },0);
          b=true;
        }
        return b;
      }
    };
    // The label and the layout share one listener, so touching either one opens the same dialog.
    holder.getView(R.id.itemInputLabelValue).setOnTouchListener(onTouchListener);
    textInputLayout.setOnTouchListener(onTouchListener);
    if (isSurpportRightBn) {
      rightIv.setVisibility(View.VISIBLE);
      // With no drawable set, the ImageView keeps whatever image it already shows.
      if (rightBnDrawable != null) {
        rightIv.setImageDrawable(rightBnDrawable);
      }
      rightIv.setColorFilter(rightBnBgFilter);
      rightIv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The listener is called with a null parent, the button as its view, and the position
          // passed both as position and as id.
          if (onRightBnClickListener != null) onRightBnClickListener.onItemClick(null, rightIv, position, position);
        }
      });
    } else {
      // GONE, not INVISIBLE, so the hidden button takes no space in the row.
      rightIv.setVisibility(View.GONE);
    }
    holder.setTextView(R.id.itemInputLabelName, item);
    holder.setTextView(R.id.itemInputLabelValue,values.get(position));
    // Both branches set the background and text color, so a recycled row never keeps the other
    // mode's colors.
    if (AppState.app.getActivitySetting().isNightMode()) {
      holder.getView(R.id.itemInputRootLyt).setBackgroundColor(AppState.app.getActivitySetting().getNightChildViewGroupColor());
      holder.getTextView(R.id.itemInputLabelValue).setTextColor(AppState.app.getActivitySetting().getNightChildTextColor());
   }else {
      holder.getView(R.id.itemInputRootLyt).setBackgroundColor(Color.WHITE);
      holder.getTextView(R.id.itemInputLabelValue).setTextColor(Color.BLACK);
    }

  }

  @Override
  public void removeItem(int position) {
    // position is an int, so List.remove(int) removes by index rather than looking for an equal
    // Integer. The parallel entries go first, then the hint.
    values.remove(position);
    inputType.remove(position);
    super.removeItem(position);
  }

  public void setOnRightBnClickListener(AdapterView.OnItemClickListener onRightBnClickListener) {
    // Setting a listener also turns the button on. It is not rebound here, so only rows bound
    // afterwards show it; a null listener shows the button but clicks do nothing.
    this.isSurpportRightBn = true;
    this.onRightBnClickListener = onRightBnClickListener;
  }

  public void setRightBnBgFilter(int rightBnBgFilter) {
    this.rightBnBgFilter = rightBnBgFilter;
    // Every row is rebound so the new tint reaches the rows already on screen.
    notifyDataSetChanged();
  }

  public void setRightBnDrawable(Drawable rightBnDrawable) {
    this.rightBnDrawable = rightBnDrawable;
    notifyDataSetChanged();
  }

  public void setSurpportRightBn(boolean surpportRightBn) {
    // No notify is sent, so the change shows only on rows bound later.
    isSurpportRightBn = surpportRightBn;
  }
}
