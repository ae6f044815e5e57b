/*
 * Shows one category of keywords, with an empty-state view when there are none. A tap opens the
 * keyword editor, a long press deletes after confirmation, and the add button opens the editor for
 * a new keyword. The caller supplies the list through setData, or through setRoleData for roles,
 * which are first turned into BaseItem copies. Both editing and deleting rely on AppState.filePath
 * to name the outline list being shown, and on each row's position equalling its index in that
 * list.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetix.dealinlibs.utils.DebugLog;
import com.quaromex.writing.AppState;
import com.quaromex.writing.GlobleFunctions;
import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterKeywordsList;
import com.quaromex.writing.bean.outline.BaseItem;
import com.quaromex.writing.bean.outline.Role;
import com.quaromex.writing.MyApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 这个类管理关键词列表的外观，
 * 一般用来生成人物列表，地点列表，物品列表等。
 */

public class KeywordsListView extends LinearLayout {
    private KeywordsListViewHolder viewHolder;
    private AdapterKeywordsList adapterKeywordsList;
    /**
     * Keeps the original role list passed to setRoleData.
     */
    private List<Role> roles;//人物列表
    /**
     * Keeps the list handed to the adapter, which for roles is the copied list.
     */
    private List<BaseItem> items;

    public KeywordsListView(Context context) {
        super(context);
        init();
    }

    public KeywordsListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeywordsListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void init(){
        adapterKeywordsList = new AdapterKeywordsList(getContext());
        inflate(getContext(), R.layout.keyword_list_view, this);
        viewHolder = new KeywordsListViewHolder(this);
        viewHolder.addItemButton.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());
        viewHolder.addItemButton.setBackgroundTintList(ColorStateList.valueOf(AppState.app.getActionBarSetting().getActionBarBackgroundColor()));
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        viewHolder.recyclerView.setAdapter(adapterKeywordsList);

        adapterKeywordsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DebugLog.i("onItemClick");
                // The editor uses the row position and a false hasPendingChanges to edit an
                // existing keyword in place.
                AppState.pageIndex=position;
                AppState.hasPendingChanges=false;
                AppState.app.onFunctionCalled(MyApplication.FUN_CODE_KEYWORD_ACTIVITY_OPEN,null);//进入关键字编辑页
            }

        });

        adapterKeywordsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AppState.dialog.showMessege("提示", "您真的要删除这个条目吗？", com.quaromex.writing.GlobleFunctions.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AppState.filePath picks the outline list, and position is used as its
                        // index. This holds only while the shown list has the same order as that
                        // list.
                        if (AppState.filePath.equals(com.quaromex.writing.GlobleFunctions.getString(R.string.role)))
                            AppState.app.outline.getRoles().remove(position);
                        else if(AppState.filePath.equals(com.quaromex.writing.GlobleFunctions.getString(R.string.place)))
                            AppState.app.outline.getPlaces().remove(position);
                        else if(AppState.filePath.equals(com.quaromex.writing.GlobleFunctions.getString(R.string.item)))
                            AppState.app.outline.getItems().remove(position);
                        else{
                            // Custom groups are found by their name in the outline's custom item
                            // map.
                            ArrayList<BaseItem> items=AppState.app.outline.getCustomItem().get(AppState.filePath);
                            items.remove(position);
                        }

                        // The adapter is updated after the model. If saving fails, the error is
                        // logged and shown to the user, and the deletion stays in memory.
                        adapterKeywordsList.removeItem(position);
                        try {
                            AppState.app.outline.save();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, com.quaromex.writing.GlobleFunctions.getString(R.string.no), null);
                return true;
            }
        });

        viewHolder.addItemButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Marks the editor session as a new keyword to be appended to the current category
                // on save.
                AppState.hasPendingChanges=true;
                AppState.app.onFunctionCalled(MyApplication.FUN_CODE_KEYWORD_ACTIVITY_OPEN,null);//进入新建关键字页
            }
            
        });

    }


    public void setData(List<BaseItem> list) {
        this.items = list;
        adapterKeywordsList.setList(list);//更新列表
        // The empty-state view is shown when the adapter's list is null or has no items, and
        // hidden otherwise.
        if (adapterKeywordsList.getList() == null || adapterKeywordsList.getList().size() == 0) {
            viewHolder.emptyView.setVisibility( View.VISIBLE);
        }else
            viewHolder.emptyView.setVisibility( View.GONE);
    }

    public void setRoleData(List<Role> list) {

        this.roles = list;

        // Only name, labels, description, quick-input code, create time and level are carried into
        // each copy, in the role list's order.
        ArrayList<BaseItem> rs=new ArrayList<>();
        for(Role r:list)
        {
            rs.add(new BaseItem(r.getName(),r.getLabels(),r.getDescription(),r.getQuikInput(),r.getCreateTime(),r.getLevel()));
        }
        setData(rs);//更新列表
    }

    /**
     * Holds the list, the empty-state icon, title and container, and the add button found in the
     * inflated layout.
     */
    public static class KeywordsListViewHolder {
        
        public View rootView;
        public RecyclerView recyclerView;
        public ImageView iconImage;
        public TextView emptyTitleText;
        public LinearLayout emptyView;
        public FloatingActionButton addItemButton;

        public KeywordsListViewHolder(View rootView) {
            this.rootView = rootView;
            recyclerView = rootView.findViewById(R.id.keywordsRecyclerView);
            iconImage = rootView.findViewById(R.id.imageView5);
            emptyTitleText = rootView.findViewById(R.id.textView6);
            emptyView = rootView.findViewById(R.id.emptyView);
            addItemButton = rootView.findViewById(R.id.keywordAddItemFab);
        }

    }
}
