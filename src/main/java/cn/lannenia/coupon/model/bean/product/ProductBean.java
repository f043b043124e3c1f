/*
 * Product list item that extends ProductRecordBean with an optional gift, a stored adapter item
 * type and a list index, and is Parcelable. Parceling writes the parent fields first, then
 * gift_info, itemType and index, and the Parcel constructor reads them back in that same order, so
 * both sides must change together. getItemType lets a present gift override the stored type.
 */
package cn.lannenia.coupon.model.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ProductBean extends ProductRecordBean implements Parcelable, MultiItemEntity {

    /**
     * Optional gift; when it is non-null, getItemType returns 4 whatever itemType holds.
     */
    private GiftInfoBean gift_info;
    /**
     * Parcelable factory that rebuilds a ProductBean through the protected Parcel constructor.
     */
    public static final Creator<ProductBean> CREATOR = new Creator<ProductBean>() {
        @Override
        public ProductBean createFromParcel(Parcel source) {
            return new ProductBean(source);
        }

        @Override
        public ProductBean[] newArray(int size) {
            return new ProductBean[size];
        }
    };
    /**
     * Default type 6 applies when no gift is attached and setItemType was never called; the
     * parent's viewType is not consulted by this class's getItemType.
     */
    private int itemType = 6;
    private int index;

    @SuppressWarnings("WeakerAccess")
    protected ProductBean(Parcel in) {
        super(in);
        // GiftInfoBean's class loader lets readParcelable find its CREATOR, and a gift written as
        // null comes back as null.
        this.gift_info = in.readParcelable(GiftInfoBean.class.getClassLoader());
        this.itemType = in.readInt();
        this.index = in.readInt();
    }

    public ProductBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public GiftInfoBean getGiftInfo() {
        return gift_info;
    }

    /**
     * Replaces the parent's constant 0 with the stored index.
     */
    @Override
    public int getIndex() {
        return index;
    }

    /**
     * Example: with itemType 6 and a gift set it returns 4; with gift_info null it returns 6, or
     * whatever setItemType stored.
     */
    @Override
    public int getItemType() {
        // products carrying a gift use the gift item layout
        if (getGiftInfo() != null) {
            return 4;
        }
        return itemType;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.gift_info, flags);
        dest.writeInt(this.itemType);
        dest.writeInt(this.index);
    }

    /**
     * Parcelable gift details whose parcel order is id, image, num, title, total_num, which
     * differs from the field declaration order; the constructor and writeToParcel must keep
     * matching that order.
     */
    public static class GiftInfoBean implements Parcelable {

        private String title;
        private String image;
        private long num;
        private String id;
        private long total_num;
        public static final Creator<GiftInfoBean> CREATOR = new Creator<GiftInfoBean>() {
            @Override
            public GiftInfoBean createFromParcel(Parcel source) {
                return new GiftInfoBean(source);
            }

            @Override
            public GiftInfoBean[] newArray(int size) {
                return new GiftInfoBean[size];
            }
        };

        @SuppressWarnings("WeakerAccess")
        protected GiftInfoBean(Parcel in) {
            this.id = in.readString();
            this.image = in.readString();
            this.num = in.readLong();
            this.title = in.readString();
            this.total_num = in.readLong();
        }

        public GiftInfoBean() {
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public long getNum() {
            return num;
        }

        public String getTitle() {
            return title;
        }

        public long getTotal_num() {
            return total_num;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setNum(long num) {
            this.num = num;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotal_num(long total_num) {
            this.total_num = total_num;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.image);
            dest.writeLong(this.num);
            dest.writeString(this.title);
            dest.writeLong(this.total_num);
        }
    }
}
