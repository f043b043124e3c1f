package cn.lannenia.coupon.main.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.fans.ui.HistoryReportActivity;
import cn.lannenia.coupon.main.fans.ui.InComeOrderActivity;
import cn.lannenia.coupon.main.fans.ui.IncomeRecordFragment;
import cn.lannenia.coupon.main.fans.ui.MyFansActivity;
import cn.lannenia.coupon.main.fans.ui.MyIncomeActivity;
import cn.lannenia.coupon.main.order.activity.QueryOrderActivity;
import cn.lannenia.coupon.main.setting.BindPhoneActivity;
import cn.lannenia.coupon.model.bean.fans.FansData;
import cn.lannenia.coupon.model.bean.fans.IncomeDetail;
import cn.lannenia.coupon.model.bean.fans.IncomeReportBean;
import cn.lannenia.coupon.stub.server.ApiServer;

import com.google.gson.Gson;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The income, fans, order query and bind phone screens start from their layouts and show what the code fills in. */
@RunWith(RobolectricTestRunner.class)
public class IncomeScreensTest {
    private static final String REPORT = "{self_num:3,self_money:'1.50',friend_num:2,friend_money:'0.80',count:'2.30',date:'20261216',month:'202612'}";
    private static final IncomeDetail DETAIL = new Gson().fromJson("{balance:'12.00',estimated:'5.00',income:'30.00',"
            + "yes_estimated:'4.00',yes_income:'3.00',date:" + REPORT + ",month:" + REPORT + "}", IncomeDetail.class);
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer().start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        server.stop();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View root, int parent, int id) {
        return ((TextView) root.findViewById(parent).findViewById(id)).getText().toString();
    }

    @Test
    public void myIncomeShowsTheBriefAndBothReportCards() {
        MyIncomeActivity activity = start(MyIncomeActivity.class, new Intent());
        activity.showBrief(DETAIL);
        View root = activity.getWindow().getDecorView();
        assertEquals("我的收益", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("账户余额: ¥ 12.00", ((TextView) activity.findViewById(R.id.tv_my_balance)).getText().toString());
        assertEquals("¥ 2.30", text(root, R.id.today_income_layout, R.id.tv_income));
        assertEquals("历史月报", text(root, R.id.month_income_layout, R.id.tv_history_report));
        assertEquals("3", text(root.findViewById(R.id.today_income_layout), R.id.today_layout_1, R.id.tv_value));
    }

    @Test
    public void theIncomeTabOfTheIncomeOrderScreenShowsTheBrief() {
        FragmentActivity activity = start(InComeOrderActivity.class, new Intent());
        IncomeRecordFragment tab = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof IncomeRecordFragment) {
                tab = (IncomeRecordFragment) f;
            }
        }
        tab.showBrief(DETAIL);
        assertEquals("¥ 5.00", ((TextView) tab.getView().findViewById(R.id.tv_month_estimate)).getText().toString());
        assertEquals("¥ 2.30", text(tab.getView(), R.id.month_income_layout, R.id.tv_income));
    }

    @Test
    public void historyReportShowsTheMonthReportItWasStartedFor() {
        HistoryReportActivity activity = start(HistoryReportActivity.class,
                new Intent().putExtra("type", 2));
        activity.showIncomeReport(Collections.singletonList(new Gson().fromJson(REPORT, IncomeReportBean.class)));
        assertEquals("历史月报", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("202612 月报", ((TextView) activity.findViewById(R.id.tv_time_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
    }

    @Test
    public void myFansShowsTheSummaryOverItsTabs() {
        MyFansActivity activity = start(MyFansActivity.class, new Intent());
        activity.showSummary(new Gson().fromJson("{fans_count:5,total_relate_fans:3,total_common_fans:2,today_relate_fans:1,"
                + "today_common_fans:1,inviter:'小明',relate_fans:[],common_fans:[]}", FansData.class));
        View root = activity.getWindow().getDecorView();
        assertEquals("5", ((TextView) activity.findViewById(R.id.tv_fans_count)).getText().toString());
        assertEquals("3", text(root, R.id.layout_3, R.id.tv_value));
        assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());
    }

    @Test
    public void queryOrderColoursItsHintAndEnablesTheQueryOnInput() {
        QueryOrderActivity activity = start(QueryOrderActivity.class, new Intent());
        Spanned hint = (Spanned) ((TextView) activity.findViewById(R.id.tv_hint)).getText();
        ForegroundColorSpan span = hint.getSpans(0, hint.length(), ForegroundColorSpan.class)[0];
        assertEquals("【淘宝我的订单】", hint.subSequence(hint.getSpanStart(span), hint.getSpanEnd(span)).toString());
        assertFalse(activity.findViewById(R.id.tv_query).isEnabled());
        ((EditText) activity.findViewById(R.id.et_order_number)).setText("123456");
        assertTrue(activity.findViewById(R.id.tv_query).isEnabled());
    }

    @Test
    public void bindPhoneEnablesNextOnceBothFieldsHoldText() {
        BindPhoneActivity activity = start(BindPhoneActivity.class, new Intent());
        View next = activity.findViewById(R.id.btn_next);
        assertFalse(next.isClickable());
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.et_identify_code)).setText("1234");
        assertTrue(next.isClickable());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_progress).getVisibility());
    }
}
