/*
 * Keeps a cloud backup list as one backend object holding three parallel lists. The same index in
 * backupFilekeys, fileUrlList and fileNameList describes one stored file. getFileRoom fetches the
 * object by id or creates and saves a new one. The instance methods edit the lists locally and
 * then push the whole object with update. findPosition maps a key to its index for every lookup,
 * so the three lists must stay the same length and order.
 */
package com.quaromex.writing.bean;

import android.content.Context;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DeleteBatchListener;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.sytetix.dealinlibs.utils.DebugLog;
import com.sytetix.dealinlibs.utils.LoadingUtils;
import com.quaromex.writing.AppState;

import java.util.ArrayList;

public class FileRoom extends BmobObject {

    private ArrayList<String> backupFilekeys = new ArrayList<>();
    private ArrayList<String>fileUrlList=new ArrayList<>();
    private ArrayList<String>fileNameList=new ArrayList<>();


    public static void getFileRoom(final String id, final QueryListener<FileRoom>getListener){
        // A null or empty id creates and saves a new room. getListener gets the room, or the
        // error when that save fails.
        if (id==null||id.equals("")){
            DebugLog.i("新建FileRoom");
            final FileRoom fileRoom=new FileRoom();
            fileRoom.save(new SaveListener<String>() {
                @Override
                public void done(String s, BmobException e) {
                    if (e==null){
                        DebugLog.i("FileRoom建立成功");
                        getListener.done(fileRoom,null);
                    }else
                        getListener.done(null,e);
                }
            });
        }else {
        DebugLog.i("获取FileRoom");
            // getObject fetches the object with this id directly and hands the result or error to
            // getListener.
            BmobQuery<FileRoom>query=new BmobQuery<>();
            query.addWhereEqualTo("objectid",id);
            query.getObject(id,getListener);
        }
    }

    /**
     * Appends to all three lists together so the shared index stays aligned, then uploads the
     * object; listener receives the result of update.
     */
    public void addFile(String fileKey, String url,String fileName, UpdateListener listener){
        backupFilekeys.add(fileKey);
        fileUrlList.add(url);
        fileNameList.add(fileName);
        update(listener);

    }

    /**
     * Deletes every stored file by URL in one batch call; the lists are cleared and the object
     * updated only after the batch succeeds. On failure the lists stay as they were, and the error
     * goes to updateListener when it is not null.
     */
    public void deleteAll(Context context, final UpdateListener updateListener) {
        AppState.dialog.showProgressDialog("请稍后","正在删除备份……");

        String urlArray[] = new String[fileUrlList.size()];
        for (int i=0;i<urlArray.length;i++){
            urlArray[i]=fileUrlList.get(i);
        }
        BmobFile.deleteBatch(urlArray, new DeleteBatchListener() {
            @Override
            public void done(String[] strings, BmobException e) {
                AppState.dialog.hideProgressDialog();
                if (e==null){
                    fileUrlList.clear();
                    fileNameList.clear();
                    backupFilekeys.clear();
                    update(updateListener);
                }else {
                    if (updateListener!=null)
                        updateListener.done(e);
                }
            }
        });

    }

    /**
     * For a known key, the entry leaves all three lists and the object update is sent before the
     * remote file is deleted; that deletion's outcome does not reach listener. An unknown key only
     * dismisses the loading view, and listener is not called.
     */
    public void deleteFile(Context context, String fileKey, final UpdateListener listener) {
        LoadingUtils.show(context,null,"正在删除备份的小说……");
        int position =findPosition(fileKey);
        BmobFile file = new BmobFile();
        if (position!=-1){
            file.setUrl(fileUrlList.get(position));
            backupFilekeys.remove(position);
            fileUrlList.remove(position);
            fileNameList.remove(position);
            LoadingUtils.dismiss();
            update(listener);

            file.delete(new UpdateListener() {
                @Override
                public void done(BmobException e) {

                }
            });
        }else {
            LoadingUtils.dismiss();
        }
    }

    /**
     * Scans the whole list and returns the last match, or -1; with keys [a, b, a], looking up a
     * gives 2.
     */
    public int findPosition(String fileKey) {
        int point = -1;
        for (int i = 0; i < backupFilekeys.size(); i++) {
            if (backupFilekeys.get(i).equals(fileKey))
                point = i;
        }
        return point;
    }

    public ArrayList<String> getBackupFilekeys() {
        return backupFilekeys;
    }
    /**
     * Returns a ProjectFile carrying only the stored URL, or null when the key is unknown.
     */
    public ProjectFile getFile(String fileKey){
        ProjectFile file=null;
        int position=findPosition(fileKey);
        if (position!=-1){
            file =new ProjectFile();
            file.setUrl(fileUrlList.get(position));
        }else {
            DebugLog.i("文件不存在");
        }
        return file;
    }

    public ArrayList<String> getFileNameList() {
        return fileNameList;
    }

    public String getFilePath(String fileKey){
        int position=findPosition(fileKey);
        return position!=-1?fileUrlList.get(position):null;
    }

    public ArrayList<String> getFileUrlList() {
        return fileUrlList;
    }

    public int getUsedSize(){
        return fileUrlList.size();
    }
    public boolean isFileExist(String fileKey){
        return backupFilekeys.contains(fileKey);
    }

    public void setBackupFilekeys(ArrayList<String> backupFilekeys) {
        this.backupFilekeys = backupFilekeys;
    }

    /**
     * Adding at position and then removing position+1 replaces the entry in place. With urls [u0,
     * u1, u2] and position 1, the list becomes [u0, x, u1, u2] and then [u0, x, u2]. Keys are
     * unchanged, and update runs even when the key is not found.
     */
    public void setFile(String fileKey,String url,String fileName, UpdateListener listener) {
        int position=findPosition(fileKey);
        if (position!=-1){
            fileUrlList.add(position,url);
            fileUrlList.remove(position+1);
            fileNameList.add(position,fileName);
            fileNameList.remove(position+1);
        }
        update(listener);
    }

    public void setFileNameList(ArrayList<String> fileNameList) {
        this.fileNameList = fileNameList;
    }

    public void setFileUrlList(ArrayList<String> fileUrlList) {
        this.fileUrlList = fileUrlList;
    }
}
