/*
 * Callback contract: onInfoLoaded receives a MyFragmentInfoBean, and onRetry takes no arguments.
 */
package cn.lannenia.coupon.main.mytask.view;

import cn.lannenia.coupon.model.bean.mytask.MyFragmentInfoBean;

/**
 * MyFragment交互回调
 */

public interface MyFragmentListener {

    void onRetry();

    void onInfoLoaded(MyFragmentInfoBean data);
}
