/*
 * Provides a find-and-replace panel with a title bar, a check-all box, a replace input and a
 * checkable list of match previews. Callers pass matches through setData, or FindEntity items
 * through setData1, and either one fills the adapter with one preview per entry. Adapter positions
 * therefore line up with whichever list was set last. The item checkboxes and the check-all box
 * keep each other in step through the isAutoCheck flag. The replace button or the Enter key
 * applies the input text to every checked match, then drops those matches from both the backing
 * list and the adapter.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetix.dealinlibs.tool.DisplayTool;
import com.sytetix.dealinlibs.tool.InputMethodTool;
import com.sytetix.dealinlibs.utils.et.EtFindAndReplaceUtil;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterCheckableRecyclerView;
import com.quaromex.writing.bean.FindEntity;
import com.quaromex.writing.util.MsgUtils;

import java.util.ArrayList;
import java.util.List;

public class FindAndReplaceView extends LinearLayout
{
    /**
     * Looks up each child of the inflated find_replace layout once, so the listeners below reach
     * them through fields instead of repeated findViewById calls.
     */
    public static class FindViewHolder
    {
        public TextView titleTv;
        public CheckBox checkAllCb;
        public ImageView closeIv;
        public LinearLayout titleBarLyt;

        public EditText findInputEt;
        public TextView findTv;
        public LinearLayout findInputLyt;

        public EditText replaceInputEt;
        public TextView replaceTv;
        public LinearLayout replaceInputLyt;
        public LinearLayout inputRootLyt;

        public RecyclerView replaceRecyclerView;

        public View rootView;
        public FindViewHolder(View parentView)
        {
            this.rootView = parentView;
            titleTv = rootView.findViewById(R.id.findReplaceTitleTv);
            checkAllCb = rootView.findViewById(R.id.findReplaceCheckAllCb);
            closeIv = rootView.findViewById(R.id.findReplaceCloseIv);
            titleBarLyt = rootView.findViewById(R.id.findReplaceTitleBarLyt);
            findInputEt = rootView.findViewById(R.id.findReplaceFindInputEt);
            findTv = rootView.findViewById(R.id.findReplaceFindTv);
            findInputLyt = rootView.findViewById(R.id.findReplaceFindInputLyt);
            replaceInputEt = rootView.findViewById(R.id.findReplaceReplaceInputEt);
            replaceTv = rootView.findViewById(R.id.findReplaceReplaceTv);
            replaceInputLyt = rootView.findViewById(R.id.findReplaceReplaceInputLyt);
            inputRootLyt = rootView.findViewById(R.id.findReplaceInputRootLyt);
            replaceRecyclerView = rootView.findViewById(R.id.findReplaceReplaceRecyclerView);
        }
    }


    public FindViewHolder viewHolder;
    public AdapterCheckableRecyclerView adapterFindList;


    /**
     * Matches shown in the list, set by setData; index i here is adapter position i, which replace
     * and the item click listener rely on.
     */
    private ArrayList<EtFindAndReplaceUtil.FindTextEntity> data;
    /**
     * Entries set by setData1 and read back by position through getGlobalFindEntity.
     */
    private ArrayList<FindEntity> data1;


    /**
     * Set true only around the programmatic uncheck in the selection listener, so the check-all
     * listener skips checkAll(false) and the items that are still checked keep their state.
     */
    private boolean isAutoCheck = false;  // 为防止同时触发所有checkbtn的点击事件以提升性能 而设置

    public FindAndReplaceView(Context context)
    {
        super(context);
        init();

    }

    public FindAndReplaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public FindAndReplaceView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Every constructor funnels here. The layout must be inflated into this view before
     * FindViewHolder looks up its children, and the adapter must exist before the listeners below
     * are attached to it.
     */
    private void init()
    {
        inflate(getContext(), R.layout.find_replace, this);

        viewHolder = new FindViewHolder(this);
        viewHolder.replaceRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapterFindList = new AdapterCheckableRecyclerView(getContext());
        viewHolder.replaceRecyclerView.setAdapter(adapterFindList);

        adapterFindList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Toggles the selection in the match itself; position indexes data, so setData
                // must have been called before any click.
                data.get(position).setSelection();
            }
        });


        adapterFindList.setOnSelectedChangeListener(new AdapterCheckableRecyclerView.OnSelectedChangeListener()
        {
            @Override
            public void onCheckedStateChanged(boolean isAllChecked, int position, boolean isChecked)
            {
                // Keeps the check-all box in line with the items. Once every item is checked the
                // box is ticked, which also runs checkAll(true) through its own listener. When any
                // item is unchecked the box is cleared under isAutoCheck, so the other items are
                // not unchecked too.
                if (isAllChecked && !viewHolder.checkAllCb.isChecked())
                    viewHolder.checkAllCb.setChecked(true);
                else if (!isAllChecked && viewHolder.checkAllCb.isChecked())
                {
                    isAutoCheck = true;
                    viewHolder.checkAllCb.setChecked(false);
                    isAutoCheck = false;
                }
            }
        });

        viewHolder.checkAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // User taps on the box check or uncheck every item; programmatic clears made while
                // isAutoCheck is set are ignored.
                if (!isAutoCheck)
                    adapterFindList.checkAll(isChecked);
            }
        });

        viewHolder.replaceTv.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With no item checked, nothing is replaced and only a message is shown.
                if (adapterFindList.isAllNotChecked())
                    MsgUtils.showMsg(getContext(), "当前你没有选中任何项！");
                else
                {
                    final String text = viewHolder.replaceInputEt.getText().toString();
                    // An empty replacement deletes the matched text, so it first waits for
                    // confirmation in a dialog; the cancel button has a null listener and does
                    // nothing.
                    if (text.equals(""))
                    {
                        // 替换内容为空时先让用户确认
                        AppState.dialog.showMessege("提示", "这将清除所有已选内容，确定吗？", "确定", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                replace(text);
                            }
                        }, "取消", null);
                    }
                    else replace(text);
                    // Runs right after the dialog is shown or the replacement is done, so the
                    // keyboard hides before the user answers the dialog.
                    InputMethodTool.hideInputMethod(viewHolder.replaceInputEt);
                }
            }
        });

        viewHolder.replaceInputEt.setOnKeyListener(new OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Acts on key release only, so one Enter press triggers one replacement; the down
                // event falls through to return false.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
                {
                    if (adapterFindList.isAllNotChecked())
                        MsgUtils.showMsg(getContext(), "当前你没有选中任何项！");
                    else
                    {
                        final String text = viewHolder.replaceInputEt.getText().toString();
                        if (text.equals(""))
                        {
                            // 替换内容为空时先让用户确认
                            AppState.dialog.showMessege("提示", "这将清除所有已选内容，确定吗？", "确定", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    replace(text);
                                }
                            }, "取消", null);
                        }
                        else replace(text);
                        InputMethodTool.hideInputMethod(viewHolder.replaceInputEt);
                        // The event is consumed only once a replacement was started or
                        // confirmation requested; with nothing checked it is left unconsumed.
                        return true;
                    }
                }
                return false;
            }
        });

        // Colors the title bar from the app's action bar setting.
        viewHolder.titleBarLyt.setBackgroundColor(AppState.app.getActionBarSetting().getActionBarBackgroundColor());
    }

    /**
     * Returns the FindEntity at pos from the list set by setData1; it fails if setData1 was never
     * called or pos is out of range.
     */
    public FindEntity getGlobalFindEntity(int pos)
    {
        return data1.get(pos);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Caps the panel height at 280 dp. The current params also get the width MATCH_PARENT. Once
        // capped, later size changes stay at or below the limit, so this does not repeat.
        if (h > DisplayTool.dip2px(getContext(), 280))
        {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = DisplayTool.dip2px(getContext(), 280);
            setLayoutParams(lp);
        }
    }

    /**
     * 清除所有高亮
     */
    public void removeHighlight()
    {
        // Returns early while the adapter holds no list yet; otherwise clears the highlight of
        // each match in data.
        if (adapterFindList == null || adapterFindList.getList() == null)
            return;
        for (EtFindAndReplaceUtil.FindTextEntity entity : data)
            entity.removeHighlight();
    }

    /**
     * 替换所有已经选中的文字数据并且把data刷新
     */
    public void replace(String replaceStr)
    {
        // getItemCount is reread on each pass because items are removed inside the loop. Each
        // checked match gets the new text, loses its highlight and is removed from data and the
        // adapter at the same index, and i-- makes slot i be examined again. Example: with four
        // items and positions 1 and 2 checked, position 1 is replaced and removed, i returns to 1
        // and finds the old position 2 there, which is replaced and removed too, leaving the old
        // positions 0 and 3.
        for (int i = 0; i < adapterFindList.getItemCount(); i++)
            if (adapterFindList.isChecked(i))
            {
                data.get(i).replace(replaceStr);
                data.get(i).removeHighlight();
                data.remove(i);
                adapterFindList.removeItem(i);
                i--;
            }
    }

    /**
     * The argument itself becomes the backing list, so replace removes entries from the caller's
     * list as well; it must be an ArrayList or the cast throws ClassCastException.
     */
    public void setData(List<EtFindAndReplaceUtil.FindTextEntity> searchEntities)
    {
        data = (ArrayList<EtFindAndReplaceUtil.FindTextEntity>) searchEntities;

        // Builds a parallel list of previews so adapter position i shows data entry i.
        ArrayList<CharSequence> list = new ArrayList<>();
        for (EtFindAndReplaceUtil.FindTextEntity entity : searchEntities)
            list.add(entity.getPreView());

        adapterFindList.setList(list);
    }

    /**
     * Works like setData for FindEntity items and also requires an ArrayList. It replaces the
     * adapter's list with their previews, so afterwards the positions refer to data1.
     */
    public void setData1(List<FindEntity> searchEntities)
    {
        this.data1 = (ArrayList<FindEntity>) searchEntities;

        ArrayList<CharSequence> list = new ArrayList<>();
        for (FindEntity entity : searchEntities)
            list.add(entity.getPreview());

        adapterFindList.setList(list);
    }


}
