/*
 * Payment result callback; both outcomes report only the order id string.
 */
package com.braviro.BraviRoApp.interfaces;

/**
 *描述: 支付回调接口
 */
public interface OnPayResultListener {
    void onSuccess(String orderid);
    void onError(String orderid);
}
