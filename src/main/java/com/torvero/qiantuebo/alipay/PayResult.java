/*
 * Copies the resultStatus and result entries out of the map Alipay returns, and leaves both null
 * when the map itself is null.
 */
package com.torvero.qiantuebo.alipay;

import java.util.Map;

/**
 * What Alipay's PayTask.payV2 answers: resultStatus "9000" is a payment made.
 */
public class PayResult {

    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
