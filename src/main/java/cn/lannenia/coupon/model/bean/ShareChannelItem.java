/*
 * One share channel entry: an icon drawable id, a display name, a channel type string and a share
 * type.
 */
package cn.lannenia.coupon.model.bean;

public class ShareChannelItem {

    public int drawableId;

    public String channelName;

    public String channelType;

    /**
     * Neither constructor sets this, so it stays 0 until it is assigned.
     */
    public int shareType;

    public ShareChannelItem() {
    }

    public ShareChannelItem(int drawableId, String channelName, String channelType) {
        this.drawableId = drawableId;
        this.channelName = channelName;
        this.channelType = channelType;
    }
}
