/*
 * Wraps a RecyclerView row view and looks up none of its child views.
 */
package com.braviro.BraviRoApp.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View

class ClassService(itemView: View) : RecyclerView.ViewHolder(itemView)
