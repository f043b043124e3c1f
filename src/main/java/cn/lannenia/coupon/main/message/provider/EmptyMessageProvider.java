/*
 * Sizes the message center's empty-state row to the full screen width and to the height left below
 * the status bar and title bar.
 */
package cn.lannenia.coupon.main.message.provider;

import android.widget.LinearLayout;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.message.MessageCenterResultBean;
import cn.lannenia.coupon.util.CommonUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class EmptyMessageProvider extends BaseItemProvider {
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
    resizeEmptyView(helper, (MessageCenterResultBean.ContentBean) item, position);
  }

  public void resizeEmptyView(BaseViewHolder helper, MessageCenterResultBean.ContentBean item, int position) {
    LinearLayout layout = (LinearLayout) helper.getView(R.id.layout);
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
    params.width = MainApplication.screenWidth;
    // For example, a 1920 px screen with a 72 px status bar and a 144 px title bar gives 1920 − 72
    // − 144 = 1704 px.
    params.height = MainApplication.screenHeight - CommonUtils.getStatusBarHeight(mContext) - (int) mContext.getResources().getDimension(R.dimen.titlebar_height);
    layout.setLayoutParams(params);
  }

}
