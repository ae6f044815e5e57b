/*
 * Lists requests as user object ids and shows each sender's name and avatar. The two values are
 * fetched asynchronously with a Bmob query and UserTool.getUserHead. Results are cached by id in
 * users and heads, so rows bound later are filled at once. boundItems records which id each view
 * holder is showing at the moment. A late reply is applied only if its holder still shows the same
 * id, which keeps replies for recycled rows from landing on the wrong item.
 */
package com.quaromex.writing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.sytetix.dealinlibs.utils.RoundDrawableUtil;
import com.quaromex.writing.R;
import com.quaromex.writing.bean.WeiMeiUser;
import com.quaromex.writing.util.UserTool;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;

import java.util.HashMap;

public class AdapterRequest extends MyRecycleViewAdapter<String> {
    public AdapterRequest(Context context) {
        super(context);
    }
    /**
     * Filled only by successful query replies. It is public, so callers can read or pre-fill it.
     */
    public HashMap<String,WeiMeiUser> users = new HashMap<>();
    /**
     * Holds the raw bitmaps. They are rounded each time a row is bound.
     */
    public HashMap<String,Bitmap> heads = new HashMap<>();
    /**
     * The latest id bound to each holder. Entries are overwritten on rebind and never removed.
     */
    private HashMap<BaseViewHolder,String> boundItems = new HashMap<>();
    @Override
    public int getItemLayout(int i) {
        return R.layout.item_message_request;
    }

    /**
     * Returns null until the query for that row's id has succeeded.
     */
    public WeiMeiUser getUser(int position) {
        return users.get(getItem(position));
    }

    @Override
    public void onItemInflate(int i, final String item, final BaseViewHolder viewHolder, View view) {
        // This is recorded before any request starts, so the callbacks compare against the
        // holder's newest item.
        boundItems.put(viewHolder, item);
        if (users.get(item) == null) {
            BmobQuery<WeiMeiUser> query = new BmobQuery<>();
            query.getObject(item, new QueryListener<WeiMeiUser>() {
                @Override
                public void done(WeiMeiUser weiMeiUser, BmobException e) {
                    // Errors and empty replies are dropped without a message. Because nothing is
                    // cached, the next bind of this id queries again.
                    if (e != null || weiMeiUser == null) {
                        return;
                    }
                    users.put(item,weiMeiUser);
                    if (item.equals(boundItems.get(viewHolder))) {
                        viewHolder.setTextView(R.id.itemRequestName, weiMeiUser.getName());
                    }
                }
            });
        } else {
            viewHolder.setTextView(R.id.itemRequestName, users.get(item).getName());
        }
        if (heads.get(item) == null) {
            UserTool.getUserHead(item,new WeiMeiUser.OnGetListener<Bitmap>() {
                @Override
                public void onGot(Bitmap bitmap, Exception e) {
                    // Only non-null bitmaps are cached, so a failed fetch is retried on a later
                    // bind.
                    if (bitmap != null) {
                        heads.put(item,bitmap);
                        if (item.equals(boundItems.get(viewHolder))) {
                            viewHolder.setImageView(R.id.itemRequestHeadIv, RoundDrawableUtil.getRoundBitmap(bitmap));
                        }
                    }
                }
            });
        } else {
            viewHolder.setImageView(R.id.itemRequestHeadIv, RoundDrawableUtil.getRoundBitmap(heads.get(item)));
        }
    }

}
