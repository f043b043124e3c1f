/*
 * Binds each match-status message to a row, setting its text and loading the sender's avatar into
 * an ETNetImageView.
 */
package cn.lannenia.coupon.main.message.adapter;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.message.MatchStatusBean;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The match-status messages: the sender's avatar and the text.
 */
public class MasterHelpMatchAdapter extends BaseQuickAdapter<MatchStatusBean.MessagesBean, BaseViewHolder> {

    /**
     * The layout passed in must contain tv_message and iv_avatar, or convert fails to find them.
     */
    public MasterHelpMatchAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchStatusBean.MessagesBean item) {
        helper.setText(R.id.tv_message, item.getMessage());
        ETNetImageView avatar = helper.getView(R.id.iv_avatar);
        // The display mode is set on each bind because recycled rows reuse the same view.
        avatar.setDisplayMode(2);
        // The default head drawable is passed along with the avatar URL.
        avatar.loadImage(item.getAvatar(), R.drawable.profile_img_head_default);
    }
}
