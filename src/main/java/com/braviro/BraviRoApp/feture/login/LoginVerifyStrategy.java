/*
 * Login strategy subclass whose doLogin takes a phone and a code, plus getVerifyCode and
 * verifyCode methods keyed by the phone string.
 */
package com.braviro.BraviRoApp.feture.login;

public class LoginVerifyStrategy extends BaseLoginStrategy {


    @Override
    public void doLogin(String phone, String verifyCode) {


    }

    public void getVerifyCode(String phone) {


    }

    public void verifyCode(String phone, String verifyCode) {

    }

}
