/*
 * Sizes the empty-state row of the recent-contacts list to the full screen width. Its height is
 * the screen height minus the status bar, the title bar and a further 113 dp, so the placeholder
 * fills the space below those bars.
 */
package cn.lannenia.coupon.main.message.provider;

import android.widget.LinearLayout;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.message.MessageCenterResultBean;
import cn.lannenia.coupon.model.bean.message.MessageRecentContactsBean;
import cn.lannenia.coupon.util.CommonUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class RecentEmptyProvider extends BaseItemProvider {

    @Override
    public int viewType() {
        return MessageCenterResultBean.ContentBean.EMPUTY;
    }

    @Override
    public int layout() {
        return R.layout.layout_msg_empty;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        resizeEmptyView(helper, (MessageRecentContactsBean) item, position);
    }

    public void resizeEmptyView(BaseViewHolder helper, MessageRecentContactsBean item, int position) {
        LinearLayout layout = (LinearLayout) helper.getView(R.id.layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.width = MainApplication.screenWidth;
        // Unlike EmptyMessageProvider, this also subtracts 82 + 31 = 113 dp, converted to pixels
        // by dipToPx.
        params.height = MainApplication.screenHeight - CommonUtils.getStatusBarHeight(mContext) - (int) mContext.getResources().getDimension(R.dimen.titlebar_height) - CommonUtils.dipToPx(mContext, 82 + 31);
        layout.setLayoutParams(params);

    }
}
