// Stand-in for the Bmob SDK's DownloadFileListener: result of BmobFile.download (the saved path).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class DownloadFileListener {
    public abstract void done(String savedPath, BmobException e);

    public abstract void onProgress(Integer percent, long total);
}
