/*
 * Copies resultStatus, result and memo out of the payment result map. A null map, or a missing
 * key, leaves that field null, and memo is read only by toString.
 */
package com.braviro.BraviRoApp.utils.alipay;

import java.util.Map;

/**
 * PayTask.payV2 的同步返回（resultStatus / result / memo）
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
