package cn.lannenia.coupon.main.message.adapter;

import cn.lannenia.coupon.main.message.provider.AudioMessageProvider;
import cn.lannenia.coupon.main.message.provider.TeamDefaultProvider;
import cn.lannenia.coupon.main.message.provider.TeamImageProvider;
import cn.lannenia.coupon.main.message.provider.TeamTextProvider;
import cn.lannenia.coupon.main.message.provider.TeamVideoProvider;
import cn.lannenia.coupon.model.bean.message.MessageTeamItemBean;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.util.ProviderDelegate;

/**
 * Rows of one chat session. A row's view type is the bean's type (0 other, 1 text, 2 image,
 * 3 audio, 4 video), each drawn by its provider.
 */
public class MessageP2PAdapter extends MultipleItemRvAdapter<MessageTeamItemBean, BaseViewHolder> {

    public MessageP2PAdapter() {
        super(null);
        finishInitialize();
    }

    @Override
    public int getViewType(MessageTeamItemBean bean) {
        return bean.type;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new TeamDefaultProvider(this));
        mProviderDelegate.registerProvider(new TeamTextProvider(this));
        mProviderDelegate.registerProvider(new TeamImageProvider(this));
        mProviderDelegate.registerProvider(new AudioMessageProvider(this));
        mProviderDelegate.registerProvider(new TeamVideoProvider(this));
    }

    /** The providers by view type, so a child click can reach the row's provider. */
    public ProviderDelegate getProviderDelegate() {
        return mProviderDelegate;
    }
}
