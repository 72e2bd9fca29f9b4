/*
 * Login strategy subclass whose doLogin takes a phone number and a password.
 */
package com.braviro.BraviRoApp.feture.login;

public class LoginPassWordStrategy extends BaseLoginStrategy {
    @Override
    public void doLogin(String phone, String password) {


    }

}
