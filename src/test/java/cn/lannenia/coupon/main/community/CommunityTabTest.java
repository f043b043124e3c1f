/*
 * Robolectric tests drive the community tab from app launch against a local ApiServer that is
 * created before each test and stopped after it. openCommunity launches the app and clicks the
 * tab. tab() then clicks a title in the indicator and searches the CommunityFragment's child
 * fragments for the list whose "type" argument matches, so the two helpers are called in that
 * order. The tests read rows both from the adapter's data and from the RecyclerView's laid-out
 * children. They check the clipboard, toasts, the share dialog with its saved image paths, and the
 * share screen that a daily post opens.
 */
package cn.lannenia.coupon.main.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.StartApp;
import cn.lannenia.coupon.main.detail.ShareDetailActivity;
import cn.lannenia.coupon.model.bean.CommunityBean;
import cn.lannenia.coupon.share.ShareDialog;
import cn.lannenia.coupon.stub.server.ApiServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 发圈 tab from the app's start: both lists, copying a remark, sharing a daily post's product and a material post's pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityTabTest {
    /**
     * A new server is made for each test in setUp and handed to StartApp.stop in tearDown, so no
     * test reads another test's server.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = StartApp.serve();
    }

    @After
    public void tearDown() {
        StartApp.stop(server);
    }

    /** Starts the app and opens the 发圈 tab. */
    static Activity openCommunity() throws Exception {
        Activity main = StartApp.launchApp();
        main.findViewById(R.id.tab_community).performClick();
        // runOn is called after the click and before returning, so the caller gets the activity
        // once the tab click has been processed.
        StartApp.runOn();
        return main;
    }

    /** Selects the tab of the given type (1 每日爆款, 2 宣传素材) and returns its list. */
    static CommunityListFragment tab(Activity main, int type) throws Exception {
        // Only type 1 maps to 每日爆款. Any other type clicks 宣传素材 but still searches for its own
        // type, so it reaches the AssertionError unless a list with that type exists.
        clickText(main.findViewById(R.id.tab_indicator), type == 1 ? "每日爆款" : "宣传素材");
        StartApp.runOn();
        // The search goes two levels deep: the activity's CommunityFragment, then its child
        // fragments. The first child whose int argument "type" equals the requested type is
        // returned.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityFragment) {
                for (Fragment tab : f.getChildFragmentManager().getFragments()) {
                    if (tab.getArguments().getInt("type") == type) {
                        return (CommunityListFragment) tab;
                    }
                }
            }
        }
        throw new AssertionError("no community list of type " + type);
    }

    /**
     * Depth-first search from view for the first TextView whose text equals text exactly. The
     * result is performClick's return value, so a match without a click listener returns false and
     * the search goes on to later siblings. Once a click returns true, no later siblings are
     * visited.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the adapter's data, not the laid-out rows, so every loaded post counts and list order
     * is kept. The list's toString gives the bracketed, comma-separated form the tests compare
     * against.
     */
    private static List<String> descs(CommunityListFragment list) {
        List<String> out = new ArrayList<>();
        for (CommunityBean post : list.adapter.getData()) {
            out.add(post.getDesc());
        }
        return out;
    }

    @Test
    public void eachTabListsThePostsOfItsTypeAndARemarkIsCopied() throws Exception {
        Activity main = openCommunity();
        CommunityListFragment daily = tab(main, 1);
        assertEquals("[这条裙子上身很显瘦，领券后不到五十块！, 办公室常备零食，一箱能吃一个月。, 通勤听歌必备，续航很顶。]",
                descs(daily).toString());
        // Child 0 is the first laid-out row, which is the first daily post here.
        View row = daily.mRecyclerView.getChildAt(0);
        assertEquals("小优", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("预估佣金 ¥2.98", ((TextView) row.findViewById(R.id.tv_earnings)).getText().toString());
        row.findViewById(R.id.tv_copy_remark).performClick();
        // The copied remark is read back through the application's ClipboardManager, taking item 0
        // of the primary clip.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("【法式方领连衣裙】券后价14.90元，领5元券再下单",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // The same main activity is reused; tab() clicks the second title and looks up the
        // materials list afresh.
        CommunityListFragment materials = tab(main, 2);
        assertEquals("[收纳盒买了三套，桌面终于干净了。, 夏天必备冰丝凉席，睡得很舒服。, 给家里老人买的充电宝，轻便好用。]",
                descs(materials).toString());
        // materials carry no commission
        assertEquals(View.GONE, materials.mRecyclerView.getChildAt(0).findViewById(R.id.tv_earnings).getVisibility());
    }

    @Test
    public void sharingAMaterialPostSavesItsPicturesForTheShareDialog() throws Exception {
        CommunityListFragment materials = tab(openCommunity(), 2);
        View row = materials.mRecyclerView.getChildAt(0);
        // The share count starts at 20, and the end of the test expects it to be one higher after
        // a refresh.
        assertEquals("20", ((TextView) row.findViewById(R.id.tv_share)).getText().toString());
        row.findViewById(R.id.tv_share).performClick();
        StartApp.runOn();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be a ShareDialog that is showing. The static shareManager on
        // ShareDialog holds the file paths prepared for the share channels.
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        // the post's one picture, saved for the channels to send
        assertEquals(1, ShareDialog.shareManager.imagePaths.size());
        // A non-empty file at that path shows the picture was written out, not only that a path
        // was recorded.
        assertTrue(new File(ShareDialog.shareManager.imagePaths.get(0)).length() > 0);
        // WeChat is not installed: the channel says so and the dialog closes
        dialog.findViewById(R.id.ll_wxpy).performClick();
        StartApp.runOn();
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        // the stand-in counted the share: the refreshed list shows it
        materials.getPullRefresh().callRefresh();
        // The refresh is started through the list's pull-refresh view and finishes in runOn before
        // the row is read again.
        StartApp.runOn();
        // 20 before the share plus the one counted gives 21 on the first row.
        assertEquals("21", ((TextView) materials.mRecyclerView.getChildAt(0).findViewById(R.id.tv_share)).getText().toString());
    }

    @Test
    public void sharingADailyPostOpensTheShareOfItsProductWithItsPassword() throws Exception {
        CommunityListFragment daily = tab(openCommunity(), 1);
        daily.mRecyclerView.getChildAt(0).findViewById(R.id.tv_share).performClick();
        // The share screen can take more than one pass to come up. Up to five further runOn calls
        // are made until the top activity is a ShareDetailActivity, and the assertion message
        // prints whatever is on top otherwise.
        Activity share = StartApp.runOn();
        for (int i = 0; i < 5 && !(share instanceof ShareDetailActivity); i++) {
            share = StartApp.runOn();
        }
        assertTrue(String.valueOf(share), share instanceof ShareDetailActivity);
        assertEquals(-102, share.getIntent().getIntExtra("c_id", 0));
        assertEquals("法式方领连衣裙", ((TextView) share.findViewById(R.id.tv_product_title)).getText().toString());
        String shareText = ((TextView) share.findViewById(R.id.tv_tkl_copy)).getText().toString();
        // The share text must open with the list price line and the discounted price line, in that
        // order, and contain a Taobao password that starts with ￥TK.
        assertTrue(shareText, shareText.startsWith("【在售价】 26.00元\n【抢购价】 14.90元\n") && shareText.contains("￥TK"));
    }
}
