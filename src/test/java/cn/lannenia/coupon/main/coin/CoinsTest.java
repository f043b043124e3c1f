/*
 * Follows coin flows through the running app: the coin balance and its exchange to money, the
 * reading-reward log, a gift row in the home feed, the daily sign card, a reward video's
 * verification, and contacts upload with SMS invites. setUp starts the server with StartApp.serve,
 * launches through launch() and then logs in with the phone number 13800000001. Tests click tabs
 * and rows, call StartApp.runOn to let the app advance and take the screen it returns, then read
 * texts and views. launch, textsWith and row are static so other tests, such as BankTest's setUp,
 * can reuse them.
 */
package cn.lannenia.coupon.main.coin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.lannenia.coupon.QueryOnlyProvider;
import cn.lannenia.coupon.AD.rewardvideoad.BaiDuRewardVideoLoader;
import cn.lannenia.coupon.AD.rewardvideoad.IVideoLoadListener;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.StartApp;
import cn.lannenia.coupon.dialog.DailySignDialog;
import cn.lannenia.coupon.dialog.HomeImageDialog;
import cn.lannenia.coupon.main.coin.reward.TreasureBoxManager;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.stub.server.ApiServer;
import cn.lannenia.coupon.util.DeepLinkRouter;
import cn.lannenia.coupon.util.ToggleFlag;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Coins from the my tab and the home feed: balance and exchange, reading log, gift gold, daily sign, contacts. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {
    private ApiServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // The server comes from StartApp.serve, which also hands it to StartApp.stop in tearDown.
        server = StartApp.serve();
        main = launch();
        // The login runs after launch(), so it reaches the freshly launched screens and not those
        // left over from earlier tests.
        StartApp.login(server, "13800000001");
    }

    @After
    public void tearDown() {
        StartApp.stop(server);
    }

    /**
     * Starts the app from its launcher with the stand-in, the guide seen; returns the main screen.
     * Static state outlives a test (the screens of earlier tests are never destroyed): their
     * fragments leave the event bus, so that they do not answer this test's logins; the time box
     * and the one-popup flag start as in a new process.
     */
    public static Activity launch() throws Exception {
        // The map of registered subscribers is only reachable through the private
        // typesBySubscriber field, so it is read by reflection.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // Its keys are copied into a new list first, because unregister changes the map and
        // iterating its live key set meanwhile would throw ConcurrentModificationException.
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            // Only fragments and activities are removed. Any other subscribers stay registered.
            if (subscriber instanceof Fragment || subscriber instanceof Activity) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
        TreasureBoxManager.getInstance().clearAll();
        ToggleFlag.enable();
        // Static state is reset before launching, so the new screens start from cleared time boxes
        // and an enabled ToggleFlag.
        return StartApp.launchApp();
    }

    /** The screen's texts once the one asked for shows (toasts come and go), within 2 s of the app's time. */
    public static List<String> textsWith(Activity activity, String text) throws InterruptedException {
        // Each of up to 20 rounds moves the main looper's clock 100 ms, 2 s in all, and sleeps 20
        // ms of real time so work on other threads can post back. The loop stops as soon as the
        // text shows.
        for (int i = 0; i < 20 && !StartApp.texts(activity).contains(text); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        List<String> texts = StartApp.texts(activity);
        // A toast is not part of the activity's views. Its tv_content text is appended when the
        // latest toast has a custom view, which lets callers find messages shown only as toasts.
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            texts.add(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString());
        }
        return texts;
    }

    /** The list row (a RecyclerView's child) that shows this text. */
    static View row(View view, String text) {
        // Matches on trimmed text equality, then climbs parents until the parent is a
        // RecyclerView. The text must therefore sit inside a list row.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            while (!(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        // Searches depth-first in child order, so the first matching view found decides the row.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = row(((ViewGroup) view).getChildAt(i), text);
            if (row != null) {
                return row;
            }
        }
        // Returns null when no view below this one shows the text.
        return null;
    }

    private Activity myCoins() throws InterruptedException {
        main.findViewById(R.id.tab_my).performClick();
        StartApp.runOn();
        main.findViewById(R.id.ll_my_coin).performClick();
        // Returns whatever screen is on top after the my-coin entry is clicked. The caller checks
        // its type.
        return StartApp.runOn();
    }

    @Test
    public void balanceShowsTheLedgerAndItsCoinsGoToMoneyOnceThereAreEnough() throws Exception {
        Activity coins = myCoins();
        assertTrue(coins instanceof MyCoinBalanceActivity);
        TextView balance = coins.findViewById(R.id.tv_gold_balance);
        // The logged-in user starts with 3200 coins, and its ledger must already list an exchange
        // of -400 and a sign-in of +1000.
        assertEquals("3200", balance.getText().toString());
        assertTrue(StartApp.texts(coins).containsAll(java.util.Arrays.asList("金币兑换零钱", "-400", "每日签到", "+1000")));

        coins.findViewById(R.id.iv_exchange).performClick();
        StartApp.runOn();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        // The confirmation dialog offers the whole balance, 3200, so confirming it should leave 0
        // and add a -3200 line.
        assertEquals("是否将3200金币全部转为零钱？", title.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        StartApp.runOn();
        assertEquals("0", balance.getText().toString());
        assertTrue(StartApp.texts(coins).contains("-3200"));
        coins.finish();
        StartApp.runOn();
        // the money ledger got 3200 coins at 1000 a yuan: 12.50 + 3.20
        assertEquals("15.70", ((TextView) main.findViewById(R.id.tv_last_money)).getText().toString());

        coins = myCoins();
        coins.findViewById(R.id.iv_exchange).performClick();
        // With 0 coins, the refusal is shown only as a toast, so textsWith is needed to catch it,
        // and the balance must stay 0.
        assertTrue(textsWith(coins, "金币需要超过1000才能换零钱~").contains("金币需要超过1000才能换零钱~"));
        assertEquals("0", ((TextView) coins.findViewById(R.id.tv_gold_balance)).getText().toString());
    }

    @Test
    public void theReadCoinBadgeOpensTheReadingRewardsByDay() throws Exception {
        main.findViewById(R.id.tab_home).performClick();
        StartApp.runOn();
        // row() climbs from the product title to its list row, and clicking that row must open
        // ProductDetailActivity.
        row(main.getWindow().getDecorView(), "法式方领连衣裙").performClick();
        Activity detail = StartApp.runOn();
        assertTrue(detail instanceof ProductDetailActivity);
        detail.findViewById(R.id.rl_read_coin).performClick();
        Activity log = StartApp.runOn();
        assertTrue(log instanceof ReadAwardDescActivity);
        List<String> texts = StartApp.texts(log);
        // Both the reward line and the once-a-day rule text must appear on the log screen.
        assertTrue(texts.toString(), texts.contains("阅读商品奖励 +2500") && texts.contains("同一商品每天最多奖励一次"));
    }

    @Test
    public void aGiftRowOfTheHomeFeedGivesItsCoinsOnceAndGoes() throws Exception {
        main.findViewById(R.id.tab_home).performClick();
        StartApp.runOn();
        row(main.getWindow().getDecorView(), "新人专享礼").performClick();
        StartApp.runOn();
        // The gift row must disappear from the home feed after one click.
        assertFalse(StartApp.texts(main).contains("新人专享礼"));
        Activity coins = myCoins();
        // The balance is 3200 plus the gift's coins, 3230, and the ledger names the gift.
        assertEquals("3230", ((TextView) coins.findViewById(R.id.tv_gold_balance)).getText().toString());
        assertTrue(StartApp.texts(coins).contains("礼包金币：新人专享礼"));
    }

    @Test
    public void theSignPageLoadsTheDaysCardThatItsResultShows() throws Exception {
        // Any HomeImageDialog still showing from the launch is closed through its own close button
        // before the my tab is used.
        for (Dialog popup : ShadowDialog.getShownDialogs()) {
            if (popup instanceof HomeImageDialog && popup.isShowing()) {
                popup.findViewById(R.id.image_close).performClick();   // one popup at a time
            }
        }
        main.findViewById(R.id.tab_my).performClick();
        StartApp.runOn();
        main.findViewById(R.id.ll_not_sign).performClick();
        Activity page = StartApp.runOn();
        assertTrue(page instanceof WebViewActivity);
        // what the sign page does once the user has signed
        WebView web = page.findViewById(R.id.webView1);
        // Calls the page's WebViewClient directly with the link the sign page loads after a
        // sign-in, so the app handles it as if the page had navigated.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "wlsq://daily_sign?result=1");
        StartApp.runOn();

        // The dialog is looked up by the tag it is shown under, its class name. A different tag
        // would leave it null.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag(DailySignDialog.class.getName());
        View card = dialog.getView();
        // The card must carry the code YOU001 and a non-empty top text.
        assertEquals("YOU001", ((TextView) card.findViewById(R.id.tv_code)).getText().toString());
        assertFalse(((TextView) card.findViewById(R.id.tv_top_content)).getText().toString().isEmpty());
    }

    /** The phone's contacts: a user of the app and someone who is not. */
    public static class Contacts extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection. Each row gives a name, then a number, so
            // the query is expected to ask for two columns in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // This number contains spaces, while the other contact's number has none.
            cursor.addRow(new Object[]{"阿券", "138 0000 0002"});
            cursor.addRow(new Object[]{"张三", "13912345678"});
            return cursor;
        }
    }

    @Test
    public void aBaiduRewardVideoVerifiesItsRewardWhenWatchedToTheEndAndNotOnAClick() {
        // Every onRewardVerify call is recorded, so the asserts can check both how many calls
        // there were and their values.
        List<Boolean> verified = new ArrayList<>();
        BaiDuRewardVideoLoader loader = new BaiDuRewardVideoLoader(main, "pid");
        loader.setiVideoLoadListener(new IVideoLoadListener() {
            public void onVideoStart(ADTYPE type, String adId) { }
            public void onVideoCompelet() { }
            public void onRewardVerify(boolean rewardVerify) { verified.add(rewardVerify); }
            public void onVideoClose() { }
            public void onVideoError(String reason) { }
        });
        loader.onAdClick();
        assertTrue(verified.isEmpty());
        loader.playCompletion();
        // A click alone verifies nothing. Playback completion then verifies exactly once, with
        // true.
        assertEquals(java.util.Collections.singletonList(true), verified);
    }

    @Test
    public void uploadedContactsComeBackAsTheRecommendListAndTheInvitesGoBySms() throws Exception {
        // Registered under ContactsContract.AUTHORITY, so the app's contacts queries are answered
        // by Contacts.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        DeepLinkRouter.openUrl(main, "wlsq://contacts");
        Activity read = StartApp.runOn();
        read.findViewById(R.id.tv_read_contact).performClick();
        Activity recommend = StartApp.runOn();
        assertTrue(recommend instanceof ContactRecommendActivity);
        assertTrue(StartApp.texts(recommend).contains("阿券"));
        recommend.finish();

        // With uploaded=1, the link opens the recommend list directly, without the read-contacts
        // step.
        DeepLinkRouter.openUrl(main, "wlsq://contacts?uploaded=1");
        recommend = StartApp.runOn();
        assertTrue(StartApp.texts(recommend).contains("阿券"));
        recommend.findViewById(R.id.tv_change).performClick();
        StartApp.runOn();
        // tv_change must bring the other contact into view after 阿券 was shown.
        assertTrue(StartApp.texts(recommend).contains("张三"));
        recommend.findViewById(R.id.tv_read_all).performClick();
        Activity all = StartApp.runOn();
        assertTrue(all instanceof ContactListActivity);
        // Only 张三's row is checked, so the invite must address just that number.
        row(all.getWindow().getDecorView(), "张三").findViewById(R.id.rl_item).performClick();
        all.findViewById(R.id.tv_invite_checked).performClick();
        android.content.Intent sms = shadowOf(all).getNextStartedActivity();
        // The SMS target holds the one checked number followed by a comma, and the body must carry
        // the code YOU001.
        assertEquals("smsto:13912345678,", sms.getData().toString());
        assertTrue(sms.getStringExtra("sms_body").contains("YOU001"));
    }
}
