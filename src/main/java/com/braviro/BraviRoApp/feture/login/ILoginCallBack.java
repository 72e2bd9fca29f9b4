/*
 * Callback interface whose success and failure methods each take a message string and an integer
 * code.
 */
package com.braviro.BraviRoApp.feture.login;

public interface ILoginCallBack {
    void onSuccess(String msg, int code);

    void onFailed(String msg, int code);
}
