/*
 * Binds a detail-page picture row (view type 15) to a DetailPicImageView. It either loads the
 * image at a known size or lets the view size itself. Dimensions come first from the bean's own w
 * and h, then from a size held in ImageScaleCache, which is stored on the bean as mWH so the cache
 * is consulted only once per bean.
 */
package cn.lannenia.coupon.main.provider;

import android.view.ViewGroup;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.cache.ImageScaleCache;
import cn.lannenia.coupon.model.bean.detail.DetailPicBean;
import cn.lannenia.coupon.model.bean.detail.WH;
import cn.lannenia.coupon.view.DetailPicImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class DetailPicProvider extends BaseItemProvider {
    @Override
    public int viewType() {
        return 15;
    }

    @Override
    public int layout() {
        return R.layout.item_detail_pic;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindDetailPic(helper, (DetailPicBean) data, position);
    }


    public void bindDetailPic(BaseViewHolder holder, DetailPicBean pic, int position) {
        DetailPicImageView imageView = holder.getView(R.id.iv_pic);
        if (pic.mWH == null) {
            WH wh = ImageScaleCache.getWh(pic.url);
            // A missing cache entry becomes a fresh WH, so pic.mWH is non-null in the checks
            // below.
            pic.mWH = wh == null ? new WH() : wh;
        }
        int w = pic.w;
        int h = pic.h;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The image falls back to full width, wrap-content height and loadImageWithSize only when
        // neither source has both sides. Otherwise each zero side is filled separately from mWH:
        // w=750, h=0 with a cached 750x1200 loads at 750x1200.
        if ((w == 0 || h == 0) && (pic.mWH.width == 0 || pic.mWH.height == 0)) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.loadImageWithSize(pic.url, 0, pic.mWH);
        } else {
            if (h == 0) {
                h = pic.mWH.height;
            }
            if (w == 0) {
                w = pic.mWH.width;
            }
            imageView.loadImage(pic.url, w, h, 0);
        }
    }
}
