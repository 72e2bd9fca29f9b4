/*
 * Same data binding ids as the library BR class, with identical names and values, so both resolve
 * any given name to one number.
 */
package com.braviro.BraviRoApp;

public class BR {
    public static final int _all = 0;

    public static final int chatFragment = 4;

    public static final int checkUnique = 5;

    public static final int errorFragment = 7;

    public static final int errorModel = 3;

    public static final int handsupViewModel = 1;

    public static final int loadingFragment = 6;

    public static final int message = 8;

    public static final int pptviewmodel = 10;

    public static final int user = 9;

    public static final int viewmodel = 2;
}
