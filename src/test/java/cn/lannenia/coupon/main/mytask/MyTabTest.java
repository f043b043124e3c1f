/*
 * Starts a local stub API server and the app before each test, logs in by phone number and checks
 * what the my tab and its screens show. One test checks the name, code, balance and coins on the
 * tab, then the balance on the exchange screen. The other checks the collection's order and
 * removes the first row by long press and dialog confirmation. It then confirms the removal on
 * screen and by querying the stub server directly with the user's token. The server is stopped
 * after every test.
 */
package cn.lannenia.coupon.main.mytask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.StartApp;
import cn.lannenia.coupon.main.exchange.ExchangeMoneyActivity;
import cn.lannenia.coupon.stub.server.ApiServer;
import cn.lannenia.coupon.util.UserInfoStore;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The my tab after a phone login: the account, the money card and the coins from the stand-in's ledgers. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before the app launches, so the app's first requests can reach it.
        server = StartApp.serve();
        StartApp.launchApp();
    }

    @After
    public void tearDown() {
        StartApp.stop(server);
    }

    /**
     * Casts the view with that id to a TextView, so it fails with a ClassCastException if the id
     * names another kind of view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void afterPhoneLoginTheTabShowsTheUsersNameBalanceAndCoins() throws Exception {
        Activity main = StartApp.login(server, "13800000001");
        assertEquals("小优", text(main, R.id.tv_name));
        assertEquals("YOU001", text(main, R.id.tv_code));
        // The tab shows two decimals here, while the exchange screen is checked for a text element
        // that is exactly "12.5", because List.contains compares whole strings.
        assertEquals("12.50", text(main, R.id.tv_last_money));
        assertEquals("3200", text(main, R.id.tv_my_coin));
        main.findViewById(R.id.tv_exchange).performClick();
        Activity exchange = StartApp.runOn();
        assertTrue(String.valueOf(exchange), exchange instanceof ExchangeMoneyActivity);
        assertTrue(StartApp.texts(exchange).toString(), StartApp.texts(exchange).contains("12.5"));
    }

    @Test
    public void theCollectionListsWhatTheUserCollectedAndALongPressRemovesIt() throws Exception {
        Activity main = StartApp.login(server, "13800000001");
        main.findViewById(R.id.ll_my_collect).performClick();
        Activity collect = StartApp.runOn();
        assertTrue(String.valueOf(collect), collect instanceof CollectCouponActivity);
        assertEquals("我的收藏", text(collect, R.id.tv_title));
        List<String> texts = StartApp.texts(collect);
        // The earphones are expected above the T-shirt, which makes the earphones the first row
        // removed below.
        assertTrue(texts.toString(), texts.indexOf("蓝牙无线耳机") < texts.indexOf("纯棉圆领短袖T恤"));
        RecyclerView list = findList(collect.getWindow().getDecorView());
        // Long-pressing the first row opens a confirmation dialog, and its OK button sends the
        // removal.
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Lets the removal request and the list refresh finish before the texts are read again.
        StartApp.runOn();
        texts = StartApp.texts(collect);
        assertFalse(texts.toString(), texts.contains("蓝牙无线耳机"));
        assertTrue(texts.toString(), texts.contains("纯棉圆领短袖T恤"));
        String token = UserInfoStore.getInstance(main).getAcctk();
        // Asks the server directly for this token's page, so the removal is seen in the stub's own
        // data and not only on screen.
        try (InputStream in = new URL(server.baseUrl() + "api/auth/products/action?action=1&acctk=" + token).openStream()) {
            // The \A delimiter makes Scanner return the whole stream as one token.
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(page, page.contains("\"total\":1") && page.contains("\"product_id\":10004"));
        }
    }

    /**
     * Depth-first search in child order: it returns the first RecyclerView found, or null when the
     * tree holds none; non-group views end the loop at once.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
