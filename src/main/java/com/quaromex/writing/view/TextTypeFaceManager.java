/*
 * A panel that manages the font files in the app's external "font" directory, listing their file
 * names in a checkable RecyclerView. A row can be toggled by a tap, or deleted alone after a
 * confirmation dialog on a long press. The delete icon removes every checked row and its file. The
 * add button copies a chosen .ttf file into the directory and reloads the list. Every change ends
 * in setEmptyView, which keeps the count label and the empty view in step with the adapter.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetix.dealinlibs.utils.CopyFileUtil;
import com.sytetix.dealinlibs.view.FileChooserView;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterCheckableRecyclerView;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.util.ThemeUtil;

import java.io.File;

public class TextTypeFaceManager extends LinearLayout {

    private TextTypeFaceManagerViewHolder viewHolder;
    private AdapterCheckableRecyclerView adapterCheckableRecyclerView;

    public TextTypeFaceManager(Context context) {
        super(context);
        init();
    }

    public TextTypeFaceManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextTypeFaceManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Rebuilds the rows from the directory's current file names. It notifies the adapter after
     * clearing so the emptied state is shown even if the directory is missing and nothing is
     * added.
     */
    private void refreshList(){
        final File dir=getContext().getExternalFilesDir("font");
        if(adapterCheckableRecyclerView.getList()!=null){
            adapterCheckableRecyclerView.getList().clear();
        }
        adapterCheckableRecyclerView.notifyDataSetChanged();
        if(dir!=null)
        for(File f:dir.listFiles()){
            adapterCheckableRecyclerView.addItem(f.getName());
        }
        setEmptyView();
    }

    /**
     * Shows the adapter's item count in the count label. The empty view is shown only when the
     * count is 0.
     */
    private void setEmptyView(){
        viewHolder.countText.setText("字体总数："+adapterCheckableRecyclerView.getItemCount());
        if(adapterCheckableRecyclerView.getItemCount()==0) {
            viewHolder.emptyView.setVisibility(View.VISIBLE);
        }
        else
            viewHolder.emptyView.setVisibility(View.GONE);
    }


    public void init(){
        // Publishes this panel through AppState before any views are inflated.
        AppState.typeFaceManager=this;
        inflate(getContext(), R.layout.text_typeface_manager,this);
        viewHolder=new TextTypeFaceManagerViewHolder(this);

        adapterCheckableRecyclerView=new AdapterCheckableRecyclerView(getContext());
        viewHolder.fontList.setAdapter(adapterCheckableRecyclerView);
        viewHolder.fontList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Captured by the delete handlers below, so they delete from the same directory that was
        // listed here.
        final File dir=getContext().getExternalFilesDir("font");
        if(dir!=null)
        for(File f:dir.listFiles()){
            adapterCheckableRecyclerView.addItem(f.getName());
        }
        adapterCheckableRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the check state of the tapped row.
                adapterCheckableRecyclerView.setIsChecked(position,
                        !adapterCheckableRecyclerView.isChecked(position));
            }
        });
        adapterCheckableRecyclerView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AppState.dialog.showMessege("提示", "您真的要删除这个字体吗？", "是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The file is found by joining the row's name to the font directory.
                        new File(dir,adapterCheckableRecyclerView.getItem(position)+"").delete();
                        adapterCheckableRecyclerView.removeItem(position);
                        setEmptyView();
                    }
                }, "否", null);
                // This runs as soon as the dialog is shown, before the user answers. The count is
                // updated again inside the confirm handler.
                setEmptyView();
                return true;
            }
        });
        setEmptyView();
        viewHolder.deleteIcon.setColorFilter(Color.BLACK);
        viewHolder.deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.dialog.showMessege("提示", "您真的要删除选中字体吗？", "是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Walks the rows in order. After removing a row, i is stepped back because
                        // the next row has moved into index i. For example, with [a, b, c] and b
                        // and c checked, b is removed at i=1. The list becomes [a, c], i returns
                        // to 1, and c is then removed there.
                        for(int i=0;i<adapterCheckableRecyclerView.getItemCount();i++){
                            if(adapterCheckableRecyclerView.isChecked(i)){
                                new File(dir,adapterCheckableRecyclerView.getItem(i)+"").delete();
                                adapterCheckableRecyclerView.removeItem(i);
                                i--;
                                setEmptyView();
                            }
                        }
                    }
                }, "否", null);
            }
        });
        viewHolder.addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is a regular-expression filter for file names ending in ttf.
                AppState.dialog.showFileChooser(".*.ttf", false, new FileChooserView.OnSelectFileFinishListener() {
                    @Override
                    public void onFinish(File file) {
                        if(file!=null){
                            // The file is copied into the font directory under its own name. The
                            // list is reloaded only on success; on failure the copy's message is
                            // appended to the error text.
                            CopyFileUtil.copyFile(file.getPath(), new File(getContext().getExternalFilesDir("font"), file.getName()).getPath(), true, new CopyFileUtil.OnFileCopyFinishListener() {
                                @Override
                                public void onCopyFinish(boolean success, String msg) {
                                    if(success){
                                        MsgUtils.showMsg(getContext(),"导入字体成功！");
                                        refreshList();
                                    }
                                    else
                                        MsgUtils.showMsg(getContext(),"导入字体失败！\n"+msg);
                                }
                            });
                        }
                    }
                });
            }
        });
        viewHolder.checkAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sets every row to the box's new state, so unchecking the box clears all rows.
                adapterCheckableRecyclerView.checkAll(isChecked);
            }
        });

        // Colours the add button from the app's action bar title and background colours.
        ThemeUtil.setFabTheme(AppState.app.getActionBarSetting().getTitleTextColor(), AppState.app.getActionBarSetting().getActionBarBackgroundColor(), viewHolder.addButton);

    }

    public static class TextTypeFaceManagerViewHolder{
        public View rootView;
        public LinearLayout typeFaceRootLayout,emptyView;
        public TextView countText;
        public ImageView deleteIcon,infoIcon;
        public CheckBox checkAllBox;
        public TextView infoText;
        public FloatingActionButton addButton;
        public RecyclerView fontList;

        public TextTypeFaceManagerViewHolder(View rootView) {
            this.rootView = rootView;
            countText= rootView.findViewById(R.id.textTypefaceNumTv);
            deleteIcon= rootView.findViewById(R.id.textTypefaceDeleteIv);
            checkAllBox= rootView.findViewById(R.id.textTypefaceCheckAllCheckBox);
            infoIcon= rootView.findViewById(R.id.imageView5);
            infoText= rootView.findViewById(R.id.textView6);
            addButton= rootView.findViewById(R.id.textTypefaceAddFab);
            fontList= rootView.findViewById(R.id.textTypefaceManagerList);
            emptyView= rootView.findViewById(R.id.emptyView);
            typeFaceRootLayout= rootView.findViewById(R.id.textTypefaceRootlyt);
        }
    }

}
