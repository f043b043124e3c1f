package cn.lannenia.coupon.main.match.callback;

import cn.lannenia.coupon.model.bean.match.MatchMasterResultBean;

/**
 * Receives the outcome of a match request, either a result bean or a failure prompt.
 */
public interface MatchResultListener {

    /**
     * 返回匹配结果
     * @param sameUserResult 匹配结果
     */
    void onMatchResult(MatchMasterResultBean sameUserResult);

    /**
     * 返回匹配失败。
     * @param promptMsg 返回失败提示消息
     */
    void onMatchFailed(String promptMsg);

}
