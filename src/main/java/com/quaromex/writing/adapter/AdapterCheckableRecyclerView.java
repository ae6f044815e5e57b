/*
 * Keeps a checked flag for every CharSequence item and renders each item as a text row with a
 * checkbox. Each add, insert, bulk-add, replace and remove override updates isCheckedList before
 * delegating to the superclass, so flag index i always describes item i, and new items start
 * unchecked. Binding restores the stored flag and installs a listener that writes changes back and
 * reports them to OnSelectedChangeListener, including whether every item is now checked. checkAll,
 * isAllChecked and isAllNotChecked read or write the flags in bulk.
 */
package com.quaromex.writing.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quaromex.writing.R;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AdapterCheckableRecyclerView extends MyRecycleViewAdapter<CharSequence> {

    /**
     * Only read at bind time to show or hide the checkbox, so after setCheckable the caller must
     * refresh for visible rows to change.
     */
    private boolean checkable=true;
    private OnSelectedChangeListener onSelectedChangeListener;
    /**
     * Parallel to the item list; its length must match getItemCount() for isChecked and
     * setIsChecked to line up with rows.
     */
    private ArrayList<Boolean> isCheckedList=new ArrayList<>();
    public AdapterCheckableRecyclerView(Context context) {
        super(context);
    }

    @Override
    public void addItem(CharSequence charSequence) {
        isCheckedList.add(false);
        super.addItem(charSequence);
    }

    @Override
    public void addItem(CharSequence charSequence, int position) {
        // Inserting a flag shifts later flags right, just as the insert shifts later items, so
        // existing selections stay with their items.
        isCheckedList.add(position,false);
        super.addItem(charSequence, position);
    }

    @Override
    public void addList(List<CharSequence> list) {
        ArrayList<Boolean> b=new ArrayList<>();
        for (int i=0;i<list.size();i++){
            b.add(false);
        }
        isCheckedList.addAll(b);
        super.addList(list);
    }

    /**
     * Flags are written directly, so no OnSelectedChangeListener call fires; the single full
     * refresh then redraws every checkbox.
     */
    public void checkAll(boolean isChecked){
        for (int i = 0; i < isCheckedList.size(); i++) {
            setIsChecked(i,isChecked);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_checkable;
    }

    public OnSelectedChangeListener getOnSelectedChangeListener() {
        return onSelectedChangeListener;
    }

    /**
     * Returns true for an empty adapter, as does isAllNotChecked, because neither loop finds a
     * counterexample.
     */
    public boolean isAllChecked(){
        for (Boolean b : isCheckedList) {
            if (!b)return false;
        }
        return true;
    }

    public boolean isAllNotChecked(){
        for (int i = 0; i < getItemCount(); i++) {
            if (isChecked(i))return false;
        }
        return true;
    }

    public boolean isCheckable() {
        return checkable;
    }

    /**
     * No bounds check here, so an out-of-range position throws IndexOutOfBoundsException from the
     * list.
     */
    public boolean isChecked(int position){
        return isCheckedList.get(position);
    }

    @Override
    public void onItemInflate(final int position, CharSequence charSequence, BaseViewHolder holder, View itemView) {
        holder.setTextView(R.id.itemCheckableTextTv,charSequence);
        CheckBox checkBox=(CheckBox) holder.getView(R.id.itemCheckableCheckBox);
        if (isCheckable()){
            checkBox.setVisibility(View.VISIBLE);
        }else {
            checkBox.setVisibility(View.GONE);
        }

        // Clearing the listener first stops setChecked from firing the listener a recycled view
        // still holds for its previous position.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isChecked(position));

        // The listener captures this bind's position, which is why removeItem refreshes everything
        // so each row is rebound with its new index.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                setIsChecked(position,isChecked);
                if (onSelectedChangeListener!=null){
                    onSelectedChangeListener.onCheckedStateChanged(isAllChecked(), position, isChecked);
                }
            }
        });

    }

    @Override
    public void removeItem(int position) {
        isCheckedList.remove(position);
        super.removeItem(position);
        notifyDataSetChanged();
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * Out-of-range positions are ignored silently; with 3 items, positions -1 and 3 change
     * nothing.
     */
    public void setIsChecked(int position, boolean isChecked){
        if (position>-1&&position<getItemCount())
        isCheckedList.set(position,isChecked);
    }

    @Override
    public void setList(List<CharSequence> list) {
        // A fresh all-false list replaces the old one, so any earlier selection is discarded.
        isCheckedList=new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            isCheckedList.add(false);
        }
        super.setList(list);
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener onSelectedChangeListener) {
        this.onSelectedChangeListener = onSelectedChangeListener;
    }

    public static interface OnSelectedChangeListener{
        void onCheckedStateChanged(boolean isAllChecked, int position, boolean isChecked);
    }
}
