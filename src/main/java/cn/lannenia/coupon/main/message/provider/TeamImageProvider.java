/*
 * Renders image messages in the team chat list as view type 2. bindItem first applies the base
 * class's shared time, status and portrait binding, then sizes the image view from the
 * attachment's dimensions. It shows the locally decoded thumbnail when one exists. Otherwise it
 * shows a placeholder and asks the IM SDK to download the thumbnail, binding the row again on
 * success. Tapping the image opens the picture viewer for the message.
 */
package cn.lannenia.coupon.main.message.provider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.message.WatchMessagePictureActivity;
import cn.lannenia.coupon.main.message.adapter.MessageP2PAdapter;
import cn.lannenia.coupon.model.bean.message.MessageTeamItemBean;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

public class TeamImageProvider extends TeamMessageProvider {

	public TeamImageProvider(MessageP2PAdapter adapter) {
		super(adapter);
	}

	@Override
	public int viewType() {
		return 2;
	}

	@Override
	public int layout() {
		return R.layout.layout_team_image;
	}

	/**
	 * Long-side cap taken from the screen width; a 1080 px wide screen gives 556.
	 */
	private int getMaxImageWidth(){
		return (int) (MainApplication.screenWidth*0.515625);
	}

	/**
	 * Short-side minimum; a 1080 px wide screen gives 256.
	 */
	private int getMaxImageHeight(){
		return (int) (MainApplication.screenWidth*0.2375);
	}

	/**
	 * Works on the image in portrait form, raising the short side to at least maxH and capping the
	 * long side at maxW, then swaps back for landscape. With maxW 556 and maxH 256, an 800x600
	 * image becomes 600x800, the long side is capped to 556 and the short side scales to 417,
	 * giving 556x417. A 100x400 image gets short side 256 and long side 1024, which is capped to
	 * 556, so the aspect ratio is lost when both limits apply.
	 */
	private int[] computeScaledSize(float w, float h, float maxW, float maxH) {
		// Missing or zero dimensions fall back to a maxH square.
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
		ETNetImageView imageView = helper.getView(R.id.img_msg);
		ImageAttachment attachment = (ImageAttachment) bean.message.getAttachment();

		try {

			// Any exception while sizing is printed, and the view keeps its previous layout
			// params.
			int[] bounds = computeScaledSize(attachment.getWidth(), attachment.getHeight(), getMaxImageWidth(), getMaxImageHeight());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bounds[0], bounds[1]);
			imageView.setLayoutParams(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String path = attachment.getPath();//原图
		String thumbPath = attachment.getThumbPath();//缩略图
		boolean needDownload = true;
		Bitmap bitmap;
		// A thumbnail counts as available only if its path is set and it decodes; a failed decode
		// also leads to a download.
		if(!TextUtils.isEmpty(thumbPath) && (bitmap = BitmapFactory.decodeFile(thumbPath))!= null){
			needDownload = false;
			imageView.setImageBitmap(bitmap);
		}

		if(needDownload){
			imageView.setImageResource(R.drawable.img_default_empty);
			if(bean.message.getAttachment() != null){
				if (bean.message.getAttachment() instanceof FileAttachment) {
					// Requests the thumbnail (true) and, on code 200, refreshes the row. The
					// position is read from the holder when the callback fires, because the row
					// may have moved or been recycled by then. A negative position means the
					// holder is detached, so nothing is refreshed.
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

		// The viewer receives the whole message, not just a path.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WatchMessagePictureActivity.start(mContext, bean.message);
			}
		});

	}

	@Override
	public void convert(BaseViewHolder helper, MessageTeamItemBean data, int position) {
		bindItem(helper, data, position);
	}
}
