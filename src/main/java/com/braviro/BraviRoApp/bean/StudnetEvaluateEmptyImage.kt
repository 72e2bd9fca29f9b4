/*
 * Declares an empty class with no members, parameters or behavior.
 */
package com.braviro.BraviRoApp.bean

class StudnetEvaluateEmptyImage
