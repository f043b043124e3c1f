package cn.lannenia.coupon.main.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.StartApp;
import cn.lannenia.coupon.main.CatalogueTest;
import cn.lannenia.coupon.model.bean.detail.ProductDetail;
import cn.lannenia.coupon.util.UserInfoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The product detail opened from the home feed: its blocks, collect, buy and share. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest extends CatalogueTest {

    @Test
    public void collectThenUnCollectChangesTheUsersCollection() throws Exception {
        start();
        Activity main = StartApp.login(server, "13800000002");
        main.findViewById(R.id.tab_home).performClick();
        Activity detail = tap(StartApp.runOn(), "卡通磁吸手机壳");
        assertTrue(String.valueOf(detail), detail instanceof ProductDetailActivity);
        String collection = "api/auth/products/action?action=1&acctk="
                + UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).getAcctk();
        detail.findViewById(R.id.view_collect).performClick();
        StartApp.runOn();
        assertTrue(get(collection), get(collection).contains("\"product_id\":10027"));
        detail.findViewById(R.id.view_collect).performClick();
        StartApp.runOn();
        assertFalse(get(collection), get(collection).contains("\"product_id\":10027"));
    }

    @Test
    public void buyOpensTheCouponPageAndShareCarriesTheTaobaoPassword() throws Exception {
        Activity detail = tap(start(), "卡通磁吸手机壳");
        detail.findViewById(R.id.tv_buy).performClick();
        Intent buy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertTrue(buy.getDataString(), buy.getDataString().endsWith("item.htm?id=10027&coupon=1"));
        detail.findViewById(R.id.share_area).performClick();
        Intent share = nextStarted();
        ProductDetail shared = share.getParcelableExtra("args");
        assertTrue(shared.getTpwd(), shared.getTpwd().matches("￥TK[0-9A-Za-z]+￥"));
    }
}
