/*
 * Displays a menu of icon-and-label cells laid out in a grid by a GridLayoutManager with gridCount
 * columns. Items are added as MenuItem2 entries to GridMenuViewAdapter, which builds each cell in
 * code at bind time from this view's size, color and padding fields. Those fields are read only
 * while binding, and the setters do not refresh the adapter, so a change reaches only cells bound
 * after it. setGridCount alone updates the layout at once through the layout manager.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetix.dealinlibs.tool.DisplayTool;
import com.sytetix.dealinlibs.tool.ImageTool;
import com.quaromex.writing.R;
import com.selletor.adapter.MyRecycleViewAdapter;
import com.selletor.adapter.base.BaseViewHolder;

/**
 * 用来显示一个九宫格样式的 图标+文字 的菜单块
 */
public class GridMenuView extends RecyclerView
{

    /**
     * Builds each cell by hand inside the gridMenuViewRoot layout, reading the outer view's fields
     * on every bind.
     */
    public class GridMenuViewAdapter extends MyRecycleViewAdapter<MenuItem2>
    {


        public GridMenuViewAdapter(Context context)
        {
            super(context);
        }

        @Override
        public int getItemLayout(int p) {return R.layout.grid_menu_view_root;}

        @Override
        public void onItemInflate(int position, MenuItem2 item, BaseViewHolder holder, View convertView)
        {
            // A recycled holder still carries the children of its previous item, so they are
            // removed before the cell is rebuilt.
            LinearLayout rootView = (LinearLayout) holder.getView(R.id.gridMenuViewRoot);
            rootView.removeAllViews();
            rootView.setPadding(padding, padding, padding, padding);
            rootView.setLayoutParams(new LinearLayout.LayoutParams(gridWidth, gridHeight));

            LinearLayout bodyLyt = new LinearLayout(getContext());
            bodyLyt.setLayoutParams(new LinearLayout.LayoutParams(gridWidth, gridHeight));
            bodyLyt.setOrientation(LinearLayout.VERTICAL);
            bodyLyt.setGravity(Gravity.CENTER);
            rootView.addView(bodyLyt);

            ImageView iconIv = new ImageView(getContext());
            iconIv.setScaleType(ImageView.ScaleType.FIT_XY);
            // The icon is square at gridWidth / 1.2 with 10% of gridWidth as padding on each side;
            // a 270 px grid gives 225 px and 27 px.
            int iconSize = (int) ((float) gridWidth / 1.2);
            iconIv.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
            iconIv.setPadding((int) ((float) gridWidth * 0.1), (int) ((float) gridWidth * 0.1), (int) ((float) gridWidth * 0.1), (int) ((float) gridWidth * 0.1));
            // A plain ColorDrawable becomes a circle bitmap whose diameter is 80% of gridHeight,
            // 216 px for 270. The result is written back into the item, so later binds reuse it
            // instead of drawing again.
            if (item.icon instanceof ColorDrawable)
            {
                int w = (int) (0.8 * (float) gridHeight);
                Bitmap bitmap = ImageTool.drawCircle(w, ((ColorDrawable) item.icon).getColor());
                Drawable d = new BitmapDrawable(bitmap);
                item.icon = d;
            }
            iconIv.setImageDrawable(item.icon);
            // 233 marks no color filter; any other value tints the icon.
            if (colorFilter != 233)
                iconIv.setColorFilter(colorFilter);
            bodyLyt.addView(iconIv);

            // The label is added only when it is non-null and non-empty, leaving an icon-only cell
            // otherwise.
            if (!(item.label == null || item.label.equals("")))
            {
                TextView labelTv = new TextView(getContext());
                // A textSize of -1 sizes the text at a fifth of gridHeight, so a 270 px cell gets
                // 54; setTextSize reads this number in sp.
                labelTv.setTextSize(textSize == -1 ? gridHeight / 5 : textSize);
                labelTv.setTextColor(textColor);
                labelTv.setText(item.label);
                bodyLyt.addView(labelTv);
            }
        }
    }

    private int textColor = Color.BLACK;
    private int textSize = -1;
    private int padding = 0;
    /**
     * These 120 defaults are replaced in init by 90 dp.
     */
    private int gridWidth = 120;
    private int gridHeight = 120;
    private int gridCount = 4;
    private int colorFilter = 233;

    public GridMenuViewAdapter adapter;

    public GridMenuView(Context context)
    {
        this(context, null);
    }

    public GridMenuView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public GridMenuView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init()
    {
        // Cells default to 90 dp square, converted to pixels for this display.
        gridWidth = DisplayTool.dip2px(getContext(), 90);
        gridHeight = DisplayTool.dip2px(getContext(), 90);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        adapter = new GridMenuViewAdapter(getContext());
        setAdapter(adapter);
        // The span count is taken from gridCount at this point; later changes go through
        // setGridCount.
        setLayoutManager(new GridLayoutManager(getContext(), gridCount));
    }

    public void addItem(String labelStr, Drawable icon)
    {
        adapter.addItem(new MenuItem2(labelStr, icon));
    }

    /**
     * Resolves the drawable resource and delegates to the Drawable overload, as the
     * string-resource version below does too.
     */
    public void addItem(String labelStr, @DrawableRes int res)
    {
        addItem(labelStr, getResources().getDrawable(res));
    }

    public void addItem(@StringRes int strRes, @DrawableRes int res)
    {
        addItem(getResources().getString(strRes), getResources().getDrawable(res));
    }


    /**
     * Inner class holding one cell's label and icon; the adapter may replace icon with a circle
     * bitmap.
     */
    class MenuItem2
    {
        public String label;
        public Drawable icon;

        public MenuItem2(String label, Drawable icon)
        {
            this.label = label;
            this.icon = icon;
        }
    }

    public int getPadding()
    {
        return padding;
    }

    /**
     * This one-argument overload sets the padding inside each cell, not the RecyclerView's own
     * padding, which stays with the four-argument View method.
     */
    public void setPadding(int padding)
    {
        this.padding = padding;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener)
    {
        adapter.setOnItemClickListener(onItemClickListener);
    }

    public int getGridWidth()
    {
        return gridWidth;
    }

    public void setGridWidth(int gridWidth)
    {
        this.gridWidth = gridWidth;
    }

    public int getGridHeight()
    {
        return gridHeight;
    }

    public void setGridHeight(int gridHeight)
    {
        this.gridHeight = gridHeight;
    }

    public int getGridCount()
    {
        return gridCount;
    }

    public void setGridCount(int gridCount)
    {
        this.gridCount = gridCount;
        // Relies on the layout manager still being the GridLayoutManager set in init, since the
        // cast fails for any other manager.
        GridLayoutManager lm = (GridLayoutManager) getLayoutManager();
        lm.setSpanCount(gridCount);
    }

    /**
     * @param index 删除指定索引的元素
     */
    public void remove(int index)
    {
        adapter.removeItem(index);
    }

    public int getTextColor()
    {
        return textColor;
    }

    public void setTextColor(int textColor)
    {
        this.textColor = textColor;
    }

    public int getTextSize()
    {
        return textSize;
    }

    public void setTextSize(int textSize)
    {
        this.textSize = textSize;
    }

    public int getColorFilter()
    {
        return colorFilter;
    }

    /**
     * Passing 233 turns tinting off again for cells bound afterwards.
     */
    public void setColorFilter(int colorFilter)
    {
        this.colorFilter = colorFilter;
    }
}
