/*
 * Binds users to rows showing name, signature and a round avatar. The avatar is looked up as a
 * file named by the user's object id under the app's external "head" directory; if present it is
 * decoded and rounded at once, otherwise a placeholder is shown and getHeadIcon fetches it
 * asynchronously. The row view's tag records which user it is bound to, so a late result is
 * dropped if the view was recycled for someone else.
 */
package com.quaromex.writing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import cn.bmob.v3.Bmob;

import com.sytetix.dealinlibs.utils.RoundDrawableUtil;
import com.quaromex.writing.R;
import com.quaromex.writing.bean.WeiMeiUser;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;

import java.io.File;

public class AdapterFriendList extends MyRecycleViewAdapter<WeiMeiUser> {
    public AdapterFriendList(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_friends;
    }

    @Override
    public void onItemInflate(int position, final WeiMeiUser weiMeiUser, final BaseViewHolder holder, final View itemView) {
        holder.setTextView(R.id.itemFriendName,weiMeiUser.getName());
        holder.setTextView(R.id.itemFriendSignTv,weiMeiUser.getSign());
        final File iconFile = new File(Bmob.getApplicationContext()
                .getExternalFilesDir("head"), weiMeiUser.getObjectId());
        // Marks the row with the current user's id; the async callback compares against this tag
        // before touching the image.
        itemView.setTag(R.id.itemFriendIcon, weiMeiUser.getObjectId());

        if (iconFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
            Bitmap roundBitmap = RoundDrawableUtil.getRoundBitmap(bitmap);
            holder.setImageView(R.id.itemFriendIcon,roundBitmap);
        } else {
            ((ImageView) itemView.findViewById(R.id.itemFriendIcon)).setImageResource(R.mipmap.ic_launcher);
            weiMeiUser.getHeadIcon(iconFile, new WeiMeiUser.OnGetListener() {
                public void onHeadLoaded(Bitmap bitmap,Exception e) {
                    // A null bitmap leaves the placeholder, and a tag mismatch means the row now
                    // shows another user, so the result is ignored.
                    if (bitmap!=null && weiMeiUser.getObjectId().equals(itemView.getTag(R.id.itemFriendIcon))){
                        holder.setImageView(R.id.itemFriendIcon,RoundDrawableUtil.getRoundBitmap(BitmapFactory.decodeFile(iconFile.getAbsolutePath())));
                    }
                }

                @Override
                public void onGot(Object o, Exception e) {
                    // The untyped result is cast to Bitmap and forwarded; the exception is passed
                    // along but onHeadLoaded does not inspect it.
                    onHeadLoaded((Bitmap) o, e);
                }
            });

        }
    }
}
