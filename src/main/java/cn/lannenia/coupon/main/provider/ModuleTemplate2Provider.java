/*
 * Fills one recycler-view row from a recommendation module, turning its first seven topics into
 * seven tiles, each with a name, a cover image, a random text colour and background pair, a click
 * listener and analytics data. The adapter calls convert, which casts the item and passes it to
 * bindModule, and reads viewType and layout to match items to this provider. All state lives in
 * the views: the module kept as the title view's tag marks what the row already shows, and each
 * topic is kept as the tag of its clickable background.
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
 * 子模版包含 7 个子项
 */
public class ModuleTemplate2Provider extends AdItemProvider {

    /**
     * No ad id is tied to this row type, so it reports 0.
     */
    @Override
    public long getAdId() {
        return 0L;
    }

    /**
     * Binds the title and seven topic slots, once per row and module: binding the module that
     * the row already shows again returns at once.
     */
    public void bindModule(BaseViewHolder holder, RcmdDataBean.ModulesBean data, int position) {
        // 只绑定一次: a row that already shows this module keeps its random icons and colours.
        if (holder.getView(R.id.tv_title).getTag() == data) {
            return;
        }
        // The tag is set before the topic checks, so a module with a null or short topic list is
        // also marked as bound, and binding that same object again returns at once.
        holder.setTag(R.id.tv_title, data);
        holder.setText(R.id.tv_title, data.getTitle());
        List<RcmdDataBean.ModulesBean.TopicsBean> topics = data.getTopics();
        if (topics == null) {
            return;
        }
        // With fewer than seven topics no slot is filled at all, and the slot views keep what they
        // showed before; topics past the seventh are never read.
        if (topics.size() < 7) {
            return;
        }
        // These ids become child-click targets of the adapter, and they are registered only once a
        // full set of seven topics is known.
        holder.addOnClickListener(R.id.iv_child_bg1);
        holder.addOnClickListener(R.id.iv_child_bg2);
        holder.addOnClickListener(R.id.iv_child_bg3);
        holder.addOnClickListener(R.id.iv_child_bg4);
        holder.addOnClickListener(R.id.iv_child_bg5);
        holder.addOnClickListener(R.id.iv_child_bg6);
        holder.addOnClickListener(R.id.iv_child_bg7);
        for (int i = 0; i < 7; i++) {

            RcmdDataBean.ModulesBean.TopicsBean mTopicsBean = topics.get(i);
            // A null topic leaves its slot as it was, and the loop moves on to the next slot.
            if (mTopicsBean == null) {
                continue;
            }
            // One random index picks both the background drawable and the text colour, so the two
            // arrays are read as pairs and colorIds needs an entry at every index drawn here.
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
                // The topic bean is kept as the background's tag, which ties a click on that view
                // to the topic it shows.
                holder.setTag(R.id.iv_child_bg1, mTopicsBean);
                etAdLayout = holder.getView(R.id.iv_child_bg1);
            } else if (i == 1) {
                holder.setText(R.id.tv_child2_title, mTopicsBean.getName());
                ETNetImageView imageView = holder.getView(R.id.iv_child2);
                imageView.setImageUrl(mTopicsBean.getCover(), 0);
                holder.setTextColor(R.id.tv_child2_title, color);
                holder.setBackgroundRes(R.id.iv_child_bg2, drawableId);
                holder.setTag(R.id.iv_child_bg2, mTopicsBean);
                etAdLayout = holder.getView(R.id.et_ad2);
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
            } else if (i == 5) {
                holder.setText(R.id.tv_child6_title, mTopicsBean.getName());
                ETNetImageView imageView = holder.getView(R.id.iv_child6);
                imageView.setImageUrl(mTopicsBean.getCover(), 0);
                holder.setTextColor(R.id.tv_child6_title, color);
                holder.setBackgroundRes(R.id.iv_child_bg6, drawableId);
                holder.setTag(R.id.iv_child_bg6, mTopicsBean);
                etAdLayout = holder.getView(R.id.et_ad6);
            } else {
                holder.setText(R.id.tv_child7_title, mTopicsBean.getName());
                ETNetImageView imageView = holder.getView(R.id.iv_child7);
                imageView.setImageUrl(mTopicsBean.getCover(), 0);
                holder.setTextColor(R.id.tv_child7_title, color);
                holder.setBackgroundRes(R.id.iv_child_bg7, drawableId);
                holder.setTag(R.id.iv_child_bg7, mTopicsBean);
                etAdLayout = holder.getView(R.id.et_ad7);
            }
            // A missing statistics layout ends the whole method rather than the current slot, so
            // the later slots are not bound either.
            if (etAdLayout == null) {
                return;
            }
            // Every tile in the module reports the same module id as its ad event data.
            etAdLayout.setAdEventData(data.getId(), 80001, 0);
            // The payload pairs the module id (plate_id) with the topic id. The path string uses
            // the provider's getPosition() plus one and the slot plus one, so getPosition() 2 and
            // loop index 3 give -1.2.4.3.4.
            JSONObject object = new JSONObject();
            try {
                object.put("plate_id", data.getId());
                object.put("topic_id", mTopicsBean.getId());
            } catch (JSONException ignore) {
                // If a put fails, the trace is printed and the statistics call still runs with
                // whatever keys were added.
                ignore.printStackTrace();
            }
            //发送模块内数据埋点
            etAdLayout.setStatisticsData(mTopicsBean.getContentModel(), String.format(Locale.getDefault(), "-1.2.4.%d.%d", getPosition() + 1, i + 1), object.toString());
        }
    }

    /**
     * The cast is unchecked, so an item that is not a ModulesBean throws ClassCastException here.
     */
    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindModule(helper, (RcmdDataBean.ModulesBean) data, position);
    }

    /**
     * The adapter routes items with this row type to this provider; the template providers each
     * return a different value.
     */
    @Override
    public int viewType() {
        return 20;
    }

    /**
     * The layout must contain every tv_childN_title, iv_childN, iv_child_bgN and et_adN id looked
     * up above, because getView finds them by id.
     */
    @Override
    public int layout() {
        return R.layout.eat_layout_template2;
    }
}
