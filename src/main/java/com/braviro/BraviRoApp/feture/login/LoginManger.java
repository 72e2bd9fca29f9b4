/*
 * Wraps one login strategy of type T, fixed at construction, and passes each doLogin call's
 * account and password straight to that strategy.
 */
package com.braviro.BraviRoApp.feture.login;

import com.braviro.BraviRoApp.bean.UserBean;

public class LoginManger<T extends ILoginStrategy> {
    private T loginStrategy;

    public LoginManger(T iLoginStrategy) {
        loginStrategy = iLoginStrategy;
    }

    public void doLogin(String account, String password) {
        loginStrategy.doLogin(account, password);
    }

    public void onLoginUserBeanReceive(UserBean userBean) {

    }
}
