/*
 * Product record holding coupon, price, commission, seller and display fields, exposed through
 * ProductInfo and MultiItemEntity and transferable as a Parcelable. The Parcel constructor and
 * writeToParcel handle the same fields in one fixed order, and subclasses extend that format by
 * calling super first and appending their own fields. Prices, rates and commission are kept as
 * strings; getCommissionValue parses commission and floors it at zero, and getSellerDesc parses
 * the seller JSON to pick a store title. Many getters are aliases that return the same field under
 * an interface name and a raw field name.
 */
package cn.lannenia.coupon.model.bean.product;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.lannenia.coupon.util.JsonUtils;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.model.bean.ProductInfo;
import cn.lannenia.coupon.model.bean.detail.SellerBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ProductRecordBean implements Parcelable, ProductInfo, MultiItemEntity {
    /**
     * Most string fields start empty so unset values read as "" rather than null; coupon_start_fee
     * has no default and can be null.
     */
    private String coupon_amount = "";
    private String coupon_info = "";
    private String coupon_start_fee;
    private long coupon_end_time;
    private long coupon_start_time;
    /**
     * 是否包邮
     */
    private boolean is_shipping;
    private String picture = "";
    private long product_id;
    private String product_url = "";
    /**
     * 原价
     */
    private String reserve_price = "";
    private String title = "";
    private long volume;
    /**
     * 券后价
     */
    private String zk_final_price = "";
    /**
     * 折扣率
     */
    private String zk_rate = "";
    private int type;
    private String coupon_url = "";
    private int origin;
    /**
     * Defaults to the creation time in epoch milliseconds; the Parcel constructor overwrites it
     * with the written value, so a restored record keeps its original time.
     */
    private long record_time = System.currentTimeMillis();
    private String state = "";
    private String content_model = "";
    // 佣金
    private String commission = "";
    // 佣金比列
    private String commission_rate = "";
    /**
     * Public, defaults to 3 and is what getItemType returns here; it is parceled, but the long
     * constructor never sets it, so it stays 3 there.
     */
    public int viewType = 3;
    /**
     * Int flag, not a boolean; hasVideo treats only the value 1 as true.
     */
    private int has_video;
    /**
     * JSON text that getSellerDesc parses into a SellerBean on each call.
     */
    private String seller = "";
    private String desc = "";

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side alone shifts every later value and corrupts the restored record.
     */
    protected ProductRecordBean(Parcel in) {
        coupon_amount = in.readString();
        coupon_info = in.readString();
        coupon_start_fee = in.readString();
        coupon_end_time = in.readLong();
        coupon_start_time = in.readLong();
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeByte in
        // writeToParcel.
        is_shipping = in.readByte() != 0;
        picture = in.readString();
        product_id = in.readLong();
        product_url = in.readString();
        reserve_price = in.readString();
        title = in.readString();
        volume = in.readLong();
        zk_final_price = in.readString();
        zk_rate = in.readString();
        type = in.readInt();
        coupon_url = in.readString();
        origin = in.readInt();
        record_time = in.readLong();
        state = in.readString();
        content_model = in.readString();
        commission = in.readString();
        commission_rate = in.readString();
        viewType = in.readInt();
        has_video = in.readInt();
        seller = in.readString();
        desc = in.readString();
    }

    public ProductRecordBean() {
    }

    /**
     * Copies every record field except viewType, which keeps its default of 3; record_time is
     * taken from the argument rather than the clock.
     */
    public ProductRecordBean(String coupon_amount, String coupon_info, String coupon_start_fee, long coupon_end_time,
            long coupon_start_time, boolean is_shipping, String picture, long product_id, String product_url,
            String reserve_price, String title, long volume, String zk_final_price, String zk_rate, int type,
            String coupon_url, int origin, long record_time, String state, String content_model, String commission,
            String commission_rate, int has_video, String seller, String desc) {
        this.coupon_amount = coupon_amount;
        this.coupon_info = coupon_info;
        this.coupon_start_fee = coupon_start_fee;
        this.coupon_end_time = coupon_end_time;
        this.coupon_start_time = coupon_start_time;
        this.is_shipping = is_shipping;
        this.picture = picture;
        this.product_id = product_id;
        this.product_url = product_url;
        this.reserve_price = reserve_price;
        this.title = title;
        this.volume = volume;
        this.zk_final_price = zk_final_price;
        this.zk_rate = zk_rate;
        this.type = type;
        this.coupon_url = coupon_url;
        this.origin = origin;
        this.record_time = record_time;
        this.state = state;
        this.content_model = content_model;
        this.commission = commission;
        this.commission_rate = commission_rate;
        this.has_video = has_video;
        this.seller = seller;
        this.desc = desc;
    }

    /**
     * Plain records take their adapter type from the public viewType field, 3 unless changed;
     * ProductBean and ProductRecordBeanIndex override this.
     */
    @Override
    public int getItemType() {
        return viewType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the parcel format; subclasses call super first and append their own
     * fields after desc.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coupon_amount);
        dest.writeString(coupon_info);
        dest.writeString(coupon_start_fee);
        dest.writeLong(coupon_end_time);
        dest.writeLong(coupon_start_time);
        dest.writeByte((byte) (is_shipping ? 1 : 0));
        dest.writeString(picture);
        dest.writeLong(product_id);
        dest.writeString(product_url);
        dest.writeString(reserve_price);
        dest.writeString(title);
        dest.writeLong(volume);
        dest.writeString(zk_final_price);
        dest.writeString(zk_rate);
        dest.writeInt(type);
        dest.writeString(coupon_url);
        dest.writeInt(origin);
        dest.writeLong(record_time);
        dest.writeString(state);
        dest.writeString(content_model);
        dest.writeString(commission);
        dest.writeString(commission_rate);
        dest.writeInt(viewType);
        dest.writeInt(has_video);
        dest.writeString(seller);
        dest.writeString(desc);
    }

    public String getCommission() {
        return commission;
    }

    /**
     * Parses commission through CommonUtils.parseDoubleSafe and turns any negative result into 0,
     * so a parsed -1.5 yields 0 while 2.3 stays 2.3.
     */
    @Override
    public double getCommissionValue() {
        double value = CommonUtils.parseDoubleSafe(commission);
        return value < 0 ? 0 : value;
    }

    public String getCommission_rate() {
        return commission_rate;
    }

    @Override
    public String getContentModel() {
        return content_model;
    }

    public String getContent_model() {
        return content_model;
    }

    /**
     * Returns coupon_amount; getCouponAmount and getCoupon_amount return the same field.
     */
    @Override
    public String getCoupon() {
        return coupon_amount;
    }

    public String getCouponAmount() {
        return coupon_amount;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public long getCoupon_end_time() {
        return coupon_end_time;
    }

    public String getCoupon_info() {
        return coupon_info;
    }

    public String getCoupon_start_fee() {
        return coupon_start_fee;
    }

    public long getCoupon_start_time() {
        return coupon_start_time;
    }

    public String getCoupon_url() {
        return coupon_url;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 获取最终价格
     */
    @Override
    public String getFinalPrice() {
        return zk_final_price;
    }

    public int getHas_video() {
        return has_video;
    }

    /**
     * A base record always reports index 0; ProductBean and ProductRecordBeanIndex return a stored
     * index instead.
     */
    @Override
    public int getIndex() {
        return 0;
    }

    public boolean getIs_shipping() {
        return is_shipping;
    }

    public int getOrigin() {
        return origin;
    }

    /**
     * 获取产品的原始价格
     */
    @Override
    public String getOriginalPrice() {
        return reserve_price;
    }

    @Override
    public String getPic() {
        return picture;
    }

    public String getPicture() {
        return picture;
    }

    @Override
    public long getProductId() {
        return product_id;
    }

    public long getProduct_id() {
        return product_id;
    }

    public String getProduct_url() {
        return product_url;
    }

    /**
     * Returns the stored time, which is the creation time unless it was set, passed to the long
     * constructor or restored from a parcel.
     */
    @Override
    public long getRecord_time() {
        return record_time;
    }

    /**
     * getReservePrice and getReserve_price both return reserve_price, the same value as
     * getOriginalPrice.
     */
    public String getReservePrice() {
        return reserve_price;
    }

    public String getReserve_price() {
        return reserve_price;
    }

    public String getSeller() {
        return seller;
    }

    /**
     * Returns the seller's title only when seller is non-empty and JsonUtils turns it into a
     * SellerBean with a non-empty title; an empty seller, a null parse result or an empty title
     * all fall back to desc. Nothing is cached, so the JSON is parsed again on each call.
     */
    public String getSellerDesc() {
        if (!TextUtils.isEmpty(seller)) {
            SellerBean bean = JsonUtils.fromJson(seller, SellerBean.class);
            if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
                return bean.getTitle();
            }
        }
        return desc;
    }

    public String getState() {
        return state;
    }

    /**
     * The ProductInfo store description is the same value as getSellerDesc.
     */
    @Override
    public String getStoreDesc() {
        return getSellerDesc();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return type;
    }

    public int getViewType() {
        return viewType;
    }

    @Override
    public long getVolume() {
        return volume;
    }

    /**
     * getZkFinalPrice and getZk_final_price alias getFinalPrice, and getZk_rate returns the same
     * field as getZkRate.
     */
    public String getZkFinalPrice() {
        return zk_final_price;
    }

    @Override
    public String getZkRate() {
        return zk_rate;
    }

    public String getZk_final_price() {
        return zk_final_price;
    }

    public String getZk_rate() {
        return zk_rate;
    }

    /**
     * 是否有视频
     */
    @Override
    public boolean hasVideo() {
        return has_video == 1;
    }

    /**
     * The superclass is Object, so this is the identity hash: two records with the same product_id
     * still hash differently.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setCommission_rate(String commission_rate) {
        this.commission_rate = commission_rate;
    }

    public void setContent_model(String content_model) {
        this.content_model = content_model;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public void setCoupon_end_time(long coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }

    public void setCoupon_info(String coupon_info) {
        this.coupon_info = coupon_info;
    }

    public void setCoupon_start_fee(String coupon_start_fee) {
        this.coupon_start_fee = coupon_start_fee;
    }

    public void setCoupon_start_time(long coupon_start_time) {
        this.coupon_start_time = coupon_start_time;
    }

    public void setCoupon_url(String coupon_url) {
        this.coupon_url = coupon_url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHas_video(int has_video) {
        this.has_video = has_video;
    }

    public void setIs_shipping(boolean is_shipping) {
        this.is_shipping = is_shipping;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public void setProduct_url(String product_url) {
        this.product_url = product_url;
    }

    public void setRecord_time(long record_time) {
        this.record_time = record_time;
    }

    public void setReserve_price(String reserve_price) {
        this.reserve_price = reserve_price;
    }

    /**
     * getSellerDesc reads this value on each call, so a new seller string changes the store
     * description at once.
     */
    public void setSeller(String seller) {
        this.seller = seller;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Changes what getItemType returns for plain records only; ProductBean and
     * ProductRecordBeanIndex override getItemType and ignore viewType.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public void setZk_final_price(String zk_final_price) {
        this.zk_final_price = zk_final_price;
    }

    public void setZk_rate(String zk_rate) {
        this.zk_rate = zk_rate;
    }

}
