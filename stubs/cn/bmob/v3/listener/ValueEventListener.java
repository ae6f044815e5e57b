// Stand-in for the Bmob SDK's ValueEventListener: callbacks of BmobRealTimeData.
package cn.bmob.v3.listener;

import org.json.JSONObject;

public interface ValueEventListener {
    void onConnectCompleted(Exception e);

    void onDataChange(JSONObject data);
}
