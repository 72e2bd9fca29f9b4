/*
 * Lists campuses with name, address, phone and distance. Tapping a row opens the campus detail
 * screen with its id, name and distance as extras, and tapping the phone field opens the dialer,
 * or shows a toast when there is no number.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.RespCampus
import com.braviro.BraviRoApp.ui.activity.CampusDestailActivity
import com.braviro.BraviRoApp.utils.ToastUtils

class CampusQueryAdapter : BaseRecyclerAdapter<RespCampus>{
    private lateinit var context:Context
    constructor(layoutId: Int,context:Context) : super(layoutId) {
        this.context = context
    }

    constructor(
        collection: Collection<RespCampus>,
        layoutId: Int,
        context:Context
    ) : super(collection, layoutId) {
        this.context = context
    }

    override fun onBindViewHolder(holder: SmartViewHolder, model: RespCampus, position: Int) {

        // Labels are built by string concatenation, so a null name or distance shows as "null"
        // followed by the suffix.
        holder.text(R.id.tv_campusName,model.app_campus_name + "校区")
        holder.text(R.id.tv_campusAddress, model.app_campus_address)
        holder.text(R.id.tv_servicePhone, model.app_campus_tel)
        holder.text(R.id.tv_distance, model.distance + "km")

        holder.findViewById<View>(R.id.ll_item).setOnClickListener {
            val intent = Intent(context , CampusDestailActivity :: class.java)
            // Extra keys are used exactly as spelled here, including "diatance".
            intent.putExtra("campusId", model.app_campus_id)
            intent.putExtra("campusName", model.app_campus_name)
            intent.putExtra("diatance", model.distance)
            context.startActivity(intent)
        }

        holder.findViewById<View>(R.id.tv_servicePhone).setOnClickListener {
            val phoneNumber: String = model.getTelephoneNO()

            if (phoneNumber.isNullOrEmpty()) {
                ToastUtils.toastShowShort(context, "电话号码为空")
            } else {
                try {
                    // ACTION_DIAL only pre-fills the number in the dialer and places no call; the
                    // catch covers a device with no activity to handle it.
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:$phoneNumber")
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }
}
