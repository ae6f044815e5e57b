/*
 * Backs a RecyclerView list of menu entries that the user can reorder by dragging and show or hide
 * by tapping, writing each change back to the stored Setting. settingAim selects the editor menu
 * or the editor drawer menu, and init hands that list to the base adapter. Row taps flip isHidden
 * and save at once; drag moves swap entries in place and are saved when the drag ends through
 * clearView. The shared save Runnable copies the adapter's list back into the matching Setting
 * field and persists it.
 */
package com.quaromex.writing.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quaromex.writing.AppState.app
import com.quaromex.writing.R
import com.quaromex.writing.ResourceIds
import com.selletor.adapter.touchHelper.ItemTouchHelperAdapter
import com.quaromex.writing.adapter.touchHelper.TouchViewHolderListener
import com.quaromex.writing.bean.DLMenuItem
import com.quaromex.writing.bean.Setting
import com.selletor.adapter.MyRecycleViewAdapter
import com.selletor.adapter.base.BaseViewHolder
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor
import java.util.Collections

class AdapterMenuSetting(context: Context?,
                         val settingAim: Int,
                         var onStartDragListener: TouchViewHolderListener?=null
) : MyRecycleViewAdapter<DLMenuItem>(context), ItemTouchHelperAdapter {

    /**
     * Values for settingAim; any other value leaves the list unset, and save then only calls
     * setting.save().
     */
    companion object {
        val SETTING_AIM_EDITOR_MENU = 0
        var SETTING_AIM_EDITOR_DRAWER_MENU = 1
            private set
    }

    override fun getItemLayout(viewType: Int) = R.layout.item_menu_setting

    /**
     * Declared above init so it is already loaded when init reads editorMenu or editorDrawerMenu
     * from it, since properties and init blocks run in source order.
     */
    var setting = Setting.getSetting(context)

    init {
        if(settingAim == SETTING_AIM_EDITOR_MENU) setList(setting.editorMenu)
        else if(settingAim == SETTING_AIM_EDITOR_DRAWER_MENU) setList(setting.editorDrawerMenu)
    }

    override fun onItemInflate(position: Int, item: DLMenuItem, holder: BaseViewHolder?, view: View?) {
        view!!.findViewById<TextView>(ResourceIds.Id.itemMenuSettingTitle).text = item.title
        if(item.isHidden) {
            view.findViewById<ImageView>(ResourceIds.Id.itemMenuSettingVisibleIv).setImageResource(R.drawable.ic_visibility_off_black_24dp)
        } else {
            view.findViewById<ImageView>(ResourceIds.Id.itemMenuSettingVisibleIv).setImageResource(R.drawable.ic_visibility_black_24dp)
        }
        // The eye icon and the whole row do the same toggle, so either tap flips visibility.
        view.findViewById<ImageView>(ResourceIds.Id.itemMenuSettingVisibleIv).onClick {
            item.isHidden = !item.isHidden
            save.run()
            // Looks the item up by identity instead of using the bound position, because a drag
            // may have moved it since binding; a missing item gives -1.
            notifyItemChanged(getList().indexOfFirst { it === item })
        }
        view.findViewById<LinearLayout>(ResourceIds.Id.itemMenuSettingRoot).onClick {
            item.isHidden = !item.isHidden
            save.run()
            notifyItemChanged(getList().indexOfFirst { it === item })
        }
        // Both branches set every color because recycled rows may still carry the other mode's
        // colors.
        if(app.activitySetting.isNightMode) {
            view.findViewById<TextView>(ResourceIds.Id.itemMenuSettingTitle).textColor = app.activitySetting.nightChildTextColor
            view.findViewById<ImageView>(ResourceIds.Id.itemMenuSettingDragIv).setColorFilter(app.activitySetting.nightChildImageColor)
            view.findViewById<ImageView>(ResourceIds.Id.itemMenuSettingVisibleIv).setColorFilter(app.activitySetting.nightChildImageColor)
            view.setBackgroundColor(app.activitySetting.nightChildViewGroupColor)
        } else {
            view.findViewById<TextView>(ResourceIds.Id.itemMenuSettingTitle).textColor = android.graphics.Color.BLACK
            view.findViewById<ImageView>(ResourceIds.Id.itemMenuSettingDragIv).setColorFilter(android.graphics.Color.BLACK)
            view.findViewById<ImageView>(ResourceIds.Id.itemMenuSettingVisibleIv).setColorFilter(android.graphics.Color.BLACK)
            view.setBackgroundColor(android.graphics.Color.WHITE)
        }

    }

    /**
     * Swaps the two entries in the backing list in place, so a move from 2 to 0 exchanges entries
     * 0 and 2 and leaves entry 1 where it was. Negative positions such as RecyclerView.NO_POSITION
     * (-1) are ignored.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        if (fromPosition > -1 && toPosition > -1) {
            Collections.swap(getList(), fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    override fun onItemDismiss(position: Int) {
    }

    override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
    }

    /**
     * Runs when the dragged row is released, so the order is saved once after all the moves of
     * that drag.
     */
    override fun clearView(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?) {
        save.run()
    }

    /**
     * Only invoked from click handlers and clearView, which happen after construction, so it is
     * ready although it is initialized after init.
     */
    val save = Runnable {
        if(settingAim == SETTING_AIM_EDITOR_MENU) setting.editorMenu = list as ArrayList<DLMenuItem>?
        else if(settingAim == SETTING_AIM_EDITOR_DRAWER_MENU) setting.editorDrawerMenu = list as ArrayList<DLMenuItem>
        setting.save()
    }
}
