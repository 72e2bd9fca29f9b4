package com.braviro.BraviRoApp.core

import android.content.res.ColorStateList
import android.widget.TextView

/**
 * The colours a list row's text view was inflated with, kept in its tag under its own id on the
 * first call, so a later bind can restore them after a branch recoloured the view.
 */
fun TextView.inflatedTextColors(): ColorStateList {
    val saved = getTag(id) as? ColorStateList
    if (saved != null) return saved
    setTag(id, textColors)
    return textColors
}
