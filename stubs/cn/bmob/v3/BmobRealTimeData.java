// Stand-in for the Bmob SDK's BmobRealTimeData: delivers row updates made through the on-device backend to subscribers.
package cn.bmob.v3;

import cn.bmob.v3.listener.ValueEventListener;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BmobRealTimeData {
    private static final List<BmobRealTimeData> SUBSCRIBED = new ArrayList<>();
    private final Set<String> rows = new HashSet<>();
    private ValueEventListener listener;

    public void start(final ValueEventListener l) {
        listener = l;
        BmobObject.post(() -> l.onConnectCompleted(null));
    }

    public void subRowUpdate(String tableName, String objectId) {
        synchronized (SUBSCRIBED) {
            rows.add(tableName + "/" + objectId);
            if (!SUBSCRIBED.contains(this)) SUBSCRIBED.add(this);
        }
    }

    public void unsubRowUpdate(String tableName, String objectId) {
        synchronized (SUBSCRIBED) {
            rows.remove(tableName + "/" + objectId);
            if (rows.isEmpty()) SUBSCRIBED.remove(this);
        }
    }

    /** Sends {"action":"updateRow","tableName":..,"objectId":..,"data":row} to the row's subscribers. */
    static void changed(String table, String objectId, JsonObject row) {
        JsonObject m = new JsonObject(), data = row.deepCopy();
        data.remove("password");
        m.addProperty("action", "updateRow");
        m.addProperty("tableName", table);
        m.addProperty("objectId", objectId);
        m.add("data", data);
        final String s = m.toString();
        synchronized (SUBSCRIBED) {
            for (BmobRealTimeData d : SUBSCRIBED) {
                final ValueEventListener l = d.listener;
                if (l != null && d.rows.contains(table + "/" + objectId)) BmobObject.post(() -> {
                    try {
                        l.onDataChange(new JSONObject(s));
                    } catch (JSONException ignored) {
                    }
                });
            }
        }
    }
}
