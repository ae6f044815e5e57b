// Stand-in for the Bmob SDK's SaveListener: result of save (new objectId), login or signUp (the user).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {
    public abstract void done(T result, BmobException e);
}
