/*
 * Copies the three entries of the map returned by Alipay payV2 into strings. A null map or a
 * missing key leaves the matching field null.
 */
package com.talnedex.module.alipay;

import java.util.Map;

/**
 * 支付宝payV2的返回结果
 */
public class HuaBenAlipayPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public HuaBenAlipayPayResult(Map<String, String> rawResult) {
        // A null map gives an object whose getters return null instead of throwing.
        if (rawResult == null) {
            return;
        }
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
        // memo has no getter and shows up only here. Missing values print as null, e.g.
        // resultStatus={null}.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
