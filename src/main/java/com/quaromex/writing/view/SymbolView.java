/*
 * A strip of quick-input symbols that sits above a text editor and either inserts text into it or
 * triggers an editor function. init inflates the layout and hands the configured quick symbols to
 * AdapterSymbolList. That adapter's setList first moves up to floatingNum floating function
 * buttons out of the scrolling list into floatingSymbol, and addFloatingSymbol builds them as
 * fixed buttons. The adapter then shows the remaining items in a horizontal RecyclerView. Text is
 * inserted into whatever EditText was passed to setEditText, and function buttons go through
 * AppState.writeActivity.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetix.dealinlibs.tool.DisplayTool;
import com.sytetix.dealinlibs.view.utils.ViewUtils;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.activity.SymbolSettingActivity;
import com.quaromex.writing.activity.WriteActivity;
import com.quaromex.writing.bean.EditorSetting;
import com.quaromex.writing.bean.QuickInputSymbol;
import com.quaromex.writing.util.MsgUtils;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SymbolView extends LinearLayout {

    public static HashMap<String,Integer> functionMaps=new HashMap<String, Integer>();
    public static List<String> functionNames=new ArrayList<String>();

    static {
        for(int funCode:WriteActivity.functionCodes){
            functionMaps.put(WriteActivity.menuTitleHashMap.get(funCode),funCode);
            functionNames.add(WriteActivity.menuTitleHashMap.get(funCode));
        }
    }


    private EditText editText;
    private SymbolViewHolder viewHolder;
    private ArrayList<QuickInputSymbol> floatingSymbol=new ArrayList<QuickInputSymbol>();
    /**
     * Read by setList during init, so only the initial value of 3 limits the buttons built at
     * construction. Calling setFloatingNum afterwards affects only later setList calls.
     */
    private int floatingNum=3;

    public SymbolView(Context context) {
        super(context);
        init();
    }

    public SymbolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SymbolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SymbolViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(SymbolViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    private AdapterSymbolList adapterSymbolList;
    /**
     * Passed to TextView.setTextSize(int), which treats it as sp. Views that already exist keep
     * their old size; only later creations and rebinds read the new value.
     */
    private int textSize=14;
    private int textColor= Color.BLACK;

    public AdapterSymbolList getAdapterSymbolList() {
        return adapterSymbolList;
    }

    public void setAdapterSymbolList(AdapterSymbolList adapterSymbolList) {
        this.adapterSymbolList = adapterSymbolList;
    }

    public int getFloatingNum() {
        return floatingNum;
    }

    public void setFloatingNum(int floatingNum) {
        this.floatingNum = floatingNum;
    }

    public ArrayList<QuickInputSymbol> getFloatingSymbol() {
        return floatingSymbol;
    }

    public void setFloatingSymbol(ArrayList<QuickInputSymbol> floatingSymbol) {
        this.floatingSymbol = floatingSymbol;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Inserts a button for every entry of floatingSymbol, each just before the current last child
     * of rootLayout, so the buttons keep list order and stay ahead of that last child. Each button
     * is a 35dp square. A text entry, or a function whose drawable cannot be found, becomes a
     * TextView showing its text. Any other entry becomes a tinted ImageView with 5dp padding that
     * runs the function.
     */
    private void addFloatingSymbol(){
        for(final QuickInputSymbol q:floatingSymbol){
            if(q.getType()==QuickInputSymbol.Companion.getTYPE_TEXT()||WriteActivity.getFunDrawable(getContext(),q.getFunCode())==null){
                TextView btn=new TextView(getContext());
                btn.setWidth(DisplayTool.dip2px(getContext(),35));
                btn.setHeight(DisplayTool.dip2px(getContext(),35));
                btn.setTextColor(textColor);
                btn.setTextSize(textSize);
                btn.setText(q.getText());
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No EditText attached means the click does nothing.
                        if(editText!=null) {
                            // Nothing is inserted when there is no caret. Otherwise the
                            // selection is replaced, or the text is inserted at the caret.
                            if (editText.getSelectionStart() >= 0 && editText.getSelectionEnd() >= editText.getSelectionStart())
                                editText.getText().replace(editText.getSelectionStart(), editText.getSelectionEnd(), q.getText());
                        }
                    }
                });
                btn.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press, so the normal click does not
                        // also fire.
                        MsgUtils.showMsg(getContext(),q.getText());
                        return true;
                    }
                });
                viewHolder.rootLayout.addView(btn,viewHolder.rootLayout.getChildCount()-1);
            }
            else {
                ImageView btn=new ImageView(getContext());
                btn.setColorFilter(textColor);
                btn.setLayoutParams(new LayoutParams(DisplayTool.dip2px(getContext(),35),DisplayTool.dip2px(getContext(),35)));
                int pagding=DisplayTool.dip2px(getContext(),5);
                btn.setPadding(pagding,pagding,pagding,pagding);
                btn.setImageDrawable(WriteActivity.getFunDrawable(getContext(),q.getFunCode()));
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The function is run through the activity held in AppState, with null as
                        // the second argument.
                        AppState.writeActivity.onFunctionCalled(q.getFunCode(),null);
                    }
                });
                btn.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        MsgUtils.showMsg(getContext(),q.getText());
                        return true;
                    }
                });
                btn.setBackground(ViewUtils.getSelectDrawable(getContext()));
                viewHolder.rootLayout.addView(btn,viewHolder.rootLayout.getChildCount()-1);
            }
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * Order matters here: viewHolder must exist and floatingSymbol must be emptied before setList
     * runs. setList appends to floatingSymbol and addFloatingSymbol writes into
     * viewHolder.rootLayout.
     */
    public void init(){
        removeAllViews();
        inflate(getContext(), R.layout.symbol_view,this);
        viewHolder=new SymbolViewHolder(this);
        floatingSymbol=new ArrayList<QuickInputSymbol>();
        adapterSymbolList=new AdapterSymbolList(getContext());
        adapterSymbolList.setList(EditorSetting.getEditorSetting().getQuickSymbols());
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.symbolList.setLayoutManager(layoutManager);
        viewHolder.symbolList.setAdapter(adapterSymbolList);
        viewHolder.settingIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK lets the activity start even when this view's context is not an
                // Activity.
                getContext().startActivity(new Intent(getContext(),SymbolSettingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

    }

    public static class SymbolViewHolder{
        public View rootView;
        public ImageView settingIcon;
        public RecyclerView symbolList;
        public LinearLayout rootLayout;
        public SymbolViewHolder(View rootView) {
            this.rootView = rootView;
            symbolList= rootView.findViewById(R.id.symbolList);
            settingIcon= rootView.findViewById(R.id.symbolViewSettingIv);
            rootLayout= rootView.findViewById(R.id.symbolViewRootLyt);
        }
    }

    public class AdapterSymbolList extends MyRecycleViewAdapter<QuickInputSymbol>{

        public AdapterSymbolList(Context context) {
            super(context);
        }

        @Override
        public int getItemLayout(int viewType) {
            return R.layout.item_symbol;
        }

        @Override
        public void onItemInflate(int position,final QuickInputSymbol item, BaseViewHolder holder, View itemRoot) {
            holder.getTextView(R.id.itemSymbolTv).setTextColor(textColor);
            holder.getTextView(R.id.itemSymbolTv).setTextSize(textSize);
            if(item.getType()==QuickInputSymbol.Companion.getTYPE_TEXT()) {
                holder.setTextView(R.id.itemSymbolTv, item.getText());
                holder.getView(R.id.itemSymbolIv).setVisibility(GONE);
                holder.getView(R.id.itemSymbolTv).setVisibility(VISIBLE);
            }
            else{
                holder.getView(R.id.itemSymbolIv).setVisibility(VISIBLE);
                holder.getView(R.id.itemSymbolTv).setVisibility(GONE);
                Drawable icon=WriteActivity.getFunDrawable(context,item.getFunCode());
                if(icon==null){
                    item.setType(QuickInputSymbol.Companion.getTYPE_TEXT());
                    holder.setTextView(R.id.itemSymbolTv, item.getText());
                    holder.getView(R.id.itemSymbolIv).setVisibility(GONE);
                    holder.getView(R.id.itemSymbolTv).setVisibility(VISIBLE);
                }
                else {
                    holder.getImageView(R.id.itemSymbolIv).setColorFilter(textColor);
                    holder.getImageView(R.id.itemSymbolIv).setImageDrawable(icon);
                }
            }
            holder.getView(R.id.itemSymbolRoot).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This null check also blocks function items, so without an EditText no item
                    // does anything.
                    if(editText!=null){
                        if(item.getType()==QuickInputSymbol.Companion.getTYPE_TEXT()){
                            // A negative selection start means there is no caret, and then nothing
                            // is inserted. Otherwise the selected range, or the empty range at the
                            // caret, is replaced with the text.
                            if (editText.getSelectionStart() >= 0 && editText.getSelectionEnd() >= editText.getSelectionStart())
                                editText.getText().replace(editText.getSelectionStart(), editText.getSelectionEnd(), item.getText());
                        }
                        else {
                            AppState.writeActivity.onFunctionCalled(item.getFunCode(),null);
                        }
                    }
                }
            });
            itemRoot.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MsgUtils.showMsg(context,item.getText());
                    return true;
                }
            });
        }

        @Override
        public void setList(List<QuickInputSymbol> list) {
            // Floating buttons with an icon are moved out of the list into the fixed area, up to floatingNum
            int i=0;
            while (i<list.size()){
                // An item is moved only if it is floating, of button type and has a drawable. For
                // example, with floatingNum 3 and the list [A float-icon, B text, C float-icon], A
                // is moved and i is stepped back to 0. B then stays and i becomes 1, and C is
                // moved. The loop ends with the list [B] and floatingSymbol [A, C].
                if(list.get(i).isFloating()&&list.get(i).getType()==QuickInputSymbol.Companion.getTYPE_BUTTON()
                        &&WriteActivity.getFunDrawable(SymbolView.this.getContext(),list.get(i).getFunCode())!=null){
                    floatingSymbol.add(list.get(i));
                    list.remove(i);
                    // Steps back because removing the item shifted the next one into index i, and
                    // the i++ below cancels this step.
                    i--;
                    // The size is checked only after an item is added, so a floatingNum of 0 or
                    // less still moves the first match.
                    if(floatingSymbol.size()>=floatingNum)
                        break;
                }
                i++;
            }
            addFloatingSymbol();
            super.setList(list);
        }
    }


}
