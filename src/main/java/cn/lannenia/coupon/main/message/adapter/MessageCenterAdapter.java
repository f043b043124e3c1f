/*
 * Lists system messages through view-type providers, choosing each row's provider from the bean's
 * item_type. editMode is held here, and MessageCenterProvider, which is given this adapter, can
 * read it through isEditMode.
 */
package cn.lannenia.coupon.main.message.adapter;

import cn.lannenia.coupon.main.message.provider.EmptyMessageProvider;
import cn.lannenia.coupon.main.message.provider.MessageCenterProvider;
import cn.lannenia.coupon.model.bean.message.MessageCenterResultBean;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

/**
 * System messages: NORMAL rows and the EMPUTY placeholder. In edit mode each row shows its
 * selection icon.
 */
public class MessageCenterAdapter extends MultipleItemRvAdapter<MessageCenterResultBean.ContentBean, BaseViewHolder> {

    private boolean editMode;

    public MessageCenterAdapter() {
        // Starts with no data. finishInitialize then runs registerItemProvider, so the providers
        // exist before any row binds.
        super(null);
        finishInitialize();
    }

    @Override
    protected int getViewType(MessageCenterResultBean.ContentBean bean) {
        // item_type must match the view type of a registered provider, or no provider can draw the
        // row.
        return bean.item_type;
    }

    @Override
    public void registerItemProvider() {
        // The provider receives this adapter, which is how a row can reach isEditMode.
        mProviderDelegate.registerProvider(new MessageCenterProvider(this));
        mProviderDelegate.registerProvider(new EmptyMessageProvider());
    }

    public void setEditMode(boolean editMode) {
        // Only stores the flag; visible rows keep their look until the caller notifies the
        // adapter.
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }
}
