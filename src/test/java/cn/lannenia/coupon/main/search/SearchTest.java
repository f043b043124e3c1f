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

    private static Activity searchFor(Activity search, String keyword) throws InterruptedException {
        ((TextView) search.findViewById(R.id.edit_search)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        Activity result = StartApp.runOn();
        assertTrue(String.valueOf(result), result instanceof SearchProductResultActivity);
        return result;
    }

    @Test
    public void aKeywordListsOnlyItsMatchesItsTagsNarrowThemAndItStaysInTheHistory() throws Exception {
        start().findViewById(R.id.edit_search).performClick();
        Activity search = StartApp.runOn();
        assertTrue(String.valueOf(search), search instanceof SearchProductActivity);
        assertTrue(shown(search), shown(search).contains("收纳"));   // a hot word
        Activity result = searchFor(search, "女装");
        String texts = shown(result);
        assertTrue(texts, texts.contains("法式方领连衣裙") && texts.contains("纯棉圆领短袖T恤"));
        assertFalse(texts, texts.contains("耳机"));
        texts = shown(tap(result, "T恤"));
        assertTrue(texts, texts.contains("女装 T恤") && texts.contains("宽松印花T恤"));
        assertFalse(texts, texts.contains("连衣裙"));
        result.finish();
        texts = shown(searchFor(search, "耳机"));
        assertTrue(texts, texts.contains("蓝牙无线耳机") && texts.contains("降噪头戴耳机"));
        assertFalse(texts, texts.contains("T恤") || texts.contains("连衣裙"));
        assertTrue(shown(search), shown(search).contains("女装"));   // in the history
    }
}
