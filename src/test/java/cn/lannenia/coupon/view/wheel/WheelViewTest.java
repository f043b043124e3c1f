/*
 * Drives a cyclic month wheel (items 1 to 12) under Robolectric, either by feeding it synthetic
 * touch events or by setting its position directly. Each test then checks the current index and
 * the "old>new" pairs that the change listener recorded. Each test builds its own wheel through
 * monthWheel, which measures and lays it out first, so that the row height can be read from the
 * measured height.
 */
package cn.lannenia.coupon.view.wheel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The picker wheel of DateTimePickerDialog and SelectCityDialog, turned by hand. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    /**
     * The listener of each wheel appends to this list. JUnit creates a new test instance for every
     * test method, so each test starts with an empty list.
     */
    private final List<String> changes = new ArrayList<>();

    private WheelView monthWheel() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setCyclic(true);
        wheel.setAdapter(new NumericWheelAdapter(RuntimeEnvironment.getApplication(), 1, 12, "%02d月"));
        wheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });
        // Measuring at 300 pixels wide with an unspecified height lets the wheel pick its own
        // height. Layout then gives it that size, so the touch coordinates fall inside it.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        return wheel;
    }

    private static void touch(WheelView wheel, int action, long time, float y) {
        MotionEvent event = MotionEvent.obtain(0, time, action, 150, y, 0);
        wheel.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void draggingUpOneRowTurnsToTheNextItem() {
        WheelView wheel = monthWheel();
        // The test treats the height as five rows. Moving from 2 rows down to 1 row drags the
        // content up by exactly one row.
        float row = wheel.getMeasuredHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        touch(wheel, MotionEvent.ACTION_DOWN, t, 2 * row);
        touch(wheel, MotionEvent.ACTION_MOVE, t + 1000, row);
        touch(wheel, MotionEvent.ACTION_UP, t + 2000, row);
        assertEquals(1, wheel.getCurrentItem());
        assertEquals("[0>1]", changes.toString());
    }

    @Test
    public void cyclicWheelWrapsRoundBeforeTheFirstItem() {
        WheelView wheel = monthWheel();
        // On this cyclic 12-item wheel, index -1 is expected to wrap to 11 (-1 + 12). The listener
        // should report that final index (0>11), not -1.
        wheel.setCurrentItem(-1);
        assertEquals(11, wheel.getCurrentItem());
        assertEquals("[0>11]", changes.toString());
    }
}
