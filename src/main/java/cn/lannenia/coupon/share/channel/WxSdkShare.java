package cn.lannenia.coupon.share.channel;

import cn.lannenia.coupon.share.ShareManager;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * The image form of the WeChat share: always sends the share image itself, never a link card.
 * scene 0 friends, 1 moments.
 */
public class WxSdkShare extends WxApiShare {

    public WxSdkShare(int scene, ShareManager manager, int sourceType) {
        super(scene, manager, sourceType);
    }

    @Override
    WXMediaMessage buildMessage(String imagePath) {
        return imageMessage(imagePath);
    }
}
