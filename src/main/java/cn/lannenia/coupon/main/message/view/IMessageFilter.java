package cn.lannenia.coupon.main.message.view;

import cn.lannenia.coupon.model.bean.message.MessageUserInfoBean;

/**
 * The chat screen's side of MessagePresenter.loadUserInfo: the contact's profile.
 */
public interface IMessageFilter {

    /** The contact's name and avatar came back. */
    void onUserInfoUpdated(MessageUserInfoBean userInfo);

    /** The request answered without a profile. */
    void hideLoading();
}
