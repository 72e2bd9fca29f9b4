/*
 * Callback interface with success and failure methods, each taking a message string and an integer
 * code.
 */
package com.braviro.BraviRoApp.feture.login;

public interface IGetVerifyCode {
    void onSuccess(String msg, int code);

    void onFailed(String msg, int code);
}
