package cn.lannenia.coupon.main.provider;

import android.text.TextUtils;

import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.bank.BankTaskItem;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.Locale;

/**
 * View type 38, a task row of the bank page: title, description, reward and a state label: the
 * time left while a completed task waits (time_count, counted down by the bank tab), "待领取" when
 * its reward is ready (collected from the header's bubbles), else the server's button title.
 */
public class BankCardProvider extends BaseItemProvider {

    @Override
    public int viewType() {
        return 38;
    }

    @Override
    public int layout() {
        return R.layout.bank_item_task;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        BankTaskItem task = (BankTaskItem) data;
        ETADLayout layout = helper.getView(R.id.et_layout);
        layout.setAdEventData(-1, 80011, 0);
        layout.setStatisticsData("", task.getTask_key(), "");
        helper.setText(R.id.tv_task_title, TextUtils.isEmpty(task.getTitle()) ? task.getName() : task.getTitle());
        helper.setText(R.id.tv_task_desc, task.getDesc());
        helper.setGone(R.id.tv_task_reward, task.getReward() > 0);
        helper.setText(R.id.tv_task_reward, "+" + task.getReward() + "金币");
        String state;
        if (task.getStatus() == BankTaskItem.TASK_STATUS_COMPLETE && task.getTime_count() > 0) {
            long seconds = task.getTime_count();
            state = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        } else if (task.getStatus() == BankTaskItem.TASK_STATUS_OK && task.getReward() > 0) {
            state = "待领取";
        } else {
            state = task.getButton_title();
        }
        helper.setText(R.id.tv_task_button, state);
    }
}
