/*
 * Shows several text selections from one Editable as a checkable list and acts on the checked
 * rows. setData has to run before the buttons are used. It stores the Editable and keeps only the
 * selections whose background span is still attached. It builds one adapter item for each kept
 * selection and stores those selections in rowSelections in the same order, so row i always maps
 * to rowSelections.get(i). The cut handler reads each row's check state from the adapter, gathers
 * the checked texts and deletes their ranges from the Editable. Select-all switches every row's
 * check state together.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetix.dealinlibs.utils.ClipboardUtils;
import com.sytetix.dealinlibs.utils.DebugLog;
import com.sytetix.dealinlibs.view.utils.DLSelection;
import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterMulSelectList;
import com.quaromex.writing.bean.MulSelectItem;
import com.quaromex.writing.util.MsgUtils;

import java.util.ArrayList;

public class MulSelectView extends LinearLayout {
    private ViewHolder2 viewHolder;
    private AdapterMulSelectList adapterMulSelectList;
    /**
     * Set by setData; the cut handler edits this object in place.
     */
    private Editable editable;
    /**
     * Copy of the whole list passed to setData, including selections whose span was not attached;
     * null until setData runs.
     */
    private ArrayList<DLSelection> selections;
    /**
     * Only the selections whose span was attached when setData ran, in the same order as the
     * adapter rows.
     */
    private ArrayList<DLSelection> rowSelections;

    public MulSelectView(Context context) {
        super(context);
        init();
    }

    public MulSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MulSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this. It inflates mul_select into this layout, then connects the
     * adapter, a vertical LinearLayoutManager and the button listeners.
     */
    private void init() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        inflate(getContext(), R.layout.mul_select, this);
        adapterMulSelectList = new AdapterMulSelectList(getContext());
        viewHolder = new ViewHolder2(this);
        viewHolder.recyclerList.setAdapter(adapterMulSelectList);
        viewHolder.recyclerList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Cut: copies the checked selections to the clipboard and removes them from the text
        viewHolder.cutIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter and the row selections list are read with the same index i, so a
                // checked row at i acts on rowSelections.get(i).
                StringBuilder stringBuilder=new StringBuilder();
                // The bound is rowSelections.size(), which equals the number of adapter items
                // built by the same setData call.
                for (int i = 0; i < rowSelections.size(); i++) {
                    DebugLog.i("isChecked="+adapterMulSelectList.isChecked(i));
                    if(adapterMulSelectList.isChecked(i)){
                        // Checked texts are joined with no separator, so rows "ab" and "cd" give
                        // "abcd".
                        stringBuilder.append(adapterMulSelectList.getText(i));
                        DLSelection selection = rowSelections.get(i);
                        // Span bounds are read again at click time rather than taken from the
                        // stored item, so they reflect edits made since setData. A span over 5..9
                        // gives delete(5, 9), which removes four characters.
                        int start = editable.getSpanStart(selection.SELECTION_BACKGROUND);
                        int end = editable.getSpanEnd(selection.SELECTION_BACKGROUND);
                        DebugLog.i("start="+start+"\nend="+end);
                        // -1 means the span is no longer attached, so that row is skipped for
                        // deletion but its text was still appended above.
                        if (start != -1 && end != -1)
                            editable.delete(start,end);
                    }
                }
                // The clipboard is set even when nothing is checked, in which case it receives an
                // empty string.
                ClipboardUtils.getManager(getContext()).setText(stringBuilder.toString());
                MsgUtils.showMsg(getContext(),"内容已复制到剪切板");
            }
        });
        viewHolder.copyIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        viewHolder.pasteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        viewHolder.selectAllIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If every row is already checked this unchecks them all; otherwise it checks them
                // all.
                adapterMulSelectList.checkAll(!adapterMulSelectList.isAllChecked());
            }
        });
    }

    public AdapterMulSelectList getAdapterMulSelectList() {
        return adapterMulSelectList;
    }

    public Editable getEditable() {
        return editable;
    }

    public ArrayList<DLSelection> getSelections() {
        return selections;
    }

    /**
     * Looks up each child view of mul_select by id once, so the handlers can reach them through
     * fields.
     */
    public static class ViewHolder2 {
        public View rootView;
        public TextView titleText;
        public ImageView copyIcon;
        public ImageView cutIcon;
        public ImageView pasteIcon;
        public ImageView deleteIcon;
        public ImageView selectAllIcon;
        public ImageView closeIcon;
        public LinearLayout titleRoot;
        public RecyclerView recyclerList;
        public CardView rootCard;

        public ViewHolder2(View rootView) {
            this.rootView = rootView;
            this.titleText = rootView.findViewById(R.id.mulSelectTitleTv);
            this.copyIcon = rootView.findViewById(R.id.mulSelectCopyIv);
            this.cutIcon = rootView.findViewById(R.id.mulSelectCutIv);
            this.pasteIcon = rootView.findViewById(R.id.mulSelectPastIv);
            this.deleteIcon = rootView.findViewById(R.id.mulSelectDeleteIv);
            this.selectAllIcon = rootView.findViewById(R.id.mulSelectSelectAllIv);
            this.closeIcon = rootView.findViewById(R.id.mulSelectCloseIv);
            this.titleRoot = rootView.findViewById(R.id.mulSelectTitleRootLyt);
            this.recyclerList = rootView.findViewById(R.id.mulSelectList);
            this.rootCard = rootView.findViewById(R.id.mulSelectRootLyt);
        }
    }
    /**
     * For three selections where the second's span has been removed, the adapter gets two items
     * and rowList holds the first and third selections. Each item records its start, end and the
     * text between them.
     */
    public void setData(Editable editable, ArrayList<DLSelection> selectionsList){
        ArrayList<MulSelectItem> itemList=new ArrayList<>();
        ArrayList<DLSelection> rowList=new ArrayList<>();
        for (DLSelection selection:selectionsList){
            int start=editable.getSpanStart(selection.SELECTION_BACKGROUND);
            int end=editable.getSpanEnd(selection.SELECTION_BACKGROUND);
            if (start!=-1&&end!=-1){
                itemList.add(new MulSelectItem(start,end,editable.subSequence(start,end).toString()));
                rowList.add(selection);
            }
        }
        adapterMulSelectList.setList(itemList);
        this.rowSelections=rowList;
        this.editable=editable;
        // Copied into a new list so that later changes to the caller's list do not change what
        // getSelections returns.
        this.selections=new ArrayList<>();
        this.selections.addAll(selectionsList);
    }

    public ViewHolder2 getViewHolder() {
        return viewHolder;
    }
}
