package cn.lannenia.coupon.customview.banner.style;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lannenia.coupon.model.bean.mainpage.AdsBeanSub;
import cn.lannenia.coupon.view.ETNetImageView;

/**
 * How a banner page looks: its picture filling the page, taken from an image URL or an ad's
 * icon, with 8dp rounded corners when the banner asks for them.
 */
public class BannerDefaultStyle {

    public View createPage(ViewGroup parent, Object item, int placeholder, boolean rounded) {
        ETNetImageView image = new ETNetImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = item instanceof AdsBeanSub ? ((AdsBeanSub) item).getIcon() : (String) item;
        if (rounded) {
            image.loadRoundedImage(url, placeholder, (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8, parent.getResources().getDisplayMetrics()));
        } else {
            image.setImageUrl(url, placeholder);
        }
        return image;
    }
}
