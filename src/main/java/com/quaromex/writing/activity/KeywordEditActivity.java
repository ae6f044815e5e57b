/*
 * Edits one outline keyword entry, chosen by the category name in AppState.filePath and the index
 * in AppState.pageIndex, or a blank new entry when AppState.hasPendingChanges is set. Saving
 * through the done button or the back prompt first checks whether the entry's name changed; if it
 * did, the user can have the old name replaced throughout the serialized project before the entry
 * is saved. A successful save finishes the activity, while a failure shows a message and keeps it
 * open.
 */
package com.quaromex.writing.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dlframe.activity.BaseActivity;
import com.sytetix.dlframe.view.InputMethodListener;
import com.quaromex.writing.AppState;
import com.quaromex.writing.GlobleFunctions;
import com.quaromex.writing.R;
import com.quaromex.writing.bean.Project;
import com.quaromex.writing.bean.outline.BaseItem;
import com.quaromex.writing.bean.outline.Role;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.view.KeyWordView;

import java.io.IOException;
import java.util.Map;

public class KeywordEditActivity extends BaseActivity implements InputMethodListener.OnSoftKeyboardStateChangeListener {

    private KeyWordView keyWordView;

    @Override
    public void OnSoftKeyboardStateChanged(boolean isShown, int keyboardHeight) {
        if (isShown)
            keyWordView.setPadding(0, 0, 0, keyboardHeight);
        else
            keyWordView.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onBackPressed() {
        // Unsaved changes offer three choices: save-and-quit goes through save, which finishes
        // only on success and may first ask about renaming; quit discards; cancel stays on the
        // screen.
        if (!keyWordView.checkHasSaved()) {
            AppState.dialog.showMessege("提示", "您编辑的内容还未保存，真的要退出吗？", "保存后退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    save();
                }
            }, "直接退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, "取消", null);
        } else
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyWordView = new KeyWordView(this);
        setContentView(keyWordView);
        setTitle("条目编辑");
        setOnSoftKeyboardStateChangeListener(this);
        AppState.dialog = new DLDialog(this);
        setLeftButton(R.drawable.ic_arrow_back_white_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setRight1Button(R.drawable.ic_done_white_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // With no category there is nothing to load, so the screen closes; the return keeps the
        // lookups below from running on a null path.
        if (AppState.filePath == null) {
            finish();
            return;
        }
        // A new entry is a blank Role in the role category and a blank BaseItem in every other
        // category, places and items included.
        if (AppState.hasPendingChanges) {
            if (AppState.filePath.equals(GlobleFunctions.getString(R.string.role)))
                keyWordView.setData(new Role(""));
            else
                keyWordView.setData(new BaseItem(""));
        } else {
            // Existing entries are read by pageIndex from the roles, places or items list, or, for
            // any other name, from the custom map keyed by the category name.
            if (AppState.filePath.equals(GlobleFunctions.getString(R.string.role)))
                keyWordView.setData(AppState.app.outline.getRoles().get(AppState.pageIndex));
            else if (AppState.filePath.equals(GlobleFunctions.getString(R.string.place)))
                keyWordView.setData(AppState.app.outline.getPlaces().get(AppState.pageIndex));
            else if (AppState.filePath.equals(GlobleFunctions.getString(R.string.item)))
                keyWordView.setData(AppState.app.outline.getItems().get(AppState.pageIndex));
            else
                keyWordView.setData(AppState.app.outline.getCustomItem().get(AppState.filePath).get(AppState.pageIndex));
        }
    }

    /**
     * Walks a JSON tree and replaces name with newName inside every string value. Strings come
     * back as new primitives; arrays and objects are changed in place and returned as the same
     * element; numbers, booleans and nulls pass through unchanged, and object keys are never
     * touched. For example {"title":"Tom's hut","n":3} with Tom to Tim becomes {"title":"Tim's
     * hut","n":3}, and "Tommy" would become "Timmy".
     */
    private static JsonElement replaceInValues(JsonElement json, String name, String newName) {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString())
            return new JsonPrimitive(json.getAsString().replace(name, newName));
        if (json.isJsonArray())
            for (int i = 0; i < json.getAsJsonArray().size(); i++)
                json.getAsJsonArray().set(i, replaceInValues(json.getAsJsonArray().get(i), name, newName));
        if (json.isJsonObject())
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet())
                entry.setValue(replaceInValues(entry.getValue(), name, newName));
        return json;
    }

    public void save() {
        // The yes branch loads the project by the outline's creation time, rewrites it and then
        // saves the entry; any exception shows a retry message and keeps the screen open. The no
        // branch and the unchanged-name branch save only the entry and catch just IOException.
        if (keyWordView.checkIsNameChanged()) {
            AppState.dialog.showMessege("提示", "检测到您改变了这个关键字的名称，您是否需要在该小说中将所有这个关键字替换为新的关键字？", "是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Project project = AppState.databaseHelper.getProject(AppState.app.outline.getCreateTime());
                        // The name is replaced as plain text in every string value of the
                        // serialized project; field names and numbers stay. The project is
                        // rewritten before the keyword itself is saved.
                        project.save(replaceInValues(JsonParser.parseString(project.toJSONObject()), keyWordView.getOriginName(), keyWordView.getString(0)).toString());
                        keyWordView.save();
                        MsgUtils.showMsg(KeywordEditActivity.this, "保存并替换成功！");
                        finish();
                    } catch (Exception e) {
                        MsgUtils.showMsg(KeywordEditActivity.this, "操作失败！请重试！");
                        e.printStackTrace();
                    }
                }
            }, "否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        MsgUtils.showMsg(KeywordEditActivity.this, "保存成功！");
                        keyWordView.save();
                        finish();
                    } catch (IOException e) {
                        MsgUtils.showMsg(KeywordEditActivity.this, "保存失败！请重试！");
                        e.printStackTrace();
                    }
                }
            });
        } else
            try {
                MsgUtils.showMsg(this, "保存成功！");
                keyWordView.save();
                finish();
            } catch (IOException e) {
                e.printStackTrace();
                MsgUtils.showMsg(this, "保存失败！");
            }
    }
}
