/*
 * Shared base for team chat row providers, typed to MessageTeamItemBean. Subclasses supply the
 * view type and layout and call bindCommonView before their own binding. bindCommonView sets the
 * optional time header and, for outgoing messages, the sending and failure indicators. It also
 * places the portrait and bubble on the right side and posts the message on EventBus when the
 * failure indicator is tapped. The item-action callback is implemented empty, and the chat adapter
 * is kept for subclasses that refresh rows.
 */
package cn.lannenia.coupon.main.message.provider;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.event.MessageWrapper;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.main.message.adapter.MessageP2PAdapter;
import cn.lannenia.coupon.model.bean.message.MessageTeamItemBean;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class TeamMessageProvider extends BaseItemProvider<MessageTeamItemBean, BaseViewHolder> implements MessageItemListener<MessageTeamItemBean> {

	protected MessageP2PAdapter adapter;

	public TeamMessageProvider(MessageP2PAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Every branch includes hour and minute. Today shows the time only, yesterday shows the
	 * localized yesterday string plus the time, and the same year adds month and day. Anything
	 * older adds the full year.
	 */
	protected String formatMessageTime(long messageTime) {

		int today[] = new int[3];
		int yesterday[] = new int[3];
		int time[] = new int[3];

		String str = "";
		boolean yesterday_flag = false;
		SimpleDateFormat formatter = null;

		Calendar calendar = Calendar.getInstance();

		today[0] = calendar.get(Calendar.YEAR);
		today[1] = calendar.get(Calendar.MONTH);
		today[2] = calendar.get(Calendar.DATE);

		calendar.add(Calendar.DATE, -1);
		yesterday[0] = calendar.get(Calendar.YEAR);
		yesterday[1] = calendar.get(Calendar.MONTH);
		yesterday[2] = calendar.get(Calendar.DATE);

		calendar.setTimeInMillis(messageTime);
		time[0] = calendar.get(Calendar.YEAR);
		time[1] = calendar.get(Calendar.MONTH);
		time[2] = calendar.get(Calendar.DATE);

		if (today[0] == time[0] && today[1] == time[1] && today[2] == time[2])
			formatter = new SimpleDateFormat("HH:mm");
		else if (yesterday[0] == time[0] && yesterday[1] == time[1]
				&& yesterday[2] == time[2]) {
			yesterday_flag = true;
			formatter = new SimpleDateFormat("HH:mm");
		} else if (time[0] == today[0]) {
			formatter = new SimpleDateFormat("MM月dd日 HH:mm");
		} else {
			formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		}

		if (yesterday_flag)
			str = mContext.getString(R.string.str_yesterday) + " "+formatter.format(new Date(messageTime));
		else
			str = formatter.format(new Date(messageTime));
		return str;
	}

	/**
	 * Empty by default; subclasses may override it.
	 */
	@Override
	public void onItemAction(MessageTeamItemBean data, View view, int position) {};

	protected void bindCommonView(BaseViewHolder holder, final MessageTeamItemBean bean){
		// The whole binding is in one try block, so an exception at any step is printed and the
		// later steps for this row are skipped.
		try {

			TextView timeView = holder.getView(R.id.tv_post_time);
			// showTime is set on the bean before binding; hidden headers are GONE so they take no
			// space.
			if(bean.showTime){
				timeView.setVisibility(View.VISIBLE);
				timeView.setText(formatMessageTime(bean.message.getTime()));
			}else{
				timeView.setVisibility(View.GONE);
			}

			// Incoming messages never show progress or failure. For outgoing ones, setGone shows
			// the spinner only while sending and the failure icon only on fail.
			if(bean.message.getDirect() == MsgDirectionEnum.In){
				holder.setGone(R.id.progress,false);
				holder.setGone(R.id.tv_message_status,false);
			}else{
				MsgStatusEnum status = bean.message.getStatus();
				holder.setGone(R.id.progress, status == MsgStatusEnum.sending);
				holder.setGone(R.id.tv_message_status, status == MsgStatusEnum.fail);
			}

			ETNetImageView leftPortrait = holder.getView(R.id.iv_portrait_left);
			ETNetImageView rightPortrait = holder.getView(R.id.iv_portrait_right);
			LinearLayout bodyLayout = holder.getView(R.id.message_item_body);
			// The row belongs to the current user when the bean uid equals the stored uid as a
			// string. Own messages show the right portrait and align the body to END, while others
			// show the left portrait and align to START. The unused portrait is INVISIBLE, so it
			// still keeps its space.
			if(bean.uid.equals(UserInfoStore.getInstance(mContext).getUid()+"")){
				leftPortrait.setVisibility(View.INVISIBLE);
				rightPortrait.setVisibility(View.VISIBLE);
				rightPortrait.loadImage(bean.avatar, R.drawable.profile_img_head_default,R.drawable.profile_img_head_default);
				// The body's existing params are changed in place, and this cast requires the body
				// to sit in a FrameLayout.
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bodyLayout.getLayoutParams();
				layoutParams.gravity = Gravity.END;
			}else{
				leftPortrait.setVisibility(View.VISIBLE);
				rightPortrait.setVisibility(View.INVISIBLE);
				leftPortrait.loadImage(bean.avatar, R.drawable.profile_img_head_default, R.drawable.profile_img_head_default);
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bodyLayout.getLayoutParams();
				layoutParams.gravity = Gravity.START;
			}

			// Tapping the failure indicator wraps the message in a MessageWrapper and posts it to
			// the default EventBus for subscribers to handle.
			holder.setOnClickListener(R.id.tv_message_status, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MessageWrapper event = new MessageWrapper();
					event.message = bean.message;
					EventBus.getDefault().post(event);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
