/*
 * Wraps a RecyclerView row view and keeps no references to child views.
 */
package com.braviro.BraviRoApp.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View

class CourseDividerHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
