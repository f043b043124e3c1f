/*
 * Records an ad image name with its start and end times in public fields, filled by the
 * three-argument constructor or directly.
 */
package cn.lannenia.coupon.model.bean.ad;

public class ImageADLocalInfo {
    // 广告图片名称
    public String imageName;
    // 该广告开始投放时间
    public long startTime;
    // 该广告停止投放时间
    public long endTime;

    public ImageADLocalInfo() {
    }

    public ImageADLocalInfo(String imageName, long startTime, long endTime) {
        this.imageName = imageName;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
