/*
 * Binds a banner module row in a multi-type list. For view type 29 it inflates the module banner
 * layout and passes the bean's banner value to the network image view as the URL to load.
 */
package cn.lannenia.coupon.main.provider;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.module.ModuleBannerBean;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class BannerProvider3 extends BaseItemProvider {
    @Override
    public int viewType() {
        return 29;
    }

    @Override
    public int layout() {
        return R.layout.layout_module_banner;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        // The cast assumes the adapter sends only ModuleBannerBean rows to view type 29; any other
        // object throws ClassCastException.
        bindBanner(helper, (ModuleBannerBean) data, position);
    }

    public void bindBanner(BaseViewHolder holder, ModuleBannerBean banner, int position) {
        ETNetImageView banImg = holder.getView(R.id.et_banner);
        banImg.setImageUrl(banner.banner);
    }
}
