package com.quaromex.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaromex.writing.activity.AddFriendActivity;
import com.quaromex.writing.activity.ChapterListActivity;
import com.quaromex.writing.activity.ChatActivity;
import com.quaromex.writing.activity.FriendListActivity;
import com.quaromex.writing.activity.NovelListActivity;
import com.quaromex.writing.activity.RankingActivity;
import com.quaromex.writing.activity.RegisterActivity;
import com.quaromex.writing.activity.RequestActivity;
import com.quaromex.writing.activity.SessionListActivity;
import com.quaromex.writing.activity.SettingActivity;
import com.quaromex.writing.activity.UserDetailActivity;
import com.quaromex.writing.activity.UserHeadChooseActivity;
import com.quaromex.writing.activity.WriteActivity;
import com.quaromex.writing.bean.FileRoom;
import com.quaromex.writing.bean.FriendRoom;
import com.quaromex.writing.bean.Project;
import com.quaromex.writing.bean.SessionRoomObject;
import com.quaromex.writing.bean.WeiMeiUser;
import com.quaromex.writing.view.widget.BackupProgressView;
import com.quaromex.writing.view.widget.ExpProgressView;
import com.sytetix.dealinlibs.utils.SDcard;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Cloud jobs on the on-device Bmob: account, backup, word count, ranking, profile, friends, chat. */
public class CloudTest extends AppTest {

    /** Project files are kept under a path fixed for the whole JVM: each test starts without them. */
    @Before
    public void noProjectFiles() {
        File[] old = new File(Project.getProjectRootPath()).listFiles();
        if (old != null) for (File f : old) f.delete();
    }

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

    static String toast() {
        return texts(ShadowToast.getLatestToast().getView()).toString();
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
        assertEquals("登录失败！用户名或密码不正确！\n", ShadowToast.getTextOfLatestToast());
        login(app, "lin", "pw1");
        assertEquals("林夕[点我查看详情]", text(app, R.id.userNameTv));

        String[][] changes = {{"pw1", "pw8", "pw7"}, {"bad", "pw9", "pw9"}, {"pw1", "pw2", "pw2"}};
        for (String[] change : changes) {
            tap(app, R.id.userNameTv);
            click(dialog(), DialogInterface.BUTTON_NEUTRAL);
            type(change);
            ok();
        }
        assertEquals("[密码修改成功！]", toast());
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
        return project(app, "长夜", menuRow);
    }

    /** Long-presses the project named name in the list, picks menuRow of its menu (if not -1): the project's file. */
    static Project project(Activity app, String name, int menuRow) throws Exception {
        int i = 0;
        while (!texts(row(app, R.id.novelListRecyclerView, i)).contains(name)) i++;
        longPress(row(app, R.id.novelListRecyclerView, i));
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
        logout(app);
        login(app, "lin", "pw1");
        settle();
        assertEquals(1, new File(AppState.app.getFilesDir(), "bmob/files").list().length);
        AppState.fileRoom = null; // as on a new start, before the drawer's lookup answers
        project(app, 3);
        assertEquals("[恢复项目失败！]", toast());
        Dialog manager = backups(app);
        assertTrue(texts(row(manager, R.id.backupList, 0)).toString().contains("长夜"));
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
        logout(app);
        project(app, 3);
        type("lin", "pw1");
        ok();
        settle();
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
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the first chapter of the first project in the editor, types text and leaves it: the editor's input count. */
    static int write(Activity app, String text) {
        row(app, R.id.novelListRecyclerView, 0).performClick();
        row(next(ChapterListActivity.class), R.id.chapterRecyclerView, 0).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<WriteActivity> editor = Robolectric.buildActivity(WriteActivity.class, intent).setup();
        idle();
        editor.get().editorView.viewHolder.contentEditText.append(text);
        int count = editor.get().editorView.getInputCount();
        editor.pause().stop().destroy();
        settle();
        return count;
    }

    @Test
    public void wordCountGoesToTheUsersTotals() throws Exception {
        NovelListActivity app = startApp();
        signUp(app, "lin", "pw1", "林夕");
        logout(app);
        createProject(app, "长夜");
        int first = write(app, "字".repeat(150));
        assertTrue(first > 100);
        assertEquals(first, Data.getInstance(app).getCountNeedUpdate());

        app = startApp();
        login(app, "lin", "pw1");
        settle();
        assertEquals(0, Data.getInstance(app).getCountNeedUpdate());
        int second = write(app, "字".repeat(60)), total = first + second;
        JsonObject user = table("_User").getAsJsonObject(AppState.currentUser.getObjectId());
        assertEquals(total, user.get("totalInputCount").getAsInt());
        assertEquals(total / 100, user.get("exp").getAsInt());

        app = startApp();
        assertEquals("码字总数：" + total, text(app, R.id.userInfoInputCountTv));
        assertEquals("当前等级：小透明", text(app, R.id.userLevelTv));
        List<ExpProgressView> bars = new ArrayList<>();
        collect(root(app), ExpProgressView.class, bars);
        bars.get(0).performClick();
        idle();
        assertTrue(texts(root(dialog())).toString().contains("您当前经验为：" + total / 100));
    }

    /** Clicks the first view showing text, or the nearest clickable parent of it. */
    static void clickText(Object in, String text) {
        List<RecyclerView> lists = new ArrayList<>();
        collect(root(in), RecyclerView.class, lists);
        for (RecyclerView r : lists) {
            r.measure(0, 0);
            r.layout(0, 0, 1080, 1920);
        }
        List<TextView> views = new ArrayList<>();
        collect(root(in), TextView.class, views);
        for (TextView t : views)
            if (t.getText().toString().equals(text)) {
                View v = t;
                while (!v.hasOnClickListeners()) v = (View) v.getParent();
                v.performClick();
                idle();
                return;
            }
        throw new AssertionError("no " + text);
    }

    @Test
    public void rankingOrdersUsersByTotalInputCount() {
        NovelListActivity app = startApp();
        String[][] users = {{"a", "甲", "300"}, {"b", "乙", "900"}, {"c", "丙", "0"}};
        for (String[] u : users) {
            signUp(app, u[0], "pw", u[1]);
            AppState.currentUser.addInputCount(Integer.parseInt(u[2]), null);
            idle();
            logout(app);
        }
        tap(app, R.id.userRankingTv);
        RankingActivity ranking = next(RankingActivity.class);
        assertEquals("[01., 乙, 900字]", texts(row(ranking, R.id.rankingList, 0)).toString());
        assertEquals("[02., 甲, 300字]", texts(row(ranking, R.id.rankingList, 1)).toString());
        assertEquals("[03., 丙, 0字]", texts(row(ranking, R.id.rankingList, 2)).toString());
    }

    @Test
    public void profileShowsTheUserAndChangesTheAvatar() throws Exception {
        NovelListActivity app = startApp();
        signUp(app, "lin", "pw1", "林夕");
        settle();
        tap(app, R.id.settingLyt);
        clickText(next(SettingActivity.class), "个人中心");
        next(UserDetailActivity.class);
        tap(app, R.id.userIconImageView);
        UserDetailActivity profile = next(UserDetailActivity.class);
        assertEquals("林夕", text(profile, R.id.userDetailNameTv));
        assertEquals("小透明", text(profile, R.id.userDetailLevelTv));
        assertEquals("未设置签名", text(profile, R.id.userDetailSignatureTv));

        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", new File(SDcard.getSDCard(), "head.png"));
        tap(profile, R.id.userDetailIconIv);
        UserHeadChooseActivity chooser = next(UserHeadChooseActivity.class);
        Dialog files = ShadowDialog.getLatestDialog();
        clickText(files, "head.png");
        clickText(files, "确定");
        settle();
        assertTrue(chooser.isFinishing());
        File icon = new File(AppState.app.getFilesDir(), AppState.currentUser.getObjectId() + "-icon.png");
        String url = table("_User").getAsJsonObject(AppState.currentUser.getObjectId()).getAsJsonObject("headFile").get("url").getAsString();
        assertTrue(icon.exists());
        assertEquals(icon.length(), new File(url.substring(7)).length());

        tap(profile, R.id.userDetailRankingListLyt);
        next(RankingActivity.class);
        tap(profile, R.id.userDetailBackupListLyt);
        settle();
        assertEquals("0/5", ((TextView) root(ShadowDialog.getLatestDialog()).findViewById(R.id.backupRoomSize)).getText().toString());
    }

    static UserDetailActivity profile(Activity app) {
        tap(app, R.id.userIconImageView);
        return next(UserDetailActivity.class);
    }

    /** Profile → 好友列表 → the add button. */
    static AddFriendActivity addFriend(Activity app) {
        tap(profile(app), R.id.userDetailFriendListLyt);
        FriendListActivity friends = next(FriendListActivity.class);
        settle();
        tap(friends, R.id.actionBarRight1Root);
        AddFriendActivity add = next(AddFriendActivity.class);
        settle();
        return add;
    }

    static JsonObject friendRoom(String userId) throws Exception {
        return table("FriendRoom").getAsJsonObject(table("_User").getAsJsonObject(userId).get("friendRoomId").getAsString());
    }

    @Test
    public void friendsFindRequestAndAnswer() throws Exception {
        NovelListActivity app = startApp();
        signUp(app, "bo", "pw", "波");
        String bo = AppState.currentUser.getObjectId();
        AddFriendActivity add = addFriend(app);
        tap(add, R.id.activityAddFriendTip);
        ok();
        settle();
        assertEquals("您已登记了找朋友，点这里可以取消登记", text(add, R.id.activityAddFriendTip));
        logout(app);
        String[] askers = new String[2];
        for (int i = 0; i < 2; i++) {
            signUp(app, "u" + i, "pw", "客" + i);
            askers[i] = AppState.currentUser.getObjectId();
            add = addFriend(app);
            clickText(add, "波");
            ok();
            settle();
            if (i == 0) logout(app);
        }
        tap(add, R.id.activityAddFriendTip);
        ok();
        settle();
        assertEquals("[\"" + bo + "\",\"" + askers[1] + "\"]", table("FindFriendTable").getAsJsonObject(MyApplication.findFriendListObjectId).get("findFriendList").toString());
        tap(add, R.id.activityAddFriendTip);
        ok();
        settle();
        assertEquals("[\"" + bo + "\"]", table("FindFriendTable").getAsJsonObject(MyApplication.findFriendListObjectId).get("findFriendList").toString());
        assertEquals("[\"" + askers[0] + "\",\"" + askers[1] + "\"]", friendRoom(bo).get("requestList").toString());

        logout(app);
        login(app, "bo", "pw");
        tap(profile(app), R.id.userDetailMessageListLyt);
        SessionListActivity sessions = next(SessionListActivity.class);
        settle();
        assertTrue(texts(row(sessions, R.id.SessionListRecyclerView, 0)).contains("当前有2条好友申请"));
        row(sessions, R.id.SessionListRecyclerView, 0).performClick();
        RequestActivity requests = next(RequestActivity.class);
        settle();
        assertEquals("客0", text(requests, R.id.itemRequestName));
        row(requests, R.id.requestList, 0).performClick();
        click(dialog(), DialogInterface.BUTTON_NEUTRAL);
        row(requests, R.id.requestList, 1).performClick();
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        settle();
        row(requests, R.id.requestList, 0).performClick();
        ok();
        settle();
        assertEquals("[]", friendRoom(bo).get("requestList").toString());
        assertEquals("[\"" + askers[0] + "\"]", friendRoom(bo).get("friendsIds").toString());
        assertEquals("[\"" + bo + "\"]", friendRoom(askers[0]).get("friendsIds").toString());
        assertFalse(friendRoom(askers[1]).has("friendsIds"));
        tap(profile(app), R.id.userDetailFriendListLyt);
        FriendListActivity friends = next(FriendListActivity.class);
        settle();
        assertTrue(texts(row(friends, R.id.friendList, 0)).contains("客0"));
    }

    static ChatActivity chatWith(Activity app, String name) {
        tap(profile(app), R.id.userDetailFriendListLyt);
        FriendListActivity friends = next(FriendListActivity.class);
        settle();
        clickText(friends, name);
        ChatActivity chat = next(ChatActivity.class);
        settle();
        return chat;
    }

    static List<String> messages(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.chatMessageList);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(texts(row(chat, R.id.chatMessageList, i)).toString());
        return out;
    }

    @Test
    public void chatSendsAndReceivesAndSessionsAreListed() throws Exception {
        NovelListActivity app = startApp();
        signUp(app, "bo", "pw", "波");
        String bo = AppState.currentUser.getObjectId();
        tap(profile(app), R.id.userDetailMessageListLyt);
        next(SessionListActivity.class);
        settle();
        logout(app);
        signUp(app, "an", "pw", "安");
        AppState.currentUser.getFriendRoom(new QueryListener<FriendRoom>() {
            @Override
            public void done(FriendRoom room, BmobException e) {
                room.addFriend(null, bo);
            }
        });
        settle();

        ChatActivity chat = chatWith(app, "波");
        ((EditText) chat.findViewById(R.id.chatInputEt)).setText("你好");
        tap(chat, R.id.chatSendIv);
        settle();
        chat.finish();
        chat = chatWith(app, "波");
        assertEquals("[[你好]]", messages(chat).toString());
        chat.finish();
        chat.getWindowManager().removeViewImmediate(chat.getWindow().getDecorView());
        ChatActivity closed = chat;
        chat = chatWith(app, "波");
        WeiMeiUser other = new Gson().fromJson(table("_User").get(bo), WeiMeiUser.class);
        other.sendMsgTo(AppState.currentUser.getObjectId(), "在的", null);
        settle();
        assertEquals("[[你好], [在的]]", messages(chat).toString());
        assertEquals(1, ((RecyclerView) closed.findViewById(R.id.chatMessageList)).getAdapter().getItemCount());

        tap(profile(app), R.id.userDetailMessageListLyt);
        SessionListActivity sessions = next(SessionListActivity.class);
        settle();
        assertEquals("[波, 在的]", texts(row(sessions, R.id.SessionListRecyclerView, 1)).toString());
        longPress(row(sessions, R.id.SessionListRecyclerView, 1));
        ok();
        settle();
        assertEquals(1, ((RecyclerView) sessions.findViewById(R.id.SessionListRecyclerView)).getAdapter().getItemCount());
        assertEquals("[]", table("SessionRoomObject").getAsJsonObject(AppState.currentUser.getSessionRoomId()).get("sessionEntityJson").toString());
    }

    /** A registered user (signed up through the app, then logged out). */
    static WeiMeiUser user(Activity app, String name) {
        signUp(app, name, "pw", name);
        WeiMeiUser u = AppState.currentUser;
        settle();
        logout(app);
        return u;
    }

    static FriendRoom room(WeiMeiUser u) {
        FriendRoom[] out = new FriendRoom[1];
        u.getFriendRoom(new QueryListener<FriendRoom>() {
            @Override
            public void done(FriendRoom room, BmobException e) {
                out[0] = room;
            }
        });
        settle();
        return out[0];
    }

    static class Result extends UpdateListener {
        BmobException error;

        @Override
        public void done(BmobException e) {
            error = e;
        }
    }

    @Test
    public void friendRoomRequestRules() throws Exception {
        NovelListActivity app = startApp();
        WeiMeiUser a = user(app, "a"), b = user(app, "b"), c = user(app, "c");
        login(app, "a", "pw");
        for (WeiMeiUser from : new WeiMeiUser[]{a, a, c}) room(b).addRequest(null, from.getObjectId());
        settle();
        assertEquals("[\"" + a.getObjectId() + "\",\"" + c.getObjectId() + "\"]", friendRoom(b.getObjectId()).get("requestList").toString());

        Result r = new Result();
        room(a).agreeRequest(b.getObjectId(), r);
        settle();
        assertEquals("这个人并没有申请成为您的好友", r.error.getMessage());
        room(b).removeFromRequest(null, c.getObjectId());
        room(b).agreeRequest(a.getObjectId(), r = new Result());
        settle();
        assertNull(r.error);
        assertEquals("[]", friendRoom(b.getObjectId()).get("requestList").toString());
        assertEquals("[\"" + a.getObjectId() + "\"]", friendRoom(b.getObjectId()).get("friendsIds").toString());
        assertEquals("[\"" + b.getObjectId() + "\"]", friendRoom(a.getObjectId()).get("friendsIds").toString());

        room(a).deleteFriend(b.getObjectId(), null);
        settle();
        assertEquals("[]", friendRoom(a.getObjectId()).get("friendsIds").toString());
        assertEquals("[]", friendRoom(b.getObjectId()).get("friendsIds").toString());
    }

    static SessionRoomObject sessionRoom(String userId) throws Exception {
        String id = table("_User").getAsJsonObject(userId).get("sessionRoomObjectId").getAsString();
        return new Gson().fromJson(table("SessionRoomObject").get(id), SessionRoomObject.class);
    }

    @Test
    public void sessionRoomSessionsAndUnreadCounts() throws Exception {
        NovelListActivity app = startApp();
        WeiMeiUser a = user(app, "a"), b = user(app, "b"), c = user(app, "c"), d = user(app, "d");
        login(app, "a", "pw");
        Result r = new Result();
        for (WeiMeiUser u : new WeiMeiUser[]{a, b, c}) u.getSessionRoom(null);
        settle();
        a.sendMsgTo(d.getObjectId(), "0", r);
        settle();
        assertEquals("对方没有开启聊天功能！", r.error.getMessage());

        a.sendMsgTo(b.getObjectId(), "1", null);
        settle();
        a.sendMsgTo(b.getObjectId(), "2", null);
        settle();
        a.sendMsgTo(c.getObjectId(), "3", null);
        settle();
        b.sendMsgTo(a.getObjectId(), "4", null);
        settle();
        c.sendMsgTo(a.getObjectId(), "5", null);
        settle();
        SessionRoomObject ra = sessionRoom(a.getObjectId()), rb = sessionRoom(b.getObjectId());
        assertEquals(2, ra.sessionEntityJson.size());
        assertEquals(1, rb.sessionEntityJson.size());
        String ab = rb.getSessionList().get(0).getObjectId();
        assertEquals(3, table("SessionObject").getAsJsonObject(ab).getAsJsonArray("msgs").size());
        assertEquals(2, (int) SessionRoomObject.SessionUnread.getSessionUnreadEntity(rb.sessionsUnread.get(0)).getNum());
        assertEquals(2, ra.sessionsUnread.size());
        assertEquals(1, (int) SessionRoomObject.SessionUnread.getSessionUnreadEntity(ra.sessionsUnread.get(ra.getSessionUnreadPosition(ab))).getNum());

        ra.removeSession("none", r = new Result());
        assertEquals("会话不存在！", r.error.getMessage());

        String room = a.getSessionRoomId();
        File rooms = new File(AppState.app.getFilesDir(), "bmob/SessionRoomObject.json"), aside = new File(rooms + ".bak");
        assertTrue(rooms.renameTo(aside) && rooms.mkdir()); // the rooms cannot be read for a while
        BmobException[] error = {null};
        a.getSessionRoom(new QueryListener<SessionRoomObject>() {
            @Override
            public void done(SessionRoomObject object, BmobException e) {
                error[0] = e;
            }
        });
        settle();
        assertTrue(rooms.delete() && aside.renameTo(rooms));
        assertEquals(9015, error[0].getErrorCode());
        assertEquals(room, a.getSessionRoomId());
    }

    @Test
    public void fileRoomQuotaCountsBooks() throws Exception {
        NovelListActivity app = startApp();
        signUp(app, "lin", "pw1", "林夕");
        settle();
        createProject(app, "长夜");
        String key = String.valueOf(project(app, 2).getCreateTimeLong());
        for (int i = 1; i < 5; i++) AppState.fileRoom.addFile("k" + i, "file:///none", "书.novx", null);
        settle();
        String url = AppState.fileRoom.getFilePath(key);
        project(app, 2);
        assertEquals("[项目备份成功！]", toast());
        JsonObject room = table("FileRoom").getAsJsonObject(AppState.currentUser.getFileRoomID());
        assertEquals(5, room.getAsJsonArray("backupFilekeys").size());
        assertEquals(key, room.getAsJsonArray("backupFilekeys").get(0).getAsString());
        assertFalse(url.equals(room.getAsJsonArray("fileUrlList").get(0).getAsString()));
        assertFalse(new File(url.substring(7)).exists());

        createProject(app, "山海");
        project(app, "山海", 2);
        assertTrue(toast(), toast().contains("您的备份数目已经达到最大限制5本小说！"));
        assertEquals(room, table("FileRoom").getAsJsonObject(AppState.currentUser.getFileRoomID()));

        File rooms = new File(AppState.app.getFilesDir(), "bmob/FileRoom.json");
        assertTrue(rooms.delete() && rooms.mkdir()); // the new room cannot be saved
        BmobException[] error = {null};
        FileRoom.getFileRoom(null, new QueryListener<FileRoom>() {
            @Override
            public void done(FileRoom fileRoom, BmobException e) {
                error[0] = e;
            }
        });
        settle();
        assertEquals(9015, error[0].getErrorCode());
    }
}
