/*
 * Splits the Alipay result string on ";" and keeps the resultStatus and result parts. Other parts,
 * such as memo, are skipped.
 */
package com.welvonix.hookon.core.manager.pay.alipay;

/**
 * 支付宝返回的结果串，形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        for (String param : rawResult.split(";")) {
            // resultStatus must be checked first because it also starts with "result"; in the
            // other order it would be stored as result.
            if (param.startsWith("resultStatus")) {
                resultStatus = getValue(param, "resultStatus");
            } else if (param.startsWith("result")) {
                result = getValue(param, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text between "key={" and the last "}". For "resultStatus={9000}" the prefix
        // length is 14, so this returns "9000".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    /**
     * 状态码：9000成功，8000处理中，4000失败，5000重复请求，6001用户取消，6002网络出错
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
