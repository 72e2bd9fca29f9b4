/*
 * Holds the custom table layout of one RecyclerView row.
 */
package com.braviro.BraviRoApp.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.widgets.TableWithLineLayout

class CourseTableViewHolder : RecyclerView.ViewHolder {

    var tableLayout: TableWithLineLayout

    /**
     * Must assign tableLayout, because the property is not lateinit and has no initial value.
     */
    constructor(itemView: View) : super(itemView){
        tableLayout = itemView.findViewById(R.id.tableLayout)
    }
}
