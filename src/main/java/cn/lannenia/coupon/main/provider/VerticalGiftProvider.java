/*
 * Binds a vertical gift cell of view type 4 in a grid of two cells per row. Each cell gets a
 * square product picture sized from the screen width, margins that mirror between left and right
 * cells, and the gift title, coin and a random image. The image choice avoids the one saved in
 * AppPrefs and is saved back. Each bind overwrites boxJson and contentModel, which getTitle and
 * getSubtitle return. A cell's side comes from its offset to the first view-type-4 entry in the
 * adapter data, counted by getGiftPosition.
 */
package cn.lannenia.coupon.main.provider;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.adapter.AdItemProvider;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Random;

import org.json.JSONObject;

public class VerticalGiftProvider extends AdItemProvider {
    
    private final int columns = 2;
    private float imageRatio = 0.464f;
    private float marginRatio = 0.35f;
    private int[] imageResIds = {
            R.drawable.img_su_xiaolibaozhang_1, R.drawable.img_su_xiaolibaozhang_2,
            R.drawable.img_su_xiaolibaozhang_3, R.drawable.img_su_xiaolibaozhang_4
    };
    private int topMargin = 0;
    private JSONObject boxJson = new JSONObject();
    private String contentModel = "";
    
    @Override
    public long getAdId() {
        return -107;
    }
    
    @Override
    public int layout() {
        return R.layout.item_layout_vertical_gift;
    }
    
    @Override
    public int viewType() {
        return 4;
    }
    
    @Override
    public boolean isIndexed() {
        return false;
    }
    
    public void bindGift(BaseViewHolder helper, ProductBean bean, int position) {
        // The product picture and cell margins are bound first, from the same bean's picture and
        // the given position.
        bindProduct(helper, bean, position);
        ProductBean.GiftInfoBean giftInfo = bean.getGiftInfo();
        contentModel = bean.getContentModel();
        // 标题
        helper.setText(R.id.tv_title, giftInfo.getTitle());
        // 中间的图片
        ETNetImageView imgCoin = helper.getView(R.id.img_coin);
        imgCoin.setGifResource(R.drawable.gif_icon_coin, R.drawable.icon_coin);
        // 左右随机变化
        AppPrefs appPrefs = AppPrefs.getInstance(mContext);
        int index = randomIndex(appPrefs.getCoinVerticalIndex(), imageResIds.length);
        if (index < 0 || index >= imageResIds.length) {
            index = 0;
        }
        helper.setImageResource(R.id.image, imageResIds[index]);
        appPrefs.setCoinVerticalIndex(index);
        
        try {
            boxJson.put("box_id", giftInfo.getNum());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Uses the same selection as the horizontal gift. A match with current steps to index - 1, or
     * to current + 1 when current is 0, and length 1 returns current.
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
        return boxJson.toString();
    }
    
    @Override
    public String getSubtitle() {
        return contentModel;
    }
    
    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindGift(helper, (ProductBean) data, position);
    }
    
    private void bindProduct(BaseViewHolder helper, ProductBean bean, int position) {
        bindProductImage(helper, bean, position);
    }
    
    // 第一个 viewType 为 4 的条目之前的条目数，遇到 viewType 为 6 的条目时停止
    private int getGiftPosition() {
        int giftPosition = 0;
        // The adapter data is cast to MultiItemEntity, so every entry has to implement it.
        for (MultiItemEntity entity : (java.util.List<MultiItemEntity>) mData) {
            if (entity.getItemType() == 6) {
                break;
            }
            // With item types [1, 2, 4, ...] the result is 2. A type 6 before any type 4 returns
            // the count up to it, and a list with neither returns its size.
            if (entity.getItemType() == 4) {
                return giftPosition;
            }
            giftPosition++;
        }
        return giftPosition;
    }
    
    private void bindProductImage(BaseViewHolder helper, ProductBean bean, int position) {
        ETNetImageView imageView = helper.getView(R.id.iv_product_icon);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        // The square's side is a fixed share of the screen width, so 1080 px gives 501.
        int imageSize = (int) (MainApplication.screenWidth * imageRatio);
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        imageView.setLayoutParams(layoutParams);
        //图片加载
        imageView.loadRoundedImage(bean.getPicture(), R.drawable.img_default_empty, 8);
        setItemMargins(helper, imageSize, position);
    }
    
    private void setItemMargins(BaseViewHolder helper, int imageSize, int position) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.getView(R.id.item_root)
                .getLayoutParams();
        // Splits the spare half-width in the ratio 1 : 0.35. With a width of 1080 and an image of
        // 501, the spare 39 px gives a left margin of 28 and a right margin of 9 after truncation.
        int leftMargin = (int) ((MainApplication.screenWidth / 2 - imageSize) / (marginRatio + 1));
        int rightMargin = (int) (leftMargin * marginRatio);

        // 7 dp is converted once and cached; 0 marks the value as not yet computed.
        if (topMargin == 0) {
            topMargin = CommonUtils.dipToPx(mContext, 7.0F);
        }
        int bottomMargin = 0;
        // An even offset from the gift position puts the larger margin on the left, and an odd one
        // mirrors it. A negative odd difference gives -1 in Java and also mirrors.
        if ((position - getGiftPosition()) % 2 == 0) {
            layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        } else {
            layoutParams.setMargins(rightMargin, topMargin, leftMargin, bottomMargin);
        }
    }
}
