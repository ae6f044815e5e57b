package com.quaromex.writing.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dlframe.activity.BaseActivity;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.util.MsgUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks an image, crops its centre square and writes it to filesDir/&lt;objectId&gt;-icon.png, where
 * the callers upload it from. The listener gets the head, or null when nothing was chosen.
 */
public class UserHeadChooseActivity extends BaseActivity {
    private static final int HEAD_SIZE = 256;
    private static OnHeadChosenListener onHeadChosenListener;
    private Bitmap head;

    public static void setOnHeadChosenListener(OnHeadChosenListener listener) {
        onHeadChosenListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setText("点击选择头像图片");
        hint.setGravity(Gravity.CENTER);
        hint.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        hint.setOnClickListener(v -> choose());
        setContentView(hint);
        setTitle("选择头像");
        setLeftButton(R.drawable.ic_arrow_back_white_24dp, v -> onBackPressed());
        choose();
    }

    private void choose() {
        new DLDialog(this).showFileChooser("选择头像", "(?i).*\\.(png|jpe?g|bmp|webp)", false, file -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / HEAD_SIZE);
            options.inJustDecodeBounds = false;
            Bitmap image = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (image == null) {
                MsgUtils.showMsg(this, "无法读取该图片！");
                return;
            }
            int side = Math.min(image.getWidth(), image.getHeight());
            Bitmap square = Bitmap.createScaledBitmap(Bitmap.createBitmap(image, (image.getWidth() - side) / 2,
                    (image.getHeight() - side) / 2, side, side), HEAD_SIZE, HEAD_SIZE, true);
            try (FileOutputStream out = new FileOutputStream(new File(getFilesDir(), AppState.currentUser.getObjectId() + "-icon.png"))) {
                square.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                MsgUtils.showMsg(this, "头像保存失败！");
                return;
            }
            head = square;
            finish();
        });
    }

    @Override
    public void finish() {
        if (onHeadChosenListener != null)
            onHeadChosenListener.onHeadChosen(head);
        onHeadChosenListener = null;
        super.finish();
    }

    public interface OnHeadChosenListener {
        void onHeadChosen(Bitmap bitmap);
    }
}
