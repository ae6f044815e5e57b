/*
 * Lets the user edit the current chapter as a list of tracks in a TrackModifyView, then either
 * commit the result or keep a draft. onResume picks the data source. It reads a JSON draft file
 * named after the chapter's creation time and then deletes it, or it uses the project's chapter
 * text when there is no draft or the draft can't be read. onPause writes the view's track list
 * back to that file unless the edit was committed. done() writes the content into the project,
 * puts the view's chapter content in the recycle bin, saves and closes.
 */
package com.quaromex.writing.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dealinlibs.utils.FileUtil;
import com.sytetix.dlframe.activity.BaseActivity;
import com.sytetix.dlframe.view.InputMethodListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.bean.Track;
import com.quaromex.writing.util.MsgUtils;
import com.quaromex.writing.util.RecycleBin;
import com.quaromex.writing.view.TrackModifyView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TrackModifyActivity extends BaseActivity implements InputMethodListener.OnSoftKeyboardStateChangeListener {
    private TrackModifyView trackModifyView;
    /**
     * Set as soon as done() starts committing, so onPause does not write a new draft after the
     * draft file was deleted. It is reset to false if saving fails, so the draft is kept.
     */
    private boolean isDone = false;

    private void done() {
        trackModifyView.getContent();
        isDone = true;
        //删除临时文件
        if (file.exists() && file.delete()) {
        }
        //保存修改项
        AppState.app.project.setChapterContent(AppState.currentChapter, AppState.currentNovel, trackModifyView.getContent());
        try {
            // The recycle bin receives the view's getChapterContent(), and the toast tells the
            // user it holds the text from before the change.
            RecycleBin.putString(trackModifyView.getChapterContent());
            AppState.app.project.save();
            Toast.makeText(this, "修改成功！修改前原文已存入回收站！", Toast.LENGTH_SHORT).show();
            // The writing screen is synced only after the project saved without error, and before
            // this screen closes.
            AppState.writeActivity.syn();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            isDone = false;
            MsgUtils.showMsg(this, "修改保存失败，请重试！");
        }
    }

    /**
     * Draft file for the current chapter. It is assigned in onResume, so save() and done() rely on
     * onResume having run first.
     */
    private File file;

    /**
     * Serialises the view's track list to JSON in the draft file and clears the modified flag, so
     * onBackPressed stops asking for confirmation until the next edit.
     */
    private void save() throws IOException {
        FileUtil.saveFile(new Gson().toJson(trackModifyView.getTrackList()), file);
        trackModifyView.setHasModified(false);
    }

    @Override
    public void OnSoftKeyboardStateChanged(boolean open, int keyboardHeight) {
        // Pads the bottom by the keyboard height while the keyboard is open so the content stays
        // above it.
        trackModifyView.setPadding(0, 0, 0, open ? keyboardHeight : 0);
    }

    @Override
    public void onBackPressed() {
        // Only unsaved track changes bring up the prompt. Save-and-exit runs done(). Exit-directly
        // finishes and leaves the draft to onPause, since isDone is still false. Cancel does
        // nothing.
        if (trackModifyView.isHasModified()) {
            AppState.dialog.showMessege("提示", "您对当前章进行过轨道修改，真的想要退出吗？", "保存后退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    done();
                }
            }, "直接退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, "取消", null);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored globally so other code can reach this screen through AppState.
        AppState.trackModifyActivity = this;
        setContentView(trackModifyView = new TrackModifyView(this));
        setTitle("轨道修改");
        setSubTitle(AppState.app.project.getName() + "-" + AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).getName());
        setLeftButton(R.drawable.ic_arrow_back_white_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setRight2Button(R.drawable.ic_done_white_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        setOnSoftKeyboardStateChangeListener(this);
    }

    @Override
    protected void onPause() {
        if (!isDone) {
            //未完成修改时保存轨道数据
            try {
                save();
            } catch (IOException e) {
                e.printStackTrace();
                MsgUtils.showMsg(this, "保存失败！");
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new dialog bound to this activity replaces the shared one each time the screen comes
        // to the front.
        AppState.dialog = new DLDialog(this);
        // Example: a chapter whose creation time is 1500000000000 maps to 1500000000000.tra in the
        // "track" external files directory.
        file = new File(getExternalFilesDir("track"), AppState.app.project.getGroup(AppState.currentChapter).getChapter(AppState.currentNovel).getCreateTimeLong() + ".tra");
        if (file.exists()) {
            try {
                List<Track> beanList = new Gson().fromJson(FileUtil.readFile(file), new TypeToken<ArrayList<Track>>() {
                }.getType());
                trackModifyView.setData(beanList);
                // The draft is deleted once loaded. onPause writes it again if the screen leaves
                // without committing.
                file.delete();
            } catch (IOException | JsonParseException e) {
                // On a read or parse failure the error message is shown and the view falls back to
                // the project's chapter text.
                MsgUtils.showMsg(this, e.getMessage());
                trackModifyView.setData(AppState.app.project.getChapterContent(AppState.currentChapter, AppState.currentNovel));
                e.printStackTrace();
            }
        } else {
            trackModifyView.setData(AppState.app.project.getChapterContent(AppState.currentChapter, AppState.currentNovel));
        }
    }
}
