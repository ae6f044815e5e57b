// Stand-in for the Bmob SDK's DeleteBatchListener: result of BmobFile.deleteBatch (the urls that could not be deleted).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class DeleteBatchListener {
    public abstract void done(String[] failedUrls, BmobException e);
}
