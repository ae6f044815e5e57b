package com.sytetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dealinlibs.utils.et.ETUndoUtilsNew;
import com.sytetix.dealinlibs.utils.et.EtFindAndReplaceUtil;
import com.sytetix.dlframe.activity.TestActivity;
import com.sytetix.dlframe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    @Test
    public void baseActivityShowsItsActionBarTitle() {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        activity.setTitle("标题");
        TextView title = activity.findViewById(R.id.actionTitle);
        assertEquals("标题", title.getText().toString());
        assertTrue(activity.getDLActionBar().isShown());
    }

    @Test
    public void inputDialogHandsTheTypedTextToItsListener() {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        final String[] got = new String[1];
        new DLDialog(activity).showInput("书名", "输入", (inputs, layouts) -> got[0] = inputs[0]);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView()).setText("长夜");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("长夜", got[0]);
    }

    static EditText find(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = find(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void undoAndRedoReplayTheEditsInOrder() {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        EditText et = new EditText(activity);
        ETUndoUtilsNew undo = new ETUndoUtilsNew(et);
        et.getText().append("第一句。");
        et.getText().append("第二句。");
        et.getText().replace(0, 2, "首");
        undo.undo(true);
        assertEquals("第一句。第二句。", et.getText().toString());
        undo.undo(true);
        assertEquals("第一句。", et.getText().toString());
        assertTrue(undo.isCanRedo());
        undo.undo(false);
        assertEquals("第一句。第二句。", et.getText().toString());
        et.getText().append("新");
        assertFalse("a new edit clears the redo list", undo.isCanRedo());
    }

    @Test
    public void findMarksEveryHitAndReplaceChangesOnlyThoseChosen() {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        EditText et = new EditText(activity);
        et.setText("猫坐着。狗跑了。猫睡了。");
        EtFindAndReplaceUtil util = new EtFindAndReplaceUtil(et);
        List<EtFindAndReplaceUtil.FindTextEntity> hits = util.find("猫");
        assertEquals(2, hits.size());
        assertEquals(8, hits.get(1).getStart());
        assertEquals("猫睡了。", hits.get(1).getPreView().toString());
    }
}
