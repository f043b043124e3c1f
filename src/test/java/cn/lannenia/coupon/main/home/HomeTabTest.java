/*
 * Robolectric tests drive the home tab on a 360 by 640 dp screen from app launch, against a local
 * ApiServer whose base URL is set as a system property before each test. startApp marks the guide
 * as seen, enables ToggleFlag, launches the app, and dismisses the popup ad and the coin-box guide
 * if they show. Every test begins there, either directly or through startWithUpdateOffered.
 * Helpers send raw MotionEvents for pulls and taps, move activities through pause, stop and
 * restart around a clipboard change, and start the update download service by hand. A Geocoder
 * shadow answers every lookup with one static Address for the location test.
 */
package cn.lannenia.coupon.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.StartApp;
import cn.lannenia.coupon.config.StoragePaths;
import cn.lannenia.coupon.dialog.HomeImageDialog;
import cn.lannenia.coupon.dialog.SearchCouponDialog;
import cn.lannenia.coupon.dialog.TaoKouLingDialog;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.main.fragment.home.HomeFragment;
import cn.lannenia.coupon.main.fragment.main.MainFragment;
import cn.lannenia.coupon.main.module.NineProductActivity;
import cn.lannenia.coupon.main.product.ui.SearchProductResultActivity;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.model.entity.DBHelper;
import cn.lannenia.coupon.pager.TabPagerAdapter;
import cn.lannenia.coupon.stub.server.ApiServer;
import cn.lannenia.coupon.update.DownloadMarketService;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.util.CityLocator;
import cn.lannenia.coupon.util.ToggleFlag;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home tab's jobs from the app's start, on a phone-sized screen: its feed, pull to refresh,
 * entrances, category sheet, copied Taobao codes, the update offered at start, the location fix.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeTabTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started here directly. Its base URL reaches ApiClient through the system
        // property named by BASE_URL_PROPERTY, which is set before any test launches the app.
        server = new ApiServer().start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        StartApp.stop(server);
    }

    /**
     * Starts the app from its launcher (guide seen; no dialog of an earlier run holds ToggleFlag, as
     * in a new process) and closes the popup ad if it shows.
     */
    static Activity startApp() throws InterruptedException {
        // The guide flag for index 0 is written before launch so the launch reads it.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setGuideShown(0, true);
        ToggleFlag.enable();
        Activity main = StartApp.launchApp();
        // Only a HomeImageDialog that is showing is closed; any other latest dialog is left open.
        Dialog popup = ShadowDialog.getLatestDialog();
        if (popup instanceof HomeImageDialog && popup.isShowing()) {
            popup.findViewById(R.id.image_close).performClick();
        }
        // The guide is dismissed only if visible, followed by runOn so the screen settles before
        // tests use it.
        if (main.findViewById(R.id.cs_guide).getVisibility() == View.VISIBLE) {   // the coin-box guide
            main.findViewById(R.id.cs_guide).performClick();
            StartApp.runOn();
        }
        return main;
    }

    /**
     * The feed is fragment 0 of the vp_main pager's TabPagerAdapter.
     */
    private static HomeFragment feed(Activity main) {
        ViewPager pager = main.findViewById(R.id.vp_main);
        return (HomeFragment) ((TabPagerAdapter) pager.getAdapter()).getFragment(0);
    }

    @Test
    public void feedShowsItsNextPageAsProductRows() throws Exception {
        Activity main = startApp();
        HomeFragment feed = feed(main);
        // The first page's size is kept so the test can show that scrolling to the last row loaded
        // more.
        int firstPage = feed.adapter.getData().size();
        feed.mRecyclerView.scrollToPosition(feed.adapter.getItemCount() - 1);
        StartApp.runOn();
        List<MultiItemEntity> rows = feed.adapter.getData();
        assertTrue(rows.size() > firstPage);
        // The cast requires the last entry to be a ProductBean; any other item type fails here
        // with ClassCastException.
        ProductBean last = (ProductBean) rows.get(rows.size() - 1);
        feed.mRecyclerView.scrollToPosition(rows.size() - 1);
        StartApp.runOn();
        // The second scroll brings the new last row on screen, and its title must be among the
        // texts shown, so it is drawn as a product row.
        assertTrue(StartApp.texts(main).contains(last.getTitle()));
    }

    /**
     * Sends one drag: down at y 50, a move to 70, a move to 70 + distance, then up there, with
     * events 10 ms apart. x stays at 100 throughout.
     */
    private static void pull(View view, int distance) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 70, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 70 + distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 70 + distance, 0));
    }

    @Test
    public void pullAsFarAsTheHeadersTriggerReloadsThePage() throws Exception {
        Activity main = startApp();
        View spring = main.findViewById(R.id.pull_refresh);
        HomeFragment before = feed(main);
        // the content moves half as far as the finger: 100dp of header less 40dp
        pull(spring, 100);
        StartApp.runOn();
        assertSame(before, feed(main));
        pull(spring, 130);
        StartApp.runOn();
        assertNotSame(before, feed(main));
    }

    /** A finger's tap on the middle of the view, as the window hands it on. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void entrancePictureOpensItsPage() throws Exception {
        Activity main = startApp();
        // the first of the home page's activity entrances: wlsq://module?type=tm
        tap(main, main.findViewById(R.id.layout_activites).findViewById(R.id.iv_pics));
        Activity top = StartApp.runOn();
        // The message prints the top activity if it is not NineProductActivity.
        assertTrue(String.valueOf(top), top instanceof NineProductActivity);
    }

    @Test
    public void categorySheetTakesThePagerToThePickedCategory() throws Exception {
        Activity main = startApp();
        main.findViewById(R.id.iv_all_category).performClick();
        StartApp.runOn();
        // The category sheet is a DialogFragment tagged AllCategoryDialog in the child manager of
        // the fragment tagged home.
        MainFragment home = (MainFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("home");
        DialogFragment sheet = (DialogFragment) home.getChildFragmentManager().findFragmentByTag("AllCategoryDialog");
        // Position 1 must be 美食, and choosing it must move vp_main to page 2.
        View second = ((RecyclerView) sheet.getDialog().findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("美食", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        second.performClick();
        StartApp.runOn();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }

    /** The user leaves the app, copies the text in another app and comes back to the screen. */
    private static void copyElsewhere(Activity back, String text) {
        // Pauses every resumed activity, then stops every paused one, so nothing is in front when
        // the clipboard changes. Only back is then restarted, started and resumed, so back sees
        // the new clip as it returns.
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        ActivityLifecycleMonitor monitor = ActivityLifecycleMonitorRegistry.getInstance();
        for (Activity shown : monitor.getActivitiesInStage(Stage.RESUMED)) {
            android.callActivityOnPause(shown);
        }
        for (Activity shown : monitor.getActivitiesInStage(Stage.PAUSED)) {
            android.callActivityOnStop(shown);
        }
        ((ClipboardManager) back.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, text));
        android.callActivityOnRestart(back);
        android.callActivityOnStart(back);
        android.callActivityOnResume(back);
    }

    @Test
    public void copiedCodeOfAProductOffersItsDetail() throws Exception {
        Activity main = startApp();
        // The copied text holds a product title in 【】 that the server knows, so the offer shows
        // that title and its open button leads to the product detail.
        copyElsewhere(main, "【法式方领连衣裙】￥Qz7fLk2Wd9A￥ 复制这条信息，打开手机淘宝");
        StartApp.runOn();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(offer), offer instanceof TaoKouLingDialog && offer.isShowing());
        assertEquals("法式方领连衣裙", ((TextView) offer.findViewById(R.id.tv_product_content)).getText().toString());
        offer.findViewById(R.id.tv_open).performClick();
        Activity top = StartApp.runOn();
        assertTrue(String.valueOf(top), top instanceof ProductDetailActivity);
    }

    @Test
    public void copiedCodeOfNoProductHereOffersToSearchItsTitle() throws Exception {
        Activity main = startApp();
        // This title has no product on the server, so the offer is a search dialog instead, with
        // the title as its content.
        copyElsewhere(main, "【儿童益智积木】$Kw3mZp8Rt5Y$ 复制这条信息，打开手机淘宝");
        StartApp.runOn();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(offer), offer instanceof SearchCouponDialog && offer.isShowing());
        assertEquals("儿童益智积木", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        TextView search = offer.findViewById(R.id.tv_search);
        assertEquals("搜索领券", search.getText().toString());
        search.performClick();
        Activity top = StartApp.runOn();
        // the search runs at once: its results for the title
        assertTrue(String.valueOf(top), top instanceof SearchProductResultActivity);
        // The keyword extra must carry the title unchanged.
        assertEquals("儿童益智积木", top.getIntent().getStringExtra("keyword"));
    }

    @Test
    public void updateOfferedAtStartDownloadsIntoTheApkFolder() throws Exception {
        Activity main = startWithUpdateOffered();
        // The expected name is the package name followed by -1.0.apk in StoragePaths.apkDir.
        File apk = new File(StoragePaths.apkDir, "cn.lannenia.coupon-1.0.apk");
        takeOfferedUpdate(main, apk);
        // On failure, the message lists the entries of the storage root.
        assertTrue(Arrays.toString(new File(StoragePaths.rootDir).list()), apk.isFile());
    }

    @Test
    public void updateWithoutStoragePermissionKeepsTheAppCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = startWithUpdateOffered();
        // Storage permission is denied after launch, so the download is expected in the app's
        // cache dir instead.
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File cached = new File(app.getCacheDir(), "cached.dat");
        // A file created in the cache beforehand must still exist after the download, showing the
        // cache was not cleared.
        assertTrue(cached.createNewFile());
        File apk = new File(app.getCacheDir(), "cn.lannenia.coupon-1.0.apk");
        takeOfferedUpdate(main, apk);
        assertTrue(apk.isFile());
        assertTrue(cached.isFile());
    }

    /** Starts an older build; the popup ad has had its three showings today, so the update is offered. */
    private Activity startWithUpdateOffered() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The package's versionCode is set to 0 before launch so that this build counts as older
        // than the one on offer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        AppPrefs prefs = AppPrefs.getInstance(app);
        // first_show_time_index is set to now so that the three showings fall on today.
        // update_last_time 0 records no earlier update check.
        prefs.putValue("ad_dialog_sp_key_index", 401L);
        prefs.putValue("show_count_index", 3);
        prefs.putValue("first_show_time_index", System.currentTimeMillis());
        prefs.putValue("update_last_time", 0L);
        return startApp();
    }

    /** Takes the offered update; Android starts the download service the dialog asked for. */
    private void takeOfferedUpdate(Activity main, File apk) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Fragment home = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("home");
        // The update offer is a DialogFragment tagged UpdateDialog in the home fragment's child
        // manager.
        DialogFragment offer = (DialogFragment) home.getChildFragmentManager().findFragmentByTag("UpdateDialog");
        offer.getDialog().findViewById(R.id.text_update).performClick();
        // Clicking update only records a service start. The test builds DownloadMarketService from
        // that recorded intent, creates it, and delivers one start command with start id 1.
        Robolectric.buildService(DownloadMarketService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Up to 20 runOn passes wait for the file to appear; the caller's assertion reports if it
        // never does.
        for (int i = 0; i < 20 && !apk.isFile(); i++) {
            StartApp.runOn();
        }
    }

    /** Android's Geocoder with a place for every fix (Robolectric's answers only the instance a test holds). */
    @Implements(Geocoder.class)
    public static class PlaceNames {
        /**
         * Static, so every Geocoder instance the app creates returns the place the test set before
         * launch.
         */
        static Address place;

        @Implementation
        protected static boolean isPresent() {
            // Returning true tells callers that a geocoder is available.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored, and a one-element list with place is
            // returned.
            return Collections.singletonList(place);
        }
    }

    @Test
    @Config(shadows = PlaceNames.class)
    public void locationAtStartCachesItsCity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the locator is made for this run's application, as in a new process
        Field single = CityLocator.class.getDeclaredField("instance");
        single.setAccessible(true);
        single.set(null, null);
        // A GPS fix at 30.26, 120.16, timed now, becomes the last known location, so it is recent
        // when read at start.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.26);
        fix.setLongitude(120.16);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        PlaceNames.place = new Address(Locale.CHINA);
        PlaceNames.place.setLocality("杭州市");
        PlaceNames.place.setSubLocality("西湖区");
        startApp();
        // The city is cached in the database under the key location, as JSON holding the city key
        // 101210101 and the city name 杭州市.
        String cached = DBHelper.getCacheDataByKey("location");
        assertTrue(cached, cached.contains("\"cityKey2\":\"101210101\"") && cached.contains("\"city1\":\"杭州市\""));
    }
}
