/*
 * Robolectric tests run on a tall 360 by 1600 dp screen so that every list row is laid out. The
 * first three tests log a user in and walk from the my tab to the fans, income, income-detail,
 * report and order-query screens, checking counts, names and amounts the local server returns. The
 * paging test first routes the flows endpoint to a handler that pages 23 entries. The last four
 * tests build one activity with Robolectric and either hand it data directly, such as DETAIL
 * parsed from REPORT, or only type into its fields. Pager tabs are chosen by clicking the
 * indicator, and rows are read as text from each fragment's rv_list.
 */
package cn.lannenia.coupon.main.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.StartApp;
import cn.lannenia.coupon.dialog.FansDetailDailog;
import cn.lannenia.coupon.main.fans.ui.HistoryReportActivity;
import cn.lannenia.coupon.main.fans.ui.InComeOrderActivity;
import cn.lannenia.coupon.main.fans.ui.IncomeRecordFragment;
import cn.lannenia.coupon.main.fans.ui.MyFansActivity;
import cn.lannenia.coupon.main.order.activity.QueryOrderActivity;
import cn.lannenia.coupon.main.setting.BindPhoneActivity;
import cn.lannenia.coupon.model.bean.fans.FansData;
import cn.lannenia.coupon.model.bean.fans.IncomeDetail;
import cn.lannenia.coupon.pager.TabPagerAdapter;
import cn.lannenia.coupon.stub.server.ApiServer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Fans and income from the my tab of a logged-in user, with the stand-in's data (a tall screen lays
 * out every row); the income, fans, order query and bind phone screens show what the code fills in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class IncomeScreensTest {
    /**
     * One report object serves as both the day and the month part of DETAIL. Its count of 2.30 is
     * what the month income card must show.
     */
    private static final String REPORT = "{self_num:3,self_money:'1.50',friend_num:2,friend_money:'0.80',count:'2.30',date:'20261216',month:'202612'}";
    /**
     * Gson parses this lenient JSON, with unquoted names and single quotes, into IncomeDetail
     * once, for every test.
     */
    private static final IncomeDetail DETAIL = new Gson().fromJson("{balance:'12.00',estimated:'5.00',income:'30.00',"
            + "yes_estimated:'4.00',yes_income:'3.00',date:" + REPORT + ",month:" + REPORT + "}", IncomeDetail.class);
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = StartApp.serve();
    }

    @After
    public void tearDown() {
        StartApp.stop(server);
    }

    /**
     * setup takes the activity through creation to visible. Idling the main looper then runs work
     * posted during creation before the test reads views. No server call or login is involved.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The id is looked up inside the parent view first, because ids such as tv_value repeat in
     * several included layouts.
     */
    private static String text(View root, int parent, int id) {
        return ((TextView) root.findViewById(parent).findViewById(id)).getText().toString();
    }

    /** Logs 13800000001 in; returns the main screen on its my tab. */
    private Activity myTab() throws InterruptedException {
        // The app is launched before login; the screen login returns is where the my-tab entries
        // are clicked.
        StartApp.launchApp();
        return StartApp.login(server, "13800000001");
    }

    private static Activity open(Activity from, int entry) throws InterruptedException {
        from.findViewById(entry).performClick();
        // The activity runOn returns is taken as the screen the click opened.
        return StartApp.runOn();
    }

    /** The texts of each row of a list fragment: the values of the given views, joined by blanks. */
    private static List<String> rows(Fragment tab, int... ids) {
        // Only children the RecyclerView has laid out are read, which is why the tall screen
        // matters.
        RecyclerView list = tab.getView().findViewById(R.id.rv_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                TextView v = list.getChildAt(i).findViewById(id);
                // A missing later id adds an empty part. For example, ids tv_title and tv_value on
                // a row give "title value".
                row.append(row.length() == 0 ? "" : " ").append(v == null ? "" : v.getText());
            }
            // Rows without the first id, such as header or footer views, are dropped.
            if (list.getChildAt(i).findViewById(ids[0]) != null) {
                rows.add(row.toString());
            }
        }
        return rows;
    }

    private static List<String> names(Fragment tab) {
        return rows(tab, R.id.tv_name);
    }

    /** Shows the pager's tab as a user does, by its title; returns its fragment. */
    private static Fragment tab(Activity activity, int pagerId, int index) throws InterruptedException {
        ViewPager pager = activity.findViewById(pagerId);
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(index).performClick();
        StartApp.runOn();
        // The fragment is fetched from TabPagerAdapter by the same index after runOn, so it is the
        // page now shown.
        return ((TabPagerAdapter) pager.getAdapter()).getFragment(index);
    }

    @Test
    public void eachFansTabListsTheUsersFansOfThatTypeAndTappingOneShowsTheDetail() throws Exception {
        Activity fans = open(myTab(), R.id.ll_my_fans);
        // The total and the per-layout values 1, 3 and 2 come from the server's data for this
        // user.
        assertEquals("5", ((TextView) fans.findViewById(R.id.tv_fans_count)).getText().toString());
        View root = fans.getWindow().getDecorView();
        assertEquals("1", text(root, R.id.layout_1, R.id.tv_value));
        assertEquals("3", text(root, R.id.layout_3, R.id.tv_value));
        assertEquals("2", text(root, R.id.layout_4, R.id.tv_value));
        Fragment potential = tab(fans, R.id.view_pager, 0);
        // Tab 0 is checked by its intro text from the string resource, not by rows.
        assertTrue(StartApp.texts(fans).contains(potential.getString(R.string.qianzai_fans_intro)));
        // Tab 2 is opened before tab 1; names are read in list order.
        assertEquals(Arrays.asList("阿木", "米粒"), names(tab(fans, R.id.view_pager, 2)));
        Fragment direct = tab(fans, R.id.view_pager, 1);
        assertEquals(Arrays.asList("小鹿", "橙子", "阿券"), names(direct));

        ((RecyclerView) direct.getView().findViewById(R.id.rv_list)).getChildAt(0).performClick();
        StartApp.runOn();
        // The fans detail must open as the latest dialog, of type FansDetailDailog.
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof FansDetailDailog);
        View d = detail.getWindow().getDecorView();
        assertEquals("小鹿", ((TextView) d.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("邀请人：小优", ((TextView) d.findViewById(R.id.tv_inviter)).getText().toString());
        assertEquals("LU2001", text(d, R.id.layout_inviter_code, R.id.tv_value));
        assertEquals("xiaolu2001", text(d, R.id.layout_wechat, R.id.tv_value));
        // 30 % of the commission of its settled order (70.00 at 10 %)
        assertEquals("¥ 2.10", text(d, R.id.layout_count, R.id.tv_value));
    }

    @Test
    public void theIncomeSummaryAndAMonthsDetailAgreeWithTheStandInsLedger() throws Exception {
        Activity main = myTab();
        // a settled order that the user claims is booked into its ledger: 20 % of 19.90
        Activity orders = open(main, R.id.ll_my_order);
        // Querying order 20240102 and then confirming the found result claims the order for this
        // user, so its commission is booked before the income screen opens. runOn is called twice
        // between the query and the confirm.
        Activity query = open(orders, R.id.go_search_order);
        ((EditText) query.findViewById(R.id.et_order_number)).setText("20240102");
        query.findViewById(R.id.tv_query).performClick();
        StartApp.runOn();
        StartApp.runOn();
        query.findViewById(R.id.tv_query_success).performClick();
        // The orders screen is finished so the next entry is opened from main.
        orders.finish();

        Activity income = open(main, R.id.ll_income_record);
        // the ledger: 10.00, 0.40, 2.10 of the data, 3.98 now
        assertEquals("¥ 16.48", ((TextView) income.findViewById(R.id.tv_income_total)).getText().toString());
        assertEquals("账户余额: ¥ 16.48", ((TextView) income.findViewById(R.id.tv_my_balance)).getText().toString());
        // The month card's income text is kept to compare with the report screen at the end.
        String monthCard = text(income.getWindow().getDecorView(), R.id.month_income_layout, R.id.tv_income);

        Activity detail = open(income, R.id.tv_more);
        List<String> thisMonth = new ArrayList<>();
        // Each ledger entry is paired with its age in days. Only entries whose date falls in the
        // current UTC month are expected, so the expected list depends on today's date. For
        // example, on the 2nd of a month the entries 0 and 1 day old count, and those 3 and 35
        // days old do not.
        Object[][] ledger = {{"订单结算收益 +3.98", 0}, {"好友下单收益 +2.10", 1}, {"金币兑换零钱 +0.40", 3}, {"邀请好友奖励 +10.00", 35}};
        for (Object[] flow : ledger) {
            if (YearMonth.from(LocalDate.now(ZoneOffset.UTC).minusDays((Integer) flow[1])).equals(YearMonth.now(ZoneOffset.UTC))) {
                thisMonth.add((String) flow[0]);
            }
        }
        // Tabs 0 and 1 must both list this month's flows as title and amount, and tab 2 must list
        // none.
        assertEquals(thisMonth, rows(tab(detail, R.id.viewPager, 0), R.id.tv_title, R.id.tv_value));
        assertEquals(thisMonth, rows(tab(detail, R.id.viewPager, 1), R.id.tv_title, R.id.tv_value));
        assertEquals(Collections.emptyList(), rows(tab(detail, R.id.viewPager, 2), R.id.tv_title, R.id.tv_value));
        detail.finish();

        // the month card is the month's report
        income.findViewById(R.id.month_income_layout).findViewById(R.id.ll_history).performClick();
        Activity report = StartApp.runOn();
        assertTrue(report instanceof HistoryReportActivity);
        // The report opened from the month card must show the same income text as the card.
        assertEquals(monthCard, text(report.getWindow().getDecorView(), R.id.layout_income_card, R.id.tv_income));
    }

    @Test
    public void scrollingTheIncomeDetailToItsEndAddsTheNextPageBelowTheFirst() throws Exception {
        // The handler serves 20 flows per page out of 23. Page 1 gives indexes 0 to 19, page 2
        // gives 20 to 22, and any later page gives an empty content. total is always reported as
        // 2.
        server.route("api/auth/money/flows/v2", call -> {   // 23 flows, 20 a page
            JsonArray content = new JsonArray();
            // The page is read with 1 passed as the default; Math.min caps the last index at 22.
            for (long i = (call.number("page", 1) - 1) * 20; i < Math.min(23, call.number("page", 1) * 20); i++) {
                JsonObject flow = new JsonObject();
                flow.addProperty("title", "流水" + i);
                flow.addProperty("amount", "1.00");
                content.add(flow);
            }
            JsonObject page = new JsonObject();
            page.addProperty("total", 2);
            page.add("content", content);
            return page;
        });
        Activity detail = open(open(myTab(), R.id.ll_income_record), R.id.tv_more);
        RecyclerView list = tab(detail, R.id.viewPager, 0).getView().findViewById(R.id.rv_list);
        // Scrolling to the last loaded row makes the list ask for the next page. After runOn the
        // adapter must hold 20 + 3 = 23 flows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StartApp.runOn();
        assertEquals(23, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void theIncomeTabOfTheIncomeOrderScreenShowsTheBrief() {
        FragmentActivity activity = start(InComeOrderActivity.class, new Intent());
        IncomeRecordFragment tab = null;
        // The last IncomeRecordFragment among the activity's fragments is kept; if none is
        // present, tab stays null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof IncomeRecordFragment) {
                tab = (IncomeRecordFragment) f;
            }
        }
        // showBrief is called directly with DETAIL, without any server reply.
        tab.showBrief(DETAIL);
        // The month estimate shows DETAIL's estimated value of 5.00, and the month card shows
        // REPORT's count of 2.30.
        assertEquals("¥ 5.00", ((TextView) tab.getView().findViewById(R.id.tv_month_estimate)).getText().toString());
        assertEquals("¥ 2.30", text(tab.getView(), R.id.month_income_layout, R.id.tv_income));
    }

    @Test
    public void fansTabsThatThePagerMakesAfterTheSummaryStillGetTheirRows() {
        // The activity is only created before showSummary is called, so the summary arrives before
        // start and resume, that is, before the pager makes its tab fragments.
        ActivityController<MyFansActivity> controller = Robolectric.buildActivity(MyFansActivity.class).create();
        controller.get().showSummary(new Gson().fromJson("{fans_count:2,total_relate_fans:1,total_common_fans:1,"
                + "relate_fans:[{nick_name:'小明'}],common_fans:[{nick_name:'小红'}]}", FansData.class));
        MyFansActivity activity = controller.start().resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The fragments made later must still get the data: fragment 1 the relate_fans names and
        // fragment 2 the common_fans names.
        assertEquals(Collections.singletonList("小明"), names(((TabPagerAdapter) pager.getAdapter()).getFragment(1)));
        assertEquals(Collections.singletonList("小红"), names(((TabPagerAdapter) pager.getAdapter()).getFragment(2)));
    }

    @Test
    public void queryOrderColoursItsHintAndEnablesTheQueryOnInput() {
        QueryOrderActivity activity = start(QueryOrderActivity.class, new Intent());
        Spanned hint = (Spanned) ((TextView) activity.findViewById(R.id.tv_hint)).getText();
        // Only the first ForegroundColorSpan is checked, and its range must cover exactly
        // 【淘宝我的订单】.
        ForegroundColorSpan span = hint.getSpans(0, hint.length(), ForegroundColorSpan.class)[0];
        assertEquals("【淘宝我的订单】", hint.subSequence(hint.getSpanStart(span), hint.getSpanEnd(span)).toString());
        // tv_query is disabled while the order field is empty and becomes enabled as soon as text
        // is set.
        assertFalse(activity.findViewById(R.id.tv_query).isEnabled());
        ((EditText) activity.findViewById(R.id.et_order_number)).setText("123456");
        assertTrue(activity.findViewById(R.id.tv_query).isEnabled());
    }

    @Test
    public void bindPhoneEnablesNextOnceBothFieldsHoldText() {
        BindPhoneActivity activity = start(BindPhoneActivity.class, new Intent());
        View next = activity.findViewById(R.id.btn_next);
        // btn_next starts unclickable and becomes clickable only after both the phone and code
        // fields hold text. The progress view must stay hidden throughout.
        assertFalse(next.isClickable());
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.et_identify_code)).setText("1234");
        assertTrue(next.isClickable());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_progress).getVisibility());
    }
}
