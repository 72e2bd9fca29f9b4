package com.braviro.BraviRoApp.home

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.braviro.BraviRoApp.R
import org.robolectric.shadows.ShadowToast

/** All texts under a view, one a line. */
fun texts(v: View?): String =
    if (v is TextView) v.text.toString() + "\n" else if (v is ViewGroup) (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) } else ""

/** The list's rows as its adapter binds them (laid out or not). */
@Suppress("UNCHECKED_CAST")
fun rows(rv: RecyclerView): List<View> {
    val a = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>? ?: return emptyList()
    return (0 until a.itemCount).map { val h = a.createViewHolder(rv, a.getItemViewType(it)); a.bindViewHolder(h, it); h.itemView }
}

fun rowTexts(rv: RecyclerView) = rows(rv).joinToString("") { texts(it) }

/** The text of the app's last toast (ToastUtils shows its text in a custom view). */
fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.txt_toast)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()

/** [AppTest.waitFor] that names the app's last toast and [state] when it times out. */
fun com.braviro.BraviRoApp.AppTest.waitSee(what: String, state: () -> String = { "" }, done: () -> Boolean) =
    try { waitFor(what, done = done) } catch (e: AssertionError) { throw AssertionError("${e.message}; toast=${toast()}; ${state()}") }
