/*
 * Renders video messages in the team chat list as view type 4, shown as a sized thumbnail. It
 * follows the image row's sequence: base binding, then sizing from the attachment's width and
 * height. Next comes the local thumbnail, or a placeholder plus an SDK download that refreshes the
 * row on success. Tapping the thumbnail opens the video player for the message.
 */
package cn.lannenia.coupon.main.message.provider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.message.WatchVideoActivity;
import cn.lannenia.coupon.main.message.adapter.MessageP2PAdapter;
import cn.lannenia.coupon.model.bean.message.MessageTeamItemBean;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;

public class TeamVideoProvider extends TeamMessageProvider {

	public TeamVideoProvider(MessageP2PAdapter adapter) {
		super(adapter);
	}

	@Override
	public int viewType() {
		return 4;
	}

	@Override
	public int layout() {
		return R.layout.layout_team_video;
	}

	/**
	 * Same long-side cap as the image row, taken from the screen width.
	 */
	private int getMaxImageWidth(){
		return (int) (MainApplication.screenWidth*0.515625);
	}

	/**
	 * Same short-side minimum as the image row.
	 */
	private int getMaxImageHeight(){
		return (int) (MainApplication.screenWidth*0.2375);
	}

	/**
	 * Short side raised to at least maxH, long side capped at maxW, orientation kept. On a 1080 px
	 * screen (maxW 556, maxH 256), a 1920x1080 video becomes 1080x1920 in portrait form. The long
	 * side is capped to 556 and the short side becomes 556/1920*1080 = 312, which swaps back to
	 * 556x312.
	 */
	private int[] computeScaledSize(float w, float h, float maxW, float maxH) {
		// A zero or missing size gives a maxH square.
		if (w <= 0 || h <= 0) {
			return new int[] { (int) maxH, (int) maxH };
		}

		boolean vertical = true;
		if (h < w) {
			float t = w;
			w = h;
			h = t;
			vertical = false;
		}

		float sw, sh;
		if (w < maxH) {
			sw = maxH;
			sh = sw / w * h;
			if (sh > maxW) {
				sh = maxW;
			}
		} else {
			if (h > maxW) {
				sh = maxW;
				sw = sh / h * w;
				if (sw < maxH) {
					sw = maxH;
				}
			} else {
				sh = h;
				sw = w;
			}
		}

		if (!vertical) {
			float t = sw;
			sw = sh;
			sh = t;
		}

		return new int[] { (int) sw, (int) sh };
	}

	public void bindItem(final BaseViewHolder helper, final MessageTeamItemBean bean, final int position) {

		bindCommonView(helper, bean);
		final ETNetImageView imageView = helper.getView(R.id.img_msg);
		final VideoAttachment attachment = (VideoAttachment) bean.message.getAttachment();

		try {

			// FrameLayout params are built here; sizing exceptions are printed, and the view keeps
			// its previous params.
			int[] bounds = computeScaledSize(attachment.getWidth(), attachment.getHeight(), getMaxImageWidth(), getMaxImageHeight());
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bounds[0], bounds[1]);
			imageView.setLayoutParams(layoutParams);

		} catch (Exception e) {
			e.printStackTrace();
		}

		String thumbPath = attachment.getThumbPath();//缩略图
		boolean needDownload = true;
		Bitmap bitmap;
		// Without a decodable local thumbnail, the placeholder is shown and a download is
		// requested.
		if(!TextUtils.isEmpty(thumbPath) && (bitmap = BitmapFactory.decodeFile(thumbPath))!= null){
			needDownload = false;
			imageView.setImageBitmap(bitmap);
		}

		if(needDownload){
			imageView.setImageResource(R.drawable.img_default_empty);
			if(bean.message.getAttachment() != null){
				if (bean.message.getAttachment() instanceof FileAttachment) {
					// On code 200 the row is refreshed at its current adapter position. A negative
					// position means the holder is detached, so nothing is refreshed.
					NIMClient.getService(MsgService.class)
							.downloadAttachment(bean.message, true)
							.setCallback(new RequestCallbackWrapper() {
								@Override
								public void onResult(int code, Object result, Throwable exception) {
									int current = helper.getAdapterPosition();
									if (code == 200 && current >= 0) {
										adapter.notifyItemChanged(current);
									}
								}
							});
				}
			}
		}

		// The player receives the full message.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WatchVideoActivity.start(mContext, bean.message);
			}
		});

	}

	@Override
	public void convert(BaseViewHolder helper, MessageTeamItemBean data, int position) {
		bindItem(helper, data, position);
	}

}
