/*
 * Shows the recycle bin as a themed card. init inflates the layout, fills the list through
 * setData, sends floating-button taps to the app's clear-bin function, and listens for recycle
 * events so it can refresh. setData rebuilds the list adapter, switches the empty placeholder on
 * or off, and shows used versus total bin size. Colors are read from the action bar setting once
 * in init. The host supplies the close behaviour through setCloseClickListener, which only works
 * after construction because the holder exists only once init has run.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetix.dealinlibs.utils.FileUtil;
import com.quaromex.writing.AppState;
import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterRecycleBinList;
import com.quaromex.writing.util.RecycleBin;
import com.quaromex.writing.view.widget.RecycleProgressView;
import com.quaromex.writing.MyApplication;

public class RecycleBinView extends LinearLayout{
    private RecycleBinViewHolder viewHolder;

    /**
     * Last value read from RecycleBin.getCurrentSize in setData; it only feeds the size label.
     */
    private long currentSize=0;
    public RecycleBinView(Context context) {

        // Both shorter constructors chain to the three-argument one, so init runs exactly once
        // whichever constructor is used.
        this(context, null);
    }

    public RecycleBinView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RecycleBinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public void init()
    {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        inflate(getContext(), R.layout.recycle_bin,this);

        viewHolder = new RecycleBinViewHolder(this);
        // setData reads holder views, so it must follow holder creation.
        setData();

        viewHolder.floatingActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // function id 102 is handled by the app's function dispatcher
                AppState.app.onFunctionCalled(MyApplication.FUN_CODE_CLEAR_RECYCLE_BIN,null);
            }
        });

        // Registered under the fixed key "RecycleBinView"; each recycle event reruns setData,
        // which rebuilds the list and the size label.
        RecycleBin.setOnRecycleListener("RecycleBinView", new RecycleBin.OnRecycleListener() {
            @Override
            public void OnRecycle() {
                setData();
            }
        });

        // The card, icons, texts and progress labels all take the action bar background or title
        // text color, so the card matches the action bar theme at creation time.
        viewHolder.rootCard.setCardBackgroundColor(AppState.app.getActionBarSetting().getActionBarBackgroundColor());

        viewHolder.icon.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());

        viewHolder.titleText.setTextColor(AppState.app.getActionBarSetting().getTitleTextColor());

        viewHolder.closeIcon.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());

        viewHolder.sizeProgressBar.setHintTextColor(AppState.app.getActionBarSetting().getTitleTextColor());

        viewHolder.sizeProgressBar.setProgressTextColor(AppState.app.getActionBarSetting().getTitleTextColor());

        viewHolder.floatingActionButton.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());

        viewHolder.roomSizeText.setTextColor(AppState.app.getActionBarSetting().getTitleTextColor());

        viewHolder.closeIcon.setColorFilter(AppState.app.getActionBarSetting().getTitleTextColor());

        viewHolder.floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(AppState.app.getActionBarSetting().getActionBarBackgroundColor()));
    }

    /**
     * Delegates straight to the close icon, so it must be called after the constructor has built
     * the holder.
     */
    public void setCloseClickListener(View.OnClickListener onClickListener)
    {
        viewHolder.closeIcon.setOnClickListener(onClickListener);
    }

    public void setData()
    {
        // A fresh adapter is created on every call instead of refreshing the existing one, so the
        // list shows whatever AdapterRecycleBinList holds when it is constructed.
        viewHolder.recycleList.setAdapter(new AdapterRecycleBinList(getContext()));

        // Checks the new adapter's count: with zero items the placeholder becomes visible and
        // covers the empty list; otherwise it is hidden.
        if(viewHolder.recycleList.getAdapter().getItemCount()>0)
        {
            viewHolder.emptyView.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.emptyView.setVisibility(View.VISIBLE);
        }
        viewHolder.recycleList.setLayoutManager(new LinearLayoutManager(getContext()));

        currentSize = RecycleBin.getCurrentSize();
        // The label reads "used/total", with both sides formatted by FileUtil.getDataSize: the
        // current bin size first, then RecycleBin.totalSize.
        viewHolder.roomSizeText.setText(FileUtil.getDataSize(currentSize)+"/"+
                FileUtil.getDataSize(RecycleBin.totalSize));

        // Only the hint ("memory used") is set on the progress bar here; its progress value is not
        // touched in this method.
        viewHolder.sizeProgressBar.setHintText("已用内存");
    }

    public static class RecycleBinViewHolder{
        public View rootView;
        public FloatingActionButton floatingActionButton;
        public ImageView icon;
        public TextView titleText;
        public TextView roomSizeText;
        public ImageView closeIcon;
        public RecycleProgressView sizeProgressBar;
        public RecyclerView recycleList;
        public ImageView imageView;
        public TextView hintText;
        public LinearLayout emptyView;
        public CardView rootCard;
        public RecycleBinViewHolder(View rootView)
        {
            this.rootView=rootView;
            floatingActionButton= rootView.findViewById(R.id.recycleBinFloatingActionButton);
            icon= rootView.findViewById(R.id.recycleBinIcon);
            titleText= rootView.findViewById(R.id.recycleBinTitle);
            roomSizeText= rootView.findViewById(R.id.recycleBinRoomSize);
            closeIcon= rootView.findViewById(R.id.recycleBinCloseIv);
            sizeProgressBar= rootView.findViewById(R.id.recycleSizeProgressBar);
            recycleList= rootView.findViewById(R.id.recycleBinList);
            imageView= rootView.findViewById(R.id.imageView4);
            hintText= rootView.findViewById(R.id.textView5);
            emptyView= rootView.findViewById(R.id.recycleBinEmptyView);
            rootCard= rootView.findViewById(R.id.recycleBinRoot);
        }
    }
}
