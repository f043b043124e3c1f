/*
 * Drives CategoryContract.CategoryPresenter directly, without the app's screens or Application
 * class. A bare RxFragmentActivity acts as the owner, and an anonymous view stores either the
 * TabCategoryBean or the error. The test then pumps the main looper until one of them arrives and
 * checks the first category, its children and the dark words.
 */
package cn.lannenia.coupon.main.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.model.bean.Category;
import cn.lannenia.coupon.model.bean.product.TabCategoryBean;
import cn.lannenia.coupon.stub.server.ApiServer;

import com.trello.rxlifecycle.components.support.RxFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The category tab's page, asked of the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CategoryPresenterTest {
    /**
     * Empty so that Robolectric can build a lifecycle-aware owner for the presenter. It is public
     * static so Robolectric can create it.
     */
    public static class Owner extends RxFragmentActivity {
    }

    private ApiServer server;
    /**
     * Stays null until showCategories runs. The wait loop ends as soon as this field or error is
     * set.
     */
    private TabCategoryBean shown;
    private Throwable error;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer().start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that later test classes do not inherit this server's URL.
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    @Test
    public void theTopCategoriesArriveWithTheirChildrenAndTheDarkWords() throws Exception {
        Owner owner = Robolectric.buildActivity(Owner.class).setup().get();
        new CategoryContract.CategoryPresenter(owner, new CategoryContract.CategoryView() {
            @Override
            public void showCategories(TabCategoryBean tabCategoryBean) {
                shown = tabCategoryBean;
            }

            @Override
            public void onLoadError(Throwable e) {
                error = e;
            }
        }).requestCategories();
        // Each round runs the callbacks queued on the main looper, then sleeps 10 ms. After 500
        // rounds, about 5 s of sleeping, the loop gives up and the asserts below fail on null.
        for (int i = 0; i < 500 && shown == null && error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The error is checked first, so a failed request shows its throwable instead of a bare
        // null failure.
        assertEquals(null, error);
        assertNotNull(shown);
        Category first = shown.getCategories().get(0);
        assertEquals("女装", first.getName());
        // The first category, 女装, must come with exactly 3 children, the first being 连衣裙.
        assertEquals(3, first.getChildren().size());
        assertEquals("连衣裙", first.getChildren().get(0).getName());
        assertTrue(shown.getDark_words().size() > 0);
    }
}
