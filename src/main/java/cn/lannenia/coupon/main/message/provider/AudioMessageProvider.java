/*
 * Renders audio messages in a chat list and plays them on tap. bindMessage sizes each bubble by
 * the clip's duration and lays it out for the incoming or outgoing direction. On first use it also
 * fetches a ProximityController and registers the one AudioPlayListener with it. onItemAction
 * either downloads a missing incoming attachment or starts playback, then records the icon and
 * adapter position in that listener. Because rows are recycled, refreshPlayState restarts the
 * animation on whichever row is bound at the recorded position, and onPlayEnd restores the resting
 * icon and clears the position.
 */
package cn.lannenia.coupon.main.message.provider;

import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.common.Logger;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.message.adapter.MessageP2PAdapter;
import cn.lannenia.coupon.main.message.audio.BaseAudioController;
import cn.lannenia.coupon.main.message.audio.PlaybackItem;
import cn.lannenia.coupon.main.message.audio.ProximityController;
import cn.lannenia.coupon.model.bean.message.MessageTeamItemBean;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.UserInfoStore;

import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class AudioMessageProvider extends TeamMessageProvider implements MessageItemListener<MessageTeamItemBean> {
    /**
     * Null until the first bindMessage, and onItemAction returns early while it is null.
     */
    private ProximityController audioPlayer;

    public AudioMessageProvider(MessageP2PAdapter adapter) {
        super(adapter);
    }

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.layout_team_audio;
    }

    @Override
    public void convert(BaseViewHolder helper, MessageTeamItemBean item, int position) {
        bindMessage(helper, (MessageTeamItemBean) item, position);
    }

    @Override
    public void onItemAction(MessageTeamItemBean item, View view, int position) {
        if (audioPlayer == null || item == null || item.message == null) {
            return;
        }
        // The current user's uid is compared as a string; fromLeft is true when the item's sender
        // uid differs from it.
        String uid = "" + UserInfoStore.getInstance(mContext).getUid();
        IMMessage message = item.message;
        boolean fromLeft = !item.uid.equals(uid);

        // An incoming clip that is not yet transferred is never played here: a failed or default
        // attachment triggers a new download, and any other status simply returns.
        if (item.message.getDirect() == MsgDirectionEnum.In && item.message.getAttachStatus() != AttachStatusEnum.transferred) {
            if (item.message.getAttachStatus() == AttachStatusEnum.fail || item.message.getAttachStatus() == AttachStatusEnum.def) {
                NIMClient.getService(MsgService.class).downloadAttachment(message, false);
            }
            return;
        }
        Logger.log("message.getStatus():" + message.getStatus());
        // For a clip from the other side that is not yet marked read, the unread dot in the tapped
        // view is hidden at once, before playback starts.
        if (fromLeft && message.getStatus() != MsgStatusEnum.read) {
            View unread = view.findViewById(R.id.iv_audio_unread);
            if (unread != null) {
                unread.setVisibility(View.GONE);

            }
        }
        // The icon and position are recorded only when isPlaying() is true right after play, so a
        // call that did not start playback leaves the listener's previous state as it was.
        audioPlayer.play(500, item.message, playbackListener);
        if (audioPlayer.isPlaying()) {
            updateAudioIcon(view, fromLeft);
            playbackListener.setPlayingPosition(position);
        }
    }

    public void bindMessage(BaseViewHolder helper, MessageTeamItemBean data, int position) {
        // Registering here ties the single listener to the controller once per provider, on the
        // first bind.
        if (audioPlayer == null) {
            audioPlayer = ProximityController.getInstance(mContext);
            audioPlayer.addListener(playbackListener);
        }

        bindCommonView(helper, data);
        helper.addOnClickListener(R.id.message_item_body);
        ImageView iv_audio = helper.getView(R.id.iv_audio);
        // The cast requires every message bound here to carry an AudioAttachment.
        AudioAttachment audioAttachment = (AudioAttachment) data.message.getAttachment();
        long duration = CommonUtils.msToSeconds(audioAttachment.getDuration());
        TextView tvDuration;

        if (data.message.getDirect() == MsgDirectionEnum.In) {
            helper.setBackgroundRes(R.id.fl_audio_container, R.drawable.shape_msg_text_in);
            // With BaseViewHolder.setGone, true means visible, so the dot shows only while the
            // incoming message's status is success; outgoing messages never show it.
            helper.setGone(R.id.iv_audio_unread, data.message.getStatus() == MsgStatusEnum.success);
            // The _3 drawables are the resting icons, and setAudioIcon swaps in the animated list
            // only for the row that is playing.
            helper.setImageResource(R.id.iv_audio, R.drawable.audio_animation_list_left_3);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_audio.getLayoutParams();
            layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            tvDuration = helper.getView(R.id.tv_audio_duration_left);
            helper.setVisible(R.id.tv_audio_duration_left, true);
            helper.setGone(R.id.tv_audio_duration_right, false);
        } else {
            helper.setBackgroundRes(R.id.fl_audio_container, R.drawable.shape_msg_text_out);
            helper.setGone(R.id.iv_audio_unread, false);
            helper.setImageResource(R.id.iv_audio, R.drawable.audio_animation_list_right_3);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_audio.getLayoutParams();
            layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            tvDuration = helper.getView(R.id.tv_audio_duration_right);
            helper.setVisible(R.id.tv_audio_duration_right, true);
            helper.setGone(R.id.tv_audio_duration_left, false);
        }
        tvDuration.setText(mContext.getString(R.string.audio_duration, String.valueOf(duration)));

        setBubbleWidth(duration, helper.getView(R.id.fl_audio_container));

        // Runs on every bind so that a recycled row now at the playing position picks up the
        // animation again.
        refreshPlayState(data, iv_audio, position);
    }


    private void setBubbleWidth(long audioLenth, View bubbleView) {
        // Durations above 120 get the maximum width.
        int width = calcBubbleWidth(audioLenth, 120);
        bubbleView.getLayoutParams().width = width;
    }

    private int getMaxBubbleWidth() {
        // Bubble widths are fractions of the short screen side, 60% for the maximum and 18.75% for
        // the minimum: with shortSide 1080 they are 648 and 202 px.
        return (int) (MainApplication.shortSide * 0.6);
    }

    private int getMinBubbleWidth() {
        return (int) (MainApplication.shortSide * 0.1875);
    }


    // Width grows along an arctan curve between the min and max bubble width
    private int calcBubbleWidth(long audioLen, int audioLenLimit) {
        int width;
        int maxWidth = getMaxBubbleWidth();
        int minWidth = getMinBubbleWidth();
        if (audioLen <= 0) {
            width = minWidth;
        } else if (audioLen <= audioLenLimit) {
            // With min 202 and max 648, a duration of 10 gives atan(1) = π/4, so the term is
            // 446·2/π·π/4 = 223 and the width is 425, exactly halfway; at 120, atan(12) covers
            // about 0.95 of the range, about 624.
            width = (int) (minWidth + (maxWidth - minWidth) * 2 / Math.PI * Math.atan(audioLen / 10.0));
        } else {
            width = maxWidth;
        }

        // These clamps keep truncation from leaving the range between min and max.
        if (width < minWidth) {
            width = minWidth;
        }
        if (width > maxWidth) {
            width = maxWidth;
        }

        return width;
    }

    private void updateAudioIcon(View view, boolean fromLeft) {
        ImageView icon = (ImageView) view.findViewById(R.id.iv_audio);
        setAudioIcon(icon, fromLeft);
        playbackListener.setPlayingView(icon, fromLeft);
    }

    private void refreshPlayState(MessageTeamItemBean data, ImageView icon, int position) {
        if (data == null || data.message == null) {
            return;
        }
        // Only the row whose adapter position matches the recorded one is re-pointed; here
        // fromLeft comes from the message direction, while onItemAction derives it from the uid.
        if (audioPlayer.isPlaying() && playbackListener.playingPosition == position) {
            playbackListener.setPlayingView(icon, data.message.getDirect() == MsgDirectionEnum.In);
            // setAudioIcon has to come before startAnimation, because startAnimation does nothing
            // unless the icon already holds an AnimationDrawable.
            setAudioIcon(icon, data.message.getDirect() == MsgDirectionEnum.In);
            startAnimation(icon);
        }
    }

    private void setAudioIcon(ImageView icon, boolean fromLeft) {
        if (fromLeft) {
            icon.setImageResource(R.drawable.audio_animation_list_left);
        } else {
            icon.setImageResource(R.drawable.audio_animation_list_right);
        }
    }

    private void startAnimation(ImageView icon) {
        if (icon.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable frameAnimation = (AnimationDrawable) icon.getDrawable();
            frameAnimation.start();
        }
    }

    private void stopAnimation(ImageView icon) {
        if (icon.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable frameAnimation = (AnimationDrawable) icon.getDrawable();
            frameAnimation.stop();
        }
    }

    /**
     * One instance per provider holds the icon that is animating, which side it is on and its
     * adapter position; -1 means nothing is playing.
     */
    class AudioPlayListener implements BaseAudioController.PlaybackListener {
        ImageView icon;
        boolean fromLeft;
        int playingPosition = -1;

        /**
         * Restores the resting drawable for the recorded side and clears the position, so
         * refreshPlayState stops matching any row.
         */
        void resetIcon() {
            if (icon != null) {
                stopAnimation(icon);
                icon.setImageResource(fromLeft ? R.drawable.audio_animation_list_left_3 : R.drawable.audio_animation_list_right_3);
            }
            playingPosition = -1;
        }

        void setPlayingPosition(int position) {
            playingPosition = position;
        }

        /**
         * Starts the animation on whatever drawable the icon holds now, which is why
         * updateAudioIcon calls setAudioIcon first.
         */
        void setPlayingView(ImageView icon, boolean fromLeft) {
            this.icon = icon;
            this.fromLeft = fromLeft;
            if (this.icon != null) {
                startAnimation(this.icon);
            }
        }

        @Override
        public void onPlayStart(PlaybackItem item) {

        }

        @Override
        public void onPlayProgress(PlaybackItem item, long currPos) {

        }

        @Override
        public void onPlayEnd(PlaybackItem item) {
            resetIcon();
            playingPosition = -1;
        }
    }

    /**
     * Initialized when the provider is constructed, so it exists before the first bindMessage
     * registers it.
     */
    private AudioPlayListener playbackListener = new AudioPlayListener();
}
