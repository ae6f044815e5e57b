/*
 * Shows one outline keyword as a list of editable text fields and writes the edits back into the
 * shared outline. setData builds the rows: name, quick-input code and description at positions 0
 * to 2, then one row per custom attribute, with the attribute key as the row's hint. save copies
 * the rows back into the item. If AppState.hasPendingChanges marks the item as new, save also
 * appends it to the category named by AppState.filePath, then it saves and reloads the outline.
 * checkHasSaved and checkIsNameChanged compare the rows with the item and with originName, so
 * setData must run before them.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.sytetix.dealinlibs.dialog.OnInputCompletedListener;
import com.sytetix.dealinlibs.utils.DebugLog;
import com.quaromex.writing.AppState;
import com.quaromex.writing.GlobleFunctions;
import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterInputList;
import com.quaromex.writing.bean.outline.BaseItem;
import com.quaromex.writing.bean.outline.Outline;
import com.quaromex.writing.bean.outline.Role;
import com.quaromex.writing.util.MsgUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 关键词编辑器
 *
 * 这个类用于用户编辑自定义属性的关键词
 */

public class KeyWordView extends LinearLayout{
    private KeyWordViewHolder viewHolder;
    private RecyclerView recyclerView;
    private AdapterInputList adapterInputList;
    /**
     * Held by reference, so save changes the same object that was passed to setData.
     */
    private BaseItem baseItem;//当前查看的item
    /**
     * Captured in setData, or replaced through setOriginName, and compared with row 0 by
     * checkIsNameChanged.
     */
    private String originName=null;//所编辑条目的原版名称
    /**
     * Needed because deleting a row removes the key from the item's map at once. After that,
     * comparing rows with the map finds no difference. setData and a completed save clear the
     * flag.
     */
    private boolean attributeRemoved=false;//删除的自定义属性尚未写入文件

    public KeyWordView(Context context) {
        super(context);
        init();
    }

    public KeyWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * 检查关键词编辑器的内容是否已经被保存
     * @return
     */
    public boolean checkHasSaved(){
        // This flag is the only sign of a pending deletion, since the map already matches the
        // remaining rows.
        if(attributeRemoved)
            return false;//删除的属性未保存
        if(!baseItem.getName().equals(adapterInputList.getText(0)))
            return false;//名称未保存
        if(!baseItem.getQuikInput().equals( adapterInputList.getText(1)))
            return  false;//输入码未保存
        if(!baseItem.getDescription().equals( adapterInputList.getText(2)))
            return  false;//描述未保存
        //检查自定义属性
        for(int i=3;i<adapterInputList.getItemCount();i++){
            // Rows from index 3 are custom attributes, and each row's hint is its key in the map.
            // A row added with the add button but not yet saved has no entry, so it returns false
            // at the null check.
            String key= adapterInputList.getTextInputLayout(i).getHint().toString();
            String t = baseItem.getCustomAttributes().get(key);
            if(t==null)
                return false;//未保存自定义属性
            if(!t.equals( adapterInputList.getText(i)))
                return  false;
        }
        return  true;
    }

    /**
     * 检查是否改变了名称
     * 如果改变就返回true
     */
    public  boolean checkIsNameChanged(){
        // When no original name was recorded (null or empty), the name counts as unchanged.
        // Example: originName "Alice" and row 0 "Alicia" give true; "Alice" gives false.
        if(TextUtils.isEmpty(originName))
            return false;
        String name=adapterInputList.getText(0);
        if(name.equals(originName))
            return false;
        return true;
    }

    public String getOriginName(){
        return originName;
    }

    /**
     * Index 0 is the name, 1 the quick-input code, 2 the description, and 3 onward the custom
     * attributes in row order.
     */
    public  String getString(int index){
        return  adapterInputList.getText(index);
    }

    /**
     * 初始化
     * 这个类用于编辑大纲管理界面中的关键词，可编辑的属性构成一个输入列表。
     * 列表前三个条目是名称，输入码和描述，之后是自定义属性。
     */
    public void init(){
        //完成载入
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        inflate(getContext(),R.layout.keyword_edit_layout,this);
        viewHolder = new KeyWordViewHolder(this);
        DebugLog.i("baseItem="+(baseItem==null));
        recyclerView=viewHolder.recyclerView;
        // When init runs from a constructor, baseItem has not been assigned yet, so the rows are
        // built only by a later setData call.
        if(baseItem!=null)
            setData(baseItem);

        //设置添加属性按钮的点击事件
        viewHolder.addAttributeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.dialog.showInput("新建属性", "输入属性名称", new OnInputCompletedListener() {
                    @Override
                    public void onInputCompleted(String[] strings, TextInputLayout[] textInputLayouts) {
                        // The name is rejected only when nothing is left after all whitespace is
                        // removed. For example, "  " is rejected, while "a b" is accepted and kept
                        // as typed, spaces included.
                        if(strings[0].replaceAll("\\s","").equals(""))
                        {
                            MsgUtils.showMsg(AppState.app,"名称不能为空！");
                        }
                        else
                        {
                                // The new row starts with empty text, and its key reaches the item
                                // only when save runs.
                                adapterInputList.addItem(strings[0],"",0);
                        }
                    }
                });
            }
        });

        // The icon takes the action bar title colour and the background tint takes the action bar
        // background colour.
        viewHolder.addAttributeButton.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());
        viewHolder.addAttributeButton.setBackgroundTintList(ColorStateList.valueOf(AppState.app.getActionBarSetting().getActionBarBackgroundColor()));

    }

    /**
     * 保存工作
     */
    public void save() throws IOException {
        //先判断名字是否输入
        TextInputLayout inputLayout = adapterInputList.getTextInputLayout(0);
        // Only an exactly empty name is caught here. The error is shown on the field and the
        // exception is thrown before any field of the item is changed.
        if(adapterInputList.getText(0).equals(""))
        {
            inputLayout.setError("名字不能为空！");
            throw new IOException("名字不能为空！");
        }
        baseItem.setName(adapterInputList.getText(0));
        baseItem.setQuikInput(adapterInputList.getText(1));
        baseItem.setDescription(adapterInputList.getText(2));
        // Each custom row is put under its hint as the key, so rows added since setData become new
        // map entries.
        for(int i=3;i<adapterInputList.getList().size();i++)
        {
            String key= adapterInputList.getTextInputLayout(i).getHint().toString();
            baseItem.getCustomAttributes().put(key,adapterInputList.getText(i));
        }

        // The add buttons in the keyword lists set this to true, and opening an existing keyword
        // sets it to false. True means baseItem is not yet in any outline list.
        if(AppState.hasPendingChanges)
        {//将新创建的关键字添加到大纲对象中
            
            // Passes the new quick-input code and name to the content field of the open writing
            // editor, if one exists.
            if(AppState.writeActivity!=null)
                AppState.writeActivity.editorView.viewHolder.contentEditText.addQuickInput(baseItem.getQuikInput(), baseItem.getName());
            
            // AppState.filePath holds the category chosen in the keyword lists: the role, place or
            // item string resource, or a custom group name.
            if (AppState.filePath.equals(com.quaromex.writing.GlobleFunctions.getString(R.string.role)))//新建的是人物关键词
            {
                // The role branch casts, so in this category baseItem must be a Role.
                AppState.app.outline.getRoles().add((Role) baseItem);
                AppState.app.outline.save();

            }
            else if(AppState.filePath.equals(com.quaromex.writing.GlobleFunctions.getString(R.string.place)))//新建的是地点关键词
            {
                AppState.app.outline.getPlaces().add(baseItem);
                AppState.app.outline.save();
            }
            else if(AppState.filePath.equals(com.quaromex.writing.GlobleFunctions.getString(R.string.item)))//新建的是物品关键词
            {
                AppState.app.outline.getItems().add(baseItem);
                AppState.app.outline.save();
            }
            else{
                //新建的是自定义分类的关键词
                ArrayList<BaseItem> items=AppState.app.outline.getCustomItem().get(AppState.filePath);
                // Custom groups are looked up in the outline's map by the group name stored in
                // AppState.filePath.
                items.add(baseItem);
                AppState.app.outline.save();
            }
        }
        else//保存已存在的关键词
        {
            // An existing item was edited in place inside an outline list, so saving the outline
            // is enough.
            AppState.app.outline.save();
        }
        // Replaces the in-memory outline with one freshly read for the project. Objects taken from
        // the old outline, including baseItem, are no longer part of AppState.app.outline.
        AppState.app.outline= Outline.getOutline(AppState.app.project.getCreateTimeLong());
        // Reached only when no exception was thrown above, so a failed save leaves a pending
        // deletion flagged.
        attributeRemoved=false;

    }

    /**
     *在这里绑定数据
     * <p/>
     * 数据包含名称、输入码、描述和自定义属性
     */

    public void setData(BaseItem baseItem) {
        DebugLog.i("setData");
        this.baseItem = baseItem;
        // Rebinding discards any earlier record of a deleted attribute.
        attributeRemoved=false;
        String[] keys = baseItem.getCustomAttributeKeys();

        //生成adapterInputList的三个数据
        ArrayList<String> hints = new ArrayList<>();
        ArrayList<String> texts = new ArrayList<>();
        ArrayList<Integer> types = new ArrayList<>();

        //添加基本属性
        hints.add("名称");
        originName=baseItem.getName();
        texts.add(baseItem.getName());
        // Every row gets type 0.
        types.add(0);

        hints.add("输入码");
        texts.add(baseItem.getQuikInput());
        types.add(0);

        hints.add("一句话描述");
        texts.add(baseItem.getDescription());
        types.add(0);

        //添加自定义属性
        for (String k : keys) {
            DebugLog.i(k);
            // Rows follow the order of keys, so row i (i >= 3) shows keys[i - 3].
            hints.add(k);
            texts.add(baseItem.getCustomAttributes().get(k));
            types.add(0);
        }
        //每次重新生成adapterInputList
        adapterInputList = new AdapterInputList(getContext(), hints, texts, types);
        recyclerView.setAdapter(adapterInputList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapterInputList.setRightBnBgFilter(Color.GRAY);
        adapterInputList.setOnRightBnClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Positions 0 to 2 are the fixed name, quick-input and description fields.
                if (position < 3) {
                    MsgUtils.showMsg(getContext(),"这个条目不能被删除！");
                } else
                    AppState.dialog.showMessege("提示", "您真的要删除这个条目吗？", "是的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The key is removed from the item before any save, which is why
                            // attributeRemoved is set below.
                            baseItem.getCustomAttributes().remove(adapterInputList.getTextInputLayout(position).getHint());
                            adapterInputList.removeItem(position);
                            attributeRemoved=true;
                        }
                    }, "点错了", null);
            }
        });

    }

    /**
     * Overrides the original name recorded by setData.
     */
    public void setOriginName(String srcName) {
        this.originName = srcName;
    }

    /**
     * Holds the recycler view and the add-attribute button found in the inflated layout.
     */
    public static class KeyWordViewHolder {
        public View rootView;
        public RecyclerView recyclerView;
        public FloatingActionButton addAttributeButton;//添加自定义属性按钮

        public KeyWordViewHolder(View rootView) {
            this.rootView = rootView;
            recyclerView = rootView.findViewById(R.id.keywordEditRecyclerView);
            addAttributeButton = rootView.findViewById(R.id.keywordEditAddAttributefab);
        }
    }


}
