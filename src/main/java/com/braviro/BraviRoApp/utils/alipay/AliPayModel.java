/*
 * Holds one order's trade number, name, amount and description. It has no setters, so the values
 * are fixed at construction; the fields mirror the order arguments of
 * AliPayOrderInfoUtil.buildOrderParamMap.
 */
package com.braviro.BraviRoApp.utils.alipay;

/**
 * 支付宝订单：商户订单号、商品名称、金额（元）、商品描述
 */
public class AliPayModel {
    private String out_trade_no;
    private String name;
    private String money;
    private String detail;

    public AliPayModel(String out_trade_no, String name, String money, String detail) {
        this.out_trade_no = out_trade_no;
        this.name = name;
        this.money = money;
        this.detail = detail;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getDetail() {
        return detail;
    }
}
