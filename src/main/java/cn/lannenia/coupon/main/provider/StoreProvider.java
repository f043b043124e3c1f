/*
 * Binds the store card on a detail page for view type 13. The card shows the store picture, name
 * and a store-type icon, plus up to three evaluation slots, each with a score and an optional
 * highlighted level tag. The enter button is registered as a child-click target and tagged with
 * the seller so the click handler can read it.
 */
package cn.lannenia.coupon.main.provider;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.detail.EvaluateDtosBean;
import cn.lannenia.coupon.model.bean.detail.SellerBean;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

public class StoreProvider extends BaseItemProvider {

    public void bindSeller(BaseViewHolder helper, SellerBean item, int position) {
        ETNetImageView etNetImageView = helper.getView(R.id.iv_store);
        helper.addOnClickListener(R.id.iv_store_enter);
        helper.setTag(R.id.iv_store_enter, item);
        etNetImageView.loadImage(item.getPicture(), R.drawable.img_default_empty);
        helper.setText(R.id.tv_store_name, item.getTitle());
        // CommonUtils.isZero on the type chooses between the two store-type drawables.
        helper.setImageResource(R.id.tv_store_type, CommonUtils.isZero(item.getType()) ? R.drawable.taobao : R.drawable.tianmao);
        List<EvaluateDtosBean> beans = item.getEvaluateDtos();
        // A null evaluation list leaves all three slots as they were, which on a recycled holder
        // means the previous store's values.
        if (beans != null) {
            for (int i = 0; i < beans.size(); i++) {
                EvaluateDtosBean evaluateDtosBean = beans.get(i);
                if (evaluateDtosBean == null) {
                    // A null entry is skipped but still uses up its index, so the entries after it
                    // stay in their own slots.
                    continue;
                }
                // Only a level text equal to 高 counts as high. High entries get the color_ff5a8a
                // text colors, the shape_ffdae7_r2 background and a visible tag; others get the
                // grey colors and a hidden tag.
                boolean isHigh = TextUtils.equals(evaluateDtosBean.getLevelText(), "高");
                int back = isHigh ? R.drawable.shape_ffdae7_r2 : R.drawable.shape_ececec_r2;
                int textColor = ContextCompat.getColor(mContext, isHigh ? R.color.color_ff5a8a : R.color.color_666666);
                int desColor = ContextCompat.getColor(mContext, isHigh ? R.color.color_ff5a8a : R.color.color_999999);
                if (i == 0) {
                    if (isHigh) {
                        helper.setText(R.id.tv_des1, evaluateDtosBean.getLevelText());
                        helper.setTextColor(R.id.tv_des1, desColor);
                        helper.setBackgroundRes(R.id.tv_des1, back);
                        helper.setVisible(R.id.tv_des1, true);
                    } else {
                        helper.setVisible(R.id.tv_des1, false);
                    }
                    // The score is always written, colored by the same high-or-normal rule.
                    helper.setText(R.id.tv_score1, String.valueOf(evaluateDtosBean.getScore()));
                    helper.setTextColor(R.id.tv_score1, textColor);
                } else if (i == 1) {
                    if (isHigh) {
                        helper.setText(R.id.tv_des2, evaluateDtosBean.getLevelText());
                        helper.setTextColor(R.id.tv_des2, desColor);
                        helper.setBackgroundRes(R.id.tv_des2, back);
                        helper.setVisible(R.id.tv_des2, true);
                    } else {
                        helper.setVisible(R.id.tv_des2, false);
                    }
                    helper.setText(R.id.tv_score2, String.valueOf(evaluateDtosBean.getScore()));
                    helper.setTextColor(R.id.tv_score2, textColor);
                } else {
                    if (isHigh) {
                        helper.setText(R.id.tv_des3, evaluateDtosBean.getLevelText());
                        helper.setTextColor(R.id.tv_des3, desColor);
                        helper.setBackgroundRes(R.id.tv_des3, back);
                        helper.setVisible(R.id.tv_des3, true);
                    } else {
                        helper.setVisible(R.id.tv_des3, false);
                    }
                    helper.setText(R.id.tv_score3, String.valueOf(evaluateDtosBean.getScore()));
                    helper.setTextColor(R.id.tv_score3, textColor);
                }
            }
        }

    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindSeller(helper, (SellerBean) data, position);
    }

    @Override
    public int viewType() {
        return 13;
    }

    @Override
    public int layout() {
        return R.layout.item_detail_store;
    }
}
