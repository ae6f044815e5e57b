package com.quaromex.writing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.quaromex.writing.activity.NovelListActivity;
import com.quaromex.writing.bean.WeiMeiUser;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the job tests share: the app started from its launcher, dialogs, and screens the app starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static NovelListActivity startApp() {
        NovelListActivity activity = Robolectric.buildActivity(NovelListActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates a project the way the create-project dialog does (function code 0). */
    protected static void createProject(Activity from, String name) {
        java.util.HashMap<String, Object> params = new java.util.HashMap<>();
        params.put("name", name);
        params.put("author", "作者");
        params.put("type", 0);
        AppState.app.onFunctionCalled(MyApplication.FUN_CODE_CREATE_NEW_PROJECT, params);
        idle();
    }

    /** Makes an account on the Bmob stand-in (password "pw"), as a user made elsewhere would be. */
    protected static void signUpUser(String username, String name) {
        WeiMeiUser user = new WeiMeiUser();
        user.setUsername(username);
        user.setPassword("pw");
        user.setName(name);
        user.signUp(new SaveListener<WeiMeiUser>() {
            @Override
            public void done(WeiMeiUser u, BmobException e) {
            }
        });
        idle();
    }

    /** Builds and starts (created, started, resumed) the next activity the app asked for. */
    protected static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && !cls.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) throw new AssertionError("not started: " + cls.getSimpleName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    protected static void ok() {
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
    }

    /** Picks row {@code index} of the latest list dialog. */
    protected static void pick(int index) {
        ListView list = dialog().getListView();
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        idle();
    }

    /** Types into the latest dialog's input fields, in order. */
    protected static void type(String... texts) {
        java.util.List<EditText> fields = new java.util.ArrayList<>();
        collect(dialog().getWindow().getDecorView(), EditText.class, fields);
        for (int i = 0; i < texts.length; i++) fields.get(i).setText(texts[i]);
    }

    protected static <V extends View> void collect(View v, Class<V> cls, java.util.List<V> out) {
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), cls, out);
        }
    }
}
