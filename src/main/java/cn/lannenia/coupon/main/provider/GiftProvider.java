/*
 * Binds a horizontal gift row of view type 4 from a ProductDataBean's gift info, with a fixed ad
 * id and no index. The left image is picked at random but differs from the one the previous bind
 * saved in AppPrefs, and the new choice is saved back. Each bind also overwrites the box id in
 * boxJson and the content model, which getTitle and getSubtitle return for the latest bind.
 */
package cn.lannenia.coupon.main.provider;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.adapter.AdItemProvider;
import cn.lannenia.coupon.model.bean.mainpage.ProductDataBean;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Random;

import org.json.JSONObject;

public class GiftProvider extends AdItemProvider {
    private int[] giftImages = {
            R.drawable.img_gift_horizontal_1, R.drawable.img_gift_horizontal_2,
            R.drawable.img_gift_horizontal_3, R.drawable.img_gift_horizontal_4
    };
    private int[] ribbonImages = {
            R.drawable.img_xiankuan_pink,
            R.drawable.img_xiankuan_yellow,
    };
    private JSONObject boxJson = new JSONObject();
    private String contentModel = "";
    
    @Override
    public long getAdId() {
        return -107;
    }
    
    @Override
    public int layout() {
        return R.layout.item_layout_gift;
    }
    
    @Override
    public int viewType() {
        return 4;
    }
    
    @Override
    public boolean isIndexed() {
        return false;
    }
    
    public void bindGift(BaseViewHolder helper, ProductDataBean bean, int position) {
        ProductBean.GiftInfoBean giftInfo = bean.getGiftInfo();
        contentModel = bean.getContentModel();
        // 标题
        helper.setText(R.id.tv_title, giftInfo.getTitle());
        // 中间的图片
        ETNetImageView imgCoin = helper.getView(R.id.img_coin);
        imgCoin.setGifResource(R.drawable.gif_icon_coin, R.drawable.icon_coin);
        // 左右随机变化
        AppPrefs appPrefs = AppPrefs.getInstance(mContext);
        int index = randomIndex(appPrefs.getCoinHorizontalIndex(), giftImages.length);
        if (index < 0 || index >= giftImages.length) {
            index = 0;
        }
        // Images 0 and 1 pair with the first ribbon background below, and images 2 and 3 with the
        // second.
        helper.setImageResource(R.id.img_left, giftImages[index]);
        // 绑带
        helper.setBackgroundRes(R.id.ll_right,
                (index == 0 || index == 1) ? ribbonImages[0] : ribbonImages[1]);
        appPrefs.setCoinHorizontalIndex(index);
        
        try {
            boxJson.put("box_id", giftInfo.getNum());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Draws from [0, length) and steps away from current on a match. With current 2 and a draw of
     * 2 the result is 1; with current 0 and a draw of 0 it is 1. With length 1 it returns current.
     * A stored value outside the range never matches, so the draw is kept.
     */
    private int randomIndex(int current, int length) {
        Random random = new Random();
        int index = random.nextInt(length);
        if (index == current) {
            index--;
            if (index < 0) {
                index = current + 1;
                if (index >= length) {
                    return current;
                }
            }
        }
        return index;
    }
    
    @Override
    public String getTitle() {
        // Serialises the JSON holding the box_id from the last bind, for example {"box_id":3}.
        return boxJson.toString();
    }
    
    @Override
    public String getSubtitle() {
        return contentModel;
    }
    
    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindGift(helper, (ProductDataBean) data, position);
    }
}
