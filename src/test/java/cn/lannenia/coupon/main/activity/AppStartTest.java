package cn.lannenia.coupon.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.StartApp;
import cn.lannenia.coupon.main.message.MessageCenterFirstActivity;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.push.PushHelper;
import cn.lannenia.coupon.stub.server.ApiServer;
import cn.lannenia.coupon.util.AppPrefs;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start as Android makes it: launcher, scheme link, push click. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Created in setUp for each test and released in tearDown through StartApp.stop.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer().start();
        // Set before anything launches, so the app's requests go to this test's server.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        StartApp.stop(server);
    }

    private static Intent launcher() {
        // Asks the package manager for the launcher intent of the test application's own package,
        // which is the intent a home screen tap sends.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** AppPrefs is a singleton, so its state outlives a test: each test sets what it starts from. */
    private static void guideSeen(boolean seen) {
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setGuideShown(0, seen);
    }

    private static int selectedTab(Activity main) {
        // The position in this array is the tab index the tests compare against. For example,
        // tab=3 in a link is expected to select tab_bank.
        int[] tabs = {R.id.tab_home, R.id.tab_category, R.id.tab_community, R.id.tab_bank, R.id.tab_my};
        for (int i = 0; i < tabs.length; i++) {
            if (main.findViewById(tabs[i]).isSelected()) {
                return i;
            }
        }
        // Returns -1 when no tab is selected, so assertEquals reports a wrong index instead of
        // throwing.
        return -1;
    }

    @Test
    public void firstStartShowsTheGuideOverTheHomeTabWithTheStandInsData() throws Exception {
        guideSeen(false);
        // With the guide flag cleared, the launcher intent must land on GuideActivity first.
        Activity top = StartApp.launch(launcher());
        assertTrue(String.valueOf(top), top instanceof GuideActivity);
        top.findViewById(R.id.btn_guide_enter).performClick();
        // After the enter button is clicked, the screen on top is read again, because the guide
        // does not return the main screen itself.
        Activity main = StartApp.top();
        assertTrue(main instanceof MainActivity);
        assertEquals(0, selectedTab(main));
        List<String> texts = StartApp.texts(main);
        // categories and products of the stand-in's home page
        assertTrue(texts.toString(), texts.contains("女装"));
        assertTrue(texts.toString(), texts.contains("卡通磁吸手机壳"));
        // the device's identifiers are kept in the app's own files, where no other app reads them
        assertFalse(new File(Environment.getExternalStorageDirectory(), "system/dev_info").exists());
        // Both file checks are needed. The first fails if the file went to external storage, the
        // second if it was never written under the app's files directory.
        assertTrue(new File(main.getFilesDir(), "system/dev_info").isFile());
    }

    @Test
    public void laterStartGoesStraightToTheTabs() throws Exception {
        guideSeen(true);
        Activity top = StartApp.launch(launcher());
        assertTrue(String.valueOf(top), top instanceof MainActivity);
    }

    @Test
    public void schemeLinkSelectsItsTab() throws Exception {
        guideSeen(true);
        Activity top = StartApp.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wlsq://main?tab=3")));
        assertTrue(String.valueOf(top), top instanceof MainActivity);
        assertEquals(3, selectedTab(top));
    }

    @Test
    public void pushClickOpensItsTarget() throws Exception {
        guideSeen(true);
        // The push click is the launcher intent plus the from_ marker set to PushHelper.TAG, a
        // message id, and jump_data. The jump_data URL is expected back as the WebViewActivity's
        // webUrl extra.
        Intent push = launcher().putExtra("from_", PushHelper.TAG).putExtra("messageid", "7")
                .putExtra("jump_data", "https://h5.example/activity.html");
        Activity top = StartApp.launch(push);
        assertTrue(String.valueOf(top), top instanceof WebViewActivity);
        assertEquals("https://h5.example/activity.html", top.getIntent().getStringExtra("webUrl"));
    }

    @Test
    public void linkOpenedWhileTheAppRunsLandsOnItsScreen() throws Exception {
        guideSeen(true);
        assertTrue(StartApp.launch(launcher()) instanceof MainActivity);
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK. runOn
        // then lets the app handle the link while MainActivity is already up.
        RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("wlsq://help"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity top = StartApp.runOn();
        assertTrue(String.valueOf(top), top instanceof WebViewActivity);
        assertEquals("https://h5.coupon-help.example/faq/fa_question.html", top.getIntent().getStringExtra("webUrl"));
    }

    @Test
    public void linkedMeLinkOpensItsActionOnceTheMainScreenIsUp() throws Exception {
        guideSeen(true);
        Activity top = StartApp.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("wlsq://linkedme?action=" + Uri.encode("wlsq://message_center"))));
        assertTrue(String.valueOf(top), top instanceof MessageCenterFirstActivity);
    }
}
