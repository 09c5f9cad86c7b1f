/*
 * Parsing happens once, in the constructor; after that the object is read only through its
 * getters.
 */
package com.mivilor.main.sam.pay.vo;

/**
 * The result string that the payment SDK hands back, read as its "key={value};" pairs:
 * resultStatus, result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // A null input leaves all three fields null.
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // Only the first '=' splits key from value, so a value may itself contain '='; a part
            // with no '=' is skipped.
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            // One outer pair of braces is removed: "resultStatus={A}" gives key resultStatus and
            // value A, and "{}" gives an empty string.
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            // Unknown keys are ignored, and a repeated key keeps the last value seen.
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            } else if ("memo".equals(key)) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
