// Stand-in for Anko's view helpers: onClick, textColor and backgroundColor.
@file:JvmName("Sdk15PropertiesKt")

package org.jetbrains.anko

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(v) = setBackgroundColor(v)

fun View.onClick(l: (v: View?) -> Unit) = setOnClickListener { l(it) }
