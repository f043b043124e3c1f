/*
 * Binds a recommendation module row with a title and four topic tiles. Each tile gets a topic
 * name, a cover, a random background drawable with a matching title colour, a tag holding its
 * topic and ad statistics. bindModule marks the title view with the module object and skips later
 * binds of the same object. Taps on the four backgrounds go to the adapter's child-click listener,
 * which can read the topic from each tile's tag.
 */
package cn.lannenia.coupon.main.provider;

import android.support.v4.content.ContextCompat;

import cn.lannenia.common.util.RandomUtils;
import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.adapter.AdItemProvider;
import cn.lannenia.coupon.config.IconResources;
import cn.lannenia.coupon.model.bean.module.RcmdDataBean;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recommendation module with four topic tiles for view type 19. It binds once per row and module.
 */
public class RecommendModuleProvider extends AdItemProvider {

    public RecommendModuleProvider() {
    }

    @Override
    public int layout() {
        return R.layout.eat_layout_template1;
    }

    @Override
    public int viewType() {
        return 19;
    }

    @Override
    public long getAdId() {
        return 0;
    }

    public void bindModule(BaseViewHolder helper, RcmdDataBean.ModulesBean bean, int position) {
        // 只绑定一次: a row that already shows this module keeps its random icons and colours.
        if (helper.getView(R.id.tv_title).getTag() == bean) {
            // The check compares by reference, so an equal but newly parsed module object is bound
            // again with new random choices.
            return;
        }
        // The tag is set before the topic check, so a module with fewer than four topics is also
        // marked bound and shows only its title.
        helper.setTag(R.id.tv_title, bean);
        helper.setText(R.id.tv_title, bean.getTitle());
        List<RcmdDataBean.ModulesBean.TopicsBean> topics = bean.getTopics();
        if (topics != null && topics.size() >= 4) { // 至少4个专题
            helper.addOnClickListener(R.id.iv_child_bg1);
            helper.addOnClickListener(R.id.iv_child_bg2);
            helper.addOnClickListener(R.id.iv_child_bg3);
            helper.addOnClickListener(R.id.iv_child_bg4);
            // 图标&颜色随机
            for (int i = 0; i < 4; i++) {
                // One index selects both the drawable and the colour, which keeps the two arrays
                // paired; they need the same length and order.
                int randomIndex = RandomUtils.randomIndex(IconResources.drawableIds.length - 1);
                RcmdDataBean.ModulesBean.TopicsBean topicBean = topics.get(i);
                // A null topic skips its tile, which keeps whatever the recycled view showed
                // before.
                if (topicBean == null) {
                    continue;
                }
                int drawableId = IconResources.drawableIds[randomIndex];
                int color = ContextCompat.getColor(mContext, IconResources.colorIds[randomIndex]);
                ETADLayout bgView;
                if (i == 0) {
                    helper.setText(R.id.tv_child1_title, topicBean.getName());
                    ((ETNetImageView) helper.getView(R.id.iv_child1)).setImageUrl(topicBean.getCover(), 0);
                    helper.setTextColor(R.id.tv_child1_title, color);
                    bgView = helper.getView(R.id.iv_child_bg1);
                    helper.setTag(R.id.iv_child_bg1, topicBean);
                } else if (i == 1) {
                    helper.setText(R.id.tv_child2_title, topicBean.getName());
                    ((ETNetImageView) helper.getView(R.id.iv_child2)).setImageUrl(topicBean.getCover(), 0);
                    helper.setTextColor(R.id.tv_child2_title, color);
                    bgView = helper.getView(R.id.iv_child_bg2);
                    helper.setTag(R.id.iv_child_bg2, topicBean);
                } else if (i == 2) {
                    helper.setText(R.id.tv_child3_title, topicBean.getName());
                    ((ETNetImageView) helper.getView(R.id.iv_child3)).setImageUrl(topicBean.getCover(), 0);
                    helper.setTextColor(R.id.tv_child3_title, color);
                    bgView = helper.getView(R.id.iv_child_bg3);
                    helper.setTag(R.id.iv_child_bg3, topicBean);
                } else {
                    helper.setText(R.id.tv_child4_title, topicBean.getName());
                    ((ETNetImageView) helper.getView(R.id.iv_child4)).setImageUrl(topicBean.getCover(), 0);
                    helper.setTextColor(R.id.tv_child4_title, color);
                    bgView = helper.getView(R.id.iv_child_bg4);
                    helper.setTag(R.id.iv_child_bg4, topicBean);
                }
                // A missing background view ends the whole bind, so the tiles after it stay
                // unbound.
                if (bgView == null) {
                    return;
                }
                bgView.setBackgroundResource(drawableId);
                bgView.setAdEventData(bean.getId(), 80001, 0);
                // The statistics position joins the provider position and the tile number: a
                // getPosition() of 2 on the first tile gives -1.2.4.3.1.
                int index = getPosition() + 1;
                JSONObject jsonObject = new JSONObject();
                // The extra statistics data carries plate_id and topic_id as a JSON string.
                try {
                    jsonObject.put("plate_id", bean.getId());
                    jsonObject.put("topic_id", topicBean.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bgView.setStatisticsData(topicBean.getContentModel(), String.format(Locale.getDefault(), "-1.2.4.%d.%d", index, (i + 1)),
                        jsonObject.toString());
            }
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindModule(helper, (RcmdDataBean.ModulesBean) data, position);
    }
}
