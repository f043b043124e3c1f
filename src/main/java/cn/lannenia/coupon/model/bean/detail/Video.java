/*
 * Writes cover and then url to a Parcel, and the protected constructor reads them back in that
 * same order. CREATOR is what Android uses to rebuild a Video, or an array of them, from a Parcel.
 */
package cn.lannenia.coupon.model.bean.detail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product's video: its cover picture and the video address. Parcelable because ProductDetail
 * carries it.
 */
public class Video implements Parcelable {
    public String cover;
    public String url;

    public Video() {
    }

    protected Video(Parcel in) {
        cover = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, or cover and url
        // come back swapped.
        dest.writeString(cover);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // 0, since neither field is a file descriptor.
        return 0;
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
