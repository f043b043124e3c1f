/*
 * Parcelable tree of related search words: each node has a title, a type and a list of child nodes
 * of the same class. Parceling recurses through subk using the shared CREATOR, and the read order
 * title, subk, type must match the write order.
 */
package cn.lannenia.coupon.model.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchRelatedWrodBean implements Parcelable {
    public String title;
    public List<SearchRelatedWrodBean> subk;
    public String type;

    public SearchRelatedWrodBean() {

    }

    protected SearchRelatedWrodBean(Parcel in) {
        title = in.readString();
        // Each child is rebuilt through CREATOR, which calls this constructor again; a list
        // written as null by writeTypedList comes back as null, so a node without children keeps
        // subk null.
        subk = in.createTypedArrayList(SearchRelatedWrodBean.CREATOR);
        type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // writeTypedList writes each child through its own writeToParcel, so the whole subtree is
        // flattened into this parcel.
        dest.writeTypedList(subk);
        dest.writeString(type);
    }

    /**
     * Parcelable factory used both for the top node and, through createTypedArrayList, for every
     * child node.
     */
    public static final Creator<SearchRelatedWrodBean> CREATOR = new Creator<SearchRelatedWrodBean>() {
        @Override
        public SearchRelatedWrodBean createFromParcel(Parcel in) {
            return new SearchRelatedWrodBean(in);
        }

        @Override
        public SearchRelatedWrodBean[] newArray(int size) {
            return new SearchRelatedWrodBean[size];
        }
    };
}
