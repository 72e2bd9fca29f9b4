/*
 * Holds one mutable title string, non-null by its declared type.
 */
package com.braviro.BraviRoApp.bean

class IndexTitleData(var title:String)
