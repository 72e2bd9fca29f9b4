/*
 * Wraps a list of RespCat items under the field indx_cat.
 */
package com.braviro.BraviRoApp.bean

class CatListWrapper(
    var indx_cat: List<RespCat>
)
