/*
 * Describes a seller shown in a multi-type list: an id, title, picture, type code and a list of
 * EvaluateDtosBean entries, which can travel between Android components as a Parcelable. The
 * parcel constructor and writeToParcel must keep the same field order (long, two strings, list,
 * int), or unparceled objects come back scrambled.
 */
package cn.lannenia.coupon.model.bean.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class SellerBean implements Parcelable, MultiItemEntity {

    private long id;
    private String title;
    private String picture;
    private int type;
    private List<EvaluateDtosBean> evaluate;

    public SellerBean() {
    }

    /**
     * Every instance reports view type 13, so a multi-item adapter from that library binds all
     * sellers with the layout registered under 13.
     */
    @Override
    public int getItemType() {
        return 13;
    }

    public List<EvaluateDtosBean> getEvaluateDtos() {
        return evaluate;
    }

    public long getId() {
        return id;
    }

    public String getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setEvaluate_dtos(List<EvaluateDtosBean> evaluateDtosBeans) {
        this.evaluate = evaluateDtosBeans;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them. The list is created first
     * because readList adds into an existing list instead of returning a new one.
     */
    protected SellerBean(Parcel in) {
        id = in.readLong();
        title = in.readString();
        picture = in.readString();
        evaluate = new ArrayList<>();
        in.readList(evaluate, EvaluateDtosBean.class.getClassLoader());
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(picture);
        dest.writeList(evaluate);
        dest.writeInt(type);
    }

    public static final Creator<SellerBean> CREATOR = new Creator<SellerBean>() {
        @Override
        public SellerBean createFromParcel(Parcel in) {
            return new SellerBean(in);
        }

        @Override
        public SellerBean[] newArray(int size) {
            return new SellerBean[size];
        }
    };

}
