package com.braviro.BraviRoApp.core

import android.view.View

// Both forms exist: view.beGone() and beGone(view); the plain ones get their own JVM names.

fun View.beGone() {
    visibility = View.GONE
}

fun View.beVisible() {
    visibility = View.VISIBLE
}

fun View.beInVisible() {
    visibility = View.INVISIBLE
}

@JvmName("beGoneView")
fun beGone(view: View?) {
    view?.beGone()
}

@JvmName("beVisibleView")
fun beVisible(view: View?) {
    view?.beVisible()
}

@JvmName("beInVisibleView")
fun beInVisible(view: View?) {
    view?.beInVisible()
}
