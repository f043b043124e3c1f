/*
 * Checks the banner's autoplay and tap reporting inside a bare Activity. Three image pages are
 * set, autoplay starts, and the main looper runs through one full display interval. Frames are
 * then drawn so the pager's scroll can finish. The page whose left edge matches the pager's scroll
 * offset is tapped, and the listener's events must read exactly one change to page 1 followed by
 * one click on page 1.
 */
package cn.lannenia.coupon.customview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.lannenia.coupon.R;

/** The home banner as BannerProvider drives it: pages turn by themselves and a tap names its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ETBannerViewTest {

    @After
    public void tearDown() {
        // Glide keeps one process-wide instance, so tearing it down after each test stops requests
        // from this test reaching the next.
        Glide.tearDown();
    }

    @Test
    public void turnsToTheNextPageAndReportsATapOnIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ETBannerView banner = new ETBannerView(activity);
        // A fixed 300x100 size gives the pager a known width, so its pages can lay out and scroll.
        activity.setContentView(banner, new ViewGroup.LayoutParams(300, 100));
        final List<String> events = new ArrayList<>();

        banner.setRoundImage(true);
        banner.setImages(new String[]{"http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png", "http://127.0.0.1:9/c.png"},
                R.drawable.img_default_empty);
        // The 5000 ms interval matches the idleFor below, so advancing that long fires exactly one
        // turn and a single "page 1" event.
        banner.setADLongTime(5000L);
        banner.setIndicatorListener(new ETBannerView.BannerIndicatorListener() {
            @Override
            public void onIndicatorChanged(int i) {
                events.add("page " + i);
            }

            @Override
            public void onBannerClick(int i) {
                events.add("click " + i);
            }
        });
        banner.startAutoPlay();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // Frames: drawing moves the pager along its scroll.
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888));
        // Sixty 16 ms frames, about 960 ms, give the scroll time to settle so a page's left edge
        // lines up exactly with scrollX.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            banner.draw(canvas);
        }

        ViewPager pager = (ViewPager) banner.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Only the page at rest in view has its left equal to the scroll offset, so one click
            // is expected.
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
            }
        }
        // Order is checked as well: the page change comes before the click, and both name the same
        // index.
        assertEquals("[page 1, click 1]", events.toString());
    }
}
