/*
 * Distinct integer codes 0 through 5, each naming one kind of list row.
 */
package com.braviro.BraviRoApp.feture.service.ui

object ItemViewType {
    const val TYPE_HEAD_CARD=0
    const val TYPE_CALENDAR=1
    const val TYPE_TITLE=2
    const val TYPE_CLASS=3
    const val TYPE_DATE=4
    const val TYPE_NONE=5
}
