/*
 * Opens the orders screen as a logged-in user against the stub server and compares the rows of the
 * visible tab with lists built from ORDERS. Orders are dated in days before today, so expected()
 * works out in UTC on each run which of them fall in this month or an earlier one. Filters are
 * picked from popup windows. The order-claim screen is checked with a blank number, two refused
 * numbers and a successful claim, whose result is handed back to the orders screen.
 */
package cn.lannenia.coupon.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.StartApp;
import cn.lannenia.coupon.dialog.LoadingDialog;
import cn.lannenia.coupon.pager.TabPagerAdapter;
import cn.lannenia.coupon.stub.server.ApiServer;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The orders and the order query, from the my tab of a logged-in user (a tall screen lays out every row). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrdersTest {
    /** The orders of 13800000001 and of its fans in the stand-in's data: product, status, days ago. */
    private static final Object[][] ORDERS = {{"碎花雪纺连衣裙", 12, 12}, {"柠檬蜂蜜茶", 12, 2}, {"降噪头戴耳机", 13, 30},
            {"降噪头戴耳机", 3, 1}, {"20000毫安充电宝", 13, 0}, {"冷泡乌龙茶", 12, 0}, {"轻薄防晒外套", 12, 3},
            {"蓝牙无线耳机", 12, 20}, {"不粘炒锅", 12, 50}, {"桌面收纳盒三件套", 13, 70}};
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // setUp only starts the server; each test launches and logs in through openOrders.
        server = StartApp.serve();
    }

    @After
    public void tearDown() {
        StartApp.stop(server);
    }

    private Activity openOrders() throws InterruptedException {
        StartApp.launchApp();
        StartApp.login(server, "13800000001").findViewById(R.id.ll_my_order).performClick();
        return StartApp.runOn();
    }

    /**
     * Codes 12 and 3 each have their own label, and every other code, here 13, gets the third.
     */
    private static String label(int status) {
        return status == 12 ? "已付款" : status == 3 ? "已结算" : "已失效";
    }

    /** The orders of the status (1: any) made in the month that lies monthsBack before this one. */
    private static List<String> expected(int status, int monthsBack) {
        List<String> rows = new ArrayList<>();
        for (Object[] o : ORDERS) {
            // Example: on the first of a month, an order from 2 days ago falls in the previous
            // month, so the expected sets shift with the calendar.
            YearMonth month = YearMonth.from(LocalDate.now(ZoneOffset.UTC).minusDays((Integer) o[2]));
            // A status of 1 matches every order; monthsBack 0 means the current month.
            if ((status == 1 || status == (Integer) o[1]) && month.equals(YearMonth.now(ZoneOffset.UTC).minusMonths(monthsBack))) {
                // Rows take the same "name label" form that rows() reads off the screen.
                rows.add(o[0] + " " + label((Integer) o[1]));
            }
        }
        // Both sides are sorted in natural order, so the comparison ignores the order of the rows
        // on screen.
        rows.sort(null);
        return rows;
    }

    /** The rows of the tab on show: product and status. */
    private static List<String> rows(Activity orders) {
        ViewPager pager = orders.findViewById(R.id.view_pager);
        // Reads from the fragment of the current page only, so rows belong to the tab on show.
        View tab = ((TabPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()).getView();
        RecyclerView list = tab.findViewById(R.id.rv_list);
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read; the tall screen from the class's config lets every row
        // be a child.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_product_name);
            // Children without a product name view are skipped.
            if (name != null) {
                // The status label is read from the tv_end_time view.
                rows.add(name.getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_end_time)).getText());
            }
        }
        rows.sort(null);
        return rows;
    }

    /**
     * The first runOn shows the popup and the second lets the chosen filter's reload finish before
     * rows are read.
     */
    private static void choose(Activity orders, int filter, int choice) throws InterruptedException {
        orders.findViewById(filter).performClick();
        StartApp.runOn();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
        StartApp.runOn();
    }

    private static String toast() {
        // The toast uses its own view, so the text is read from its tv_content and not from the
        // toast's message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void eachTabListsTheUsersOrdersOfThatStatusAndTheFiltersNarrowThem() throws Exception {
        Activity orders = openOrders();
        // The indicator's first child holds the tab views in the same order as the statuses array.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.indicator)).getChildAt(0);
        int[] statuses = {1, 12, 3, 13};
        for (int i = 0; i < statuses.length; i++) {
            tabs.getChildAt(i).performClick();
            StartApp.runOn();
            assertEquals(expected(statuses[i], 0), rows(orders));
        }
        // Returns to the first tab, which shows every status, before applying the filters.
        tabs.getChildAt(0).performClick();
        choose(orders, R.id.iv_choose_time, R.id.tv_last_month);
        // Makes sure the last-month set holds rows, so the next equality cannot pass on two empty
        // lists.
        assertFalse(expected(1, 1).isEmpty());
        assertEquals(expected(1, 1), rows(orders));

        choose(orders, R.id.iv_choose_from, R.id.tv_mine);
        List<String> own = expected(1, 1);
        // The filter is matched by product name, so both rows of the twice-listed headphones are
        // removed.
        own.removeIf(row -> row.startsWith("蓝牙无线耳机") || row.startsWith("降噪头戴耳机"));   // the fans' orders
        assertEquals(own, rows(orders));
    }

    @Test
    public void aFilterChosenBeforeATabIsFirstShownAppliesToThatTab() throws Exception {
        Activity orders = openOrders();
        // The filter is chosen while the first tab is shown, before the fourth tab, for status 13,
        // has ever been opened.
        choose(orders, R.id.iv_choose_time, R.id.tv_last_month);
        ((ViewGroup) ((ViewGroup) orders.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(3).performClick();
        StartApp.runOn();
        assertEquals(expected(13, 1), rows(orders));
    }

    @Test
    public void claimingAKnownOrderNumberAddsItAndAnEmptyNumberIsNotSent() throws Exception {
        Activity orders = openOrders();
        orders.findViewById(R.id.go_search_order).performClick();
        Activity query = StartApp.runOn();
        EditText number = query.findViewById(R.id.et_order_number);
        View send = query.findViewById(R.id.tv_query);

        // A blank number of spaces gets the prompt toast, and the absence of any LoadingDialog
        // shows that no request was sent.
        number.setText("  ");
        send.performClick();
        StartApp.runOn();
        assertEquals("请输入订单号", toast());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof LoadingDialog);
        }
        // Each pair holds a number and the toast expected when that claim is refused.
        String[][] refused = {{"99999999", "未查询到该订单，请核对订单号"}, {"20240003", "该订单已被其他账号认领"}};
        for (String[] r : refused) {
            number.setText(r[0]);
            send.performClick();
            StartApp.runOn();
            StartApp.runOn();
            assertEquals(r[1], toast());
        }

        // A number the stub accepts for this user; the claimed product then shows up in the
        // orders.
        number.setText("20240101");
        send.performClick();
        StartApp.runOn();
        StartApp.runOn();
        // Confirming on the success view is expected to finish the query screen.
        query.findViewById(R.id.tv_query_success).performClick();
        assertTrue(query.isFinishing());
        // Android hands the query's result back to the orders screen
        shadowOf(orders).receiveResult(shadowOf(orders).getNextStartedActivityForResult().intent,
                shadowOf(query).getResultCode(), null);
        // Lets the orders screen reload after the result, so the claimed order is among the
        // visible rows.
        StartApp.runOn();
        assertTrue(rows(orders).toString(), rows(orders).contains("磁吸无线充电宝 已付款"));
    }
}
