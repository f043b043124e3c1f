/*
 * Builds a three-row list of two title types with a custom MultipleItemRvAdapter and the app's
 * LoadMoreFooter, then drives it by measuring and laying it out by hand. Each layout idles the
 * main looper, so load-more requests posted by the adapter are counted. One test checks that each
 * row is bound by its type's provider and that a new page is asked for only after
 * loadMoreComplete. The other checks the footer's failure state, retry on click and end state.
 */
package cn.lannenia.coupon.main.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.ProductListTitle;
import cn.lannenia.coupon.model.bean.mytask.MultiItemTitle;
import cn.lannenia.coupon.view.LoadMoreFooter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A two-type list of title rows with the app's load-more footer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TitleProvidersListTest {

    /** Picks the provider by each bean's own item type. */
    static class TitleAdapter extends MultipleItemRvAdapter<MultiItemEntity, BaseViewHolder> {
        /**
         * Providers are only registered when finishInitialize runs, so the constructor calls it
         * right after the data is given to super.
         */
        TitleAdapter(List<MultiItemEntity> data) {
            super(data);
            finishInitialize();
        }

        @Override
        protected int getViewType(MultiItemEntity item) {
            // Routes each row by the item type its bean reports, so a bean's type must match the
            // type of a registered provider.
            return item.getItemType();
        }

        @Override
        public void registerItemProvider() {
            mProviderDelegate.registerProvider(new TimeTitleProvider());
            mProviderDelegate.registerProvider(new ProductListTitleProvider());
        }
    }

    private RecyclerView list;
    private TitleAdapter adapter;
    private int requests;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The heading's view type is set before it joins the list, since getViewType reads it from
        // the bean.
        ProductListTitle heading = new ProductListTitle(2);
        heading.setViewType(30);
        adapter = new TitleAdapter(new ArrayList<MultiItemEntity>(Arrays.asList(
                new MultiItemTitle("今天"), heading, new MultiItemTitle("昨天"))));
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Each load-more request just adds one to the counter.
        adapter.setOnLoadMoreListener(() -> requests++, list);
        adapter.setLoadMoreView(new LoadMoreFooter());
        list.setAdapter(adapter);
        activity.setContentView(list);
        // The first layout binds the rows and shows the footer, which makes the first load-more
        // request.
        layout();
    }

    private void layout() {
        // An exact 480 by 1600 size gives room for all three rows and the footer as laid-out
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Runs callbacks the adapter posted during layout, such as the load-more request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View footer(int id) {
        // The footer is the last laid-out child.
        return list.getChildAt(list.getChildCount() - 1).findViewById(id);
    }

    @Test
    public void bindsEachTypeAndAsksOnceForTheNextPage() {
        assertEquals("今天", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText());
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.iv_title)).getDrawable());
        assertEquals("昨天", ((TextView) list.getChildAt(2).findViewById(R.id.tv_title)).getText());
        // Showing the footer once made one request.
        assertEquals(1, requests);
        assertEquals(View.VISIBLE, footer(R.id.iv_head).getVisibility());

        adapter.notifyDataSetChanged();
        layout();
        // Binding again while a load is still pending makes no second request.
        assertEquals(1, requests);

        adapter.addData(new MultiItemTitle("前天"));
        // loadMoreComplete allows loading again, so the next layout shows the new row and asks
        // once more, making 2.
        adapter.loadMoreComplete();
        layout();
        assertEquals("前天", ((TextView) list.getChildAt(3).findViewById(R.id.tv_title)).getText());
        assertEquals(2, requests);
    }

    @Test
    public void footerShowsFailureRetriesOnClickAndEnds() {
        // In the failure state the loading image is hidden and the failure view shows.
        adapter.loadMoreFail();
        layout();
        assertEquals(View.GONE, footer(R.id.iv_head).getVisibility());
        assertEquals(View.VISIBLE, footer(R.id.view_fail).getVisibility());

        // Clicking the failed footer retries, which counts as the second request.
        list.getChildAt(list.getChildCount() - 1).performClick();
        layout();
        assertEquals(2, requests);

        // After loadMoreEnd the failure view is still expected visible, and no further request is
        // made.
        adapter.loadMoreEnd();
        layout();
        assertEquals(View.VISIBLE, footer(R.id.view_fail).getVisibility());
        assertEquals(2, requests);
    }
}
