/*
 * Checks that screens opened through their own start helpers, plain intents or a deep link come up
 * with the expected texts and views. Each test asks a bare host Activity to start a screen, and
 * open() takes the intent Robolectric recorded on the host and launches it through StartApp. setUp
 * starts an ApiServer and points ApiClient at it before the host is built, and tearDown hands the
 * server to StartApp.stop. The shown and text helpers read either every text on a page or one
 * TextView by id.
 */
package cn.lannenia.coupon.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.StartApp;
import cn.lannenia.coupon.main.category.CategoryActivity;
import cn.lannenia.coupon.main.coin.MyCoinBalanceActivity;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.main.exchange.ExchangeMoneyActivity;
import cn.lannenia.coupon.main.message.MessageCenterActivity;
import cn.lannenia.coupon.main.module.MustEatActivity;
import cn.lannenia.coupon.main.mytask.CollectCouponActivity;
import cn.lannenia.coupon.main.product.ui.ProductListActivity;
import cn.lannenia.coupon.main.seller.SellerActivity;
import cn.lannenia.coupon.model.bean.detail.SellerBean;
import cn.lannenia.coupon.stub.server.ApiServer;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.DeepLinkRouter;
import cn.lannenia.coupon.util.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screens that host a fragment, opened the way their callers open them, with the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStartTest {
    /**
     * A new server is made for each test in setUp and given to StartApp.stop in tearDown, so no
     * test sees another's server.
     */
    private ApiServer server;
    /**
     * Only records the start requests made on it. The started screens are launched separately by
     * open().
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer().start();
        // Set before any activity is built, so screens created afterwards get this server's base
        // URL.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        StartApp.stop(server);
    }

    /** Starts the screen the caller asked the host for and runs the app on. */
    private Activity open() throws InterruptedException {
        // getNextStartedActivity removes the intent it returns from the host's queue. Each test
        // therefore calls open() once per start request it made, in the same order.
        return StartApp.launch(shadowOf(host).getNextStartedActivity());
    }

    private static String shown(Activity activity) {
        // Joins every text into one string, so contains() can match any single text and the whole
        // string can serve as the assertion message.
        return StartApp.texts(activity).toString();
    }

    /**
     * The id must name a TextView on the page. Any other view fails the cast.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryListShowsItsProductsAndGiftUnderTheSortBar() throws Exception {
        // The arguments after the category name are passed to launchWithCategory exactly as they
        // appear.
        ProductListActivity.launchWithCategory(host, "连衣裙", 1, 101, 0, 15);
        String texts = shown(open());
        // All three texts are checked in one condition, with the full text dump as the message, so
        // a failure shows everything the page displayed.
        assertTrue(texts, texts.contains("综合") && texts.contains("法式方领连衣裙") && texts.contains("新人专享礼"));
    }

    @Test
    public void emptyCollectionRecommendsProducts() throws Exception {
        CollectCouponActivity.start(host, 1);
        Activity page = open();
        String texts = shown(page);
        assertTrue(texts, texts.contains("我的收藏") && texts.contains("猜你喜欢") && texts.contains("卡通磁吸手机壳"));
        // every row is bound on its way through the screen
        RecyclerView list = page.findViewById(R.id.rv_list);
        // No assertion follows this loop. The test passes when each position can be scrolled to
        // and bound without throwing, and idling the main looper after every scroll lets the
        // layout pass that binds that row run.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void coinBalanceShowsItsHeaderAndMovesTheEmptyViewDown() throws Exception {
        host.startActivity(new Intent(host, MyCoinBalanceActivity.class));
        Activity page = open();
        assertTrue(shown(page), shown(page).contains("累计金币"));
        View empty = page.findViewById(R.id.rl_empty);
        // The empty view's top margin must equal 150 dp converted for this page. The cast requires
        // rl_empty to sit in a FrameLayout.
        assertEquals(CommonUtils.dipToPx(page, 150), ((FrameLayout.LayoutParams) empty.getLayoutParams()).topMargin);
    }

    @Test
    public void sellerPageShowsTheSellerItWasGiven() throws Exception {
        // The seller is built from JSON with one evaluate entry. Its title and its score of 4.9
        // are the two values read back from tv_title and tv_score1.
        SellerActivity.start(host, JsonUtils.fromJson("{\"id\":1,\"title\":\"优选女装旗舰店\",\"type\":1,"
                + "\"evaluate\":[{\"title\":\"宝贝描述\",\"score\":4.9,\"level_text\":\"高\"}]}", SellerBean.class));
        Activity page = open();
        assertEquals("优选女装旗舰店", text(page, R.id.tv_title));
        assertEquals("4.9", text(page, R.id.tv_score1));
    }

    @Test
    public void productDetailShowsItsTitleTabsAndBuyBar() throws Exception {
        ProductDetailActivity.start(host, 10002L);
        String texts = shown(open());
        assertTrue(texts, texts.contains("商品") && texts.contains("领券购买"));
    }

    @Test
    public void categoryScreenListsTheCategories() throws Exception {
        host.startActivity(new Intent(host, CategoryActivity.class));
        String texts = shown(open());
        assertTrue(texts, texts.contains("家居") && texts.contains("连衣裙"));
    }

    @Test
    public void exchangeShowsTheBalanceItWasGiven() throws Exception {
        // The balance travels as the string extra money_balance and is expected in tv_balance
        // exactly as passed, "12.5".
        host.startActivity(new Intent(host, ExchangeMoneyActivity.class).putExtra("money_balance", "12.5"));
        assertEquals("12.5", text(open(), R.id.tv_balance));
    }

    @Test
    public void messageCenterEditShowsTheEditBar() throws Exception {
        host.startActivity(new Intent(host, MessageCenterActivity.class));
        Activity page = open();
        page.findViewById(R.id.tv_more).performClick();
        // ButterKnife takes the next click once this frame has passed
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_edit).getVisibility());
    }

    @Test
    public void mustEatLinkOpensThePage() throws Exception {
        DeepLinkRouter.openUrl(host, "wlsq://module?type=bc");
        Activity page = open();
        // Passing the page as the message shows which activity came up when the link resolved to a
        // different screen.
        assertTrue(String.valueOf(page), page instanceof MustEatActivity);
        assertEquals("每日必吃", text(page, R.id.tv_title));
    }
}
