/*
 * Category node that can nest child categories and also serves as a multi-type list row. itemType
 * picks how the row is drawn and defaults to CATEGORY, while pos, parentPos and parentId record
 * where the node sits in a two-level list. The whole tree, children included, travels between
 * Android components as a Parcelable, and the Parcel constructor mirrors writeToParcel field by
 * field.
 */
package cn.lannenia.coupon.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class Category implements Parcelable, MultiItemEntity{

    /**
     * Values 0 to 2 that getItemType can return; setItemType switches a node between these row
     * kinds.
     */
    public static final int CATEGORY = 0;
    public static final int TITLE = 1;
    public static final int BANNER = 2;

    private long id;
    private String name;
    private String picture;
    private int order;
    /**
     * Sub-categories of the same type. If this is null, the parcel carries a null list and it
     * reads back as null.
     */
    private List<Category> children;
    private String content_model = "";
    private int itemType = CATEGORY;
    public int pos = 0; // 子项列表中的位置
    public int parentPos = 0; // 父列表中的位置
    public long parentId = 0; // 父类的id

    public Category() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public List<Category> getChildren() {
        return children;
    }

    public void setChildren(List<Category> children) {
        this.children = children;
    }

    public String getContent_model() {
        return content_model;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setContent_model(String content_model) {
        this.content_model = content_model;
    }


    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so reordering or changing a
     * type on one side shifts every later read. Children are rebuilt recursively through CREATOR.
     */
    protected Category(Parcel in) {
        id = in.readLong();
        name = in.readString();
        picture = in.readString();
        order = in.readInt();
        children = in.createTypedArrayList(CREATOR);
        content_model = in.readString();
        itemType = in.readInt();
        pos = in.readInt();
        parentPos = in.readInt();
        parentId = in.readLong();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(picture);
        dest.writeInt(order);
        dest.writeTypedList(children);
        dest.writeString(content_model);
        dest.writeInt(itemType);
        dest.writeInt(pos);
        dest.writeInt(parentPos);
        dest.writeLong(parentId);
    }

    /**
     * Android uses this to rebuild instances, and the Parcel constructor uses it to rebuild each
     * child.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
