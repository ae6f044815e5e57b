// Stand-in for the Bmob SDK's BmobUser: accounts in the _User table (SHA-256 password), the login kept in filesDir/bmob/_session.json.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BmobUser extends BmobObject {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public <T> void signUp(final SaveListener<T> l) {
        Class<T> c = type(l, SaveListener.class);
        T user = null;
        BmobException e = null;
        try {
            synchronized (BmobObject.class) {
                if (username == null || password == null) throw new BmobException(304, "username or password is null.");
                if (find(username) != null) throw new BmobException(202, "username '" + username + "' already taken.");
                JsonObject p = json(this);
                p.addProperty("password", hash(password));
                JsonObject row = put("_User", null, p);
                objectId = row.get("objectId").getAsString();
                createdAt = updatedAt = row.get("createdAt").getAsString();
                session(objectId);
                user = parse(row, c);
            }
        } catch (BmobException x) {
            e = x;
        }
        done(l, user, e);
    }

    public <T> void login(final SaveListener<T> l) {
        Class<T> c = type(l, SaveListener.class);
        T user = null;
        BmobException e = null;
        try {
            JsonObject row = find(username);
            if (row == null || password == null || !new JsonPrimitive(hash(password)).equals(row.get("password")))
                throw new BmobException(101, "username or password incorrect.");
            session(row.get("objectId").getAsString());
            user = parse(row, c);
        } catch (BmobException x) {
            e = x;
        }
        done(l, user, e);
    }

    private static <T> void done(final SaveListener<T> l, final T user, final BmobException e) {
        post(() -> l.done(user, e));
    }

    public static <T> T getCurrentUser(Class<T> c) {
        try {
            String id = session();
            JsonElement row = id == null ? null : load("_User").get(id);
            return row == null ? null : parse(row.getAsJsonObject(), c);
        } catch (BmobException e) {
            return null;
        }
    }

    public static void logOut() {
        new File(new File(Bmob.getApplicationContext().getFilesDir(), "bmob"), "_session.json").delete();
    }

    public static void updateCurrentUserPassword(String oldPwd, String newPwd, final UpdateListener l) {
        BmobException e = null;
        try {
            synchronized (BmobObject.class) {
                String id = session();
                if (id == null) throw new BmobException(206, "User must be logged in.");
                JsonObject row = load("_User").getAsJsonObject(id);
                if (row == null || !new JsonPrimitive(hash(oldPwd)).equals(row.get("password")))
                    throw new BmobException(210, "old password incorrect.");
                JsonObject p = new JsonObject();
                p.addProperty("password", hash(newPwd));
                put("_User", id, p);
            }
        } catch (BmobException x) {
            e = x;
        }
        final BmobException err = e;
        if (l != null) post(() -> l.done(err));
    }

    /** The logged-in user's objectId, or null. */
    static String session() throws BmobException {
        JsonElement id = load("_session").get("objectId");
        return id == null ? null : id.getAsString();
    }

    private static void session(String id) throws BmobException {
        JsonObject s = new JsonObject();
        s.addProperty("objectId", id);
        store("_session", s);
    }

    private static JsonObject find(String name) throws BmobException {
        for (JsonElement row : load("_User").asMap().values())
            if (row.getAsJsonObject().has("username") && row.getAsJsonObject().get("username").getAsString().equals(name))
                return row.getAsJsonObject();
        return null;
    }

    private static String hash(String s) {
        try {
            return new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))).toString(16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
