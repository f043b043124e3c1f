/*
 * Binds a recommendation module to a two-tile row: the module title, then the first two topics,
 * each with a name, a cover image, a random colour and background pair, a click target and
 * analytics data. convert is the adapter's entry point and passes the cast item to bindModule,
 * while viewType and layout select this provider and its layout. The module kept on the title view
 * marks the row as bound, and each topic is kept on its clickable background.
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
 * 子模版包含 2 个子项
 */
public class ModuleTemplate6Provider extends AdItemProvider {


    @Override
    public long getAdId() {
        // This row type carries no ad id, so the value is 0.
        return 0L;
    }

    /**
     * Binds the title and two topic slots, once per row and module.
     */
    public void bindModule(BaseViewHolder holder, RcmdDataBean.ModulesBean data, int position) {
        // 只绑定一次: a row that already shows this module keeps its random icons and colours.
        if (holder.getView(R.id.tv_title).getTag() == data) {
            return;
        }
        // Marking the module before the topic checks means a module that fails them is not bound
        // again while the same object is passed in.
        holder.setTag(R.id.tv_title, data);
        holder.setText(R.id.tv_title, data.getTitle());
        List<RcmdDataBean.ModulesBean.TopicsBean> topics = data.getTopics();
        if (topics == null) {
            return;
        }
        // A list with fewer than two topics leaves both slots as they were.
        if (topics.size() < 2) {
            return;
        }
        holder.addOnClickListener(R.id.iv_child_bg1);
        holder.addOnClickListener(R.id.iv_child_bg2);
        for (int i = 0; i < 2; i++) {

            // The draw happens before the null check, so a skipped slot still consumes a random
            // index. drawableIds and colorIds are then read at that same index.
            int drawableRandom = RandomUtils.randomIndex(IconResources.drawableIds.length - 1);
            RcmdDataBean.ModulesBean.TopicsBean mTopicsBean = topics.get(i);
            if (mTopicsBean == null) {
                continue;
            }
            int color = ContextCompat.getColor(mContext, IconResources.colorIds[drawableRandom]);
            int drawableId = IconResources.drawableIds[drawableRandom];
            ETADLayout etAdLayout;
            if (i == 0) {
                holder.setText(R.id.tv_child1_title, mTopicsBean.getName());
                ETNetImageView imageView = holder.getView(R.id.iv_child1);
                imageView.setImageUrl(mTopicsBean.getCover(), 0);
                holder.setTextColor(R.id.tv_child1_title, color);
                holder.setBackgroundRes(R.id.iv_child_bg1, drawableId);
                // Tagging the background with its topic ties a click on that view to the topic it
                // shows.
                holder.setTag(R.id.iv_child_bg1, mTopicsBean);
                etAdLayout = holder.getView(R.id.iv_child_bg1);
            } else {
                holder.setText(R.id.tv_child2_title, mTopicsBean.getName());
                ETNetImageView imageView = holder.getView(R.id.iv_child2);
                imageView.setImageUrl(mTopicsBean.getCover(), 0);
                holder.setTextColor(R.id.tv_child2_title, color);
                holder.setBackgroundRes(R.id.iv_child_bg2, drawableId);
                holder.setTag(R.id.iv_child_bg2, mTopicsBean);
                etAdLayout = holder.getView(R.id.iv_child_bg2);
            }
            // Without a statistics layout the method returns at once, and any slot after this one
            // stays unbound.
            if (etAdLayout == null) {
                return;
            }
            etAdLayout.setAdEventData(data.getId(), 80001, 0);
            // The payload carries plate_id (the module id) and topic_id. The path adds one to
            // getPosition() and one to the slot, so 0 and 0 give -1.2.4.1.1.
            JSONObject object = new JSONObject();
            try {
                object.put("plate_id", data.getId());
                object.put("topic_id", mTopicsBean.getId());
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            //发送模块内数据埋点
            etAdLayout.setStatisticsData(mTopicsBean.getContentModel(), String.format(Locale.getDefault(), "-1.2.4.%d.%d", getPosition() + 1, i + 1), object.toString());
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        // Any item that is not a ModulesBean makes this cast throw ClassCastException.
        bindModule(helper, (RcmdDataBean.ModulesBean) data, position);
    }

    @Override
    public int viewType() {
        // The adapter sends items of this row type to this provider.
        return 24;
    }

    @Override
    public int layout() {
        return R.layout.eat_layout_template6;
    }
}
