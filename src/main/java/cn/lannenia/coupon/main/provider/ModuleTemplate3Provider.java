/*
 * Binds a recommendation module to a six-tile row: a title, then each of the first six topics as a
 * name, a cover image, a random colour and background pair, a click listener and analytics data.
 * The adapter calls convert, which casts the item and hands it to bindModule, and it chooses this
 * provider through viewType and layout. The title view's tag holds the bound module so that a
 * repeat bind can return early, and each clickable background's tag holds its topic.
 */
package cn.lannenia.coupon.main.provider;

import android.support.v4.content.ContextCompat;

import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.common.util.RandomUtils;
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
 * 子模版包含 6 个子项
 */
public class ModuleTemplate3Provider extends AdItemProvider {

    /**
     * Rows of this type carry no ad id, so the value is 0.
     */
    @Override
    public long getAdId() {
        return 0L;
    }

    /**
     * Binds the title and six topic slots, once per row and module.
     */
    public void bindModule(BaseViewHolder holder, RcmdDataBean.ModulesBean data, int position) {
        // 只绑定一次: a row that already shows this module keeps its random icons and colours.
        if (holder.getView(R.id.tv_title).getTag() == data) {
            return;
        }
        // The marker is stored before the topic checks, so a module that fails them still counts
        // as bound and is not retried for the same object.
        holder.setTag(R.id.tv_title, data);
        holder.setText(R.id.tv_title, data.getTitle());
        List<RcmdDataBean.ModulesBean.TopicsBean> topics = data.getTopics();
        if (topics == null) {
            return;
        }
        // Fewer than six topics leaves every slot untouched rather than filling some of them, and
        // the slots keep what they showed before.
        if (topics.size() < 6) {
            return;
        }
        // These six child-click ids are registered only after the topic count check passes.
        holder.addOnClickListener(R.id.iv_child_bg1);
        holder.addOnClickListener(R.id.iv_child_bg2);
        holder.addOnClickListener(R.id.iv_child_bg3);
        holder.addOnClickListener(R.id.iv_child_bg4);
        holder.addOnClickListener(R.id.iv_child_bg5);
        holder.addOnClickListener(R.id.iv_child_bg6);
        for (int i = 0; i < 6; i++) {

            RcmdDataBean.ModulesBean.TopicsBean mTopicsBean = topics.get(i);
            // A null topic skips only its own slot.
            if (mTopicsBean == null) {
                continue;
            }
            // A single random index selects the drawable and the colour together, so drawableIds
            // and colorIds are read in step and colorIds needs an entry at each index drawn here.
            int drawableRandom = RandomUtils.randomIndex(IconResources.drawableIds.length - 1);
            int color = ContextCompat.getColor(mContext, IconResources.colorIds[drawableRandom]);
            int drawableId = IconResources.drawableIds[drawableRandom];
            ETADLayout etAdLayout;
            if (i == 0) {
                holder.setText(R.id.tv_child1_title, mTopicsBean.getName());
                ETNetImageView imageView = holder.getView(R.id.iv_child1);
                imageView.setImageUrl(mTopicsBean.getCover(), 0);
                holder.setTextColor(R.id.tv_child1_title, color);
                holder.setBackgroundRes(R.id.iv_child_bg1, drawableId);
                // Keeping the topic on the clickable background links that view to the topic it
                // shows.
                holder.setTag(R.id.iv_child_bg1, mTopicsBean);
                etAdLayout = holder.getView(R.id.iv_child_bg1);
            } else if (i == 1) {
                holder.setText(R.id.tv_child2_title, mTopicsBean.getName());
                ETNetImageView imageView = holder.getView(R.id.iv_child2);
                imageView.setImageUrl(mTopicsBean.getCover(), 0);
                holder.setTextColor(R.id.tv_child2_title, color);
                holder.setBackgroundRes(R.id.iv_child_bg2, drawableId);
                holder.setTag(R.id.iv_child_bg2, mTopicsBean);
                etAdLayout = holder.getView(R.id.iv_child_bg2);
            } else if (i == 2) {
                holder.setText(R.id.tv_child3_title, mTopicsBean.getName());
                ETNetImageView imageView = holder.getView(R.id.iv_child3);
                imageView.setImageUrl(mTopicsBean.getCover(), 0);
                holder.setTextColor(R.id.tv_child3_title, color);
                holder.setBackgroundRes(R.id.iv_child_bg3, drawableId);
                holder.setTag(R.id.iv_child_bg3, mTopicsBean);
                etAdLayout = holder.getView(R.id.et_ad3);
            } else if (i == 3) {
                holder.setText(R.id.tv_child4_title, mTopicsBean.getName());
                ETNetImageView imageView = holder.getView(R.id.iv_child4);
                imageView.setImageUrl(mTopicsBean.getCover(), 0);
                holder.setTextColor(R.id.tv_child4_title, color);
                holder.setBackgroundRes(R.id.iv_child_bg4, drawableId);
                holder.setTag(R.id.iv_child_bg4, mTopicsBean);
                etAdLayout = holder.getView(R.id.et_ad4);
            } else if (i == 4) {
                holder.setText(R.id.tv_child5_title, mTopicsBean.getName());
                ETNetImageView imageView = holder.getView(R.id.iv_child5);
                imageView.setImageUrl(mTopicsBean.getCover(), 0);
                holder.setTextColor(R.id.tv_child5_title, color);
                holder.setBackgroundRes(R.id.iv_child_bg5, drawableId);
                holder.setTag(R.id.iv_child_bg5, mTopicsBean);
                etAdLayout = holder.getView(R.id.et_ad5);
            } else {
                holder.setText(R.id.tv_child6_title, mTopicsBean.getName());
                ETNetImageView imageView = holder.getView(R.id.iv_child6);
                imageView.setImageUrl(mTopicsBean.getCover(), 0);
                holder.setTextColor(R.id.tv_child6_title, color);
                holder.setBackgroundRes(R.id.iv_child_bg6, drawableId);
                holder.setTag(R.id.iv_child_bg6, mTopicsBean);
                etAdLayout = holder.getView(R.id.et_ad6);
            }
            // If the statistics layout is not found, the method returns and the remaining slots
            // stay unbound.
            if (etAdLayout == null) {
                return;
            }
            // Every tile reports the module id as its ad event data.
            etAdLayout.setAdEventData(data.getId(), 80001, 0);
            // The payload carries plate_id, which is the module id, and topic_id. With
            // getPosition() at 0 and loop index 5, the path string is -1.2.4.1.6.
            JSONObject object = new JSONObject();
            try {
                object.put("plate_id", data.getId());
                object.put("topic_id", mTopicsBean.getId());
            } catch (JSONException ignore) {
                // A failed put is printed, and the statistics call below still runs with the
                // partial object.
                ignore.printStackTrace();
            }
            //发送模块内数据埋点
            etAdLayout.setStatisticsData(mTopicsBean.getContentModel(), String.format(Locale.getDefault(), "-1.2.4.%d.%d", getPosition() + 1, i + 1), object.toString());
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        // The item is cast without a check, so a non-ModulesBean item throws here.
        bindModule(helper, (RcmdDataBean.ModulesBean) data, position);
    }

    @Override
    public int viewType() {
        // The adapter matches items with this row type to this provider.
        return 21;
    }

    @Override
    public int layout() {
        // The layout must hold every view id looked up in bindModule, including the et_adN views.
        return R.layout.eat_layout_template3;
    }
}
