/*
 * Holds the app's custom permission name as a string constant for code to use.
 */
package com.braviro.BraviRoApp;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.braviro.BraviRoApp.permission.JPUSH_MESSAGE";
  }
}
