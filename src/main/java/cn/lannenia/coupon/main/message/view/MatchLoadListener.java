package cn.lannenia.coupon.main.message.view;

/**
 * Outcome of MessagePresenter.putMatchStatus, the request that turns daily matching on or off.
 */
public interface MatchLoadListener {

    /** The server took the new status (0 stopped, 1 matching). */
    void onMatchStatusChanged(int status);

    /** The request failed or was refused. */
    void onRequestFailed();
}
