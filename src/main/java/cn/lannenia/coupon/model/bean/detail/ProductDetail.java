/*
 * Carries the full detail of one product (prices, coupon window, seller, images, picture list,
 * video and share data) and moves it between Android components through a Parcel. writeToParcel
 * writes every field in a fixed order, and the protected Parcel constructor reads them back in
 * that same order. CREATOR is the entry point Android uses to rebuild instances. Getters return
 * stored values and references without copying, and only getIsCol turns a stored number into a
 * boolean.
 */
package cn.lannenia.coupon.model.bean.detail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess"})
public class ProductDetail implements Parcelable {
    /*productId: 商品id
    title: 商品标题
    picture: 宝贝图片
    zkFinalPrice：最终价格
    couponInfo: 优惠卷信息
    couponAmount: 优惠卷面额
    couponEndTime: 优惠券失效时间
    couponStartFee：满减条件
    productUrl: 商品页地址
    volume：月销
    reservePrice：原价
    zkRate: 折扣
    commission：佣金（单显佣类型）
    vipCommssion：佣金（双显佣类型）
    content_model：「干货·评测」唯一字段
     */
    private long product_id;
    private int type;
    private String title = "";
    private String picture = "";
    private String zk_final_price = "";
    private String coupon_info = "";
    private int volume;
    private String coupon_amount = "";
    private long coupon_start_time;
    private long coupon_end_time;
    private String coupon_start_fee = "";
    private boolean is_expire;
    private String product_url = "";
    private String coupon_url = "";
    private SellerBean seller;
    private List<String> images;
    private boolean is_shipping;
    private int origin;
    private String reserve_price = "";
    private String zk_rate = "";
    private String detail_url = "";
    private String share_url = "";
    private List<DetailPicBean> pics;
    // Stored as an int; getIsCol maps only the value 1 to true.
    private int is_col;
    private Video video;
    private String state = "";
    private String commission = "";
    private String vip_commssion = "";
    private String tpwd = "";
    //评测字段
    private String content_model = "";
    // Share text chosen by the server; may hold one %s for the tpwd.
    private String share_desc = "";

    // Leaves every field at its declared default: strings "", numbers 0, booleans false, and null
    // for seller, images, pics and video.
    public ProductDetail() {
    }

    // Reads fields in exactly the order writeToParcel writes them. Inserting, removing or
    // reordering a field on one side without the other moves every later read onto the wrong data.
    protected ProductDetail(Parcel in) {
        product_id = in.readLong();
        type = in.readInt();
        title = in.readString();
        picture = in.readString();
        zk_final_price = in.readString();
        coupon_info = in.readString();
        volume = in.readInt();
        coupon_amount = in.readString();
        coupon_start_time = in.readLong();
        coupon_end_time = in.readLong();
        coupon_start_fee = in.readString();
        // Booleans travel as one byte, and any non-zero value reads back as true, matching the 1
        // or 0 written for is_expire.
        is_expire = in.readByte() != 0;
        product_url = in.readString();
        coupon_url = in.readString();
        // SellerBean's class loader lets Android find the class when it rebuilds the nested
        // Parcelable. A seller written as null reads back as null.
        seller = in.readParcelable(SellerBean.class.getClassLoader());
        images = in.createStringArrayList();
        is_shipping = in.readByte() != 0;
        origin = in.readInt();
        reserve_price = in.readString();
        zk_rate = in.readString();
        detail_url = in.readString();
        share_url = in.readString();
        // A fresh list is created before readList fills it, so pics is never null after
        // unparceling.
        pics = new ArrayList<>();
        // DetailPicBean's class loader is passed so that each element can be resolved when the
        // list is rebuilt.
        in.readList(pics, DetailPicBean.class.getClassLoader());
        is_col = in.readInt();
        video = in.readParcelable(Video.class.getClassLoader());
        state = in.readString();
        commission = in.readString();
        vip_commssion = in.readString();
        tpwd = in.readString();
        content_model = in.readString();
        share_desc = in.readString();
    }

    // Android looks up this public static CREATOR field to rebuild a ProductDetail from a Parcel.
    // createFromParcel delegates to the protected constructor, and newArray allocates an empty
    // array of the requested size.
    public static final Creator<ProductDetail> CREATOR = new Creator<ProductDetail>() {
        @Override
        public ProductDetail createFromParcel(Parcel in) {
            return new ProductDetail(in);
        }

        @Override
        public ProductDetail[] newArray(int size) {
            return new ProductDetail[size];
        }
    };

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public int getType() {
        return type;
    }

    // Only is_col == 1 gives true; 0, 2 and -1 all give false.
    public boolean getIsCol() {
        return is_col == 1;
    }

    public boolean isIs_expire() {
        return is_expire;
    }

    public boolean isIs_shipping() {
        return is_shipping;
    }

    public String getReservePrice() {
        return reserve_price;
    }

    public void setReservePrice(String reserve_price) {
        this.reserve_price = reserve_price;
    }

    public String getZkRate() {
        return zk_rate;
    }

    public void setZkRate(String zk_rate) {
        this.zk_rate = zk_rate;
    }

    public String getDetailPicUrl() {
        return detail_url;
    }

    public String getShareUrl() {
        return share_url;
    }

    public String getShareDesc() {
        return share_desc;
    }

    public void setShareUrl(String share_url) {
        this.share_url = share_url;
    }

    public long getProductId() {
        return product_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }

    public String getZkFinalPrice() {
        return zk_final_price;
    }

    public void setZkFinalPrice(String zk_final_price) {
        this.zk_final_price = zk_final_price;
    }

    public String getCoupon_info() {
        return coupon_info;
    }


    public String getCouponAmount() {
        return coupon_amount;
    }

    public void setCouponAmount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public long getCoupon_start_time() {
        return coupon_start_time;
    }

    public long getCoupon_end_time() {
        return coupon_end_time;
    }

    public String getCoupon_start_fee() {
        return coupon_start_fee;
    }

    public String getProductUrl() {
        return product_url;
    }

    public void setProductUrl(String product_url) {
        this.product_url = product_url;
    }

    public String getCouponUrl() {
        return coupon_url;
    }

    public void setCouponUrl(String coupon_url) {
        this.coupon_url = coupon_url;
    }

    public SellerBean getSeller() {
        return seller;
    }

    // Returns the stored list itself, so edits made through it change this product. It is null
    // until it is set or unparceled.
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getVolume() {
        return volume;
    }

    public int getOrigin() {
        return origin;
    }

    public String getState() {
        return state;
    }

    public List<DetailPicBean> getPics() {
        return pics;
    }

    public Video getVideo() {
        return video;
    }

    public String getTpwd() {
        return tpwd;
    }

    // 0 states that the flattened data holds no file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes each field in the order the Parcel constructor reads it, and the two sequences of
    // calls must stay aligned one for one.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(product_id);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(picture);
        dest.writeString(zk_final_price);
        dest.writeString(coupon_info);
        dest.writeInt(volume);
        dest.writeString(coupon_amount);
        dest.writeLong(coupon_start_time);
        dest.writeLong(coupon_end_time);
        dest.writeString(coupon_start_fee);
        // Booleans are written as a byte, 1 or 0, because the constructor reads them back with
        // readByte.
        dest.writeByte((byte) (is_expire ? 1 : 0));
        dest.writeString(product_url);
        dest.writeString(coupon_url);
        dest.writeParcelable(seller, flags);
        dest.writeStringList(images);
        dest.writeByte((byte) (is_shipping ? 1 : 0));
        dest.writeInt(origin);
        dest.writeString(reserve_price);
        dest.writeString(zk_rate);
        dest.writeString(detail_url);
        dest.writeString(share_url);
        // writeList writes each DetailPicBean as a generic Parcel value, which the constructor's
        // readList then restores.
        dest.writeList(pics);
        dest.writeInt(is_col);
        dest.writeParcelable(video, flags);
        dest.writeString(state);
        dest.writeString(commission);
        dest.writeString(vip_commssion);
        dest.writeString(tpwd);
        dest.writeString(content_model);
        // share_desc is the last value written and the last one read, so a new field must take the
        // same position on both sides.
        dest.writeString(share_desc);
    }
}
