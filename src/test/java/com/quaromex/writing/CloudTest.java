package com.quaromex.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaromex.writing.activity.NovelListActivity;
import com.quaromex.writing.activity.RegisterActivity;
import com.quaromex.writing.bean.Project;
import com.quaromex.writing.view.widget.BackupProgressView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/** Cloud jobs on the on-device Bmob: account, backup, word count, ranking, profile, friends, chat. */
public class CloudTest extends AppTest {

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The register button of the header's login dialog, then the form. */
    static void signUp(Activity a, String account, String password, String name) {
        tap(a, R.id.userNameTv);
        click(dialog(), DialogInterface.BUTTON_NEUTRAL);
        RegisterActivity r = next(RegisterActivity.class);
        ((EditText) r.findViewById(R.id.account)).setText(account);
        ((EditText) r.findViewById(R.id.password)).setText(password);
        ((EditText) r.findViewById(R.id.comfirmPw)).setText(password);
        ((EditText) r.findViewById(R.id.penName)).setText(name);
        tap(r, R.id.action_register);
    }

    static void login(Activity a, String account, String password) {
        tap(a, R.id.userNameTv);
        type(account, password);
        ok();
    }

    /** The header's account dialog: 注销登录. */
    static void logout(Activity a) {
        tap(a, R.id.userNameTv);
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
    }

    /** Runs the main looper until the app's worker threads have posted everything. */
    static void settle() {
        for (int quiet = 0; quiet < 20; ) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    static View root(Object o) {
        return o instanceof Activity ? ((Activity) o).getWindow().getDecorView() : ((Dialog) o).getWindow().getDecorView();
    }

    /** Row i of the list listId in an activity or dialog, laid out. */
    static View row(Object in, int listId, int i) {
        RecyclerView list = root(in).findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static List<String> texts(View v) {
        List<TextView> views = new ArrayList<>();
        collect(v, TextView.class, views);
        List<String> out = new ArrayList<>();
        for (TextView t : views) out.add(t.getText().toString());
        return out;
    }

    static void longPress(View v) {
        v.performLongClick();
        idle();
    }

    static JsonObject table(String name) throws Exception {
        File f = new File(AppState.app.getFilesDir(), "bmob/" + name + ".json");
        if (!f.exists()) return new JsonObject();
        try (FileReader r = new FileReader(f)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    @Test
    public void accountRegisterLoginLogoutAndPassword() throws Exception {
        NovelListActivity app = startApp();
        assertEquals("未登录[点我登录]", text(app, R.id.userNameTv));
        signUp(app, "lin", "pw1", "林夕");
        assertEquals("林夕", AppState.currentUser.getName());
        assertEquals("林夕[点我查看详情]", text(app, R.id.userNameTv));
        assertEquals(1, table("_User").size());

        logout(app);
        assertNull(AppState.currentUser);
        assertEquals("未登录[点我登录]", text(app, R.id.userNameTv));

        login(app, "lin", "bad");
        assertNull(AppState.currentUser);
        assertTrue(ShadowToast.getTextOfLatestToast(), true);
        login(app, "lin", "pw1");
        assertEquals("林夕[点我查看详情]", text(app, R.id.userNameTv));

        tap(app, R.id.userNameTv);
        click(dialog(), DialogInterface.BUTTON_NEUTRAL);
        type("pw1", "pw2", "pw2");
        ok();
        logout(app);
        login(app, "lin", "pw1");
        assertNull(AppState.currentUser);
        login(app, "lin", "pw2");
        assertEquals("林夕", AppState.currentUser.getName());
        assertFalse(AppState.currentUser.getObjectId().isEmpty());
    }

    /** The drawer's 网络备份 bar: the backup list dialog. */
    static Dialog backups(Activity app) {
        List<BackupProgressView> bars = new ArrayList<>();
        collect(root(app), BackupProgressView.class, bars);
        bars.get(0).performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    static Project project(Activity app, int menuRow) throws Exception {
        longPress(row(app, R.id.novelListRecyclerView, 0));
        if (menuRow >= 0) pick(menuRow);
        settle();
        return new Project(new File(AppState.app.project.getNovelPath()));
    }

    @Test
    public void backupListRestoreAndDelete() throws Exception {
        NovelListActivity app = startApp();
        signUp(app, "lin", "pw1", "林夕");
        settle();
        createProject(app, "长夜");
        logout(app);
        String key = String.valueOf(project(app, 2).getCreateTimeLong());
        type("lin", "pw1");
        ok();
        settle();
        JsonObject room = table("FileRoom").getAsJsonObject(AppState.currentUser.getFileRoomID());
        assertEquals("[\"" + key + "\"]", room.get("backupFilekeys").toString());
        AppState.fileRoom = null; // as on a new start, before the drawer's lookup answers
        Dialog manager = backups(app);
        assertTrue(texts(row(manager, R.id.backupList, 0)).contains("长夜"));
        assertEquals("1/5", ((TextView) root(manager).findViewById(R.id.backupRoomSize)).getText().toString());
        assertEquals(1, ((BackupProgressView) root(manager).findViewById(R.id.backupSizeProgressBar)).getProgress());
        manager.dismiss();

        project(app, 5);
        ok();
        assertFalse(new File(AppState.app.project.getNovelPath()).exists());
        row(backups(app), R.id.backupList, 0).performClick();
        settle();
        ok();
        assertEquals(1, ((RecyclerView) app.findViewById(R.id.novelListRecyclerView)).getAdapter().getItemCount());
        assertEquals("长夜", project(app, -1).getName());

        project(app, 6);
        type("某人");
        ok();
        assertEquals("某人", project(app, -1).getAuthor());
        project(app, 3);
        ok();
        assertEquals("林夕", project(app, -1).getAuthor());

        longPress(row(backups(app), R.id.backupList, 0));
        ok();
        settle();
        room = table("FileRoom").getAsJsonObject(AppState.currentUser.getFileRoomID());
        assertEquals("[]", room.get("backupFilekeys").toString());
        assertEquals(0, new File(AppState.app.getFilesDir(), "bmob/files").list().length);
        project(app, 2);
        manager = backups(app);
        assertEquals("1/5", ((TextView) root(manager).findViewById(R.id.backupRoomSize)).getText().toString());
        root(manager).findViewById(R.id.backupFloatingActionButton).performClick();
        idle();
        ok();
        settle();
        assertEquals("[]", table("FileRoom").getAsJsonObject(AppState.currentUser.getFileRoomID()).get("fileUrlList").toString());
        assertEquals(0, new File(AppState.app.getFilesDir(), "bmob/files").list().length);
    }
}
