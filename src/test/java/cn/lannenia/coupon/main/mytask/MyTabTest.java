package cn.lannenia.coupon.main.mytask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.StartApp;
import cn.lannenia.coupon.main.exchange.ExchangeMoneyActivity;
import cn.lannenia.coupon.stub.server.ApiServer;
import cn.lannenia.coupon.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The my tab after a phone login: the account, the money card and the coins from the stand-in's ledgers. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer().start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setGuideShown(0, true);
        StartApp.launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        server.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void afterPhoneLoginTheTabShowsTheUsersNameBalanceAndCoins() throws Exception {
        Activity main = StartApp.login(server, "13800000001");
        assertEquals("小优", text(main, R.id.tv_name));
        assertEquals("YOU001", text(main, R.id.tv_code));
        assertEquals("12.50", text(main, R.id.tv_last_money));
        assertEquals("3200", text(main, R.id.tv_my_coin));
        main.findViewById(R.id.tv_exchange).performClick();
        Activity exchange = StartApp.runOn();
        assertTrue(String.valueOf(exchange), exchange instanceof ExchangeMoneyActivity);
        assertTrue(StartApp.texts(exchange).toString(), StartApp.texts(exchange).contains("12.5"));
    }
}
