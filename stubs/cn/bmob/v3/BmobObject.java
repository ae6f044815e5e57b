// Stand-in for the Bmob SDK's BmobObject: rows kept as Gson JSON in filesDir/bmob/<Table>.json (objectId -> row).
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BmobObject {
    static final Gson GSON = new Gson();
    String objectId, createdAt, updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void save(final SaveListener<String> l) {
        BmobException e = null;
        try {
            JsonObject row = put(table(getClass()), null, json(this));
            objectId = row.get("objectId").getAsString();
            createdAt = updatedAt = row.get("createdAt").getAsString();
        } catch (BmobException x) {
            e = x;
        }
        final BmobException err = e;
        if (l != null) post(() -> l.done(err == null ? objectId : null, err));
    }

    /** Writes every non-null field of this object to its row. */
    public void update(UpdateListener l) {
        patch(objectId, json(this), l);
    }

    /** Writes only the fields set on this (fresh) object: those that differ from a new instance's. */
    public void update(String id, UpdateListener l) {
        JsonObject p = json(this);
        try {
            JsonObject d = json(getClass().getDeclaredConstructor().newInstance());
            for (String k : d.keySet()) if (d.get(k).equals(p.get(k))) p.remove(k);
        } catch (ReflectiveOperationException ignored) {
        }
        patch(id, p, l);
    }

    private void patch(String id, JsonObject p, final UpdateListener l) {
        BmobException e = null;
        try {
            String t = table(getClass());
            if (t.equals("_User") && BmobUser.session() == null) throw new BmobException(206, "User must be logged in.");
            if (id == null || put(t, id, p) == null) throw new BmobException(101, "object not found for " + id + ".");
        } catch (BmobException x) {
            e = x;
        }
        final BmobException err = e;
        if (l != null) post(() -> l.done(err));
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static String table(Class<?> c) {
        return BmobUser.class.isAssignableFrom(c) ? "_User" : c.getSimpleName();
    }

    /** The row class a listener stands for: its type argument, e.g. QueryListener<FriendRoom>. */
    @SuppressWarnings("unchecked")
    static <T> Class<T> type(Object listener, Class<?> base) {
        Class<?> c = listener.getClass();
        while (c.getSuperclass() != base) c = c.getSuperclass();
        return (Class<T>) ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /** Non-null columns of o; a BmobObject column is kept as a pointer holding only its objectId. */
    static JsonObject json(Object o) {
        JsonObject j = GSON.toJsonTree(o).getAsJsonObject();
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (BmobObject.class.isAssignableFrom(f.getType()) && j.get(f.getName()) instanceof JsonObject) {
                    JsonObject p = new JsonObject();
                    p.add("objectId", j.getAsJsonObject(f.getName()).get("objectId"));
                    j.add(f.getName(), p);
                }
        for (String k : new String[]{"objectId", "createdAt", "updatedAt", "password"}) j.remove(k);
        return j;
    }

    static <T> T parse(JsonObject row, Class<T> c) {
        JsonObject j = row.deepCopy();
        j.remove("password");
        return GSON.fromJson(j, c);
    }

    private static File file(String table) {
        return new File(new File(Bmob.getApplicationContext().getFilesDir(), "bmob"), table + ".json");
    }

    /** All rows of a table; a table without a file starts from its seed resource (seed/<Table>.json), if any. */
    static synchronized JsonObject load(String table) throws BmobException {
        File f = file(table);
        try (InputStream in = f.exists() ? new FileInputStream(f) : BmobObject.class.getResourceAsStream("seed/" + table + ".json")) {
            return in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new BmobException(9015, e.toString());
        }
    }

    static synchronized void store(String table, JsonObject rows) throws BmobException {
        File f = file(table);
        f.getParentFile().mkdirs();
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8")) {
            w.write(rows.toString());
        } catch (Exception e) {
            throw new BmobException(9015, e.toString());
        }
    }

    /** Inserts a row (id null) or merges the patch into row id; returns the row, or null when it does not exist. */
    static synchronized JsonObject put(String table, String id, JsonObject patch) throws BmobException {
        JsonObject rows = load(table), row;
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            row = new JsonObject();
            row.addProperty("objectId", id);
            row.addProperty("createdAt", now);
            rows.add(id, row);
        } else if ((row = rows.getAsJsonObject(id)) == null) {
            return null;
        }
        for (Map.Entry<String, JsonElement> en : patch.entrySet()) row.add(en.getKey(), en.getValue());
        row.addProperty("updatedAt", now);
        store(table, rows);
        BmobRealTimeData.changed(table, id, row);
        return row;
    }
}
