package cn.lannenia.coupon.main.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.StartApp;
import cn.lannenia.coupon.dialog.TreasureBoxDialog;
import cn.lannenia.coupon.main.coin.CoinsTest;
import cn.lannenia.coupon.main.exchange.ExchangeGoldActivity;
import cn.lannenia.coupon.stub.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The bank tab: its coins and task rewards, the time box it rewards, the gold exchange it opens. */
@RunWith(RobolectricTestRunner.class)
public class BankTest {
    private ApiServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = StartApp.serve();
        main = CoinsTest.launch();
    }

    @After
    public void tearDown() {
        StartApp.stop(server);
    }

    /** Logs in as 1001 (3200 coins, one fan) and opens the bank tab, which books the day's interest. */
    private TextView bankOf1001() throws InterruptedException {
        StartApp.login(server, "13800000001");
        main.findViewById(R.id.tab_bank).performClick();
        StartApp.runOn();
        TextView total = main.findViewById(R.id.tv_coin_total);
        // 3200 coins at 0.10% and 0.02% for the fan: 3 coins of interest
        assertEquals("3203", total.getText().toString());
        return total;
    }

    /** The reward bubble over the bank's sky with this task title. */
    private View bubble(String title) {
        ViewGroup bubbles = main.findViewById(R.id.bubble_view);
        for (int i = 0; i < bubbles.getChildCount(); i++) {
            View bubble = bubbles.getChildAt(i);
            if (title.equals(((TextView) bubble.findViewById(R.id.tv_bubble_name)).getText().toString())) {
                return bubble;
            }
        }
        return null;
    }

    @Test
    public void theBankShowsTheUsersCoinsAndPaysADueTaskOnce() throws Exception {
        main.findViewById(R.id.tab_bank).performClick();
        StartApp.runOn();
        assertEquals("***", ((TextView) main.findViewById(R.id.tv_coin_total)).getText().toString());
        main.findViewById(R.id.tab_home).performClick();
        StartApp.runOn();

        TextView total = bankOf1001();
        View invite = bubble("邀请好友");
        // tapped twice before the page comes back: one reward for the one fan
        invite.performClick();
        invite.performClick();
        StartApp.runOn();
        assertEquals("3403", total.getText().toString());
        assertTrue(bubble("邀请好友") == null);
        main.findViewById(R.id.tab_home).performClick();
        StartApp.runOn();
        main.findViewById(R.id.tab_bank).performClick();
        StartApp.runOn();
        assertEquals("3403", total.getText().toString());
    }

    @Test
    public void afterTheSignInTheTimeBoxOpensOnceThenCountsDown() throws Exception {
        bankOf1001();
        main.findViewById(R.id.tab_category).performClick();
        StartApp.runOn();
        TextView box = main.findViewById(R.id.tv_treasure_box);
        assertEquals("签到", box.getText().toString());
        main.findViewById(R.id.tab_bank).performClick();
        StartApp.runOn();
        bubble("每日签到").performClick();
        StartApp.runOn();
        assertEquals("3213", ((TextView) main.findViewById(R.id.tv_coin_total)).getText().toString());

        main.findViewById(R.id.tab_category).performClick();
        StartApp.runOn();
        assertEquals("+50", box.getText().toString());
        main.findViewById(R.id.ll_check_in).performClick();
        StartApp.runOn();
        TreasureBoxDialog opened = (TreasureBoxDialog) ShadowDialog.getLatestDialog();
        assertEquals("+50金币", ((TextView) opened.findViewById(R.id.tv_coins)).getText().toString());
        opened.findViewById(R.id.ic_close).performClick();
        assertTrue(box.getText().toString(), box.getText().toString().matches("(59|60):\\d\\d"));

        // counting down, the box leads to the bank, where it is a task waiting for its hour
        main.findViewById(R.id.ll_check_in).performClick();
        main = StartApp.runOn();
        assertTrue(main.findViewById(R.id.tab_bank).isSelected());
        assertEquals("3263", ((TextView) main.findViewById(R.id.tv_coin_total)).getText().toString());
        assertTrue(bubble("时间宝箱") == null);
    }

    @Test
    public void aGoldExchangeTheBalanceCoversLowersItAndOneItDoesNotIsRefused() throws Exception {
        bankOf1001();
        main.findViewById(R.id.exchang_money).performClick();
        Activity exchange = StartApp.runOn();
        assertTrue(exchange instanceof ExchangeGoldActivity);
        TextView balance = exchange.findViewById(R.id.tv_gold_balance);
        assertEquals("3203", balance.getText().toString());
        // paid orders not yet received: 99.00, 29.90, 25.90 and 39.90 yuan, 10 coins a whole yuan
        assertEquals("1920", ((TextView) exchange.findViewById(R.id.tv_gold_wait)).getText().toString());

        GridView grid = exchange.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(1), 1, 1);   // 3元 for 3000 coins
        TextView get = exchange.findViewById(R.id.tv_get_money);
        assertEquals("申请兑现", get.getText().toString());
        // tapped twice before the answer: the second is more than the coins left
        get.performClick();
        get.performClick();
        StartApp.runOn();
        assertEquals("203", balance.getText().toString());

        grid.performItemClick(grid.getChildAt(2), 2, 2);   // 5元 for 5000 coins: 203 + 1920 fall short
        assertEquals("还差2877金币", get.getText().toString());
        assertFalse(get.isClickable());
        exchange.finish();
        StartApp.runOn();
        assertEquals("203", ((TextView) main.findViewById(R.id.tv_coin_total)).getText().toString());
    }
}
