/*
 * Bundles one ResDetail with a list of ResOpt entries, with equality by value.
 */
package com.braviro.BraviRoApp.data.protocol

data class LRStuOpt (
    val res_detail: ResDetail,
    val res_opt: List<ResOpt>
)
