/*
 * Exercises ListFragment through a minimal subclass hosted in a bare FragmentActivity. The
 * subclass counts requestData calls and keeps the last offset. The first test walks the empty view
 * from loading to the empty text, retries with a tap, then shows the error text and finally data.
 * The second drags the SpringView past its header for a single refresh and checks that it springs
 * back once data arrives. The third checks that a failed load-more asks for the same offset again.
 */
package cn.lannenia.coupon.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.lannenia.common.pullrefreshview.widget.SpringView;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;

/** The list screen base: its pull-to-refresh (SpringView) and its empty view (LoadingView). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListFragmentTest {

    /**
     * Page fetches nothing; requests and offset let each test see when the base class asks for
     * data and with which offset.
     */
    public static class Page extends ListFragment<String, BaseViewHolder> {
        int requests;
        int offset;

        @Override
        public void requestData(boolean isLoadMore, int offset, boolean pullRefresh) {
            requests++;
            this.offset = offset;
        }

        @Override
        public BaseQuickAdapter<String, BaseViewHolder> createAdapter() {
            // A stock one-text row layout keeps rows out of what is being tested.
            return new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    helper.setText(android.R.id.text1, item);
                }
            };
        }
    }

    private Page page;

    @Before
    public void setUp() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new Page();
        // commitNow attaches the fragment and builds its view at once, so adapter and pull-refresh
        // exist when each test starts; the idle then runs anything posted during that.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyViewGoesFromLoadingToEmptyRetriesOnATapThenShowsErrorAndContent() {
        // The adapter's empty view wraps the LoadingView as its first child.
        LoadingView emptyView = (LoadingView) ((ViewGroup) page.adapter.getEmptyView()).getChildAt(0);
        page.showLoading();
        assertTrue(emptyView.isLoading());

        page.onRefresh();
        // onRefresh makes request 1. After the failure with no data, the empty view stops loading
        // and shows the empty text rather than the error text.
        page.onRequestFailed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(emptyView.isLoading());
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        assertEquals("暂无数据", shownText(emptyView));

        tap(emptyView);
        // The tap on the empty view triggered request 2, so a retry goes back through requestData.
        assertEquals(2, page.requests);

        page.showErrorView();
        assertEquals("网络不给力，点击重试", shownText(emptyView));

        // Data arriving hides the empty view and puts both items in the adapter.
        page.onDataReceived(Arrays.asList("a", "b"), false);
        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals(2, page.adapter.getData().size());
    }

    @Test
    public void pullPastTheHeaderRefreshesOnceAndFinishingSpringsBack() {
        SpringView spring = page.getPullRefresh();
        TextView headerText = spring.findViewById(R.id.tv_content);
        long t = SystemClock.uptimeMillis();
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Twenty moves in 20 px steps drag from y 100 to 500, 400 px in all, far enough for the
        // header to show its pull-over text.
        for (int y = 120; y <= 500; y += 20) {
            spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertEquals(spring.getContext().getString(R.string.header_pull_over), headerText.getText().toString());
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
        // One second of looper time lets the release animation and the refresh callback run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, page.requests);
        // While refreshing, the list stays pulled down below the header.
        assertTrue(page.mRecyclerView.getTranslationY() > 0);

        page.onDataReceived(Arrays.asList("a"), false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, page.mRecyclerView.getTranslationY(), 0f);
        assertEquals(spring.getContext().getString(R.string.header_pull), headerText.getText().toString());
        // Finishing and springing back does not ask for data again, so requests stays at 1.
        assertEquals(1, page.requests);
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        // After 20 items, load-more asks with offset 2; after the failure, the same 2 is asked for
        // again instead of stepping on.
        page.onDataReceived(Collections.nCopies(20, "a"), false);
        page.onLoadMore();
        assertEquals(2, page.offset);
        page.onRequestFailed();
        page.onLoadMore();
        assertEquals(2, page.offset);
    }

    private static String shownText(ViewGroup loadingView) {
        ViewGroup panel = (ViewGroup) loadingView.getChildAt(0);
        // The text is the panel's last child. A hidden text reads as "", so the checks tell a
        // shown message from none.
        TextView text = (TextView) panel.getChildAt(panel.getChildCount() - 1);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    private static void tap(View view) {
        // DOWN and UP at the view's centre, 50 ms apart, form a tap that the view's own touch
        // handling turns into a click. The idle runs that click, since a View posts it after UP.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
