/*
 * Renders the activity-ad row for view type 2. On each bind it inflates one cell per ad into two
 * horizontal rows and rounds corners by cell position. Each cell gets a newly generated view id,
 * which is registered as a child-click id, and is tagged with its ad. Each cell's ETADLayout
 * receives the ad id and a one-based position label for statistics.
 */
package cn.lannenia.coupon.main.provider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.lannenia.common.ViewIdGenerator;
import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.mainpage.AdsBeanSub;
import cn.lannenia.coupon.model.bean.mainpage.LayoutBean;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

public class ActivityAdsProvider extends BaseItemProvider {


    public void bindAds(BaseViewHolder helper, LayoutBean item, int position) {

        final LinearLayout linearLayout = helper.getView(R.id.container_1);
        final LinearLayout linearLayout2 = helper.getView(R.id.container_2);
        // Cells are rebuilt on every bind. A holder whose containers already have children drops its
        // old cells first, so it always shows the ads it is bound to.
        if (linearLayout.getChildCount() != 0) {
            linearLayout.removeAllViews();
        }
        if (linearLayout2.getChildCount() != 0) {
            linearLayout2.removeAllViews();
        }
        List<AdsBeanSub> local = item.getAds();
        int nums = local.size();
        // The ad count is trimmed to fit the layout. Four or more shows the first 4 with the
        // divider visible, exactly 3 shows the first 2 with the divider hidden, and 2 or fewer are
        // used as they are without touching the divider. Afterwards the count is 0, 1, 2 or 4.
        if (nums >= 4) {
            local = local.subList(0, 4);
            helper.setVisible(R.id.view_line_hon, true);
        } else if (nums > 2) {
            local = local.subList(0, 2);
            helper.setVisible(R.id.view_line_hon, false);
        }

        nums = local.size();
        for (int i = 0; i < nums; i++) {
            View view = View.inflate(mContext, R.layout.item_activity_sub, null);
            int eventCode = ViewIdGenerator.generateViewId();
            //生成的 id 同时用于点击监听
            view.setId(eventCode);
            ETNetImageView imageView = view.findViewById(R.id.iv_pics);
            ETADLayout frameLayout = view.findViewById(R.id.et_ad);
            imageView.setImageRoundedPixel(CommonUtils.dipToPx(mContext, 8.0F));
            AdsBeanSub bean = local.get(i);
            // The tag lets a click handler get the ad back from the clicked cell.
            view.setTag(bean);
            imageView.displayImage(bean.getIcon(), R.drawable.list_bg_sel);
            // Zero width with weight 1 splits each row equally among its cells.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            //按位置设置圆角
            if (i == 0) {
                // For cells 0 and 1, one rounded-corner flag follows nums != 4, which is true
                // exactly when no second row sits below them.
                imageView.setRoundedCorners(true, false, nums != 4, false);
            } else if (i == 1) {
                imageView.setRoundedCorners(false, true, false, nums != 4);
            } else if (i == 2) {
                imageView.setRoundedCorners(false, false, true, false);
            } else if (i == 3) {
                imageView.setRoundedCorners(false, false, false, true);
            }
            // Cells 0 and 1 go into container_1, and cells 2 and 3 go into container_2.
            if (i < 2) {
                linearLayout.addView(view, params);
            } else {
                linearLayout2.addView(view, params);
            }
            helper.addOnClickListener(eventCode);
            frameLayout.setAdEventData(bean.getId(), 80001, 0);
            String cm = bean.getCm();
            // For example, the third cell reports position -1.2.3.
            frameLayout.setStatisticsData(cm, "-1.2." + (i + 1), "");
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindAds(helper, (LayoutBean) data, position);
    }

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_activity;
    }
}
