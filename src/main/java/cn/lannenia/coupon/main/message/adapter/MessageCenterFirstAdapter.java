/*
 * Lists recent IM conversations, picking RecentContactProvider or RecentEmptyProvider for each row
 * by the bean's item_type.
 */
package cn.lannenia.coupon.main.message.adapter;

import cn.lannenia.coupon.main.message.provider.RecentContactProvider;
import cn.lannenia.coupon.main.message.provider.RecentEmptyProvider;
import cn.lannenia.coupon.model.bean.message.MessageRecentContactsBean;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

/**
 * Recent IM conversations: NORMAL rows and the EMPUTY placeholder.
 */
public class MessageCenterFirstAdapter extends MultipleItemRvAdapter<MessageRecentContactsBean, BaseViewHolder> {

    public MessageCenterFirstAdapter() {
        // No data at first; finishInitialize registers the two providers below before any row
        // binds.
        super(null);
        finishInitialize();
    }

    @Override
    protected int getViewType(MessageRecentContactsBean bean) {
        // item_type must equal a registered provider's view type, so a bean with any other value
        // has no provider to draw it.
        return bean.item_type;
    }

    @Override
    public void registerItemProvider() {
        // Unlike the message-centre adapter, these providers receive no adapter reference.
        mProviderDelegate.registerProvider(new RecentContactProvider());
        mProviderDelegate.registerProvider(new RecentEmptyProvider());
    }
}
