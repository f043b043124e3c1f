/*
 * Runs OrderPresenter and GoldTaskApi against a JDK HttpServer on a free loopback port, with
 * ApiClient pointed at it through a system property. The handler records the method, path and raw
 * query of the latest request, optionally blocks on a latch, then answers with the httpStatus and
 * answer fields. Listener callbacks fill the result fields, and waitUntil pumps the main looper
 * while it polls, so results posted there are delivered. The tests cover parsing and the common
 * query params, an HTTP error, a failure status, an envelope bean that receives every status, and
 * a request dropped when its owning activity is destroyed.
 */
package cn.lannenia.coupon.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.main.mytask.data.GoldTaskApi;
import cn.lannenia.coupon.model.bean.OrderBean;
import cn.lannenia.coupon.model.bean.mytask.GoldDoneTaskResultBean;
import cn.lannenia.coupon.util.UserInfoStore;

import com.sun.net.httpserver.HttpServer;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import rx.Observer;

/** The network layer through the order list's presenter, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class OrderPresenterTest {
    /** An Rx activity, the owner a presenter's requests are bound to. */
    public static class Owner extends RxFragmentActivity {
    }

    /**
     * Server fields are volatile because the handler thread writes query and reads httpStatus,
     * answer and hold while the test thread sets and checks them.
     */
    private HttpServer server;
    private volatile int httpStatus = 200;
    /**
     * Each test must set this before a request is made, since the handler calls getBytes on it.
     */
    private volatile String answer;
    private volatile String query;
    /**
     * A single-count latch: once counted down, from aRequestEndsWithItsActivity or tearDown, every
     * later wait passes at once.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * False by default, so the handler answers without waiting.
     */
    private volatile boolean hold;

    private List<OrderBean> orders;
    private boolean loadMore;
    private Exception error;
    /**
     * Set by either callback, so "no callback at all" can be told apart from a callback that
     * brought null.
     */
    private boolean called;

    private final OrderListener listener = new OrderListener() {
        @Override
        public void onLoadError(Exception e) {
            called = true;
            error = e;
        }

        @Override
        public void onLoadSuccess(List<OrderBean> data, boolean shouldRefresh, boolean shouldLoadMore) {
            called = true;
            orders = data;
            loadMore = shouldLoadMore;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Recorded as, for example, "GET /api/auth/orders?type=2&..."; a request with no query
            // string gives "?null".
            query = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + "?"
                    + exchange.getRequestURI().getRawQuery();
            try {
                if (hold) {
                    // The wait is capped at 5 seconds, so a request held by a test that never
                    // releases it still gets an answer.
                    release.await(5, TimeUnit.SECONDS);
                }
            } catch (InterruptedException ignored) {
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length given in the headers matches the byte length of the UTF-8 body, not the
            // number of characters.
            exchange.sendResponseHeaders(httpStatus, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Cleared again in tearDown so the base URL does not leak into other test classes.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // These stored values are expected back in the request as uid=42 and acctk=tk42.
        UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).setUid(42);
        UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).setAcctk("tk42");
    }

    @After
    public void tearDown() {
        // Frees any handler still waiting on the latch before the server stops.
        release.countDown();
        server.stop(0);
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    private ActivityController<Owner> fetchOrders() {
        // setup brings the activity to resumed, so requests bound to it start out live.
        ActivityController<Owner> owner = Robolectric.buildActivity(Owner.class).setup();
        // Of the params checked later, type=2, status=1 and page=1 match integers here, while
        // size=20 matches none of these arguments.
        new OrderPresenter(listener, owner.get()).fetchOrders(owner.get(), true, 2, 1, 100L, 200L, 1);
        return owner;
    }

    /**
     * Polls up to 500 times with a 10 ms sleep between tries, about 5 seconds in all. On timeout
     * it returns quietly, so the assertions that follow report the failure.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void ordersArriveAsBeansAndTheRequestCarriesTheCommonParams() throws Exception {
        // page_index 1 of total_page 3 leaves pages to come, so shouldLoadMore is expected true.
        answer = "{\"status\":1000,\"desc\":\"\",\"data\":{\"page_index\":1,\"total_page\":3,"
                + "\"content\":[{\"order_id\":7001,\"name\":\"保温杯\",\"status\":3}]}}";
        fetchOrders();
        waitUntil(() -> called);

        assertEquals(1, orders.size());
        assertEquals(7001L, orders.get(0).order_id);
        assertEquals("保温杯", orders.get(0).name);
        assertTrue(loadMore);
        assertTrue(query, query.startsWith("GET /api/auth/orders?"));
        for (String param : new String[]{"type=2", "status=1", "page=1", "size=20", "uid=42", "acctk=tk42",
                "channel=official", "version=1.0"}) {
            // Wrapping both the query and the param in & makes "page=1" match only a whole param,
            // not "page=10" or "subpage=1".
            assertTrue(query, ("&" + query.split("\\?")[1] + "&").contains("&" + param + "&"));
        }
    }

    @Test
    public void anHttpErrorReachesOnErrorAsApiError() throws Exception {
        httpStatus = 500;
        // A non-JSON body with status 500, so the failure comes from HTTP and not from parsing an
        // envelope.
        answer = "oops";
        fetchOrders();
        waitUntil(() -> called);

        assertNull(orders);
        // The HTTP status is expected to reach onError as the ApiError's code.
        assertEquals(500, ((ApiError) error).getCode());
    }

    @Test
    public void aFailureStatusReachesOnErrorWithTheServerText() throws Exception {
        // Only the status differs from success, so the envelope's status becomes the error code
        // and its desc becomes the message.
        answer = "{\"status\":4001,\"desc\":\"请先登录\",\"data\":null}";
        fetchOrders();
        waitUntil(() -> called);

        assertNull(orders);
        assertEquals(4001, ((ApiError) error).getCode());
        assertEquals("请先登录", error.getMessage());
    }

    @Test
    public void anEnvelopeBeanGetsTheWholeAnswerWhateverItsStatus() throws Exception {
        answer = "{\"status\":4002,\"desc\":\"今日已领取\",\"data\":null}";
        // A one-slot array, because the anonymous observer can only write to an effectively final
        // local; it ends up holding either the bean or the throwable.
        final Object[] done = new Object[1];
        // The path has no leading slash and the param map is empty; the request is still expected
        // to arrive as a POST on that path.
        new GoldTaskApi(RuntimeEnvironment.getApplication()).submitGoldTask("api/auth/task/view/doing",
                new HashMap<String, Object>(), new Observer<GoldDoneTaskResultBean>() {
                    @Override
                    public void onNext(GoldDoneTaskResultBean bean) {
                        done[0] = bean;
                    }

                    @Override
                    public void onError(Throwable e) {
                        done[0] = e;
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
        waitUntil(() -> done[0] != null);

        // If onError ran instead, this cast throws and so surfaces the error as the test failure.
        GoldDoneTaskResultBean bean = (GoldDoneTaskResultBean) done[0];
        assertEquals(4002, bean.status);
        assertEquals("今日已领取", bean.desc);
        assertTrue(query, query.startsWith("POST /api/auth/task/view/doing"));
    }

    @Test
    public void aRequestEndsWithItsActivity() throws Exception {
        // Makes the handler block until the latch is released, so the request is still open when
        // the activity dies.
        hold = true;
        answer = "{\"status\":1000,\"data\":{\"page_index\":1,\"total_page\":1,\"content\":[]}}";
        ActivityController<Owner> owner = fetchOrders();
        // Waiting for the query means the server already holds the request before the owner is
        // torn down.
        waitUntil(() -> query != null);
        // Destroying the owner is expected to end the request bound to it.
        owner.pause().stop().destroy();
        release.countDown();
        // The sleep gives the released answer time to come back, and the idle runs anything posted
        // for it, yet neither callback may fire.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(called);
    }
}
