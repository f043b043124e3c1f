/*
 * Runs a minimal BaseActivity subclass under Robolectric to check what the base class adds. That
 * covers ButterKnife binding on setContentView, the activity and context fields set in onCreate,
 * and content padded below a transparent status bar. It also covers RxLifecycle subscriptions
 * ended at destroy and closing the page by dragging from the left edge. Each test builds its own
 * page through setup(), which takes it through create, start and resume.
 */
package cn.lannenia.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

import com.trello.rxlifecycle.android.ActivityEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import rx.Observable;
import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    /** A page as the app writes them: @BindView fields, setContentView in onCreate. */
    public static class Page extends BaseActivity {
        /**
         * Only Page_ViewBinding fills this, so a non-null value shows the base class bound the
         * views.
         */
        TextView title;
        boolean swipeStarted;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Setting the theme before super.onCreate puts it in place before the base class's
            // onCreate runs.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            TextView text = new TextView(this);
            text.setId(android.R.id.text1);
            root.addView(text);
            setContentView(root);
        }

        @Override
        public void onSwipeStart() {
            swipeStarted = true;
        }
    }

    /** What ButterKnife's processor makes for {@code @BindView(android.R.id.text1) TextView title}. */
    public static class Page_ViewBinding implements Unbinder {
        private Page target;

        public Page_ViewBinding(Page target, View source) {
            this.target = target;
            // ButterKnife finds this class by the target's class name plus "_ViewBinding" and
            // calls this (target, View) constructor. findRequiredViewAsType throws if the id is
            // missing or names a view of another type.
            target.title = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'title'", TextView.class);
        }

        @Override
        public void unbind() {
            target.title = null;
            target = null;
        }
    }

    @Test
    public void setContentViewBindsViewsAndOnCreateSetsTheContextFields() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();

        assertSame(page.findViewById(android.R.id.text1), page.title);
        assertSame(page, page.activity);
        assertSame(page, page.mActivity);
        assertSame(page, page.context);
        assertSame(page, page.mContext);
    }

    @Test
    public void contentIsPaddedBelowTheTransparentStatusBar() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();

        // Reads the platform's own status bar height resource, so the expected padding follows the
        // configuration rather than a fixed number.
        int id = page.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = page.getResources().getDimensionPixelSize(id);
        assertTrue(statusBar > 0);
        assertEquals(statusBar, page.findViewById(android.R.id.content).getPaddingTop());
        // Colour 0 is fully transparent: content is drawn under the bar and kept clear of it by
        // the padding checked above.
        assertEquals(0, page.getWindow().getStatusBarColor());
    }

    @Test
    public void bindUntilDestroyEndsTheSubscriptionOnDestroy() {
        ActivityController<Page> controller = Robolectric.buildActivity(Page.class).setup();
        // Observable.never neither emits nor completes, so only the DESTROY event can end this
        // subscription.
        Subscription subscription = Observable.never()
                .compose(controller.get().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe();
        assertFalse(subscription.isUnsubscribed());

        controller.pause().stop().destroy();

        assertTrue(subscription.isUnsubscribed());
    }

    @Test
    public void dragFromTheLeftEdgeClosesThePage() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        int width = page.findViewById(android.R.id.content).getWidth();
        assertTrue(width > 0);

        // The press starts 2 px from the left edge so it counts as an edge drag. With content 1080
        // px wide, the moves go to 270 px and then 864 px before the release.
        touch(page, MotionEvent.ACTION_DOWN, 2);
        touch(page, MotionEvent.ACTION_MOVE, width / 4f);
        assertTrue(page.swipeStarted);
        touch(page, MotionEvent.ACTION_MOVE, width * 0.8f);
        touch(page, MotionEvent.ACTION_UP, width * 0.8f);

        assertTrue(page.isFinishing());
    }

    private static void touch(Page page, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time, and y stays at 200, so only the horizontal distance changes
        // between events.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 200, 0);
        page.dispatchTouchEvent(event);
        event.recycle();
    }
}
