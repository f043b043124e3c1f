/*
 * Drives the VideoPlayer singleton over media defined through ShadowMediaPlayer. setUp adds a
 * listener that logs each callback's name in events. tearDown removes the listener and releases
 * the player, so the shared instance carries no state into the next test. Each test registers its
 * URL's behaviour with ShadowMediaPlayer before setDataSource, idles the main looper so the
 * preparation callbacks run, and then compares the playback state and the event log.
 */
package cn.lannenia.coupon.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The detail video player over MediaPlayer (Robolectric's shadow plays the media). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerTest {
    private final List<String> events = new ArrayList<>();
    private final PlayerListener listener = new PlayerListener() {
        @Override public void onPrepared() { events.add("prepared"); }
        @Override public void onStarted() { events.add("started"); }
        @Override public void onPaused() { events.add("paused"); }
        @Override public void onCompleted() { events.add("completed"); }
        @Override public void onStopped() { events.add("stopped"); }
    };
    private VideoPlayer player;

    @Before
    public void setUp() {
        player = VideoPlayer.getInstance();
        player.addListener(listener);
    }

    @After
    public void tearDown() {
        player.removeListener(listener);
        player.release();
    }

    @Test
    public void playsPausesAndEndsAVideo() {
        String url = "http://127.0.0.1/v.mp4";
        // MediaInfo(5000, 0) makes a 5000 ms clip with no preparation delay, so a single idle
        // prepares it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        player.setDataSource(url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, player.getPlaybackState());
        assertEquals(5000, player.getDuration());

        player.start();
        assertTrue(player.isPlaying());
        player.togglePlay();
        assertFalse(player.isPlaying());
        player.togglePlay();
        // Advancing the looper 6000 ms passes the 5000 ms length, so playback completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));

        assertEquals(4, player.getPlaybackState());
        // The two toggles give paused and then started again, which is why the log holds started
        // twice.
        assertEquals("[prepared, started, paused, started, completed]", events.toString());
    }

    @Test
    public void aSourceThatCannotBeOpenedStops() {
        String url = "http://127.0.0.1/missing.mp4";
        // addException makes setting this URL as the source throw the IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("not found"));
        player.setDataSource(url);
        shadowOf(Looper.getMainLooper()).idle();
        player.start();

        assertEquals(1, player.getPlaybackState());
        assertFalse(player.isPlaying());
        // Only stopped is logged: no prepared and no started, even though start() was called.
        assertEquals("[stopped]", events.toString());
    }
}
