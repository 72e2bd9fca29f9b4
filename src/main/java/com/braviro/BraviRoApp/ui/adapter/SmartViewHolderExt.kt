package com.braviro.BraviRoApp.ui.adapter

import android.view.View

/**
 * Typed form of SmartViewHolder.findViewById for `holder.findViewById<TextView>(id)`; the plain
 * call still goes to the member.
 */
@Suppress("UNCHECKED_CAST", "EXTENSION_SHADOWED_BY_MEMBER")
fun <T : View?> SmartViewHolder.findViewById(location: Int): T = findViewById(location) as T
