package cn.lannenia.common.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.lannenia.common.net.callback.DefaultApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.main.fragment.main.MainPageRepository;
import cn.lannenia.coupon.model.bean.UpdateBean;
import cn.lannenia.coupon.model.bean.mainpage.MainPageSub;
import cn.lannenia.coupon.stub.server.ApiServer;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's network layer, pointed at the API stand-in by the base-URL setting. */
@RunWith(RobolectricTestRunner.class)
public class ApiStandInTest {
    private ApiServer server;
    private Object answer;
    private ApiError error;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer().start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        server.stop();
    }

    private <T> DefaultApiCallback<T> callback() {
        // Clearing both fields matters when one test makes several requests. Without it, await
        // would return at once on the previous answer.
        answer = null;
        error = null;
        return new DefaultApiCallback<T>() {
            @Override
            public void onSuccess(T value) {
                answer = value;
            }

            @Override
            public void onError(ApiError e) {
                error = e;
            }
        };
    }

    private void await() throws InterruptedException {
        // Polls for at most 500 × 10 ms, about five seconds, and stops as soon as either callback
        // has fired.
        for (int i = 0; i < 500 && answer == null && error == null; i++) {
            Thread.sleep(10);
            // Idling the main looper runs the callbacks posted to the main thread, which
            // Robolectric runs only when the looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void homePageAndUpdateCheckArriveParsed() throws Exception {
        MainPageRepository repository = new MainPageRepository(RuntimeEnvironment.getApplication());
        repository.loadMainPage(RuntimeEnvironment.getApplication(), this.<MainPageSub>callback());
        await();
        MainPageSub page = (MainPageSub) answer;
        assertNull(error);
        assertFalse(page.getAds().getLayout().isEmpty());
        assertFalse(page.getCategories().isEmpty());
        assertFalse(page.getProducts().getContent().isEmpty());

        // the update server's full URL reaches the stand-in through the setting
        repository.checkUpdate(RuntimeEnvironment.getApplication(), this.<UpdateBean>callback());
        await();
        // The error is used as the assertion message, so a failed update check reports why.
        assertTrue(String.valueOf(error), answer instanceof UpdateBean);
    }

    @Test
    public void authPathWithoutTokenIsRefused() throws Exception {
        ApiClient.getInstance().request("api/auth/user", new HashMap<String, Object>(), this.<Object>callback());
        await();
        assertNull(answer);
        assertEquals(1001, error.getCode());
        assertFalse(error.getMessage().isEmpty());
    }
}
