/*
 * Handles Bmob login and logout, keeps the signed-in user in AppState, and tells registered
 * listeners about each login success, login failure and logout through callBack. login drives a
 * dialog, an asynchronous Bmob login and a follow-up upload of a pending input count. getUserHead
 * uses a locally cached head image when one exists, and otherwise goes through a Bmob query.
 */
package com.quaromex.writing.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.design.widget.TextInputLayout;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dealinlibs.dialog.OnInputCompletedListener;
import com.quaromex.writing.AppState;
import com.quaromex.writing.Data;
import com.quaromex.writing.R;
import com.quaromex.writing.activity.RegisterActivity;
import com.quaromex.writing.bean.WeiMeiUser;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

public class UserTool {
    /**
     * These action codes go to callBack, and each one selects which of the three listener methods
     * is called.
     */
    public final static int ACTION_LOGIN_SUCCESS = 0;
    public final static int ACTION_LOGIN_FAILED = 1;
    public final static int ACTION_LOGOUT = 2;

    public static HashMap<String,OnUserActionCallBackListener> listenerMap
            = new HashMap<>();

    public static void setOnUserActionCallBackListener(String key,
                                                       OnUserActionCallBackListener listener){
        listenerMap.put(key,listener);
    }

    public static void removeListener(String key){
        listenerMap.remove(key);
    }

    /**
     * Iterates a snapshot of the keys taken up front and skips null listeners. An action code
     * other than the three constants calls nothing.
     */
    public static void callBack(int action){
        Set<String> key = listenerMap.keySet();
        String[] keys = new String[key.size()];
        if(keys.length > 0){
            listenerMap.keySet().toArray(keys);
        }
        for (String s : keys) {
            OnUserActionCallBackListener listener = listenerMap.get(s);
            if(listener != null){
                switch (action){
                    case ACTION_LOGIN_SUCCESS:
                        listener.onLoginSuccess();
                        break;
                    case ACTION_LOGIN_FAILED:
                        listener.onLoginFailed();
                        break;
                    case ACTION_LOGOUT:
                        listener.onLogout();
                        break;
                }
            }
        }
    }

    public static void getUserHead(final String userObjectId,final WeiMeiUser.OnGetListener<Bitmap> onGetListener){
        // The cached head image lives in the app's external "head" folder, named after
        // userObjectId, which is also queried below.
        final File headFile = new File(Bmob.getApplicationContext().getExternalFilesDir("head"),userObjectId);
        // This fixed id returns the launcher icon at once, without touching the cache file or the
        // network.
        if(userObjectId.equals("00000000")){
            if(onGetListener != null){
                onGetListener.onGot(BitmapFactory.decodeResource(AppState.app.getResources(),R.mipmap.ic_launcher),null);
            }
            return;
        }
        // A cached file is used in preference to the network, and nothing in this method writes
        // that file.
        if(headFile.exists()){
            if(onGetListener != null){
                onGetListener.onGot(BitmapFactory.decodeFile(headFile.getAbsolutePath()),null);
            }
        }else {
            BmobQuery<WeiMeiUser> query = new BmobQuery<>();
            query.getObject(userObjectId, new QueryListener<WeiMeiUser>() {
                @Override
                public void done(WeiMeiUser weiMeiUser, BmobException e) {
                    if(e == null){
                        // Fetching and delivering the bitmap is left to the found user object,
                        // which receives the same listener.
                        weiMeiUser.getHeadIcon(onGetListener);
                    }else {
                        // Any query error reaches the listener as a new exception saying the user
                        // does not exist. The original exception is not passed on.
                        if(onGetListener != null){
                            onGetListener.onGot(null,new BmobException("该用户不存在!"));
                        }
                    }
                }
            });

        }
    }

    /**
     * Does nothing unless a user is signed in. The user and both room fields are cleared before
     * callBack, so listeners already see the signed-out state.
     */
    public static void logout(){
        if(AppState.currentUser != null){
            BmobUser.logOut();
            AppState.currentUser = null;
            AppState.fileRoom = null;
            AppState.sessionRoom = null;
            callBack(ACTION_LOGOUT);
            MsgUtils.showMsg(AppState.app,"已成功注销用户！");
        }
    }

    /**
     * The first listener opens RegisterActivity. The second receives the inputs, with inputData[0]
     * used as the username and inputData[1] as the password.
     */
    public static void login(final DLDialog dialog){
        dialog.showLoginDialog("登录", "Nooy账号", "输入密码",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(dialog.getContext(), RegisterActivity.class);
                        dialog.getContext().startActivity(intent);
                    }
                }, new OnInputCompletedListener() {
                    @Override
                    public void onInputCompleted(String[] inputData, TextInputLayout[] layout) {
                        BmobUser bmobUser = new BmobUser();
                        bmobUser.setUsername(inputData[0]);
                        bmobUser.setPassword(inputData[1]);
                        // The progress dialog comes from AppState.dialog, not from the dialog
                        // argument, and it is hidden in both branches of the result.
                        AppState.dialog.showProgressDialog("登录","正在登录……");
                        bmobUser.login(new SaveListener<WeiMeiUser>() {
                            @Override
                            public void done(final WeiMeiUser user, BmobException e) {
                                if (e == null) {
                                    // currentUser is set before callBack so listeners can read the
                                    // new user.
                                    AppState.currentUser = user;
                                    callBack(ACTION_LOGIN_SUCCESS);
                                    //处理需要更新到服务器的数据的变化
                                    final Data data = Data.getInstance(dialog.getContext());
                                    // Sends the locally stored pending count to the server. Only a
                                    // successful update resets it to 0 and saves, so after a
                                    // failed upload the count is still there for a later login.
                                    // Save errors are printed, not rethrown.
                                    user.addInputCount(data.getCountNeedUpdate(), new UpdateListener() {
                                        @Override
                                        public void done(BmobException e) {
                                            if (e == null) {
                                                data.setCountNeedUpdate(0);
                                                try {
                                                    data.save();
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                    // Hidden right after the upload starts, without waiting for
                                    // its result.
                                    AppState.dialog.hideProgressDialog();
                                } else {
                                    // currentUser is cleared even if it held a user before this
                                    // attempt.
                                    AppState.currentUser = null;
                                    callBack(ACTION_LOGIN_FAILED);
                                    Toast.makeText(dialog.getContext(), "登录失败！用户名或密码不正确！\n", Toast.LENGTH_SHORT).show();
                                    AppState.dialog.hideProgressDialog();
                                }
                            }
                        });
                    }
                });
    }

    public interface OnUserActionCallBackListener {
        void onLoginSuccess();
        void onLoginFailed();
        void onLogout();
    }

}
