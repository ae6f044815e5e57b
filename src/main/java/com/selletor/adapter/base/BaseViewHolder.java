package com.selletor.adapter.base;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Finds the views of one item by id and keeps them for the next bind.
 */
public class BaseViewHolder {

    public final View itemView;
    private final SparseArray<View> views = new SparseArray<View>();

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * The holder kept as the row's tag, made on first use (for recycled ListView rows).
     */
    public static BaseViewHolder getViewHolder(View view) {
        if (view.getTag() instanceof BaseViewHolder) {
            return (BaseViewHolder) view.getTag();
        }
        BaseViewHolder holder = new BaseViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public TextView getTextView(int id) {
        return (TextView) getView(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }

    public void setTextView(int id, CharSequence text) {
        getTextView(id).setText(text);
    }

    public void setImageView(int id, Bitmap bitmap) {
        getImageView(id).setImageBitmap(bitmap);
    }

    public void setImageView(int id, int resId) {
        getImageView(id).setImageResource(resId);
    }
}
