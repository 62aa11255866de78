/*
 * Splits the raw result on ";" and keeps only the text between the braces of resultStatus.
 */
package pay;

/**
 * 支付宝返回的结果串 resultStatus={..};memo={..};result={..}
 */
public class PayResult {
    /** 9000 成功，8000 确认中，6001 用户取消，其他为失败 */
    public String resultStatus;

    public PayResult(String raw) {
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus=")) {
                // "resultStatus={9000}" gives "9000"; when no part matches, resultStatus stays
                // null.
                resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
            }
        }
    }
}
