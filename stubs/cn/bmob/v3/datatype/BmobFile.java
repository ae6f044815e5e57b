// Stand-in for the Bmob SDK's BmobFile: uploads are copied into filesDir/bmob/files and addressed by a file:// url.
package cn.bmob.v3.datatype;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DeleteBatchListener;
import cn.bmob.v3.listener.DownloadFileListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BmobFile {
    private String filename;
    private String group;
    private String url;
    private transient File file;

    public BmobFile() {
    }

    public BmobFile(File file) {
        this.file = file;
        this.filename = file.getName();
    }

    public BmobFile(String filename, String group, String url) {
        this.filename = filename;
        this.group = group;
        this.url = url;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilename() {
        return filename;
    }

    public void upload(final UploadFileListener l) {
        BmobException e = null;
        try {
            File to = new File(new File(Bmob.getApplicationContext().getFilesDir(), "bmob/files"),
                    UUID.randomUUID().toString().replace("-", "").substring(0, 10) + "_" + filename);
            copy(file, to);
            url = "file://" + to.getAbsolutePath();
        } catch (Exception x) {
            e = new BmobException(9015, "upload failed: " + x);
        }
        final BmobException err = e;
        if (l != null) post(() -> l.done(err));
    }

    public void download(final File saveTo, final DownloadFileListener l) {
        BmobException e = null;
        try {
            copy(local(url), saveTo);
        } catch (Exception x) {
            e = new BmobException(9015, "download failed: " + x);
        }
        final BmobException err = e;
        if (l != null) post(() -> {
            if (err == null) l.onProgress(100, saveTo.length());
            l.done(err == null ? saveTo.getAbsolutePath() : null, err);
        });
    }

    public void delete(final UpdateListener l) {
        final BmobException err = remove(url) ? null : new BmobException(9015, "file not deleted: " + url);
        if (l != null) post(() -> l.done(err));
    }

    public static void deleteBatch(String[] urls, final DeleteBatchListener l) {
        List<String> failed = new ArrayList<>();
        for (String u : urls) if (!remove(u)) failed.add(u);
        final String[] f = failed.toArray(new String[0]);
        final BmobException err = f.length == 0 ? null : new BmobException(9015, f.length + " file(s) not deleted.");
        if (l != null) post(() -> l.done(f, err));
    }

    /** True when the stored file is gone afterwards. */
    private static boolean remove(String url) {
        File f = local(url);
        return f != null && (f.delete() || !f.exists());
    }

    private static File local(String url) {
        return url == null ? null : new File(url.startsWith("file://") ? url.substring(7) : url);
    }

    private static void copy(File from, File to) throws IOException {
        to.getAbsoluteFile().getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
