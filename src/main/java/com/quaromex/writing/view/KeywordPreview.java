/*
 * Shows the outline's keywords one category at a time. A spinner picks the category, a list shows
 * its keywords, two arrows jump to the top or bottom, and a button starts a new keyword. The
 * spinner lists three fixed categories followed by the outline's custom group names.
 * setChosenGroup maps a spinner index to the matching list and records the category in
 * AppState.filePath, which the editor's save and the list's delete use to find the target list.
 * Tapping a keyword or the create button sets AppState fields and asks the application to open the
 * keyword editor.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterKeywordsList;
import com.quaromex.writing.bean.outline.BaseItem;
import com.quaromex.writing.bean.outline.Outline;
import com.quaromex.writing.bean.outline.Role;
import com.quaromex.writing.util.ThemeUtil;
import com.quaromex.writing.MyApplication;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 编辑大纲的关键词界面，负责切换和显示不同分类的关键词
 */

public class KeywordPreview extends LinearLayout {
    private KeywordPreviewHolder viewHolder;
    private ArrayAdapter<String> spinnerAdapter;
    private AdapterKeywordsList adapterKeywordsList;
    /**
     * Remembered so that refresh reloads the category the user last chose.
     */
    private int selectedPosition;

    public KeywordPreview(Context context) {
        super(context);
        init();
    }

    public KeywordPreview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeywordPreview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

            // Without an outline nothing is inflated and viewHolder stays null; refresh checks
            // this and runs init again.
            if(AppState.app.outline==null)
                return;

            inflate(getContext(), R.layout.keyword_preview, this);
            viewHolder = new KeywordPreviewHolder(this);

            /* 初始化spinner */

            //将自定义分类名称转换为string数组
            String[] customTypes=AppState.app.outline.getCustomGroupNames();
            // Three slots for the fixed categories come first. For example, custom groups "A" and
            // "B" give a five-entry array in which index 3 is "A".
            String[] t=new String[customTypes.length+3];
            t[0]="人物设定";
            t[1]="物品设定";
            t[2]="地点设定";
            for(int i=0;i<customTypes.length;i++)
                t[i+3]=customTypes[i];

            spinnerAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,t);
            viewHolder.groupSpinner.setAdapter(spinnerAdapter);

            viewHolder.groupSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Every selection reloads the list and updates AppState.filePath.
                    setChosenGroup(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });



            adapterKeywordsList = new AdapterKeywordsList(getContext());
            viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            viewHolder.recyclerView.setAdapter(adapterKeywordsList);


            /* 初始化向上滚动的箭头 */
            viewHolder.goUpButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.recyclerView.scrollToPosition(0);
                }
            });


            /* 初始化向下滚动的箭头 */
            viewHolder.goBottomButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Scrolls to the last position of the list currently shown.
                    viewHolder.recyclerView.scrollToPosition(adapterKeywordsList.getItemCount() - 1);
                }
            });


        viewHolder.goBottomButton.setColorFilter(Color.BLACK);
        viewHolder.goUpButton.setColorFilter(Color.BLACK);

            /* 初始化新建条目fab */
            viewHolder.createNewKeywordButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the next editor session as a new keyword, so the editor's save appends
                    // it to the category in AppState.filePath.
                    AppState.hasPendingChanges=true;
                    AppState.app.onFunctionCalled(MyApplication.FUN_CODE_KEYWORD_ACTIVITY_OPEN,null);
                }
            });


            adapterKeywordsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The position indexes the list of the current category. Setting
                    // hasPendingChanges to false means the editor's save only rewrites the
                    // outline.
                    AppState.pageIndex=position;

                    AppState.hasPendingChanges=false;

                    AppState.app.onFunctionCalled(MyApplication.FUN_CODE_KEYWORD_ACTIVITY_OPEN,null);//进入关键字编辑页
                    
                }
            });


            //载入数据
            setChosenGroup(0);
            // Runs after the list is loaded, because it colours the fab and the background of the
            // whole inflated view.
            initTheme();
        
    }

    /**
     * 初始化主题
     */
    public void initTheme() {
        // Night mode uses the night child colours for the fab. Day mode uses the action bar
        // colours, and the background is set with white and two black values.
        if (AppState.app.getActivitySetting().isNightMode()) {
            ThemeUtil.setFabTheme(AppState.app.getActivitySetting().getNightChildImageColor(),
                    AppState.app.getActivitySetting().getNightChildViewGroupColor(),                    
                    viewHolder.createNewKeywordButton);
            AppState.app.setNightViewGroupBackground((ViewGroup)viewHolder.rootView);
        } else {            
            ThemeUtil.setFabTheme(
                    AppState.app.getActionBarSetting().getTitleTextColor(),
                    AppState.app.getActionBarSetting().getActionBarBackgroundColor(),
                    viewHolder.createNewKeywordButton
            );
            AppState.app.setNightViewGroupBackground((ViewGroup)viewHolder.rootView,Color.WHITE,Color.BLACK,Color.BLACK);
        }
    }

    public void refresh() {
        try {
            // Reloads the outline for the current project if none is held. A failed load is
            // printed and skipped, and init then returns early again.
            if (AppState.app.outline == null)
                AppState.app.outline = Outline.getOutline(AppState.app.project.getCreateTimeLong());
            // viewHolder is null only when an earlier init returned without an outline.
            if (viewHolder == null)
                init();
            else
                setChosenGroup(selectedPosition);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 当类型列表Spinner被更改时调用，
     * 用于设定RecyclerView中载入关键词的列表
     * @param index 被选中spinner项目的index
     */
    public void setChosenGroup(int index) {
        selectedPosition = index;
        if (index == 0) {//选中了人物分类
            // Roles are shown as new BaseItem copies built from six of their fields, in the same
            // order as getRoles, so list positions still match indices in the role list.
            ArrayList<com.quaromex.writing.bean.outline.BaseItem> list=new ArrayList<>();
            for(com.quaromex.writing.bean.outline.Role item:AppState.app.outline.getRoles())
                list.add(new com.quaromex.writing.bean.outline.BaseItem(item.getName(),item.getLabels(),item.getDescription(),item.getQuikInput(),item.getCreateTime(),item.getLevel()));
            AppState.filePath = getContext().getString(R.string.role);
            adapterKeywordsList.setList(list);
        } else if(index==1){//物品
            AppState.filePath = getContext().getString(R.string.item);
            // Items and places are handed to the adapter directly, with no copy.
            adapterKeywordsList.setList(AppState.app.outline.getItems());
        }else if(index==2){//地点
            AppState.filePath = getContext().getString(R.string.place);
            adapterKeywordsList.setList(AppState.app.outline.getPlaces());
        }
        else {
            // For custom groups, the spinner label is both the category name and the key in the
            // outline's custom item map.
            AppState.filePath = spinnerAdapter.getItem(index);
            adapterKeywordsList.setList(AppState.app.outline.getCustomItem().get(spinnerAdapter.getItem(index)));
        }
    }

    /**
     * Holds the spinner, the two scroll arrows, the keyword list and the create button found in
     * the inflated layout.
     */
    public static class KeywordPreviewHolder {
        public View rootView;
        public Spinner groupSpinner;
        public ImageView goUpButton;
        public ImageView goBottomButton;
        public RecyclerView recyclerView;
        public FloatingActionButton createNewKeywordButton;

        public KeywordPreviewHolder(View rootView) {
            this.rootView = rootView;
            groupSpinner = rootView.findViewById(R.id.keywordPreviewGroupSpinner);
            goUpButton = rootView.findViewById(R.id.keywordPreviewGoUp);
            goBottomButton = rootView.findViewById(R.id.keywordPreviewGoBottom);
            recyclerView = rootView.findViewById(R.id.keywordPreviewRecyclerView);
            createNewKeywordButton  = rootView.findViewById(R.id.keywordPreviewCreateNewKeyword);
        }
    }


}
