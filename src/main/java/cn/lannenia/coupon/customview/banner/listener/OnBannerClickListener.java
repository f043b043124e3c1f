package cn.lannenia.coupon.customview.banner.listener;

/** A tap on a banner page. */
public interface OnBannerClickListener {
    void onBannerClick(int position);
}
