/*
 * Has no fields or methods, so instances differ only by type.
 */
package com.braviro.BraviRoApp.bean

class CommonDivider1
