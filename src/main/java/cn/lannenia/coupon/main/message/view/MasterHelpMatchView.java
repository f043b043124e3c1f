package cn.lannenia.coupon.main.message.view;

import cn.lannenia.coupon.model.bean.message.MatchStatusBean;

/**
 * Shows the "总监扶植" match status that MessagePresenter.loadMatchStatus loads.
 */
public interface MasterHelpMatchView {

    /** A status came back from the server. */
    void showMatchStatus(MatchStatusBean matchStatus);

    /** The request answered without a status. */
    void hideLoading();
}
