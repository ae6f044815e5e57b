/*
 * Manages the SQLite database that lists projects, one row per project keyed by its createTime,
 * with name, file path, type, word count and refresh time. Every write goes through exec, which
 * runs the statement on the writable database and then calls each registered change listener.
 * Listeners are kept in a static map by string key and so are shared by all instances. getProject
 * and the column check in setProjectCount use the database held in AppState instead of this
 * helper's own connection.
 */
package com.quaromex.writing.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sytetix.dealinlibs.utils.DebugLog;
import com.quaromex.writing.AppState;
import com.quaromex.writing.bean.Project;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final int VERSION = 1;
    public static final String DATA_BASE_NAME = "NooyWriteDataBase.db";
    public static final String TABLE_PROJECT_LIST = "projectList";//项目列表
    public static final String KEY_PROJECT_LIST_ID = "_id";
    public static final String KEY_PROJECT_LIST_CREATE_TIME = "createTime";
    public static final String KEY_PROJECT_LIST_NAME = "name";
    public static final String KEY_PROJECT_LIST_FILE_PATH = "filePath";
    public static final String KEY_PROJECT_LIST_TYPE = "type";
    public static final String KEY_PROJECT_COUNT = "count";//项目总字数
    public static final String KEY_PROJECT_LIST_REFRESH_TIME = "refreshTime";

    public static final String TABLE_MEMO = "memo";//备忘录List项目
    /**
     * Static, so one set of listeners serves every helper; registering under an existing key
     * replaces the old listener.
     */
    private static HashMap<String, OnDatabaseChangeListener> onDatabaseChangeListenerHashMap = new HashMap<>();

    public interface OnDatabaseChangeListener {
        void onDatabaseChanged();
    }
    public DatabaseHelper(Context context) {
        super(context, DATA_BASE_NAME, null, VERSION);
    }

    public DatabaseHelper(Context context, DatabaseErrorHandler errorHandler) {
        super(context, DATA_BASE_NAME, null, VERSION, errorHandler);
    }

    /**
     * Runs when the database is first created; errors from the statement are printed, not thrown.
     * createTime has text affinity, so a long bound to it is stored as its decimal text.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {//创建数据库，如果又了就不创建了
        DebugLog.i("创建数据库");
        StringBuilder builder = new StringBuilder();
        builder.append("create table if not exists ").append(TABLE_PROJECT_LIST).append("(");
        builder.append(KEY_PROJECT_LIST_CREATE_TIME).append(" text primary key, ");
        builder.append(KEY_PROJECT_LIST_NAME).append(" text not null, ");
        builder.append(KEY_PROJECT_LIST_FILE_PATH).append(" text not null, ");
        builder.append(KEY_PROJECT_LIST_TYPE).append(" integer, ");
        builder.append(KEY_PROJECT_COUNT).append(" integer, ");
        builder.append(KEY_PROJECT_LIST_REFRESH_TIME).append(" text);");
        try {
            db.execSQL(builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The body is empty; a table without the count column gets it on demand from setProjectCount.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static void setOnDatabaseChangeListener(String key, OnDatabaseChangeListener onDatabaseChangeListener) {
        onDatabaseChangeListenerHashMap.put(key, onDatabaseChangeListener);
    }

    /**
     * Only looks up the listener stored under key, returning null if there is none; the map is not
     * changed.
     */
    public static OnDatabaseChangeListener setOnDatabaseChangeListener(String key) {
        return onDatabaseChangeListenerHashMap.get(key);
    }

    public void insertProject(Project project, SQLiteDatabase database) {
        StringBuilder builder = new StringBuilder();
        builder.append("insert into ").append(TABLE_PROJECT_LIST).append("(")
                .append(KEY_PROJECT_LIST_CREATE_TIME).append(",")
                .append(KEY_PROJECT_LIST_NAME).append(",")
                .append(KEY_PROJECT_LIST_FILE_PATH).append(",")
                .append(KEY_PROJECT_LIST_TYPE).append(",")
                .append(KEY_PROJECT_LIST_REFRESH_TIME).append(")").append(" values(?,?,?,?,?)");
        try {
            // Runs through exec, so listeners fire when it succeeds; count is not set, so a new
            // row holds null there until setProjectCount runs. Errors, such as a createTime
            // already present under the primary key, are printed and not rethrown.
            exec(builder.toString(), new Object[]{project.getCreateTimeLong(), project.getName(),
                    project.getNovelPath(), project.getProjectType(), project.getRefreshTimeLong()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteProject(long createTime) {
        // Unlike insertProject, errors here reach the caller.
        exec("delete from " + TABLE_PROJECT_LIST + " where " + KEY_PROJECT_LIST_CREATE_TIME + "=?", new Object[]{createTime});
    }

    /**
     * Returns null when AppState.database is null or no row has this createTime; the primary key
     * allows at most one match. Only the file path column is read, and the Project is built from
     * that file.
     */
    public Project getProject(long createTime) throws IOException {
        Project result = null;
        if (AppState.database != null) {
            String WHERE_ID_EQUALS = KEY_PROJECT_LIST_CREATE_TIME + "=?";
            Cursor cursor = AppState.database.rawQuery("select * from " + TABLE_PROJECT_LIST + " where " + WHERE_ID_EQUALS, new String[]{String.valueOf(createTime)});
            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    result = new Project(new File(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PROJECT_LIST_FILE_PATH))));
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Updates the row of AppState.app.project, storing newName and that project's current path.
     * Any error is printed and propagates to the caller, and listeners are then not called.
     */
    public void renameProject(String newName) {
        try {
            exec("update " + TABLE_PROJECT_LIST + " set " + KEY_PROJECT_LIST_NAME + "=?," + KEY_PROJECT_LIST_FILE_PATH + "=? where " + KEY_PROJECT_LIST_CREATE_TIME + "=?", new Object[]{newName, AppState.app.project.getNovelPath(), AppState.app.project.getCreateTimeLong()});
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * If execSQL throws, the listeners are not called.
     */
    public void exec(String sql, Object[] bindArgs) {
        getWritableDatabase().execSQL(sql, bindArgs);
        callBack();
    }

    /**
     * Keys are copied into an array before the loop, so listeners that add or remove entries while
     * being called do not break the iteration; a key removed in the meantime yields null and is
     * skipped.
     */
    public static void callBack() {
        Set<String> keySet = onDatabaseChangeListenerHashMap.keySet();
        String[] keys = new String[keySet.size()];
        if (keys.length > 0) {
            keySet.toArray(keys);
        }
        for (String key : keys) {
            OnDatabaseChangeListener onDatabaseChangeListener = onDatabaseChangeListenerHashMap.get(key);
            if (onDatabaseChangeListener != null) {
                onDatabaseChangeListener.onDatabaseChanged();
            }
        }
    }

    /**
     * Looks for the sqlite_master row of tableName whose stored CREATE statement contains
     * columnName anywhere in its text.
     */
    private boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;

        try {
            //查询一行
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{tableName, "%" + columnName + "%"});

            result = null != cursor && cursor.moveToFirst();
        } catch (Exception e) {
            // a failed query counts as a missing column
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    private void createNewColumn(String tableName, String newColumn, String type) {
        AppState.database.execSQL("alter table " + TABLE_PROJECT_LIST + " add " + newColumn + " " + type);
    }

    /**
     * Example: setProjectCount(t, 5000) on a table created without count first adds an integer
     * count column, then sets count to 5000 in the row whose createTime is t. If no row has t,
     * nothing changes, but listeners are still called.
     */
    public void setProjectCount(long createTime, int count) {//1.查询这一行是否存在，不存在就创建这一列，存在就直接修改
        if (!checkColumnExists(AppState.database, TABLE_PROJECT_LIST, KEY_PROJECT_COUNT)) {
            DebugLog.e("不存在这一行");
            createNewColumn(TABLE_PROJECT_LIST, KEY_PROJECT_COUNT, "integer");
        }
        exec("update " + TABLE_PROJECT_LIST + " set " + KEY_PROJECT_COUNT + "=? where " + KEY_PROJECT_LIST_CREATE_TIME + "=?", new Object[]{count, createTime});
    }
}
