/*
 * A vertical menu whose items are shown by an AdapterMenu in a RecyclerView inside a card,
 * inflated from menu_root. The adapter reports clicks to one forwarding listener,
 * adapterClickListener. That listener calls the optional item-click listener with the raw position
 * and the optional menu-item listener with adapterMenu.getItem(position). setAdapterMenu swaps the
 * adapter and reattaches the same forwarder, so externally set listeners keep working. The add and
 * remove methods pass straight through to the current adapter.
 */
package com.sytetix.dlframe.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.sytetix.dlframe.R;
import com.sytetix.dlframe.adapter.AdapterMenu;

public class DLMenuView extends LinearLayout {

    private View rootView;

    private CardView cardView;
    private RecyclerView recyclerView;

    private AdapterMenu adapterMenu;

    private AdapterView.OnItemClickListener onItemClickListener;
    private PopupMenu.OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Kept so setAdapterMenu can register the same forwarder on a replacement adapter.
     */
    private AdapterView.OnItemClickListener adapterClickListener;

    public DLMenuView(@NonNull Context context) {
        super(context);
        init();
    }

    public DLMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DLMenuView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // View.inflate with a parent attaches the layout and returns the parent, so rootView holds
        // this DLMenuView itself.
        rootView = View.inflate(getContext(), R.layout.menu_root,this);
        recyclerView = rootView.findViewById(R.id.menuList);
        cardView = rootView.findViewById(R.id.menuCard);
        adapterMenu = new AdapterMenu(getContext());
        recyclerView.setAdapter(adapterMenu);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The forwarder is stored in adapterClickListener in the same expression that registers
        // it.
        adapterMenu.setOnItemClickListener(adapterClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both listeners may be set, and both then fire: the item listener first, then the
                // menu-item listener.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(parent, view, position, id);
                if (onMenuItemClickListener != null)
                    onMenuItemClickListener.onMenuItemClick(adapterMenu.getItem(position));
            }
        });
    }

    /**
     * @param menuItem 菜单项
     */
    public void addMenuItem(com.sytetix.dlframe.activity.menu.MenuItem menuItem){
        adapterMenu.addItem(menuItem);
    }

    public void addMenuItem(String text, int key, Drawable drawable){
        addMenuItem(new com.sytetix.dlframe.activity.menu.MenuItem(text,key,drawable));
    }

    public void addMenuItem(String text, Drawable drawable){
        // Items added without a key get key 0, so several such items share that key.
        com.sytetix.dlframe.activity.menu.MenuItem menuItem = new com.sytetix.dlframe.activity.menu.MenuItem(text,0,drawable);
        adapterMenu.addItem(menuItem);
    }

    public AdapterMenu getAdapterMenu() {
        return adapterMenu;
    }

    public CardView getCardView() {
        return cardView;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public PopupMenu.OnMenuItemClickListener getOnMenuItemClickListener() {
        return onMenuItemClickListener;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Returns the stored rootView, which after init is this menu view rather than the window's
     * top-level view.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    public void removeAll(){
        adapterMenu.clear();
    }

    public void removeMenuItem(int position){
        adapterMenu.removeItem(position);
    }

    /**
     * Attaches the new adapter to the RecyclerView and routes its clicks to the listeners here.
     */
    public void setAdapterMenu(AdapterMenu adapterMenu) {
        // The new adapter is only wired up here, not cleared or filled. The previous adapter keeps
        // its reference to the forwarder.
        this.adapterMenu = adapterMenu;
        recyclerView.setAdapter(adapterMenu);
        adapterMenu.setOnItemClickListener(adapterClickListener);
    }

    public void setCardView(CardView cardView) {
        this.cardView = cardView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Only replaces the field. The new RecyclerView gets no adapter or layout manager until
     * setAdapterMenu is called.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
