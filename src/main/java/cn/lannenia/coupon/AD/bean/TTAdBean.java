/*
 * Wraps a TTFeedAd as a list item for a multi-type adapter, always reporting item type 32, and
 * reads its title, description, icon and images straight from the feed ad. onExposured registers
 * the shown view with the SDK, so creative clicks reach the view's ETADLayout through the inner
 * listener. Parceling writes and reads only the position. An instance rebuilt from a parcel
 * therefore has no feed ad and default values in every other field.
 */
package cn.lannenia.coupon.AD.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import cn.lannenia.common.statistics.ETADLayout;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class TTAdBean implements Parcelable, MultiItemEntity {

    /**
     * Starts true for every new instance, including one rebuilt from a parcel.
     */
    private boolean isMeasure = true;
    private int position;
    private int views;
    private String viewsChars;
    private String cid;
    private TTFeedAd ttFeedAd;

    /**
     * Must read fields in the order writeToParcel writes them, which is the position alone.
     */
    protected TTAdBean(Parcel in) {
        position = in.readInt();
    }

    public TTAdBean(TTFeedAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
    }

    public void onExposured(View view) {
        try {
            // The view serves as both the container and the clickable view and must be an
            // ETADLayout; a cast failure or SDK error is caught and printed, and the ad is then
            // not registered.
            ttFeedAd.registerViewForInteraction((ViewGroup) view, view, new AdInteractionListener((ETADLayout) view));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Creator<TTAdBean> CREATOR = new Creator<TTAdBean>() {
        @Override
        public TTAdBean createFromParcel(Parcel in) {
            return new TTAdBean(in);
        }

        @Override
        public TTAdBean[] newArray(int size) {
            return new TTAdBean[size];
        }
    };

    public static Parcelable.Creator<TTAdBean> getCREATOR() {
        return CREATOR;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public TTFeedAd getTtFeedAd() {
        return ttFeedAd;
    }

    public void setTtFeedAd(TTFeedAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }

    public TTFeedAd getTouTiaoAd() {
        return ttFeedAd;
    }

    public boolean isMeasure() {
        return isMeasure;
    }

    public void setMeasure(boolean measure) {
        isMeasure = measure;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public String getViewsChars() {
        return viewsChars;
    }

    public void setViewsChars(String viewsChars) {
        this.viewsChars = viewsChars;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }


    public String getTitle() {
        return ttFeedAd.getTitle();
    }

    public String getDesc() {
        return ttFeedAd.getDescription();
    }

    public String getIconUrl() {

        return ttFeedAd.getIcon().getImageUrl();
    }

    public String getImgUrl() {

        // Video ads take the cover image, others the first entry of the image list; with three
        // images the first URL is returned, and with none or a null list the result is null.
        int imageModel = ttFeedAd.getImageMode();

        if (imageModel == TTAdConstant.IMAGE_MODE_VIDEO) {
            TTImage image = ttFeedAd.getVideoCoverImage();

            if (image != null) {
                return image.getImageUrl();
            } else {
                return null;
            }
        } else {
            List<TTImage> imageList = ttFeedAd.getImageList();

            if ((imageList != null) && (imageList.size() > 0)) {
                TTImage image = imageList.get(0);

                return image.getImageUrl();
            } else {
                return null;
            }
        }
    }


    public ArrayList<String> getImageArray() {
        ArrayList<String> list = new ArrayList<String>();
        // Video ads yield an empty list even when the SDK has images; the null check sits in the
        // loop condition, so a null list also yields an empty list.
        boolean isVideo = ttFeedAd.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO;
        if (!isVideo) {
            List<TTImage> imageList = ttFeedAd.getImageList();
            for (int i = 0; imageList != null && i < imageList.size(); i++) {
                TTImage image = imageList.get(i);
                list.add(image.getImageUrl());
            }
        }
        return list;
    }

    public boolean isAPP() {
        // True only for the download interaction type; any other interaction counts as not an app.
        return ttFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    }

    @Override
    public int getItemType() {
        return 32;
    }


    /**
     * Only creative clicks are reported to the layout; show events and ordinary clicks are
     * ignored.
     */
    private class AdInteractionListener implements TTNativeAd.AdInteractionListener {
        ETADLayout layout;

        public AdInteractionListener(ETADLayout etadLayout) {
            layout = etadLayout;
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ad) {
            layout.reportClick();
        }

        @Override
        public void onAdShow(TTNativeAd ad) {

        }

        @Override
        public void onAdClicked(View view, TTNativeAd ad) {

        }
    }
}
