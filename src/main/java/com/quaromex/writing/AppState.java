/*
 * Keeps process-wide static state that the app's screens share: the current user, references to
 * live activities, adapters and views, database handles, the session and a few flags. It also
 * stores two things as JSON through Gson and FileUtil: the quick-input map in the files directory,
 * and a snapshot of the current indices, project and outline in the cache directory. The load and
 * save methods read the static app field for those directories, so app must be assigned before any
 * of them runs.
 */
package com.quaromex.writing;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dealinlibs.utils.FileUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quaromex.writing.activity.ChapterListActivity;
import com.quaromex.writing.activity.NovelListActivity;
import com.quaromex.writing.activity.TrackModifyActivity;
import com.quaromex.writing.activity.WriteActivity;
import com.quaromex.writing.adapter.AdapterChapterRecyclerView;
import com.quaromex.writing.adapter.AdapterGroupRecyclerView;
import com.quaromex.writing.bean.FileRoom;
import com.quaromex.writing.bean.FindEntity;
import com.quaromex.writing.bean.Project;
import com.quaromex.writing.bean.SessionObject;
import com.quaromex.writing.bean.SessionRoomObject;
import com.quaromex.writing.bean.WeiMeiUser;
import com.quaromex.writing.bean.outline.Outline;
import com.quaromex.writing.database.DatabaseHelper;
import com.quaromex.writing.view.EditorView;
import com.quaromex.writing.view.TextTypeFaceManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 本地程序全局变量
 */
public class AppState
{
    public static int pageIndex;
    public static MyApplication app;
    public static WeiMeiUser currentUser;
    public static AdapterChapterRecyclerView chapterAdapter;
    public static AdapterGroupRecyclerView groupAdapter;
    /**
     * Indices default to 0 until loadCache restores the values that saveCache wrote.
     */
    public static int currentChapter = 0;
    public static int currentNovel = 0;
    public static ChapterListActivity chapterListActivity;
    public static TrackModifyActivity trackModifyActivity;
    public static WriteActivity writeActivity;
    public static FileRoom fileRoom;
    public static EditorView editorView;
    public static FindEntity findEntity;
    public static String currentFileName;
    public static String filePath;
    public static NovelListActivity novelListActivity;
    public static SessionRoomObject sessionRoom;
    public static SessionObject session;
    /**
     * Starts as an empty map, so loadQuickInputMap returns an empty map when no file has been
     * saved yet.
     */
    public static HashMap<String, String> quickInputMap = new HashMap<>();
    public static DatabaseHelper databaseHelper;
    public static SQLiteDatabase database;
    public static Cursor cursor;
    /**
     * Screens replace this in onResume, as the friend-search page does, so dialogs shown through
     * it belong to the activity in front.
     */
    public static DLDialog dialog;
    public static boolean hasPendingChanges;
    public static TextTypeFaceManager typeFaceManager;
    public static boolean isSyncEnabled = true;
    public static boolean isFirstRun = true;

    /* 读取快速输入表 */
    public static HashMap<String, String> loadQuickInputMap()
    {
        // The map lives in a file named quickInputMap under the app's private files directory; if
        // that file is absent, the current map is returned unchanged.
        File file = new File(app.getFilesDir() + "/quickInputMap");
        if (file.exists())
        {
            try
            {
                Gson gson = new Gson();
                quickInputMap = gson.fromJson(
                        FileUtil.readFile(file),
                        HashMap.class);
            } catch (IOException | JsonParseException e)
            {
                // A read or parse failure keeps the previous map rather than clearing it.
                e.printStackTrace();
            }
        }
        return quickInputMap;
    }

    /* 保存缓存 */
    public static void saveCache()
    {
        // The snapshot copies the two indices and references to the app's project and outline;
        // Gson serializes them and FileUtil writes the text to a file named cache, overwriting any
        // earlier one.
        CacheSnapshot cache = new CacheSnapshot();
        cache.currentNovel = currentNovel;
        cache.currentChapter = currentChapter;
        cache.project = app.project;
        cache.outline = app.outline;

        Gson gson = new Gson();
        FileUtil.saveFile(gson.toJson(cache),
                app.getCacheDir() + "/cache");
    }

    /* 从缓存中读取 */
    public static void loadCache() throws IOException
    {
        // Reading or parsing failures throw before any field is assigned, so the current state
        // stays as it was.
        Gson gson = new Gson();
        CacheSnapshot cache = gson.fromJson(
                FileUtil.readFile(
                        app.getCacheDir() + "/cache"
                ), CacheSnapshot.class
        );

        currentNovel = cache.currentNovel;
        currentChapter = cache.currentChapter;
        app.project = cache.project;
        app.outline = cache.outline;
    }

    //缓存快照
    static class CacheSnapshot
    {
        /**
         * Gson maps JSON keys to these field names, so renaming a field makes an existing cache
         * file load that field as its default.
         */
        int currentNovel;
        int currentChapter;
        Project project;
        Outline outline;
    }
}
