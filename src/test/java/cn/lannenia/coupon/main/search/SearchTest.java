/*
 * Drives the product search through the home screen's box, with the app started by CatalogueTest's
 * start(). searchFor types a keyword into the search screen, taps its search button and requires
 * the next running activity to be the result screen. The first test reuses one search screen for
 * two searches, so the history it keeps can be checked at the end. The second test lets the box
 * cycle its words on the main looper. It then checks that the word shown is handed to the search
 * screen as its hint, and that removing the box leaves other views' posted work intact.
 */
package cn.lannenia.coupon.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.StartApp;
import cn.lannenia.coupon.main.CatalogueTest;
import cn.lannenia.coupon.main.product.ui.SearchProductActivity;
import cn.lannenia.coupon.main.product.ui.SearchProductResultActivity;
import cn.lannenia.coupon.model.bean.DarkWordsBean;
import cn.lannenia.coupon.view.SearchTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Search from the home tab's search box. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends CatalogueTest {

    private static Activity searchFor(Activity search, String keyword) throws InterruptedException {
        ((TextView) search.findViewById(R.id.edit_search)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        // The result is asserted to be the result screen, so a click that opens anything else
        // fails here with that activity's name in the message.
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
        // Finishing the result screen leaves the same search screen underneath, so the second
        // search starts from it and adds to the same history.
        result.finish();
        texts = shown(searchFor(search, "耳机"));
        assertTrue(texts, texts.contains("蓝牙无线耳机") && texts.contains("降噪头戴耳机"));
        assertFalse(texts, texts.contains("T恤") || texts.contains("连衣裙"));
        assertTrue(shown(search), shown(search).contains("女装"));   // in the history
    }

    /**
     * Builds beans that carry only a keyword, one per argument in order; no arguments give an
     * empty list.
     */
    private static List<DarkWordsBean> words(String... keywords) {
        List<DarkWordsBean> words = new ArrayList<>();
        for (String keyword : keywords) {
            DarkWordsBean word = new DarkWordsBean();
            word.setKeyword(keyword);
            words.add(word);
        }
        return words;
    }

    /** The box's dark words as the home page's answer sets them, one word or fewer than before. */
    @Test
    public void theBoxSearchesTheWordItShows() throws Exception {
        Activity main = start();
        SearchTextView box = main.findViewById(R.id.edit_search);
        // Idles the main looper at most three times, ten seconds each, until the box reaches the
        // word; the bound stops a box that never rotates from looping forever, and the assertion
        // below then reports it.
        for (int i = 0; i < 3 && !box.getText().toString().equals("坚果"); i++) {   // on to the last word
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        }
        assertEquals("坚果", box.getText().toString());
        box.setDarkWords(words("防晒霜", "运动鞋"));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // With two words the first one appears after an idle.
        assertEquals("防晒霜", box.getText().toString());
        box.setDarkWords(words("充电宝"));
        // A one-word list is shown with no idle at all, so setDarkWords itself must replace the
        // text rather than waiting for the next rotation.
        assertEquals("充电宝", box.getText().toString());
        box.performClick();
        Activity search = StartApp.runOn();
        assertEquals("充电宝", ((EditText) search.findViewById(R.id.edit_search)).getHint().toString());
        // a box that leaves the screen takes no other view's pending work with it
        boolean[] ran = {false};
        View other = main.findViewById(R.id.vp_main);
        // The runnable sets an array slot because a lambda can capture only an effectively final
        // local.
        other.post(() -> ran[0] = true);
        ((ViewGroup) box.getParent()).removeView(box);
        StartApp.runOn();
        assertTrue(ran[0]);
    }
}
