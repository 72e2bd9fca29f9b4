/*
 * Only title and status can be reassigned after construction; the three res_opt fields cannot.
 */
package com.braviro.BraviRoApp.data.protocol

data class ResOpt(
    var title: String,
    var status: String,
    val res_opt_evaluated: String,
    val res_opt_id: String,
    val res_opted: String
)
