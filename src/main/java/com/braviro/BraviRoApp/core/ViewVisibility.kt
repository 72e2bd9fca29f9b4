package com.braviro.BraviRoApp.core

import android.view.View

fun View.beGone() {
    visibility = View.GONE
}

fun View.beVisible() {
    visibility = View.VISIBLE
}

fun View.beInVisible() {
    visibility = View.INVISIBLE
}

fun beGone(view: View?) {
    view?.beGone()
}

fun beVisible(view: View?) {
    view?.beVisible()
}

fun beInVisible(view: View?) {
    view?.beInVisible()
}
