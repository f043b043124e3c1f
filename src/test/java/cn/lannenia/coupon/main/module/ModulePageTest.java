package cn.lannenia.coupon.main.module;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.StartApp;
import cn.lannenia.coupon.main.CatalogueTest;
import cn.lannenia.coupon.util.DeepLinkRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The module pages: from the home tab's module entry, and each by its link. */
@RunWith(RobolectricTestRunner.class)
public class ModulePageTest extends CatalogueTest {

    @Test
    public void modulePagesListTheirProducts() throws Exception {
        Activity main = start();
        ViewGroup entries = main.findViewById(R.id.container_1);
        entries.getChildAt(0).findViewById(R.id.et_ad).performClick();
        Activity tmall = StartApp.runOn();
        assertTrue(String.valueOf(tmall), tmall instanceof NineProductActivity);
        String texts = scrolled(tmall, R.id.rv);
        // Tmall sellers' products only
        assertTrue(texts, texts.contains("天猫精选") && texts.contains("法式方领连衣裙") && texts.contains("蓝牙无线耳机"));
        assertFalse(texts, texts.contains("冰丝速干T恤"));
        entries.getChildAt(1).findViewById(R.id.et_ad).performClick();
        Activity hot = StartApp.runOn();
        assertTrue(String.valueOf(hot), hot instanceof ExplodeProductActivity);
        texts = scrolled(hot, R.id.rv);
        assertTrue(texts, texts.contains("爆款秒杀") && texts.contains("卡通磁吸手机壳"));
        // the other two are opened by their links, as a banner or a push hands them to the router
        DeepLinkRouter.openUrl(main, "wlsq://module?type=zb");
        Activity live = StartApp.runOn();
        assertTrue(String.valueOf(live), live instanceof CouponLiveActivity);
        texts = shown(live);
        assertTrue(texts, texts.contains("女装") && texts.contains("家居") && texts.contains("法式方领连衣裙"));
        DeepLinkRouter.openUrl(main, "wlsq://module?type=bc");
        Activity food = StartApp.runOn();
        assertTrue(String.valueOf(food), food instanceof MustEatActivity);
        texts = scrolled(food, R.id.rv_list);
        assertTrue(texts, texts.contains("每日必吃") && texts.contains("零食") && texts.contains("每日坚果30包"));
        // a second module of the same template shows its own title and topics
        assertTrue(texts, texts.contains("饮品") && texts.contains("咖啡"));
        assertFalse(texts, texts.contains("蓝牙无线耳机"));
    }
}
