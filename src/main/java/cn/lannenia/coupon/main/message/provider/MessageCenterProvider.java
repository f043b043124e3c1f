/*
 * Renders one message-center entry in a multi-type list. The adapter uses this provider for the
 * NORMAL view type and inflates layout_msg_center_item for it. convert casts each item to a
 * ContentBean and passes it to bindItem. bindItem fills the title, the body and a relative
 * timestamp, toggles the unread marker from the read tag, and loads the item image with a
 * placeholder. It also shows a selection icon, but only while the owning adapter is in edit mode.
 */
package cn.lannenia.coupon.main.message.provider;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.message.adapter.MessageCenterAdapter;
import cn.lannenia.coupon.model.bean.message.MessageCenterResultBean;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MessageCenterProvider extends BaseItemProvider {

	/**
	 * Read only during binding, so a change to edit mode appears only after the rows are bound
	 * again.
	 */
	private MessageCenterAdapter adapter;

	public MessageCenterProvider(MessageCenterAdapter adappter) {
		this.adapter = adappter;
	}

	@Override
	public int viewType() {
		return MessageCenterResultBean.ContentBean.NORMAL;
	}

	@Override
	public int layout() {
		return R.layout.layout_msg_center_item;
	}

	/**
	 * Picks a format by comparing the message's year, month and day of month with today and with
	 * yesterday. The same day gives hour:minute, and yesterday gives only the localized yesterday
	 * string. The same year gives month and day, and anything older gives the full date. The
	 * formatter stays null only in the yesterday branch, which is why the final format call is
	 * guarded.
	 */
	private String formatMessageTime(long messageTime){

		int today[] = new int[3];
		int yesterday[] = new int[3];
		int time[] = new int[3];

		String str = "";
		SimpleDateFormat formatter = null;

		Calendar calendar = Calendar.getInstance();

		today[0] = calendar.get(Calendar.YEAR);
		today[1] = calendar.get(Calendar.MONTH);
		today[2] = calendar.get(Calendar.DATE);

		// Stepping the calendar back one day rolls month and year over, so on the first day of a
		// month yesterday carries the previous month's fields.
		calendar.add(Calendar.DATE, -1);
		yesterday[0] = calendar.get(Calendar.YEAR);
		yesterday[1] = calendar.get(Calendar.MONTH);
		yesterday[2] = calendar.get(Calendar.DATE);

		// The same calendar is reused for the message time, because today and yesterday have
		// already been captured.
		calendar.setTimeInMillis(messageTime);
		time[0] = calendar.get(Calendar.YEAR);
		time[1] = calendar.get(Calendar.MONTH);
		time[2] = calendar.get(Calendar.DATE);

		if(today[0] == time[0] && today[1] == time[1] && today[2] == time[2])formatter = new SimpleDateFormat("HH:mm");else
		if(yesterday[0] == time[0] && yesterday[1] == time[1] && yesterday[2] == time[2]){
			str = mContext.getString(R.string.str_yesterday);

		}else
		if(time[0] == today[0])formatter = new SimpleDateFormat("MM月dd日");else formatter = new SimpleDateFormat("yyyy年MM月dd日");

		if(formatter!=null)str = formatter.format(new Date(messageTime));

		return str;
	}

	@Override
	public void convert(BaseViewHolder baseViewHolder, Object o, int i) {
		// Unchecked cast: items routed to this view type must be ContentBean instances.
		bindItem(baseViewHolder, (MessageCenterResultBean.ContentBean) o, i);
	}

	public void bindItem(BaseViewHolder holder, MessageCenterResultBean.ContentBean data, int position) {

		holder.setText(R.id.tv_title, data.getTitle());
		holder.setText(R.id.tv_desc, data.getContent());
		holder.setText(R.id.tv_time, formatMessageTime(data.getCreate_time()));

		// A read tag of 0 means unread, and the badge then shows as a bare marker with its text
		// cleared.
		if(data.getRead_tag() == 0){
			holder.setVisible(R.id.tv_unread, true);
			holder.setText(R.id.tv_unread,"");
		}else{
			holder.setVisible(R.id.tv_unread, false);
		}

		ETNetImageView imageView = holder.getView(R.id.image);
		imageView.setDisplayMode(2);
		imageView.loadImage(data.getImage(),R.drawable.im_icon_qunmessage);

		// In edit mode the icon reflects the bean's isSelected flag; outside edit mode it is
		// hidden entirely.
		if(adapter.isEditMode()){
			holder.setVisible(R.id.img_status,true);
			holder.setImageResource(R.id.img_status,data.isSelected? R.drawable.mine_icon_news_select : R.drawable.mine_icon_news_noselect);
		}else{
			holder.setGone(R.id.img_status,false);
		}

	}
}
