/*
 * Shows the messages of one chat session in a list, keeps them current through a Bmob realtime
 * subscription on that session's row, and sends new messages typed in the input bar. Construction
 * inflates the layout and calls initMessageList. That method looks up the current user's session
 * room, then the session with AppState.currentFileName, stores it in AppState.session and starts
 * listening. startListen and stopListen share the bmobRealTimeData and listenedSessionId fields:
 * each start ends the previous subscription first, and detaching from the window ends it too. A
 * long press on a message copies its text to the clipboard.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bmob.v3.BmobRealTimeData;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.ValueEventListener;

import com.sytetix.dealinlibs.dialog.DLDialog;
import com.sytetix.dealinlibs.utils.ClipboardUtils;
import com.google.gson.Gson;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterMessage;
import com.quaromex.writing.bean.MsgEntity;
import com.quaromex.writing.bean.MsgObject;
import com.quaromex.writing.bean.SessionObject;
import com.quaromex.writing.bean.SessionRoomObject;
import com.quaromex.writing.util.MsgUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatView extends LinearLayout implements AdapterView.OnItemLongClickListener {
    public ViewHolder viewHolder;
    private AdapterMessage adapterMessage;
    private BmobRealTimeData bmobRealTimeData;//监听当前会话的实时连接
    /**
     * Object id of the subscribed row, kept apart from AppState.session so that unsubscribing uses
     * the same id that was subscribed even if the session object is replaced later.
     */
    private String listenedSessionId;

    public ChatView(Context context) {
        super(context);
        init();
    }

    public ChatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout must be inflated before the ViewHolder looks up its children. initMessageList
     * then starts asynchronous queries, so the list stays empty until they return.
     */
    private void init() {
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        inflate(getContext(), R.layout.chat, this);
        viewHolder = new ViewHolder(this);
        adapterMessage = new AdapterMessage(getContext());
        viewHolder.chatMessageList.setLayoutManager(new LinearLayoutManager(getContext()));
        viewHolder.chatMessageList.setAdapter(adapterMessage);
        adapterMessage.setOnItemLongClickListener(this);
        initMessageList();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, a detached chat would keep receiving row updates and writing into its
        // adapter.
        stopListen();
    }

    // Ends the subscription of the last startListen, so a closed or reloaded view gets no updates
    private void stopListen() {
        if (bmobRealTimeData != null)
            bmobRealTimeData.unsubRowUpdate("SessionObject", listenedSessionId);
        // Null means no active subscription; connections started earlier compare themselves
        // against this field and so see that they are stale.
        bmobRealTimeData = null;
    }

    // Subscribes to realtime updates of the current session row
    private void startListen() {
        stopListen();
        // The local copy lets the listener below check whether its own connection is still the
        // current one.
        final BmobRealTimeData bmobRealTimeData = this.bmobRealTimeData = new BmobRealTimeData();
        listenedSessionId = AppState.session.getObjectId();
        bmobRealTimeData.start(new ValueEventListener() {
            @Override
            public void onConnectCompleted(Exception e) {
                // Subscribes only if this connection was not replaced by a later startListen or
                // cleared by stopListen before the connect finished. For example, two quick
                // reloads create connections A and B, and only B subscribes.
                if (ChatView.this.bmobRealTimeData == bmobRealTimeData)
                    bmobRealTimeData.subRowUpdate("SessionObject", listenedSessionId);
            }

            @Override
            public void onDataChange(JSONObject jsonObject) {
                if (jsonObject != null) {
                    Log.d("ChatView", "onDataChange：" + jsonObject);
                    try {
                        // The changed row arrives under the "data" key and is parsed whole into a
                        // SessionObject. If the key is missing, get throws the JSONException
                        // caught below.
                        SessionObject sessionObject = new Gson().fromJson(jsonObject.get("data").toString(), SessionObject.class);
                        // Only refresh when the last message came from the chat partner
                        if (sessionObject.getLastMsg().fromId.equals(AppState.currentFileName)) {
                            adapterMessage.setList(sessionObject.getMsgList());
                            // Scrolls to the last index, count minus one, so the newest message
                            // comes into view.
                            viewHolder.chatMessageList.smoothScrollToPosition(adapterMessage.getItemCount() - 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void initMessageList() {
        // Two chained lookups, the room first and then the session with the chat partner. If
        // either result is null, nothing is shown and no error is reported.
        AppState.currentUser.getSessionRoom(new QueryListener<SessionRoomObject>() {
            @Override
            public void done(SessionRoomObject obj, BmobException e) {
                if (obj != null) {
                    obj.getSessionWith(AppState.currentFileName, new QueryListener<SessionObject>() {
                        @Override
                        public void done(SessionObject object, BmobException e) {
                            if (object != null) {
                                AppState.session = object;
                                // AppState.session must be assigned first, because startListen
                                // reads its object id.
                                startListen();
                                adapterMessage.setList(object.getMsgList());
                                viewHolder.chatMessageList.smoothScrollToPosition(adapterMessage.getItemCount() - 1);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's list. Returning true consumes the long press.
        ClipboardUtils.getManager(getContext()).setText(adapterMessage.getItem(position).content);
        MsgUtils.showMsg(getContext(), "内容已成功复制到剪切板！");
        return true;
    }

    /**
     * An inner class, so onClick can reach adapterMessage and the outer view's context.
     */
    public class ViewHolder implements View.OnClickListener {
        public View rootView;
        public RecyclerView chatMessageList;
        public EditText chatInputEt;
        public CardView chatInputCardView;
        public ImageView chatSendIv;
        public LinearLayout chatInputPanel;

        public ViewHolder(View view) {
            rootView = view;
            chatMessageList = view.findViewById(R.id.chatMessageList);
            chatInputEt = view.findViewById(R.id.chatInputEt);
            chatInputCardView = view.findViewById(R.id.chatInputCardView);
            chatSendIv = view.findViewById(R.id.chatSendIv);
            chatInputPanel = view.findViewById(R.id.chatInputPanel);
            // Only the send icon gets this listener, so the switch below only ever sees
            // R.id.chatSendIv.
            chatSendIv.setOnClickListener(this);
        }


        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.chatSendIv:
                    // Only text that is exactly empty is rejected; text made only of spaces is
                    // still sent.
                    if (chatInputEt.getText().toString().equals("")) {
                        MsgUtils.showMsg(v.getContext(), "不能发送空消息哦！");
                        return;
                    }
                    MsgObject msgObject = new MsgObject();
                    msgObject.setFromName(AppState.currentUser.getName());
                    msgObject.setFromId(AppState.currentUser.getObjectId());
                    msgObject.setContent(chatInputEt.getText().toString());
                    // The message is shown before the send completes; a failed send removes that
                    // message again.
                    final MsgEntity msgEntity = new MsgEntity(msgObject);
                    adapterMessage.addItem(msgEntity);
                    viewHolder.chatMessageList.smoothScrollToPosition(adapterMessage.getItemCount() - 1);
                    // The input is cleared only after its text has been copied into msgObject.
                    chatInputEt.setText("");
                    // Only the content string goes to the server; msgObject and msgEntity serve
                    // just the local display.
                    AppState.currentUser.sendMsgTo(AppState.currentFileName, msgObject.getContent(), new UpdateListener() {
                        @Override
                        public void done(BmobException e) {
                            if (e != null) {
                                e.printStackTrace();
                                new DLDialog(getContext()).showMessege(e.getMessage());
                                MsgUtils.showMsg(v.getContext(), "消息发送失败！");
                                // Roll back the optimistically added message
                                for (int i = adapterMessage.getItemCount() - 1; i >= 0; i--) {
                                    // Compares by reference, so the exact entity added above is
                                    // found even when another message has the same text. If a
                                    // realtime update has replaced the list since then, nothing
                                    // matches and nothing is removed.
                                    if (adapterMessage.getItem(i) == msgEntity) {
                                        adapterMessage.removeItem(i);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }
}
