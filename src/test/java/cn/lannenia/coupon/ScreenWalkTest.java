package cn.lannenia.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.lannenia.common.pullrefreshview.widget.SpringView;
import cn.lannenia.coupon.main.activity.MainActivity;
import cn.lannenia.coupon.main.coin.reward.TreasureBoxManager;
import cn.lannenia.coupon.stub.server.ApiServer;
import cn.lannenia.coupon.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The ways in from the first screen, walked by touch on a 360×740dp phone: at each screen every
 * control (a view that takes clicks) and every text shown is checked to have a size, to lie on the
 * screen or in a list that scrolls to it, to have a word or an image, and to be what a touch at
 * its centre reaches; then the next control is touched at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class ScreenWalkTest {

    @Test
    public void everyScreenWithinThreeTouchesOfTheStartShowsItsControlsWhereATouchReachesThem() throws Exception {
        ApiServer server = StartApp.serve();
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setGuideShown(0, false);
        try {
            StartApp.launchApp();
            touch(R.id.btn_guide_enter);
            dismiss(R.id.cs_guide);   // the coin box guide over the home, gone at a touch
            Activity main = StartApp.top();
            assertTrue(String.valueOf(main), main instanceof MainActivity);
            touch(R.id.tab_category);
            touch(R.id.tab_community);
            touch(shown(R.id.tab_indicator, "宣传素材"));
            touch(shown(R.id.tv_share));   // the share dialog of the first post
            touch(R.id.tv_cancel);
            touch(R.id.tab_bank);
            touch(R.id.tab_my);
            touch(R.id.et_login);
            touch(R.id.tv_phone_login);
            Activity phone = StartApp.top();
            ((TextView) phone.findViewById(R.id.et_phone)).setText("13800000001");
            touch(R.id.btn_identify);
            ((TextView) phone.findViewById(R.id.et_identify_code)).setText(server.verifyCodeFor("13800000001"));
            touch(R.id.btn_login);
            assertTrue(String.valueOf(StartApp.top()), StartApp.top() == main);
            touch(R.id.tab_home);
            touch(shown(R.id.tv_product_content));   // the first product of the home list
            View detail = topWindow();
            touch(R.id.share_area);
            assertTrue("the share entry opened nothing", topWindow() != detail);
            assertEquals(new ArrayList<String>(), faults(topWindow()));
        } finally {
            StartApp.stop(server);
            // the walk's screens end and leave the app's listeners, as they would with the process
            TreasureBoxManager.getInstance().clearAll();
            StartApp.endAll();
        }
    }

    /** Checks the screen on top, touches the control with this id on it at its centre, and runs the app on. */
    private static void touch(int id) throws InterruptedException {
        View root = topWindow();
        View control = root.findViewById(id);
        assertTrue(root.getResources().getResourceEntryName(id) + " on " + root, control != null);
        touch(control);
    }

    /** Checks an overlay that code shows over the screen, then touches it away. */
    private static void dismiss(int id) throws InterruptedException {
        View overlay = topWindow().findViewById(id);
        assertEquals(name(overlay), new ArrayList<String>(), faults(overlay));
        tap(overlay);
    }

    private static void touch(View control) throws InterruptedException {
        View root = control.getRootView();
        assertEquals(root + " " + name(control), new ArrayList<String>(), faults(root));
        tap(control);
    }

    private static void tap(View control) throws InterruptedException {
        View root = control.getRootView();
        Rect shown = new Rect();
        assertTrue(name(control) + " is not on the screen", control.getGlobalVisibleRect(shown));
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        StartApp.runOn();
        // a frame drawn, as the display would: scrolls that the touch started end in computeScroll at a frame
        View next = topWindow();
        next.draw(new Canvas(Bitmap.createBitmap(next.getWidth(), next.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The first view with this id that the screen on top shows (in the page and the row shown), or the text in it. */
    private static View shown(int id, String... text) {
        List<View> found = new ArrayList<>();
        collect(topWindow(), id, text.length == 0 ? null : text[0], false, found);
        assertTrue(topWindow().getResources().getResourceEntryName(id) + " shown " + String.join("", text), !found.isEmpty());
        return found.get(0);
    }

    private static void collect(View view, int id, String text, boolean inside, List<View> found) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        inside |= view.getId() == id;
        if (inside && (text == null ? view.getId() == id : view instanceof TextView && text.contentEquals(((TextView) view).getText()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, text, inside, found);
            }
        }
    }

    /** The window on top: the last dialog, popup or activity shown. */
    public static View topWindow() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            Context context = windows.get(i).getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            boolean gone = context instanceof Activity && ((Activity) context).isFinishing();
            for (Activity activity : StartApp.stack) {
                gone |= activity.getWindow().getDecorView() == windows.get(i) && activity.isFinishing();
            }
            if (!gone && windows.get(i).isShown() && windows.get(i).getWidth() > 0) {
                return windows.get(i);
            }
        }
        throw new AssertionError("no window shown");
    }

    /** What keeps a user from a control or a text in this view of a window. */
    public static List<String> faults(View view) {
        List<String> faults = new ArrayList<>();
        check(view, view.getRootView(), false, faults);
        return faults;
    }

    private static void check(View view, View root, boolean scrolled, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean control = view.isClickable() && view != root;
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (control || text) {
            Rect shown = new Rect();
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name(view) + " is 0 px");
            } else if (!view.getGlobalVisibleRect(shown)) {
                if (!scrolled) {
                    faults.add(name(view) + " is off the screen");
                }
            } else if (control && !hasContent(view)) {
                faults.add(name(view) + " has no word or image");
            } else if (control && !reaches(root, shown.exactCenterX(), shown.exactCenterY(), view)) {
                faults.add(name(view) + " is covered by " + name(hit(root, shown.exactCenterX(), shown.exactCenterY())));
            } else if (text && sameColour(view)) {
                faults.add(name(view) + " is written in its background's colour");
            }
        }
        if (view instanceof ViewGroup) {
            boolean scrolls = scrolled || view instanceof RecyclerView || view instanceof ViewPager
                    || view instanceof AbsListView || view instanceof ScrollView || view instanceof HorizontalScrollView
                    || view instanceof SpringView
                    || view.canScrollVertically(1) || view.canScrollVertically(-1);
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                check(group.getChildAt(i), root, scrolls, faults);
            }
        }
    }

    private static boolean hasContent(View view) {
        if (view.getBackground() != null && !(view.getBackground() instanceof ColorDrawable
                && Color.alpha(((ColorDrawable) view.getBackground()).getColor()) == 0)) {
            return true;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            for (Drawable drawable : text.getCompoundDrawables()) {
                if (drawable != null) {
                    return true;
                }
            }
            return text.getText().length() > 0 || text.getHint() != null && text.getHint().length() > 0;
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ProgressBar) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE && hasContent(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A touch at (x, y) reaches the control, or a control inside it, or the one it lies in. */
    private static boolean reaches(View root, float x, float y, View control) {
        View hit = hit(root, x, y);
        for (View v = hit; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == control) {
                return true;
            }
        }
        return false;
    }

    /** The topmost clickable view under (x, y), as touch dispatch finds it; children drawn last come first. */
    private static View hit(View view, float x, float y) {
        Rect shown = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(shown) || !shown.contains((int) x, (int) y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> order = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                order.add(group.getChildAt(i));
            }
            order.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (int i = order.size() - 1; i >= 0; i--) {
                View found = hit(order.get(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    private static boolean sameColour(View view) {
        int colour = ((TextView) view).getCurrentTextColor();
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            Drawable background = v.getBackground();
            if (background != null && !(background instanceof ColorDrawable && Color.alpha(((ColorDrawable) background).getColor()) < 255)) {
                return background instanceof ColorDrawable && (((ColorDrawable) background).getColor() & 0xFFFFFF) == (colour & 0xFFFFFF);
            }
        }
        return false;
    }

    static String name(View view) {
        if (view == null) {
            return "nothing";
        }
        String id = "";
        try {
            id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // no id, or one made in code
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id) + text;
    }
}
