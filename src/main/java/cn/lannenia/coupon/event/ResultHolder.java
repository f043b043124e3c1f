package cn.lannenia.coupon.event;

/**
 * The answer of a WeChat authorisation, "result_ok" when the user agreed.
 */
public class ResultHolder {
    private final String result;

    public ResultHolder(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
