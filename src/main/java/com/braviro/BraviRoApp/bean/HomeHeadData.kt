/*
 * Declares an empty class that carries no data or members.
 */
package com.braviro.BraviRoApp.bean

class HomeHeadData
