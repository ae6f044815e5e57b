/*
 * A form view for creating or editing a quick input symbol, where a radio group chooses between a
 * text symbol typed into the field and a function button picked from SymbolView's function names.
 * temp gathers the result: picking a function fills its text, type and funCode right away, and
 * getQuickSymbolEntity reads the field and checkbox again before returning it. When originSymbol
 * is given, its values prefill the form, and picking a function also writes type and funCode into
 * originSymbol directly. The radio listener is registered before the prefill, so checking a button
 * during prefill runs the same mode setup as a user tap.
 */
package com.quaromex.writing.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.sytetix.dealinlibs.tool.InputMethodTool
import com.quaromex.writing.AppState.dialog
import com.quaromex.writing.R
import com.quaromex.writing.ResourceIds
import com.quaromex.writing.bean.QuickInputSymbol
import kotlin.properties.Delegates

class QuickSymbolCreator(context: Context?, val originSymbol: QuickInputSymbol?=null): LinearLayout(context) {

    /**
     * notNull throws if read before assignment, so it is set first thing in init.
     */
    var temp: QuickInputSymbol by Delegates.notNull()

    init {
        temp = QuickInputSymbol()
        // With a non-null root the layout is attached to this view and this view is returned, so
        // view and this find the same children.
        val view = inflate(context, R.layout.create_quick_symbol, this)
        findViewById<RadioGroup>(ResourceIds.Id.createQuickSymbolRg).setOnCheckedChangeListener { _, checkedId ->
            when(checkedId) {
                R.id.createQuickSymbolQuickButtonRn -> {
                    // Function mode: the field is not typed into, so the keyboard is hidden, the
                    // text cleared and a touch opens the picker instead.
                    InputMethodTool.hideInputMethod(findViewById<EditText>(ResourceIds.Id.createQuickSymbolInputEt))
                    findViewById<EditText>(ResourceIds.Id.createQuickSymbolInputEt).setText("")
                    findViewById<EditText>(ResourceIds.Id.createQuickSymbolInputEt).setHint("点击选择功能")
                    findViewById<LinearLayout>(ResourceIds.Id.createQuickSymbolOtherSettingRoot).visibility = VISIBLE
                    // Only the finger-up event opens the picker and is consumed; other events
                    // return false and reach the EditText's own handling.
                    findViewById<EditText>(ResourceIds.Id.createQuickSymbolInputEt).setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            dialog.showList("选择功能",
                                    SymbolView.functionNames.toTypedArray(),
                                    { _, which ->
                                        findViewById<EditText>(ResourceIds.Id.createQuickSymbolInputEt).setText(SymbolView.functionNames[which])
                                        // which indexes functionNames, and the name is then looked
                                        // up in functionMaps, where a name with no entry throws on
                                        // the !!.
                                        temp.text = SymbolView.functionNames[which]
                                        temp.isFloating = view.findViewById<CheckBox>(ResourceIds.Id.createQuickSymbolIsFloatingCb).isChecked
                                        // The button/text choice is read from the radio at the
                                        // moment a function is picked, not when the listener was
                                        // set.
                                        originSymbol?.let {
                                            if(findViewById<RadioButton>(ResourceIds.Id.createQuickSymbolQuickButtonRn).isChecked) {
                                                temp.type = QuickInputSymbol.TYPE_BUTTON
                                                temp.funCode = SymbolView.functionMaps[SymbolView.functionNames[which]]!!.toInt()
                                                originSymbol.type = QuickInputSymbol.TYPE_BUTTON
                                                originSymbol.funCode = SymbolView.functionMaps[SymbolView.functionNames[which]]!!.toInt()
                                            } else {
                                                temp.type = QuickInputSymbol.TYPE_TEXT
                                                originSymbol.type = QuickInputSymbol.TYPE_TEXT
                                            }
                                        } ?:let {
                                            if(findViewById<RadioButton>(ResourceIds.Id.createQuickSymbolQuickButtonRn).isChecked) {
                                                temp.type = QuickInputSymbol.TYPE_BUTTON
                                                temp.funCode = SymbolView.functionMaps[SymbolView.functionNames[which]]!!.toInt()
                                            } else temp.type = QuickInputSymbol.TYPE_TEXT
                                        }
                                    }
                            )
                            true
                        } else false
                    }
                }
                R.id.createQuickSymbolQuickSymbolRb -> {
                    // Text mode: the picker listener is removed so the field accepts typing, and
                    // the extra settings group is hidden.
                    findViewById<EditText>(ResourceIds.Id.createQuickSymbolInputEt).setOnTouchListener(null)
                    findViewById<EditText>(ResourceIds.Id.createQuickSymbolInputEt).setText("")
                    findViewById<EditText>(ResourceIds.Id.createQuickSymbolInputEt).setHint("在此处输入快捷符号")
                    findViewById<LinearLayout>(ResourceIds.Id.createQuickSymbolOtherSettingRoot).visibility = GONE
                    InputMethodTool.showInputMethod(findViewById<EditText>(ResourceIds.Id.createQuickSymbolInputEt))
                }
            }
        }
        // Checking a radio here fires the listener above, which clears the field, so the text is
        // restored only afterwards; e.g. editing a button symbol sets button mode, empties the
        // field, then puts originSymbol.text back.
        if(originSymbol != null) {
            findViewById<CheckBox>(ResourceIds.Id.createQuickSymbolIsFloatingCb).isChecked = originSymbol.isFloating
            if(originSymbol.type == QuickInputSymbol.TYPE_BUTTON) findViewById<RadioButton>(ResourceIds.Id.createQuickSymbolQuickButtonRn).isChecked = true
            else findViewById<RadioButton>(ResourceIds.Id.createQuickSymbolQuickSymbolRb).isChecked = true
            findViewById<EditText>(ResourceIds.Id.createQuickSymbolInputEt).setText(originSymbol.text)
        } else {
            // A new symbol starts in text mode, which also brings up the keyboard through the
            // listener.
            findViewById<RadioButton>(ResourceIds.Id.createQuickSymbolQuickSymbolRb).isChecked = true
        }
    }

    /**
     * Refreshes text and floating from the current widgets and returns the same temp object on
     * every call, so earlier returned results change too.
     */
    fun getQuickSymbolEntity(): QuickInputSymbol {
        temp.text = findViewById<EditText>(ResourceIds.Id.createQuickSymbolInputEt).text.toString()
        temp.isFloating = findViewById<CheckBox>(ResourceIds.Id.createQuickSymbolIsFloatingCb).isChecked
        if(findViewById<RadioButton>(ResourceIds.Id.createQuickSymbolQuickButtonRn).isChecked) {
            // When editing, a picked function was also written into originSymbol.funCode, so this
            // keeps the latest pick; with no originSymbol, funCode stays as the picker set it in
            // temp.
            if(originSymbol != null) temp.funCode = originSymbol.funCode
            temp.type = QuickInputSymbol.TYPE_BUTTON
        } else temp.type = QuickInputSymbol.TYPE_TEXT
        return temp
    }
}
