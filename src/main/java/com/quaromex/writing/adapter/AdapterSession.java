/*
 * Lists chat sessions. Each row shows the other participant's name, the last message and the other
 * participant's avatar. The other participant is the sender or the recipient, whichever is not
 * AppState.currentUser. A session with no object id shows the last message it already holds;
 * otherwise the text is fetched from Bmob. The session id and the participant id are stored as
 * view tags, so a reply for a reused row is applied only if the tag still matches.
 */
package com.quaromex.writing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.sytetix.dealinlibs.utils.RoundDrawableUtil;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.bean.SessionEntity;
import com.quaromex.writing.bean.SessionObject;
import com.quaromex.writing.bean.WeiMeiUser;
import com.quaromex.writing.util.UserTool;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;

public class AdapterSession extends MyRecycleViewAdapter<SessionEntity> {

    @Override
    public int getItemLayout(int i) {
        return R.layout.item_session_common;
    }

    @Override
    public void onItemInflate(int i, final SessionEntity entity, final BaseViewHolder viewHolder, View view) {
        String toId;
        String toName;
        // If the current user sent the session, the peer is the recipient; otherwise the peer is
        // the sender.
        if (entity.fromId.equals(AppState.currentUser.getObjectId())) {
            toId = entity.toId;
            toName = entity.toName;
        } else {
            toId = entity.fromId;
            toName = entity.fromName;
        }
        viewHolder.setTextView(R.id.itemSessionCommonNameTv, toName);
        if (TextUtils.isEmpty(entity.getObjectId())) {
            viewHolder.setTextView(R.id.itemSessionCommonMsgTv, entity.getLastMsg().content);
        } else {
            // The tag is keyed by the view's own id and holds the session id for this bind. The
            // callback checks it before writing.
            viewHolder.getView(R.id.itemSessionCommonMsgTv).setTag(R.id.itemSessionCommonMsgTv, entity.getObjectId());
            BmobQuery<SessionObject> query = new BmobQuery<>();
            // The query asks only for the lastMsg field.
            query.addQueryKeys("lastMsg");
            query.getObject(entity.getObjectId(), new QueryListener<SessionObject>() {
                @Override
                public void done(SessionObject sessionObject, BmobException e) {
                    // Failed queries, empty replies and replies for a row now bound to another
                    // session are all ignored.
                    if (e != null || sessionObject == null || !entity.getObjectId().equals(viewHolder.getView(R.id.itemSessionCommonMsgTv).getTag(R.id.itemSessionCommonMsgTv)))
                        return;
                    viewHolder.setTextView(R.id.itemSessionCommonMsgTv, sessionObject.getLastMsg().content);
                }
            });
        }
        // The avatar view is tagged the same way with the peer id.
        viewHolder.getView(R.id.itemSessionCommonHeadIc).setTag(R.id.itemSessionCommonHeadIc, toId);
        // There is no avatar cache in this adapter, so the head is requested on every bind.
        UserTool.getUserHead(toId, new WeiMeiUser.OnGetListener<Bitmap>() {
            @Override
            public void onGot(Bitmap bitmap, Exception e) {
                if (bitmap != null && toId.equals(viewHolder.getView(R.id.itemSessionCommonHeadIc).getTag(R.id.itemSessionCommonHeadIc)))
                    viewHolder.setImageView(R.id.itemSessionCommonHeadIc, RoundDrawableUtil.getRoundBitmap(bitmap));
            }
        });
    }

    public AdapterSession(Context context) {super(context);
    }
}
