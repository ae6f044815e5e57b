// Stand-in for the Bmob SDK's BmobQuery: reads the on-device table named by the listener's type argument.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BmobQuery<T> {
    private final Set<String> keys = new HashSet<>();
    private final Map<String, JsonArray> where = new HashMap<>();
    private String order;
    private int limit = -1;

    /** Columns to fill (comma-separated; calls add up). */
    public BmobQuery<T> addQueryKeys(String keys) {
        for (String k : keys.split(",")) this.keys.add(k.trim());
        return this;
    }

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        JsonArray a = new JsonArray();
        a.add(BmobObject.GSON.toJsonTree(value));
        where.put(key, a);
        return this;
    }

    public BmobQuery<T> addWhereContainedIn(String key, Collection<?> values) {
        where.put(key, BmobObject.GSON.toJsonTree(values).getAsJsonArray());
        return this;
    }

    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /** One column; a leading '-' sorts descending. */
    public BmobQuery<T> order(String order) {
        this.order = order;
        return this;
    }

    /** Row objectId of the listener's table; where-conditions do not apply here. */
    public void getObject(String objectId, final QueryListener<T> l) {
        if (l == null) return;
        Class<T> c = BmobObject.type(l, QueryListener.class);
        T obj = null;
        BmobException e = null;
        try {
            JsonElement row = objectId == null ? null : BmobObject.load(BmobObject.table(c)).get(objectId);
            if (row == null) throw new BmobException(101, "object not found for " + objectId + ".");
            obj = pick(row.getAsJsonObject(), c);
        } catch (BmobException x) {
            e = x;
        }
        final T o = obj;
        final BmobException err = e;
        BmobObject.post(() -> l.done(o, err));
    }

    public void findObjects(final FindListener<T> l) {
        if (l == null) return;
        Class<T> c = BmobObject.type(l, FindListener.class);
        ArrayList<T> list = null;
        BmobException e = null;
        try {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement r : BmobObject.load(BmobObject.table(c)).asMap().values()) {
                boolean ok = true;
                for (Map.Entry<String, JsonArray> w : where.entrySet())
                    ok &= w.getValue().contains(r.getAsJsonObject().get(w.getKey()));
                if (ok) rows.add(r.getAsJsonObject());
            }
            if (order != null) {
                final String k = order.startsWith("-") ? order.substring(1) : order;
                final int sign = order.startsWith("-") ? -1 : 1;
                Collections.sort(rows, (a, b) -> sign * compare(a.get(k), b.get(k)));
            }
            list = new ArrayList<>();
            for (JsonObject r : rows) if (limit < 0 || list.size() < limit) list.add(pick(r, c));
        } catch (BmobException x) {
            e = x;
        }
        final List<T> out = list;
        final BmobException err = e;
        BmobObject.post(() -> l.done(out, err));
    }

    private static int compare(JsonElement a, JsonElement b) {
        if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
        try {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        } catch (RuntimeException e) {
            return a.toString().compareTo(b.toString());
        }
    }

    private T pick(JsonObject row, Class<T> c) {
        JsonObject j = new JsonObject();
        for (Map.Entry<String, JsonElement> en : row.entrySet())
            if (keys.isEmpty() || keys.contains(en.getKey()) || en.getKey().matches("objectId|createdAt|updatedAt"))
                j.add(en.getKey(), en.getValue());
        return BmobObject.parse(j, c);
    }
}
