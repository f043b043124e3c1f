/*
 * Renders plain text messages in the team chat list as view type 1. After the shared base binding,
 * it colors the bubble and text by sender. It sets the text with web URLs turned into clickable
 * links without underline. A long press copies the message text to the clipboard and shows a
 * toast.
 */
package cn.lannenia.coupon.main.message.provider;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.main.message.adapter.MessageP2PAdapter;
import cn.lannenia.coupon.main.message.utils.URLSpanNoUnderline;
import cn.lannenia.coupon.model.bean.message.MessageTeamItemBean;

import com.chad.library.adapter.base.BaseViewHolder;

public class TeamTextProvider extends TeamMessageProvider {

	public TeamTextProvider(MessageP2PAdapter adapter) {
		super(adapter);
	}

	@Override
	public int viewType() {
		return 1;
	}

	@Override
	public int layout() {
		return R.layout.layout_team_text;
	}

	/**
	 * Linkify runs on a scratch copy only to locate URL ranges. Each range then gets a
	 * URLSpanNoUnderline on the second copy, so the displayed text carries only those spans.
	 * LinkMovementMethod is required for the spans to receive clicks.
	 */
	private void linkifyText(TextView textView, String text) {
		SpannableString spannableString = new SpannableString(text);
		SpannableString message = new SpannableString(text);
		Linkify.addLinks(spannableString, Linkify.WEB_URLS);
		URLSpan[] urlSpans = spannableString.getSpans(0, text.length(), URLSpan.class);
		for (int i = 0; i < urlSpans.length; i++) {
			URLSpan urlSpan = urlSpans[i];
			URLSpanNoUnderline urlSpanNoUnderline = new URLSpanNoUnderline(urlSpan.getURL());
			message.setSpan(urlSpanNoUnderline, spannableString.getSpanStart(urlSpan), spannableString.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(message);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public void bindItem(BaseViewHolder helper, final MessageTeamItemBean bean, int position) {

		bindCommonView(helper, bean);

		// Own messages get the outgoing bubble and text color, using the same uid test as the base
		// class.
		if(bean.uid.equals(UserInfoStore.getInstance(mContext).getUid()+"")){
			helper.setBackgroundRes(R.id.tv_message_text, R.drawable.shape_msg_text_out);
			helper.setTextColor(R.id.tv_message_text,mContext.getResources().getColor(R.color.color_582C2C));
		}else{
			helper.setBackgroundRes(R.id.tv_message_text,R.drawable.shape_msg_text_in);
			helper.setTextColor(R.id.tv_message_text,mContext.getResources().getColor(R.color.color_222222));
		}
		TextView textView = helper.getView(R.id.tv_message_text);
		linkifyText(textView, bean.message.getContent());
		textView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Whitespace-only content counts as empty. Returning false then leaves the long
				// press unconsumed, and nothing is copied.
				String copy = bean.message.getContent().trim();
				if (TextUtils.isEmpty(copy)) {
					return false;
				}
				CommonUtils.copyToClipboard(mContext, (CharSequence) copy);
				CommonUtils.showToast(mContext, R.string.copy_succuss);
				return true;
			}
		});
	}

	@Override
	public void convert(BaseViewHolder helper, MessageTeamItemBean data, int position) {
		bindItem(helper, data, position);
	}
}
