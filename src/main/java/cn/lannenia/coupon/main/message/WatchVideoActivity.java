/*
 * Plays the local file of an IM video message in a VideoView with a MediaController. start passes
 * the message through the intent. onCreate takes the attachment path and wires the listeners
 * before it sets the path. Playback begins once the player is prepared, and any error shows the
 * cannot-play toast and closes the screen. There is no thumbnail fallback, so a video whose file
 * is not on the device closes at once.
 */
package cn.lannenia.coupon.main.message;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;

import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * Full-screen playback of a chat video, with the system playback controls.
 */
public class WatchVideoActivity extends BaseActivity {

    private static final String EXTRA_MESSAGE = "message";

    /**
     * Kept as a field because the prepared listener and onPause both use it after onCreate
     * returns.
     */
    private VideoView videoView;

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchVideoActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_video);
        videoView = findViewById(R.id.video_view);
        IMMessage message = (IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        // Stays null when there is no message or the attachment is not a video, and the check
        // below then rejects it.
        String path = message != null && message.getAttachment() instanceof VideoAttachment
                ? message.getAttachment().getPath() : null;
        // Shows the same toast as onError, so a missing file and a failed decode look the same to
        // the user.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            Toast.makeText(this, "视频无法播放", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The listeners are registered before setVideoPath, so prepare and error events from
        // loading the file are not missed.
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starting only once prepared means playback never begins on a player that has not
                // loaded the file.
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(WatchVideoActivity.this, "视频无法播放", Toast.LENGTH_SHORT).show();
                finish();
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and does not report completion.
                return true;
            }
        });
        videoView.setVideoPath(path);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses while the screen is hidden. The VideoView keeps its position, and the
        // controller's play button resumes it.
        videoView.pause();
    }
}
