package cn.lannenia.coupon.main.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.StartApp;
import cn.lannenia.coupon.main.CatalogueTest;
import cn.lannenia.coupon.main.product.ui.SearchProductActivity;
import cn.lannenia.coupon.main.product.ui.SearchProductResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search from the home tab's search box. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends CatalogueTest {

    private static String searchFor(Activity search, String keyword) throws InterruptedException {
        ((TextView) search.findViewById(R.id.edit_search)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        Activity result = StartApp.runOn();
        assertTrue(String.valueOf(result), result instanceof SearchProductResultActivity);
        String texts = shown(result);
        result.finish();
        return texts;
    }

    @Test
    public void aKeywordListsOnlyItsMatchesAndStaysInTheHistory() throws Exception {
        start().findViewById(R.id.edit_search).performClick();
        Activity search = StartApp.runOn();
        assertTrue(String.valueOf(search), search instanceof SearchProductActivity);
        assertTrue(shown(search), shown(search).contains("收纳"));   // a hot word
        String dresses = searchFor(search, "连衣裙");
        assertTrue(dresses, dresses.contains("法式方领连衣裙") && dresses.contains("针织长款连衣裙"));
        assertFalse(dresses, dresses.contains("耳机"));
        String earphones = searchFor(search, "耳机");
        assertTrue(earphones, earphones.contains("蓝牙无线耳机") && earphones.contains("降噪头戴耳机"));
        assertFalse(earphones, earphones.contains("连衣裙"));
        assertTrue(shown(search), shown(search).contains("连衣裙"));   // in the history
    }
}
