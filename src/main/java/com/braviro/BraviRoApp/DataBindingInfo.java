/*
 * Empty class with no members; it only declares a type here.
 */
package com.braviro.BraviRoApp;

public class DataBindingInfo {
}
