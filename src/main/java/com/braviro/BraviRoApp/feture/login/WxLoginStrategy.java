/*
 * Login strategy subclass that holds an IWXAPI field and whose doLogin takes a strategy type and
 * an account string.
 */
package com.braviro.BraviRoApp.feture.login;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WxLoginStrategy extends BaseLoginStrategy {

    private IWXAPI mIwxApi;

    @Override
    public void doLogin(String strategyType, String account) {

    }

}
