/*
 * Robolectric tests open the product detail screen, mostly by tapping a home-feed title, and check
 * its content blocks, collecting, the buy and share intents, the seller and similar-product
 * screens, the coin reward for reading, and the error state for an unknown product id. The server
 * and helpers such as start, tap, get, scrolled, shown and nextStarted come from the CatalogueTest
 * base class. Tests that need an account log a user in through StartApp.login before opening the
 * product.
 */
package cn.lannenia.coupon.main.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.StartApp;
import cn.lannenia.coupon.main.CatalogueTest;
import cn.lannenia.coupon.main.coin.reward.ViewLimitState;
import cn.lannenia.coupon.main.mytask.FindSimilarProductActivity;
import cn.lannenia.coupon.main.seller.SellerActivity;
import cn.lannenia.coupon.model.bean.detail.ProductDetail;
import cn.lannenia.coupon.util.UserInfoStore;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The product detail opened from the home feed: its blocks, collect, buy and share, its seller. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest extends CatalogueTest {

    @Test
    public void aProductShowsItsBlocksAndCollectThenUnCollectChangesTheUsersCollection() throws Exception {
        start();
        // A logged-in user is needed because collecting is checked against that user's server-side
        // collection.
        Activity main = StartApp.login(server, "13800000002");
        main.findViewById(R.id.tab_home).performClick();
        Activity detail = tap(StartApp.runOn(), "卡通磁吸手机壳");
        assertTrue(String.valueOf(detail), detail instanceof ProductDetailActivity);
        // All checks below search this one string of texts gathered from rv_list, so the order of
        // the blocks is not tested.
        String texts = scrolled(detail, R.id.rv_list);
        // price after coupon, the coupon, the seller, a similar product
        assertTrue(texts, texts.contains("卡通磁吸手机壳") && texts.contains("¥39.00") && texts.contains("10元优惠券")
                && texts.contains("数码先锋旗舰店") && texts.contains("透明防摔手机壳"));
        // The collection is read from the server, not the screen: action=1 with the access token
        // that UserInfoStore holds after login.
        String collection = "api/auth/products/action?action=1&acctk="
                + UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).getAcctk();
        // The same button toggles. The first click must add product 10027 to the server's list,
        // and the second must remove it. runOn sits between each click and the read.
        detail.findViewById(R.id.view_collect).performClick();
        StartApp.runOn();
        assertTrue(get(collection), get(collection).contains("\"product_id\":10027"));
        detail.findViewById(R.id.view_collect).performClick();
        StartApp.runOn();
        assertFalse(get(collection), get(collection).contains("\"product_id\":10027"));
    }

    @Test
    public void readingOnUntilTheCountdownEndsBooksTheCoins() throws Exception {
        ViewLimitState.taskId = -1;   // no countdown left over from another test's server
        ViewLimitState.countDownLeftMs = -1;
        start();
        StartApp.login(server, "13800000002").findViewById(R.id.tab_home).performClick();
        Activity detail = tap(StartApp.runOn(), "卡通磁吸手机壳");
        RecyclerView list = detail.findViewById(R.id.rv_list);
        for (int i = 0; i < 40; i++) {   // the user reads on for 5 s, scrolling now and then
            // Only passes 0, 10, 20 and 30 scroll. Passes 0 and 20 move down 60 px, and passes 10
            // and 30 move back up 60 px, so the list ends where it began.
            if (i % 10 == 0) {
                list.smoothScrollBy(0, i % 20 == 0 ? 60 : -60);
            }
            // Each pass advances the main looper by 250 ms and sleeps 125 ms of real time. Over 40
            // passes that makes 10 s of looper time and 5 s of wall time.
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(125);
        }
        StartApp.runOn();
        // The reward must be the latest dialog, showing, with the text +10金币 somewhere in its
        // decor view.
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(reward), reward != null && reward.isShowing()
                && find(reward.getWindow().getDecorView(), "+10金币") != null);
    }

    @Test
    public void buyOpensTheCouponPageAndShareCarriesTheTaobaoPassword() throws Exception {
        // This test does not log in; start() gives the screen that tap opens the product from.
        Activity detail = tap(start(), "卡通磁吸手机壳");
        detail.findViewById(R.id.tv_buy).performClick();
        // nextStarted gives the intent the click started. The buy intent must be ACTION_VIEW with
        // a URL ending in the item id 10027 and coupon=1.
        Intent buy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertTrue(buy.getDataString(), buy.getDataString().endsWith("item.htm?id=10027&coupon=1"));
        detail.findViewById(R.id.share_area).performClick();
        Intent share = nextStarted();
        // The share intent carries the ProductDetail as the Parcelable extra "args". Its password
        // must be ￥TK, then one or more letters or digits, then ￥.
        ProductDetail shared = share.getParcelableExtra("args");
        assertTrue(shared.getTpwd(), shared.getTpwd().matches("￥TK[0-9A-Za-z]+￥"));
    }

    @Test
    public void theSellerBlockOpensTheSellersProducts() throws Exception {
        Activity detail = tap(start(), "卡通磁吸手机壳");
        detail.findViewById(R.id.iv_store_enter).performClick();
        Activity seller = StartApp.runOn();
        assertTrue(String.valueOf(seller), seller instanceof SellerActivity);
        // The seller screen must list the store's own products, and 连衣裙 must not appear, showing
        // the list is limited to this seller.
        String texts = shown(seller);
        assertTrue(texts, texts.contains("数码先锋旗舰店") && texts.contains("迷你快充充电宝"));
        assertFalse(texts, texts.contains("连衣裙"));
    }

    @Test
    public void aCollectedProductOpensItsSimilarProducts() throws Exception {
        start();
        // This user is used because its collection has entries; findViewById returns the first
        // tv_find_sample in the view tree.
        StartApp.login(server, "13800000001").findViewById(R.id.ll_my_collect).performClick();
        Activity collection = StartApp.runOn();
        collection.findViewById(R.id.tv_find_sample).performClick();   // the newest: 蓝牙无线耳机
        Activity similar = StartApp.runOn();
        assertTrue(String.valueOf(similar), similar instanceof FindSimilarProductActivity);
        String texts = shown(similar);
        assertTrue(texts, texts.contains("降噪头戴耳机") && texts.contains("运动挂耳耳机"));
        assertFalse(texts, texts.contains("连衣裙"));
    }

    @Test
    public void anUnknownProductShowsTheErrorState() throws Exception {
        // The detail is opened through its deep link with a product id the server has no product
        // for. The screen must then show the retry text instead of the product.
        Activity detail = StartApp.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wlsq://product/detail?pid=99999")));
        assertTrue(String.valueOf(detail), detail instanceof ProductDetailActivity);
        assertTrue(shown(detail), shown(detail).contains("网络不给力，点击重试"));
    }
}
