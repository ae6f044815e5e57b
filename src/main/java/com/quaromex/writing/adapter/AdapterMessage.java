/*
 * Renders chat messages in one of three layouts, chosen per row from the sender id: the current
 * user's own messages, others' messages, and request rows marked by a fixed sender id. Each row
 * shows its content and, where the layout has an avatar view, a round avatar. Avatars are cached
 * in heads by sender id. On a cache miss the launcher icon is shown while UserTool loads the
 * avatar asynchronously.
 */
package com.quaromex.writing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.sytetix.dealinlibs.utils.RoundDrawableUtil;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.bean.MsgEntity;
import com.quaromex.writing.bean.WeiMeiUser;
import com.quaromex.writing.util.UserTool;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;

import java.util.HashMap;

public class AdapterMessage extends MyRecycleViewAdapter<MsgEntity> {
  /**
   * These three constants are what getItemViewType returns and what getItemLayout maps to layout
   * resources.
   */
  public static final int VIEW_TYPE_ME=0;
  public static final int VIEW_TYPE_FRIEND=1;
  public static final int VIEW_TYPE_REQUEST=2;
  /**
   * Keeps the original, unrounded bitmap for each sender id. The shown code only adds entries and
   * never removes them.
   */
  private HashMap<String, Bitmap> heads = new HashMap<>();
  public AdapterMessage(Context context) {
    super(context);
  }

  @Override
  public int getItemLayout(int i) {
    switch (i){
      case VIEW_TYPE_ME:
        return R.layout.item_message_me;
      case VIEW_TYPE_FRIEND:
        return R.layout.item_message_friend;
      case VIEW_TYPE_REQUEST:
        return R.layout.item_message_request;
      // Any unexpected view type falls back to the friend layout.
      default:
        return  R.layout.item_message_friend;
    }
  }

  @Override
  public int getItemViewType(int position) {
    String fromId=getItem(position).fromId;
    Log.d("AdapterMessage","getItemViewType：fromId"+fromId+"\n我的Id:"+AppState.currentUser.getObjectId());
    // fromId must be non-null and a current user must be set. Own messages are tested before the
    // fixed request id.
    if (fromId.equals(AppState.currentUser.getObjectId()))return VIEW_TYPE_ME;
    if (fromId.equals("00000000"))return VIEW_TYPE_REQUEST;
    return VIEW_TYPE_FRIEND;
  }

  @Override
  public void onItemInflate(final int position, final MsgEntity message, final BaseViewHolder holder, View view) {
    holder.setTextView(R.id.itemMessageTv,message.content);
    final ImageView headIv= view.findViewById(R.id.itemMessageIv);
    // Tagging the view with the sender lets the async callback tell whether this view still
    // belongs to the same sender.
    if (headIv!=null)headIv.setTag(R.id.itemMessageIv,message.fromId);
    if ( heads.get(message.fromId)==null){
      if (headIv!=null)headIv.setImageResource(R.mipmap.ic_launcher);
      UserTool.getUserHead(message.fromId, new WeiMeiUser.OnGetListener() {
        public void onHeadLoaded(Bitmap bitmap,Exception e) {
          if (bitmap!=null){
            heads.put(message.fromId,bitmap);
            // A recycled view may have been rebound to another sender before the load finished;
            // the tag check stops the wrong avatar from appearing.
            if (headIv!=null&&message.fromId.equals(headIv.getTag(R.id.itemMessageIv)))
              holder.setImageView(R.id.itemMessageIv, RoundDrawableUtil.getRoundBitmap(bitmap));
          }
        }

        @Override
        public void onGot(Object o, Exception e) {
          // The result is cast to Bitmap. A null result changes nothing, so the placeholder stays.
          onHeadLoaded((Bitmap)o,e);
        }
      });
    }else {
      // A cache hit still builds a new rounded bitmap from the cached original on every bind.
      holder.setImageView(R.id.itemMessageIv, RoundDrawableUtil.getRoundBitmap(heads.get(message.fromId)));
    }
  }
}
