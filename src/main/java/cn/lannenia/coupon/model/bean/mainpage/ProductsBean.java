/*
 * Holds one page of main-page products together with its paging counters, and lets the whole page
 * travel through an Android Parcel. writeToParcel and the Parcel constructor must agree on field
 * order: five ints (limit, offset, total, page_index, total_page), then the content list. CREATOR
 * is the entry Android uses to rebuild instances from a Parcel.
 */
package cn.lannenia.coupon.model.bean.mainpage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProductsBean implements Parcelable {
    private int limit;
    private int offset;
    private int total;
    private int page_index;
    private int total_page;
    private List<ProductDataBean> content;

    /**
     * Leaves all counters at 0 and content null until the setters fill them.
     */
    public ProductsBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; swapping any two reads would
     * silently mix values, for example putting total into offset.
     */
    protected ProductsBean(Parcel in) {
        limit = in.readInt();
        offset = in.readInt();
        total = in.readInt();
        page_index = in.readInt();
        total_page = in.readInt();
        // A fresh list always replaces content here, so a page written with a null list is rebuilt
        // as an empty list rather than null.
        content = new ArrayList<>();
        // The ProductDataBean class loader is passed so the list's elements can be resolved when
        // they are read back.
        in.readList(content, ProductDataBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(limit);
        dest.writeInt(offset);
        dest.writeInt(total);
        dest.writeInt(page_index);
        dest.writeInt(total_page);
        // Must stay last, matching the read at the end of the Parcel constructor.
        dest.writeList(content);
    }

    public static final Creator<ProductsBean> CREATOR = new Creator<ProductsBean>() {
        @Override
        public ProductsBean createFromParcel(Parcel in) {
            return new ProductsBean(in);
        }

        @Override
        public ProductsBean[] newArray(int size) {
            return new ProductsBean[size];
        }
    };

    public List<ProductDataBean> getContent() {
        return content;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public int getPageIndex() {
        return page_index;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return total_page;
    }

    public void setContent(List<ProductDataBean> content) {
        this.content = content;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

}
