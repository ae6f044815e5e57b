/*
 * Keeps a checked flag on each MulSelectItem and mirrors it in a checkbox per row. checkAll,
 * getCheckedItems and isAllChecked read or write those flags across the whole list, and toggling a
 * checkbox writes back through setIsChecked.
 */
package com.quaromex.writing.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quaromex.writing.R;
import com.quaromex.writing.bean.MulSelectItem;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class AdapterMulSelectList extends MyRecycleViewAdapter<MulSelectItem> {
  public AdapterMulSelectList(Context context) {
    super(context);
  }

  /**
   * Sets every flag first, then rebinds all rows once.
   */
  public void checkAll(boolean b) {
    for (MulSelectItem item : getList()) {
      item.setChecked(b);
    }
    notifyDataSetChanged();
  }

  /**
   * Returns a new list in list order, which is empty when nothing is checked.
   */
  public ArrayList<MulSelectItem> getCheckedItems() {
    ArrayList<MulSelectItem> l = new ArrayList<>();
    for (MulSelectItem item : getList()) {
      if (item.isChecked()) l.add(item);
    }
    return l;
  }

  @Override
  public int getItemLayout(int i) {
    return R.layout.item_checkable;
  }

  public String getText(int i) {
    return getItem(i).getText();
  }

  /**
   * Stops at the first unchecked item. An empty list returns true.
   */
  public boolean isAllChecked() {
    boolean result = true;
    for (MulSelectItem item : getList()) {
      if (!item.isChecked()) {
        result = false;
        break;
      }
    }
    return result;
  }

  public boolean isChecked(int i) {
    return getItem(i).isChecked();
  }

  @Override
  public void onItemInflate(final int position, MulSelectItem item, BaseViewHolder holder, View view) {
    holder.setTextView(R.id.itemCheckableTextTv, item.getText());
    CheckBox checkBox = (CheckBox) holder.getView(R.id.itemCheckableCheckBox);
    // A recycled view still carries the listener of its previous position
    checkBox.setOnCheckedChangeListener(null);
    // The state is applied before the new listener is attached, so binding does not call
    // setIsChecked and start a rebind.
    checkBox.setChecked(item.isChecked());
    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isCheckd) {
        // Uses the position captured at bind time.
        setIsChecked(position, isCheckd);
      }
    });

  }

  public void setIsChecked(int position, boolean isCheck) {
    getItem(position).setChecked(isCheck);
    // The rebind runs onItemInflate again, which detaches the listener before setChecked, so this
    // does not recurse.
    notifyItemChanged(position);
  }
}
