/*
 * Wraps a list of RespBanner items under the field banner.
 */
package com.braviro.BraviRoApp.bean

class BannerListWrapper(
    var banner: List<RespBanner>
)
