/*
 * Lists the outline entries of one category, named by AppState.filePath, for the open project. The
 * list is loaded again on every resume, so it reflects the category and the outline as they stand
 * whenever the screen comes back to the front.
 */
package com.quaromex.writing.activity;

import android.os.Bundle;
import android.view.View;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dlframe.activity.BaseActivity;
import com.quaromex.writing.AppState;
import com.quaromex.writing.GlobleFunctions;
import com.quaromex.writing.R;
import com.quaromex.writing.view.KeywordsListView;

public class KeywordListActivity extends BaseActivity {

    private KeywordsListView keywordsListView;
    private String groupName = "名称";

    public static final String KEYWORD_TYPE_KEY = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keywordsListView = new KeywordsListView(this);
        setContentView(keywordsListView);
        setLeftButton(R.drawable.ic_arrow_back_white_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitle(AppState.app.project.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.dialog = new DLDialog(this);
        // The subtitle shows filePath as it is; the fallback to the role category below only
        // affects which list loads.
        groupName = AppState.filePath;
        setSubTitle(groupName);

        if (groupName == null)
            groupName = GlobleFunctions.getString(R.string.role);

        // Roles go through setRoleData; places, items and any other name use setData, and any
        // other name is looked up in the custom-item map by category name.
        if (groupName.equals(GlobleFunctions.getString(R.string.role)))
            keywordsListView.setRoleData(AppState.app.outline.getRoles());
        else if (groupName.equals(GlobleFunctions.getString(R.string.place)))
            keywordsListView.setData(AppState.app.outline.getPlaces());
        else if (groupName.equals(GlobleFunctions.getString(R.string.item)))
            keywordsListView.setData(AppState.app.outline.getItems());
        else {
            keywordsListView.setData(AppState.app.outline.getCustomItem().get(groupName));
        }
    }
}
