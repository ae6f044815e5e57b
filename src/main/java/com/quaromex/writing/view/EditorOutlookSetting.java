/*
 * Builds a panel with a title bar, a close icon and a two-column grid of four background colour
 * swatches, read from the colour resources editorBg0 to editorBg3. Construction inflates the
 * layout, binds its children through EditorOutlookHolder, and passes the swatch list to
 * AdapterEditorOutlookList. This class attaches no listeners, so callers reach the title bar, the
 * close icon and the list through getViewHolder.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaromex.writing.R;
import com.quaromex.writing.adapter.AdapterEditorOutlookList;

import java.util.ArrayList;

public class EditorOutlookSetting extends LinearLayout {
    private EditorOutlookHolder viewHolder;
    private AdapterEditorOutlookList adapterEditorOutlookList;

    public EditorOutlookSetting(Context context) {
        super(context);
        init();
    }

    public EditorOutlookSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditorOutlookSetting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Returns the holder created in init; it is non-null once any constructor has run.
     */
    public EditorOutlookHolder getViewHolder() {
        return viewHolder;
    }

    /**
     * Each call inflates the layout into this view again and replaces both the holder and the
     * adapter.
     */
    public void init() {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        inflate(getContext(), R.layout.editor_outlook_setting, this);
        viewHolder = new EditorOutlookHolder(this);
        ArrayList<Drawable> drawables = new ArrayList<>();
        // The order of this list is the order of the grid: index 0 is editorBg0 and appears at the
        // top left.
        drawables.add(new ColorDrawable(getResources().getColor(R.color.editorBg0)));
        drawables.add(new ColorDrawable(getResources().getColor(R.color.editorBg1)));
        drawables.add(new ColorDrawable(getResources().getColor(R.color.editorBg2)));
        drawables.add(new ColorDrawable(getResources().getColor(R.color.editorBg3)));
        adapterEditorOutlookList = new AdapterEditorOutlookList(getContext());
        adapterEditorOutlookList.setList(drawables);
        // Two spans, so the four swatches fill two rows of two.
        viewHolder.settingList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        viewHolder.settingList.setAdapter(adapterEditorOutlookList);
    }

    /**
     * Static, so it keeps no reference to the outer view; it only looks up children by id under
     * the given root.
     */
    public static class EditorOutlookHolder {
        public View rootView;
        public TextView titleView;
        public ImageView closeIcon;
        public LinearLayout titleBar;
        public RecyclerView settingList;
        public CardView cardView;

        public EditorOutlookHolder(View view) {
            rootView = view;
            titleView = view.findViewById(R.id.editorOutlookTitleTv);
            closeIcon = view.findViewById(R.id.editorOutlookCloseIv);
            titleBar = view.findViewById(R.id.editorOutlookTitleBar);
            settingList = view.findViewById(R.id.editorOutlookSettingList);
            cardView = view.findViewById(R.id.editorOutlookCardView);
        }
    }
}
