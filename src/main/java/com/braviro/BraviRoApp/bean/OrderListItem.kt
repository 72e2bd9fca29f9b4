/*
 * Order list entry: order id, actual price and student id, all non-null strings.
 */
package com.braviro.BraviRoApp.bean

data class OrderListItem(var appOrderId: String, var appActualPrice: String, var studentID: String)
