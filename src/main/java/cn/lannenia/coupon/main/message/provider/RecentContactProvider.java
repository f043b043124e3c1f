/*
 * Binds a recent-contact row with its name, last message text, a time label, an unread badge and
 * an avatar. formatTime picks the label by comparing the message's calendar day with today and
 * yesterday in the device's default time zone.
 */
package cn.lannenia.coupon.main.message.provider;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.message.MessageCenterResultBean;
import cn.lannenia.coupon.model.bean.message.MessageRecentContactsBean;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RecentContactProvider extends BaseItemProvider {

    @Override
    public int viewType() {
        return MessageCenterResultBean.ContentBean.NORMAL;
    }

    @Override
    public int layout() {
        return R.layout.layout_msg_center_item;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        bindItem(helper, (MessageRecentContactsBean) item, position);
    }

    public void bindItem(BaseViewHolder helper, MessageRecentContactsBean item, int position) {
        helper.setText(R.id.tv_title, item.name);
        helper.setText(R.id.tv_desc, item.last_message_content);
        helper.setText(R.id.tv_time, formatTime(item.last_message_time));
        // Counts from 1 to 99 show as the number, 100 or more show as 99+, and 0 or less hides the
        // badge.
        if (item.nim_unread_count > 0) {
            helper.setVisible(R.id.tv_unread, true);
            helper.setText(R.id.tv_unread, item.nim_unread_count < 100 ? item.nim_unread_count + "" : "99+");
        } else {
            helper.setVisible(R.id.tv_unread, false);
        }
        ETNetImageView imageView = ((ETNetImageView) helper.getView(R.id.image));
        imageView.setDisplayMode(2);
        // The default head drawable is passed along with the avatar URL as the fallback image.
        imageView.setImageUrl(item.avatar, R.drawable.profile_img_head_default);

    }

    /**
     * Today gives HH:mm, yesterday gives the localized yesterday string, an earlier day of this
     * year gives month and day, and anything else gives year, month and day. For example, a
     * message from December 31 viewed on January 1 shows yesterday, not a full date.
     */
    private String formatTime(long msgTime) {
        String ret = "";
        int[] todayArr = new int[3];
        int[] yesterdayArr = new int[3];
        int[] msgTimeArr = new int[3];

        Calendar calendar = Calendar.getInstance();
        todayArr[0] = calendar.get(Calendar.YEAR);
        todayArr[1] = calendar.get(Calendar.MONTH);
        todayArr[2] = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar.add rolls across month and year boundaries, so the day before March 1 comes out
        // as February 28 or 29.
        calendar.add(Calendar.DATE, -1);
        yesterdayArr[0] = calendar.get(Calendar.YEAR);
        yesterdayArr[1] = calendar.get(Calendar.MONTH);
        yesterdayArr[2] = calendar.get(Calendar.DAY_OF_MONTH);

        // The same Calendar is reused, and setTimeInMillis replaces the shifted date entirely.
        calendar.setTimeInMillis(msgTime);
        msgTimeArr[0] = calendar.get(Calendar.YEAR);
        msgTimeArr[1] = calendar.get(Calendar.MONTH);
        msgTimeArr[2] = calendar.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat sdf = null;
        if (todayArr[0] == msgTimeArr[0] && todayArr[1] == msgTimeArr[1] && todayArr[2] == msgTimeArr[2]) {
            sdf = new SimpleDateFormat("HH:mm");
        } else if (yesterdayArr[0] == msgTimeArr[0] && yesterdayArr[1] == msgTimeArr[1] && yesterdayArr[2] == msgTimeArr[2]) {
            ret = mContext.getString(R.string.str_yesterday);
        } else if (msgTimeArr[0] == todayArr[0]) {
            sdf = new SimpleDateFormat("MM月dd日");
        } else {
            sdf = new SimpleDateFormat("yyyy年MM月dd日");
        }

        if (sdf != null) {
            ret = sdf.format(new Date(msgTime));
        }
        return ret;
    }
}
