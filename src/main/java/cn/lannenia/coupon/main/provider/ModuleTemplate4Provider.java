/*
 * Binds a recommendation module to a four-tile row: the module title, then for each of the first
 * four topics a name, a cover, a randomly drawn colour and background pair, a click target and
 * analytics data. convert is the adapter's entry point and hands the cast item to bindModule,
 * while viewType and layout pair this provider with its rows. The module stored on the title view
 * marks the row as bound, and each topic is stored on its clickable background.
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
 * 子模版包含 4 个子项
 */
public class ModuleTemplate4Provider extends AdItemProvider {

    /**
     * Takes no arguments; all per-row state lives in view tags, not in fields.
     */
    public ModuleTemplate4Provider() {
    }

    @Override
    public long getAdId() {
        // This row type has no ad id, so it reports 0.
        return 0L;
    }

    /**
     * Binds the title and four topic slots, once per row and module.
     */
    public void bindModule(BaseViewHolder holder, RcmdDataBean.ModulesBean data, int position) {
        // 只绑定一次: a row that already shows this module keeps its random icons and colours.
        if (holder.getView(R.id.tv_title).getTag() == data) {
            return;
        }
        // The marker is set before the topic checks, so a module with too few topics is also
        // treated as bound when the same object comes back.
        holder.setTag(R.id.tv_title, data);
        holder.setText(R.id.tv_title, data.getTitle());
        List<RcmdDataBean.ModulesBean.TopicsBean> topics = data.getTopics();
        if (topics == null) {
            return;
        }
        // Fewer than four topics fills no slot at all, and the slots keep their earlier content.
        if (topics.size() < 4) {
            return;
        }
        // The four backgrounds become child-click targets only once four topics are present.
        holder.addOnClickListener(R.id.iv_child_bg1);
        holder.addOnClickListener(R.id.iv_child_bg2);
        holder.addOnClickListener(R.id.iv_child_bg3);
        holder.addOnClickListener(R.id.iv_child_bg4);
        for (int i = 0; i < 4; i++) {

            RcmdDataBean.ModulesBean.TopicsBean mTopicsBean = topics.get(i);
            // A null topic leaves its slot as it was and does not stop the loop.
            if (mTopicsBean == null) { continue; }
            // One random index chooses the drawable and the colour together, so colorIds needs an
            // entry at every index drawn here.
            int drawableRandom = RandomUtils.randomIndex(IconResources.drawableIds.length - 1);
            int color = ContextCompat.getColor(mContext, IconResources.colorIds[drawableRandom]);
            int drawableId = IconResources.drawableIds[drawableRandom];
            ETADLayout etAdLayout;
            if (i == 0) {
                holder.setText(R.id.tv_child1_title, mTopicsBean.getName());
                ETNetImageView imageView = holder.getView(R.id.iv_child1);
                imageView.setImageUrl(mTopicsBean.getCover(),0);
                holder.setTextColor(R.id.tv_child1_title, color);
                holder.setBackgroundRes(R.id.iv_child_bg1, drawableId);
                // Tagging the background with its topic links a click on that view to the topic it
                // shows.
                holder.setTag(R.id.iv_child_bg1, mTopicsBean);
                etAdLayout = holder.getView(R.id.iv_child_bg1);
            } else if (i == 1) {
                holder.setText(R.id.tv_child2_title, mTopicsBean.getName());
                ETNetImageView imageView = holder.getView(R.id.iv_child2);
                imageView.setImageUrl(mTopicsBean.getCover(),0);
                holder.setTextColor(R.id.tv_child2_title, color);
                holder.setBackgroundRes(R.id.iv_child_bg2, drawableId);
                holder.setTag(R.id.iv_child_bg2, mTopicsBean);
                etAdLayout = holder.getView(R.id.iv_child_bg2);
            } else if (i == 2) {
                holder.setText(R.id.tv_child3_title, mTopicsBean.getName());
                ETNetImageView imageView = holder.getView(R.id.iv_child3);
                imageView.setImageUrl(mTopicsBean.getCover(),0);
                holder.setTextColor(R.id.tv_child3_title, color);
                holder.setBackgroundRes(R.id.iv_child_bg3, drawableId);
                holder.setTag(R.id.iv_child_bg3, mTopicsBean);
                etAdLayout = holder.getView(R.id.iv_child_bg3);
            } else {
                holder.setText(R.id.tv_child4_title, mTopicsBean.getName());
                ETNetImageView imageView = holder.getView(R.id.iv_child4);
                imageView.setImageUrl(mTopicsBean.getCover(),0);
                holder.setTextColor(R.id.tv_child4_title, color);
                holder.setBackgroundRes(R.id.iv_child_bg4, drawableId);
                holder.setTag(R.id.iv_child_bg4, mTopicsBean);
                etAdLayout = holder.getView(R.id.iv_child_bg4);
            }
            // A missing layout stops the method, so no later slot is bound either.
            if (etAdLayout == null) { return; }
            // All four tiles report the module id as their ad event data.
            etAdLayout.setAdEventData(data.getId(), 80001, 0);
            // The payload holds plate_id (the module id) and topic_id. For getPosition() 1 and
            // loop index 0, the path string is -1.2.4.2.1.
            JSONObject object = new JSONObject();
            try {
                object.put("plate_id", data.getId());
                object.put("topic_id",mTopicsBean.getId());
            } catch (JSONException ignore) { ignore.printStackTrace(); }
            //发送模块内数据埋点
            etAdLayout.setStatisticsData(mTopicsBean.getContentModel(), String.format(Locale.getDefault(), "-1.2.4.%d.%d", getPosition() + 1, i + 1),object.toString());
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        // The unchecked cast throws ClassCastException for any item that is not a ModulesBean.
        bindModule(helper, (RcmdDataBean.ModulesBean) data, position);
    }

    @Override
    public int viewType() {
        // The adapter routes items of this row type to this provider.
        return 22;
    }

    @Override
    public int layout() {
        return R.layout.eat_layout_template4;
    }
}
