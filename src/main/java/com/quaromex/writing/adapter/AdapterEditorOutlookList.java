/*
 * Shows background drawables as preview tiles, each drawing its sample text in the editor's
 * current text color and size, with a checkbox marking the one selected tile. setCheckedItem moves
 * the selection and redraws only the previous and new rows.
 */
package com.quaromex.writing.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quaromex.writing.R;
import com.quaromex.writing.bean.EditorSetting;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;

import java.util.HashMap;

public class AdapterEditorOutlookList extends MyRecycleViewAdapter<Drawable>{
    /**
     * Starts at 0, so the first tile shows as checked until setCheckedItem is called.
     */
    private int currentCheckedPosition=0;
    private HashMap<String,Drawable> map;

    public AdapterEditorOutlookList(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_editor_outlook;
    }

    @Override
    public void onItemInflate(int position, Drawable drawable, BaseViewHolder holder, View itemView) {
        // The editor setting is fetched on every bind, so previews follow the latest color and
        // size whenever rows are redrawn.
        EditorSetting setting = EditorSetting.getEditorSetting();
        holder.getView(R.id.itemEditorOutlookLyt).setBackground(drawable);
        TextView textView = holder.getTextView(R.id.itemEditorOutlookTv);
        textView.setTextColor(setting.textColor);
        textView.setTextSize(setting.textSize);
        ((CheckBox)holder.getView(R.id.itemEditorCheckBox)).setChecked(position==currentCheckedPosition);
    }

    public void setCheckedItem(int position) {
        int o=currentCheckedPosition;
        currentCheckedPosition = position;
        // The old row is redrawn to clear its checkbox; if the position is unchanged both calls
        // just redraw the same row.
        notifyItemChanged(o);
        notifyItemChanged(currentCheckedPosition);
    }
}
