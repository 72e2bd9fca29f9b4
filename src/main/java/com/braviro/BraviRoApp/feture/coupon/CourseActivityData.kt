/*
 * Holds a mutable pair of title and describe strings.
 */
package com.braviro.BraviRoApp.feture.coupon

class CourseActivityData(
    var title: String,
    var describe: String
)
