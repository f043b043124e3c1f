/*
 * Plays a received voice clip through the chat's voice player under Robolectric's fake media
 * player and main looper. An empty file is registered with the shadow player as a 3000 ms clip,
 * wrapped in an audio message and delivered. It is then played with a 500 ms delay, and the test
 * checks when the start callback fires, that the message turns read, and that playing the same
 * message again stops it.
 */
package cn.lannenia.coupon.main.message.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The chat's voice player: a received clip played, marked listened to, and stopped by a second tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProximityControllerTest {

    @Test
    public void receivedClipPlaysAfterTheDelayAndASecondTapStopsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NIMClient.init(app, new LoginInfo("me", "token"), null);
        File clip = new File(app.getCacheDir(), "clip.aac");
        // The file only has to exist at its path: the shadow player never reads the bytes, since
        // its length comes from the registration below.
        new FileOutputStream(clip).close();
        // MediaInfo takes a duration of 3000 ms and a preparation delay of 0, so the player is
        // prepared as soon as it is asked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        IMMessage message = MessageBuilder.createAudioMessage("peer", SessionTypeEnum.P2P, clip, 3000);
        MsgService.deliver(message);
        // Runs the work that delivering the message posted to the main looper before the player is
        // touched.
        shadowOf(Looper.getMainLooper()).idle();

        // Callbacks are logged as words, so one string comparison checks both their order and
        // their count.
        final List<String> events = new ArrayList<>();
        // Progress is not recorded; only start and end are asserted.
        BaseAudioController.PlaybackListener listener = new BaseAudioController.PlaybackListener() {
            public void onPlayStart(PlaybackItem item) {
                events.add("start");
            }

            public void onPlayProgress(PlaybackItem item, long currPos) {
            }

            public void onPlayEnd(PlaybackItem item) {
                events.add("end");
            }
        };
        ProximityController player = ProximityController.getInstance(app);
        // The player reports playing at once, but the start callback only comes after the 500 ms
        // has passed on the looper's fake clock.
        player.play(500, message, listener);
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("[start]", events.toString());
        // The message is expected to be marked read by the time playback has started.
        assertEquals(MsgStatusEnum.read, message.getStatus());

        // A second play of the message that is playing acts as a stop: isPlaying drops and "end"
        // is logged with no looper time passing.
        player.play(500, message, listener);
        assertFalse(player.isPlaying());
        assertEquals("[start, end]", events.toString());
    }
}
