/*
 * Robolectric tests withdraw the money balance to an Alipay account. Each test starts a local
 * server, runs CoinsTest.launch, logs a phone number in, and opens ExchangeMoneyActivity from
 * tv_exchange on the my tab. One user has no bound account and a 0.80 balance: the test binds an
 * account through BindAlipayActivity and then sees an amount above the balance refused. The other
 * user has 12.50, withdraws 10 once successfully, and is refused a second 10.
 */
package cn.lannenia.coupon.main.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.StartApp;
import cn.lannenia.coupon.main.coin.CoinsTest;
import cn.lannenia.coupon.stub.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Withdrawing the money balance to a bound Alipay account, from the my tab. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = StartApp.serve();
        // CoinsTest.launch runs after the server is up and before any test logs in.
        CoinsTest.launch();
    }

    @After
    public void tearDown() {
        StartApp.stop(server);
    }

    /** The withdraw screen of this user, opened from the my tab's balance. */
    private Activity withdrawOf(String tel) throws InterruptedException {
        Activity main = StartApp.login(server, tel);
        main.findViewById(R.id.tv_exchange).performClick();
        Activity withdraw = StartApp.runOn();
        // Fails at once if tv_exchange opened any other screen.
        assertTrue(withdraw instanceof ExchangeMoneyActivity);
        return withdraw;
    }

    /**
     * Types the amount in yuan, taps the withdraw button, and runs runOn so the reply is shown
     * before the caller checks the outcome.
     */
    private static void withdraw(Activity screen, String yuan) throws InterruptedException {
        ((TextView) screen.findViewById(R.id.editText)).setText(yuan);
        screen.findViewById(R.id.tv_get_money).performClick();
        StartApp.runOn();
    }

    @Test
    public void withoutABoundAlipayAccountNothingIsWithdrawnUntilOneIsBound() throws Exception {
        Activity screen = withdrawOf("13800000002");
        TextView button = screen.findViewById(R.id.tv_get_money);
        ((TextView) screen.findViewById(R.id.editText)).setText("1");
        // With no account bound, the button shows the bind prompt and is not clickable, even with
        // an amount typed in.
        assertEquals("请先绑定支付宝账号", button.getText().toString());
        assertFalse(button.isClickable());

        screen.findViewById(R.id.ll_no_bind).performClick();
        Activity bind = StartApp.runOn();
        assertTrue(bind instanceof BindAlipayActivity);
        ((TextView) bind.findViewById(R.id.et_name)).setText("王阿券");
        ((TextView) bind.findViewById(R.id.et_account)).setText("aquan@example.com");
        ((TextView) bind.findViewById(R.id.et_id_card)).setText("110101199001011234");
        // After binding, the bind screen must be finishing. The withdraw screen, still open
        // underneath, must show the new account and enable its button without being reopened.
        bind.findViewById(R.id.btn_bind).performClick();
        StartApp.runOn();
        assertTrue(bind.isFinishing());
        assertEquals("aquan@example.com", ((TextView) screen.findViewById(R.id.tv_account)).getText().toString());
        assertTrue(button.isClickable());

        // bound now, but 1 yuan is past the balance of 0.80
        withdraw(screen, "1");
        // 1 is more than the 0.80 balance, so the refusal text must be among the screen's texts
        // and the balance must stay at 0.8.
        assertTrue(CoinsTest.textsWith(screen, "账户余额不足").contains("账户余额不足"));
        assertEquals("0.8", ((TextView) screen.findViewById(R.id.tv_balance)).getText().toString());
    }

    @Test
    public void aWithdrawWithinTheBalanceIsAcceptedOnceAndTakenFromIt() throws Exception {
        Activity screen = withdrawOf("13800000001");
        TextView balance = screen.findViewById(R.id.tv_balance);
        // The balance is shown without trailing zeros: 12.50 reads as 12.5.
        assertEquals("12.5", balance.getText().toString());
        withdraw(screen, "10");
        // 12.5 less 10 leaves 2.5. The success dialog title and the new balance are both shown
        // after one runOn.
        assertEquals("提现申请成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_title)).getText().toString());
        assertEquals("2.5", balance.getText().toString());

        // A second 10 is more than the 2.5 left, so it is refused and tv_balance keeps 2.5.
        withdraw(screen, "10");
        assertTrue(CoinsTest.textsWith(screen, "账户余额不足").contains("账户余额不足"));
        assertEquals("2.5", balance.getText().toString());
    }
}
